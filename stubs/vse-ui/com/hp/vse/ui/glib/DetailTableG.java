// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.DetailTableG.
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A property list: a label column followed by value columns. The label column has a fixed
 * width so that several such tables line up.
 */
public class DetailTableG extends Gadget
{
    private final int columns;
    private final List<Gadget[]> rows = new ArrayList<Gadget[]>();

    public DetailTableG(Context context, String name, int columns)
    {
        super(context, name);
        this.columns = columns;
    }

    public void addRow(Gadget label, Gadget value)
    {
        rows.add(new Gadget[] { label, value });
    }

    public void addRow(Gadget[] row)
    {
        rows.add(row.clone());
    }

    public NodeList getNodeList(Document document)
    {
        Element table = document.createElement("table");
        table.setAttribute("class", "vse-detail");
        table.setAttribute("border", "0");
        table.setAttribute("cellspacing", "0");
        table.setAttribute("cellpadding", "3");
        applyAttributes(table);
        Element tbody = document.createElement("tbody");
        table.appendChild(tbody);
        for (Gadget[] row : rows) {
            Element tr = document.createElement("tr");
            tr.setAttribute("valign", "top");
            int n = Math.max(columns, row.length);
            for (int i = 0; i < n; i++) {
                Element td = document.createElement("td");
                if (i == 0) {
                    td.setAttribute("style", "width: 220px; font-weight: bold;");
                    td.setAttribute("nowrap", "nowrap");
                }
                if (i < row.length) {
                    appendGadget(td, row[i], document);
                }
                tr.appendChild(td);
            }
            tbody.appendChild(tr);
        }
        return single(document, table);
    }
}
