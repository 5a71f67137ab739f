// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.UnorderedListG.
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A heading followed by a bulleted list of texts and gadgets.
 */
public class UnorderedListG extends Gadget
{
    private final String heading;
    private final List<Object> items = new ArrayList<Object>();

    public UnorderedListG(Context context, String name, String heading)
    {
        super(context, name);
        this.heading = heading;
    }

    public void appendListElement(String text)
    {
        items.add(text != null ? text : "");
    }

    public void appendListElement(Gadget gadget)
    {
        items.add(gadget);
    }

    public NodeList getNodeList(Document document)
    {
        Element div = document.createElement("div");
        applyAttributes(div);
        if (heading != null && heading.length() > 0) {
            div.appendChild(element(document, "div", heading));
        }
        Element ul = document.createElement("ul");
        ul.setAttribute("style", "margin-top: 2px; margin-bottom: 2px;");
        for (Object item : items) {
            Element li = document.createElement("li");
            appendObject(li, item, document);
            ul.appendChild(li);
        }
        div.appendChild(ul);
        return single(document, div);
    }
}
