/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the base of the image writers of a graph.
 */
package yguard.A.H;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import yguard.A.I.F;
import yguard.A.I.a;

/**
 * Writes the picture of a graph's current view. C(graph) gives a view fitted to the graph
 * that the caller may adjust and make current before writing.
 */
public abstract class I
{
    /** A view of the graph with its area fitted to the graph. */
    public a C(F graph)
    {
        a view = new a(graph);
        view.B();
        return view;
    }

    /** Draws the graph's current view and writes the picture to the stream. */
    public void A(F graph, OutputStream out) throws IOException
    {
        a view = graph.Ì();
        if (view == null) {
            view = C(graph);
        }
        Dimension d = view.y();
        BufferedImage image = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height),
                                                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            view.paint(g);
        } finally {
            g.dispose();
        }
        write(image, out);
    }

    /** Encodes the picture onto the stream (stand-in internal). */
    protected abstract void write(BufferedImage image, OutputStream out) throws IOException;
}
