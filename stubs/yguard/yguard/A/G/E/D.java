/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a step run on a graph after its layout.
 */
package yguard.A.G.E;

import java.awt.geom.Rectangle2D;

import yguard.A.I.F;

/**
 * Moves a laid out graph so that its drawing starts at (0, 0).
 */
public class D
{
    public D()
    {
    }

    /** Moves the graph's drawing to the origin. */
    public void k(F graph)
    {
        Rectangle2D r = graph.bounds();
        graph.translate(-r.getX(), -r.getY());
    }
}
