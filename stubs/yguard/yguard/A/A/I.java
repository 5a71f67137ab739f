/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a node map, one value per node.
 */
package yguard.A.A;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one value per node, set through A(node, value).
 */
public class I
{
    private final Map values = new HashMap();

    /**
     * Sets the value kept for a node.
     */
    public void A(Object node, Object value)
    {
        values.put(node, value);
    }
}
