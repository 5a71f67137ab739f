package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Class to represent container of sub-gadgets
 */
public class ContainerG extends Gadget implements CellValue {
    private List children = new ArrayList();
    private Comparable cellValue;

    public ContainerG(Context ctx, String name) {
        super(ctx, name);
    }

    public ContainerG(Context ctx, String name, List children) {
        this(ctx, name);

        // The list is copied, so a null list throws here; null entries are allowed and are skipped
        // when rendering.
        this.children.addAll(children);
    }

    public void addChild(Gadget gadget) {
        children.add(gadget);
    }

    /**
     * Return the gadget represented as a node list in the DOM factory.
     * All the nodes in the list are part of a single column of the enclosing
     * grid.
     */
    public NodeList getNodeList(Document domFactory) {
        GNodeList result = new GNodeList(domFactory);

        for (int i = 0; i < children.size(); i++) {
            Gadget child = (Gadget) children.get(i);

            if (child != null) {
                // Children are emitted in insertion order.
                result.add(child.getNodeList(domFactory));
            }
        }

        return result;
    }

    public Comparable getCellValue() {
        // Set independently of the children; null until setCellValue is called.
        return cellValue;
    }

    public void setCellValue(Comparable value) {
        this.cellValue = value;
    }
}
