// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ScrollableRegionG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A box of fixed pixel height (id = name) whose content scrolls.
 */
public class ScrollableRegionG extends Gadget
{
    private final Gadget contents;
    private final int height;
    private boolean border;

    public ScrollableRegionG(Context context, String name, Gadget contents, int height)
    {
        super(context, name);
        this.contents = contents;
        this.height = height;
    }

    public void setBorder(boolean border)
    {
        this.border = border;
    }

    public NodeList getNodeList(Document document)
    {
        Element div = document.createElement("div");
        div.setAttribute("id", getName());
        div.setAttribute("style", "height: " + height + "px; overflow: auto;"
            + (border ? " border: 1px solid #999999;" : ""));
        applyAttributes(div);
        appendGadget(div, contents, document);
        return single(document, div);
    }
}
