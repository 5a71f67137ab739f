// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.SelectG.
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A drop-down list (name = id = gadget name). The selected value is the one set with setValue,
 * else the submitted/stored value, else the default value, else the first option.
 */
public class SelectG extends Gadget
{
    private final String label;
    private final int size;
    private final List<String[]> options = new ArrayList<String[]>();
    private String value;
    private String defaultValue;
    private boolean disabled;
    private String onchangeJS;

    public SelectG(Context context, String name, String label, int size)
    {
        super(context, name);
        this.label = label;
        this.size = size;
    }

    /** Adds an option (display label, value). */
    public void addOption(String optionLabel, String optionValue)
    {
        options.add(new String[] { optionLabel, optionValue });
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    public void setOnchangeJS(String js)
    {
        this.onchangeJS = js;
    }

    /** The effective selected value; "" when there is none. */
    public String getValue()
    {
        if (value != null) {
            return value;
        }
        String stored = get(getContext(), getName());
        if (stored != null && hasOption(stored)) {
            return stored;
        }
        if (defaultValue != null) {
            return defaultValue;
        }
        if (stored != null) {
            return stored;
        }
        return options.isEmpty() ? "" : options.get(0)[1];
    }

    private boolean hasOption(String v)
    {
        for (String[] option : options) {
            if (v.equals(option[1])) {
                return true;
            }
        }
        return false;
    }

    public NodeList getNodeList(Document document)
    {
        GNodeList list = new GNodeList(document);
        Element labelElement = InputLabel.create(document, getName(), label);
        if (labelElement != null) {
            list.add(labelElement);
        }
        Element select = document.createElement("select");
        select.setAttribute("name", getName());
        select.setAttribute("id", getName());
        if (size > 1) {
            select.setAttribute("size", Integer.toString(size));
        }
        if (disabled) {
            select.setAttribute("disabled", "disabled");
        }
        if (onchangeJS != null) {
            select.setAttribute("onchange", onchangeJS);
        }
        applyAttributes(select);
        String selected = getValue();
        ((ContextImpl) getContext()).recordShown(getName(), selected);
        for (String[] option : options) {
            Element o = element(document, "option", option[0] != null ? option[0] : "");
            o.setAttribute("value", option[1] != null ? option[1] : "");
            if (selected.equals(option[1])) {
                o.setAttribute("selected", "selected");
            }
            select.appendChild(o);
        }
        list.add(select);
        return list;
    }
}
