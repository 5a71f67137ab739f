// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.LayoutG.
package com.hp.vse.ui.glib;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A grid (HTML table) of a fixed number of columns; rows grow as cells are set. Attributes may
 * be added to the table, a column, a row or a cell, before or after the content is set.
 */
public class LayoutG extends Gadget
{
    private final int columns;
    private final boolean stretch;
    private final TreeMap<Integer, Map<Integer, Gadget>> cells = new TreeMap<Integer, Map<Integer, Gadget>>();
    private final Map<String, String> tableAttrs = new LinkedHashMap<String, String>();
    private final Map<Integer, Map<String, String>> rowAttrs = new HashMap<Integer, Map<String, String>>();
    private final Map<Integer, Map<String, String>> colAttrs = new HashMap<Integer, Map<String, String>>();
    private final Map<String, Map<String, String>> cellAttrs = new HashMap<String, Map<String, String>>();

    public LayoutG(Context context, String name, int columns)
    {
        this(context, name, columns, false);
    }

    /** stretch: the grid takes the full available width. */
    public LayoutG(Context context, String name, int columns, boolean stretch)
    {
        super(context, name);
        this.columns = columns;
        this.stretch = stretch;
    }

    public void setCell(int row, int col, Gadget gadget)
    {
        Map<Integer, Gadget> r = cells.get(row);
        if (r == null) {
            r = new HashMap<Integer, Gadget>();
            cells.put(row, r);
        }
        r.put(col, gadget);
    }

    public void setRow(int row, Gadget[] gadgets)
    {
        for (int i = 0; i < gadgets.length; i++) {
            setCell(row, i, gadgets[i]);
        }
    }

    public void addTableAttr(String name, String value)
    {
        tableAttrs.put(name, value);
    }

    public void addRowAttr(int row, String name, String value)
    {
        attrs(rowAttrs, row).put(name, value);
    }

    public void addColAttr(int col, String name, String value)
    {
        attrs(colAttrs, col).put(name, value);
    }

    public void addCellAttr(int row, int col, String name, String value)
    {
        String key = row + "," + col;
        Map<String, String> m = cellAttrs.get(key);
        if (m == null) {
            m = new LinkedHashMap<String, String>();
            cellAttrs.put(key, m);
        }
        m.put(name, value);
    }

    private static Map<String, String> attrs(Map<Integer, Map<String, String>> all, int index)
    {
        Map<String, String> m = all.get(index);
        if (m == null) {
            m = new LinkedHashMap<String, String>();
            all.put(index, m);
        }
        return m;
    }

    public NodeList getNodeList(Document document)
    {
        Element table = document.createElement("table");
        table.setAttribute("border", "0");
        if (stretch) {
            table.setAttribute("width", "100%");
        }
        setAll(table, tableAttrs);
        applyAttributes(table);
        Element tbody = document.createElement("tbody");
        table.appendChild(tbody);
        int lastRow = -1;
        if (!cells.isEmpty()) {
            lastRow = cells.lastKey();
        }
        for (int row = 0; row <= lastRow; row++) {
            Element tr = document.createElement("tr");
            setAll(tr, rowAttrs.get(row));
            Map<Integer, Gadget> r = cells.get(row);
            for (int col = 0; col < columns; col++) {
                Element td = document.createElement("td");
                setAll(td, colAttrs.get(col));
                setAll(td, cellAttrs.get(row + "," + col));
                if (r != null) {
                    appendGadget(td, r.get(col), document);
                }
                tr.appendChild(td);
            }
            tbody.appendChild(tr);
        }
        return single(document, table);
    }

    static void setAll(Element element, Map<String, String> attributes)
    {
        if (attributes == null) {
            return;
        }
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            if ("style".equals(e.getKey())) {
                addCss(element, e.getValue());
            } else {
                element.setAttribute(e.getKey(), e.getValue() == null ? e.getKey() : e.getValue());
            }
        }
    }
}
