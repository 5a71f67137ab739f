/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a view of a graph (the drawing area it is painted into).
 */
package yguard.A.I;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

/**
 * A view showing a graph: the area it covers (fitted to the graph by B()), a zoom factor applied
 * about the area's centre, and the foreground colour lines and text are drawn in. The
 * background is white.
 */
public class a
{
    /** Space left around the graph when the view is fitted to it. */
    private static final int BORDER = 10;

    private final F graph;
    private double originX;
    private double originY;
    private Dimension size = new Dimension(0, 0);
    private double zoom = 1.0;
    private Color foreground = Color.black;

    /** A view of a new, empty graph; the view is the graph's current view. */
    public a()
    {
        this.graph = new F();
        this.graph.A(this);
    }

    /** A view of the given graph; it is not made the graph's current view (stand-in internal). */
    public a(F graph)
    {
        this.graph = graph;
    }

    /** The graph shown. */
    public F A()
    {
        return graph;
    }

    /** Updates the view after the graph changed: fits its area to the graph. */
    public void B()
    {
        Rectangle2D r = graph.bounds();
        this.originX = Math.floor(r.getX()) - BORDER;
        this.originY = Math.floor(r.getY()) - BORDER;
        this.size = new Dimension((int) Math.ceil(r.getWidth()) + 2 * BORDER,
                                  (int) Math.ceil(r.getHeight()) + 2 * BORDER);
    }

    /** Sets the zoom factor. */
    public void K(double zoom)
    {
        this.zoom = zoom;
    }

    /** The foreground colour. */
    public Color É()
    {
        return foreground;
    }

    /** Sets the foreground colour. */
    public void B(Color color)
    {
        this.foreground = color;
    }

    /** The size of the view's area, a copy. */
    public Dimension y()
    {
        return new Dimension(size);
    }

    // --- stand-in internal ---

    /** Paints the view's area, with (0, 0) of the graphics at its top left corner. */
    public void paint(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                           RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);
        g.translate(size.width / 2.0, size.height / 2.0);
        g.scale(zoom, zoom);
        g.translate(-size.width / 2.0 - originX, -size.height / 2.0 - originY);
        graph.paint(g, foreground);
    }
}
