/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a node of a graph.
 */
package yguard.A.A;

/**
 * A node. It holds only its place in its graph; the graph keeps its realizer and its edges.
 */
public class X
{
    private final int index;

    public X(int index)
    {
        this.index = index;
    }

    /** Position of the node in its graph's node list (stand-in internal). */
    public int index()
    {
        return index;
    }

    public String toString()
    {
        return "node" + index;
    }
}
