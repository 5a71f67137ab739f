// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.TextEditG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A single-line text input (name = id = gadget name) with an optional label. It shows the value
 * set by the program, else the submitted/stored value of its name, so that a page opened for
 * another object does not show what was typed for the last one.
 */
public class TextEditG extends Gadget
{
    private final String label;
    private final int size;
    private final int maxLength;
    private String value;
    private boolean disabled;

    public TextEditG(Context context, String name, String label, int size, int maxLength)
    {
        super(context, name);
        this.label = label;
        this.size = size;
        this.maxLength = maxLength;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /** The programmatic value, else the submitted or stored text ("" when none). */
    public String getValue()
    {
        if (value != null) {
            return value;
        }
        String stored = get(getContext(), getName());
        return stored != null ? stored : "";
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    public NodeList getNodeList(Document document)
    {
        GNodeList list = new GNodeList(document);
        Element labelElement = InputLabel.create(document, getName(), label);
        if (labelElement != null) {
            list.add(labelElement);
        }
        Element input = document.createElement("input");
        input.setAttribute("type", "text");
        input.setAttribute("name", getName());
        input.setAttribute("id", getName());
        input.setAttribute("value", getValue());
        ((ContextImpl) getContext()).recordShown(getName(), getValue());
        if (size > 0) {
            input.setAttribute("size", Integer.toString(size));
        }
        if (maxLength > 0) {
            input.setAttribute("maxlength", Integer.toString(maxLength));
        }
        if (disabled) {
            input.setAttribute("disabled", "disabled");
        }
        // Enter in a single text field must not submit the form without an action.
        input.setAttribute("onkeypress", "return (event.keyCode || event.which) != 13;");
        applyAttributes(input);
        list.add(input);
        return list;
    }
}
