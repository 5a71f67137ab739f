/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * an edge map, one value per edge.
 */
package yguard.A.A;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one value per edge, set through A(edge, value).
 */
public class J
{
    private final Map values = new HashMap();

    /**
     * Sets the value kept for an edge.
     */
    public void A(Object edge, Object value)
    {
        values.put(edge, value);
    }
}
