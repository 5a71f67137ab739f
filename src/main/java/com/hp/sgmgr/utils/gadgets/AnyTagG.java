package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AnyTagG extends Gadget implements CellValue {
    private Gadget content;
    private String tagName;
    private Map attrs;

    public AnyTagG(Context ctx, String name, Gadget content, String tag,
                   Map attrs) {
        super(ctx, name);
        this.content = content;
        this.tagName = tag;
        // The attributes are copied, so later changes to the caller's map do not affect the tag; a
        // null map throws here.
        this.attrs = new HashMap(attrs);
    }

    /**
     * Return the gadget represented as a node list in the DOM factory.
     * All the nodes in the list are part of a single column of the enclosing
     * grid.
     */
    public NodeList getNodeList(Document domFactory) {
        GNodeList result = new GNodeList(domFactory);

        Element tag = domFactory.createElement(tagName);

        for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys and values must be Strings, or the cast throws ClassCastException at render
            // time.
            tag.setAttribute((String) entry.getKey(), (String) entry.getValue());
        }

        // Unlike BlockFormatG, content must not be null here.
        appendChildren(tag, content.getNodeList(domFactory));
        result.add(tag);

        return result;
    }

    public Comparable getCellValue() {
        if (content instanceof CellValue) {
            return ((CellValue) content).getCellValue();
        }

        // Null when the wrapped content does not provide a cell value.
        return null;
    }
}
