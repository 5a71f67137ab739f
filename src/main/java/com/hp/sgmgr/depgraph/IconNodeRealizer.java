package com.hp.sgmgr.depgraph;

import java.awt.Graphics2D;

import javax.swing.ImageIcon;

import yguard.A.I.MA;
import yguard.A.I.P;

/**
 * Extends the pnode realizer, adding support for drawing images
 * in the node. Upon on set icon call after image
 * allocation, this class also pushes the image data internally into
 * the image data field of the pnode realizer. This makes the 
 * pnode realizer draw the image in any subsequent call to paint.
 */
class IconNodeRealizer
    extends P
{
    /**
     * Constructor
     */
    public IconNodeRealizer ()
    {
        super();
    }

    /**
     * Constructor
     */
    public IconNodeRealizer ( MA is )
    {
        super ( is );
    }

    /**
     * Return a new instance of IconNodeRealizer.
     * @param is node realizer
     */
    public MA A ( MA is )
    {
        // Copies made through this method are IconNodeRealizer instances, so they keep the icon
        // support.
        return new IconNodeRealizer ( is );
    }

    /**
     * renders image to screen
     * @param gfx graphics context to paint to
     */
    public void A ( Graphics2D gfx )
    {
        // call superclass method.
        // if the image is not null, it will be rendered to the graphics
        super.A ( gfx );
    }

    /**
     * sets the image icon for rendering. also resizes node to image size.
     * @param icon image icon
     */
    public void setIcon(ImageIcon icon)
    {
        // The image is set first and the node is then sized to the icon's pixel width and height,
        // so large and small icons give nodes of different sizes.
        super.A( icon.getImage() );
        double w = icon.getIconWidth();
        double h = icon.getIconHeight();
        super.B(w,h);
    }

}
