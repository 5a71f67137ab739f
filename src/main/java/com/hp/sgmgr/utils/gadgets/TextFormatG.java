package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A Gadget that wraps the output of another gadget in a span with a CSS class.
 * <p>
 * Takes another arbitrary gadget as its target.
 */
public class TextFormatG extends Gadget implements CellValue
{
    private Gadget content;

    private String cssClassName;

    public TextFormatG(Context context, String name, Gadget content,
      String cssClassName)
    {
        super(context, name);

        this.content = content;
        this.cssClassName = cssClassName;
    }

    /**
     * Each call builds a new span and fills it with the nodes that content produces for this
     * document.
     */
    public NodeList getNodeList(Document doc)
    {
        GNodeList nl = new GNodeList(doc);

        Element span = doc.createElement("span");
        span.setAttribute("class", cssClassName);
        appendChildren(span, content.getNodeList(doc));

        nl.add(span);

        return nl;
    }

    /**
     * Sorting goes by the wrapped gadget's value, so content must implement CellValue. With
     * assertions off, the cast throws ClassCastException instead.
     */
    public Comparable getCellValue()
    {
        assert content instanceof CellValue : content;

        return ((CellValue) content).getCellValue();
    }
}
