/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a directed edge of a graph.
 */
package yguard.A.A;

/**
 * A directed edge from a source node to a target node.
 */
public class H
{
    private final X source;
    private final X target;

    public H(X source, X target)
    {
        this.source = source;
        this.target = target;
    }

    /** The node the edge starts at (stand-in internal). */
    public X source()
    {
        return source;
    }

    /** The node the edge ends at (stand-in internal). */
    public X target()
    {
        return target;
    }

    public String toString()
    {
        return source + "->" + target;
    }
}
