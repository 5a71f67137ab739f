/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the node realizer base type (a node's place, size, label and painting).
 */
package yguard.A.I;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * Place (centre), size and label of a node, and how it is painted. The label is drawn centred
 * under the node.
 */
public abstract class MA
{
    private double centerX;
    private double centerY;
    private double width = 30;
    private double height = 30;
    private b label;
    private Color color = Color.black;

    public MA()
    {
    }

    /** Copies place, size and label of another realizer. */
    public MA(MA other)
    {
        if (other != null) {
            this.centerX = other.centerX;
            this.centerY = other.centerY;
            this.width = other.width;
            this.height = other.height;
            this.label = other.label;
            this.color = other.color;
        }
    }

    /** A new realizer of this kind, copied from the given one. */
    public abstract MA A(MA is);

    /** Sets the node's label. */
    public void C(b label)
    {
        this.label = label;
    }

    /** Sets the node's width and height. */
    public void B(double w, double h)
    {
        this.width = w;
        this.height = h;
    }

    /**
     * Paints the node: the shape, then the label. The base paints a rectangle.
     */
    public void A(Graphics2D gfx)
    {
        gfx.setColor(color);
        gfx.draw(new Rectangle2D.Double(getX(), getY(), width, height));
        paintLabel(gfx);
    }

    // --- stand-in internal ---

    /** Paints the label centred under the node in the current foreground colour. */
    protected void paintLabel(Graphics2D gfx)
    {
        if (label == null || label.isEmpty()) {
            return;
        }
        Dimension2D ls = label.size();
        gfx.setColor(color);
        label.paint(gfx, centerX - ls.getWidth() / 2, getY() + height);
    }

    /** Colour for lines and text, set by the view that paints the node. */
    public void setColor(Color color)
    {
        this.color = color;
    }

    public b getLabel()
    {
        return label;
    }

    /** Size of the label (0 x 0 without one). */
    public Dimension2D getLabelSize()
    {
        return label == null ? new b().size() : label.size();
    }

    public void setCenter(double x, double y)
    {
        this.centerX = x;
        this.centerY = y;
    }

    public double getCenterX()
    {
        return centerX;
    }

    public double getCenterY()
    {
        return centerY;
    }

    /** Left edge of the node shape. */
    public double getX()
    {
        return centerX - width / 2;
    }

    /** Top edge of the node shape. */
    public double getY()
    {
        return centerY - height / 2;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    /** Bounds of shape and label together. */
    public Rectangle2D getBounds()
    {
        Dimension2D ls = getLabelSize();
        double w = Math.max(width, ls.getWidth());
        return new Rectangle2D.Double(centerX - w / 2, getY(), w, height + ls.getHeight());
    }
}
