// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.PopupContentG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A visible gadget that shows a popup with more content while the mouse is over it.
 */
public class PopupContentG extends Gadget
{
    private final Gadget trigger;
    private final Gadget popup;
    private boolean displayInline = true;
    private boolean staticWidth = true;

    public PopupContentG(Context context, String name, Gadget trigger, Gadget popup)
    {
        super(context, name);
        this.trigger = trigger;
        this.popup = popup;
    }

    public void setDisplayInline(boolean displayInline)
    {
        this.displayInline = displayInline;
    }

    public void setStaticWidth(boolean staticWidth)
    {
        this.staticWidth = staticWidth;
    }

    public NodeList getNodeList(Document document)
    {
        String popupId = getName() + ".popup";
        Element outer = document.createElement(displayInline ? "span" : "div");
        outer.setAttribute("style", "position: relative;" + (displayInline ? "" : " display: inline-block;"));
        outer.setAttribute("onmouseover", "document.getElementById(" + jsString(popupId) + ").style.display='block';");
        outer.setAttribute("onmouseout", "document.getElementById(" + jsString(popupId) + ").style.display='none';");
        applyAttributes(outer);
        appendGadget(outer, trigger, document);
        Element box = document.createElement("div");
        box.setAttribute("id", popupId);
        box.setAttribute("style", "display: none; position: absolute; left: 0px; top: 100%; z-index: 100;"
            + " background-color: #ffffe1; border: 1px solid #666666; padding: 4px;"
            + (staticWidth ? " width: 300px;" : " white-space: nowrap;"));
        appendGadget(box, popup, document);
        outer.appendChild(box);
        return single(document, outer);
    }
}
