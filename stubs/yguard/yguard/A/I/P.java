/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a node realizer that paints an image.
 */
package yguard.A.I;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * A node painted as an image (scaled to the node's size), with its label under it. Without an
 * image it paints as the base realizer does.
 */
public class P extends MA
{
    private Image image;

    public P()
    {
    }

    /** Copies another realizer, and its image if it paints one. */
    public P(MA other)
    {
        super(other);
        if (other instanceof P) {
            this.image = ((P) other).image;
        }
    }

    public MA A(MA is)
    {
        return new P(is);
    }

    /** Sets the image painted for the node. */
    public void A(Image image)
    {
        this.image = image;
    }

    public void A(Graphics2D gfx)
    {
        if (image == null) {
            super.A(gfx);
            return;
        }
        gfx.drawImage(image, (int) Math.round(getX()), (int) Math.round(getY()),
                      (int) Math.round(getWidth()), (int) Math.round(getHeight()), null);
        paintLabel(gfx);
    }
}
