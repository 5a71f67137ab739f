// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.SpacerG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An empty box of fixed height and width (pixels).
 */
public class SpacerG extends Gadget
{
    private final int height;
    private final int width;

    public SpacerG(Context context, String name, int height, int width)
    {
        super(context, name);
        this.height = height;
        this.width = width;
    }

    public NodeList getNodeList(Document document)
    {
        Element span = document.createElement("span");
        span.setAttribute("style", "display: inline-block; width: " + Math.max(width, 0) + "px; height: "
            + Math.max(height, 0) + "px;");
        applyAttributes(span);
        return single(document, span);
    }
}
