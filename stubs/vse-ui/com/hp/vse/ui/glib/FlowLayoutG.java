// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.FlowLayoutG.
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lays its children out left to right.
 */
public class FlowLayoutG extends Gadget
{
    private final List<Gadget> children = new ArrayList<Gadget>();

    public FlowLayoutG(Context context, String name)
    {
        super(context, name);
    }

    public void addChild(Gadget child)
    {
        if (child != null) {
            children.add(child);
        }
    }

    public NodeList getNodeList(Document document)
    {
        Element table = document.createElement("table");
        table.setAttribute("border", "0");
        table.setAttribute("cellspacing", "0");
        table.setAttribute("cellpadding", "0");
        applyAttributes(table);
        Element tbody = document.createElement("tbody");
        Element tr = document.createElement("tr");
        table.appendChild(tbody);
        tbody.appendChild(tr);
        for (int i = 0; i < children.size(); i++) {
            Element td = document.createElement("td");
            td.setAttribute("style", i + 1 < children.size() ? "padding-right: 4px;" : "");
            td.setAttribute("valign", "middle");
            appendGadget(td, children.get(i), document);
            tr.appendChild(td);
        }
        return single(document, table);
    }
}
