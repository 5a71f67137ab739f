package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a block format (<div>) with some specific CSS class.
 *
 */

public class BlockFormatG extends Gadget implements CellValue {
    private Gadget content;
    private String cssClassName;

    public BlockFormatG(Context ctx, String name, Gadget content, String cssClassName) {
        super(ctx, name);
        this.content = content;
        this.cssClassName = cssClassName;
    }

    /**
     * Return the gadget represented as a node list in the DOM factory.
     * All the nodes in the list are part of a single column of the enclosing
     * grid.
     */
    public NodeList getNodeList(Document domFactory) {
        GNodeList result = new GNodeList(domFactory);

        Element tag =  domFactory.createElement("div");
        // A null style yields a div with that value as its class attribute, without checking.
        tag.setAttribute("class", cssClassName);

        // A null content renders an empty div.
        if (content != null)
            appendChildren(tag, content.getNodeList(domFactory));

        result.add(tag);

        return result;
    }

    /**
     * Null when content is null or does not provide a cell value.
     */
    public Comparable getCellValue() {
        if (content instanceof CellValue) {
            return ((CellValue)content).getCellValue();
        }

        return null;
    }
}
