// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.StringG.
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Inline text, optionally bold, mixed with inline gadgets and line breaks. Text is escaped.
 */
public class StringG extends Gadget implements CellValue
{
    private static final Object LINE_BREAK = new Object();

    private final List<Object> parts = new ArrayList<Object>();
    private boolean bold;
    private Comparable cellValue;

    /** Content: a String, a Gadget or null (empty). */
    public StringG(Context context, String name, Object content)
    {
        super(context, name);
        if (content instanceof Gadget) {
            append((Gadget) content);
        } else if (content != null) {
            append(content.toString());
        }
    }

    public void append(String text)
    {
        if (text != null) {
            parts.add(text);
        }
    }

    public void append(Gadget gadget)
    {
        if (gadget != null) {
            parts.add(gadget);
        }
    }

    public void addLineBreak()
    {
        parts.add(LINE_BREAK);
    }

    public void setBold(boolean bold)
    {
        this.bold = bold;
    }

    public void setCellValue(Comparable value)
    {
        this.cellValue = value;
    }

    /** The sort key: the set cell value, else the text. */
    public Comparable getCellValue()
    {
        return cellValue != null ? cellValue : getText();
    }

    /** The plain text of the string parts. */
    public String getText()
    {
        StringBuilder b = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof String) {
                b.append(part);
            } else if (part == LINE_BREAK) {
                b.append('\n');
            } else {
                b.append(textOf(part));
            }
        }
        return b.toString();
    }

    public NodeList getNodeList(Document document)
    {
        Element span = document.createElement("span");
        applyAttributes(span);
        Element target = span;
        if (bold) {
            target = document.createElement("b");
            span.appendChild(target);
        }
        for (Object part : parts) {
            if (part == LINE_BREAK) {
                target.appendChild(document.createElement("br"));
            } else {
                appendObject(target, part, document);
            }
        }
        return single(document, span);
    }
}
