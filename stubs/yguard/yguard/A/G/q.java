/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the label layout stage of a layouter.
 */
package yguard.A.G;

/**
 * Tells a layouter which labels to make room for: with node labels on, the space a node label
 * takes under its node is kept free; with edge labels on, the gaps between the layers are widened
 * to hold the edge labels, and each label is placed on its edge, near its target (or near its
 * source when the target has other edges entering it).
 */
public class q
{
    private boolean nodeLabels;
    private boolean edgeLabels;

    public q()
    {
    }

    /** Makes room for node labels. */
    public void Á(boolean on)
    {
        this.nodeLabels = on;
    }

    /** Makes room for edge labels and places them. */
    public void À(boolean on)
    {
        this.edgeLabels = on;
    }

    // --- stand-in internal ---

    public boolean nodeLabels()
    {
        return nodeLabels;
    }

    public boolean edgeLabels()
    {
        return edgeLabels;
    }
}
