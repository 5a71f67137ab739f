// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.OptionGroupG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A group of radio buttons or check boxes that all carry the group name; each option's value is
 * submitted when it is checked. The checked options are the submitted/stored ones, else the
 * programmatic ones. The buttons are gadgets of their own and may be laid out elsewhere.
 */
public abstract class OptionGroupG extends Gadget
{
    /** One option of the group. */
    public static class RButtonG extends Gadget
    {
        private final OptionGroupG group;
        private final String label;
        private final String value;
        private final String description;
        private boolean disabled;
        private final List<Notifier> selectNotifiers = new ArrayList<Notifier>();

        RButtonG(OptionGroupG group, String name, String label, String value, String description)
        {
            super(group.getContext(), name);
            this.group = group;
            this.label = label;
            this.value = value;
            this.description = description;
        }

        public void addSelectNotifier(Notifier notifier)
        {
            selectNotifiers.add(notifier);
        }

        public void setDisabled(boolean disabled)
        {
            this.disabled = disabled;
        }

        String getValue()
        {
            return value;
        }

        public NodeList getNodeList(Document document)
        {
            ((ContextImpl) getContext()).registerCheckInput(group.getName());
            GNodeList list = new GNodeList(document);
            Element input = document.createElement("input");
            input.setAttribute("type", group.getInputType());
            input.setAttribute("name", group.getName());
            input.setAttribute("id", getName());
            input.setAttribute("value", value != null ? value : "");
            boolean checked = disabled ? group.values.contains(value) : group.isChecked(value);
            if (checked) {
                input.setAttribute("checked", "checked");
            }
            ((ContextImpl) getContext()).recordShownOption(group.getName(), checked ? value : null);
            if (disabled) {
                input.setAttribute("disabled", "disabled");
            }
            String js = CheckBoxG.emitAll(selectNotifiers);
            if (js.length() > 0) {
                // a radio button only fires when it gets checked; a check box of a group on every change
                input.setAttribute("onclick", "checkbox".equals(group.getInputType()) ? js : "if (this.checked) {" + js + "}");
            }
            if (description != null && description.length() > 0) {
                input.setAttribute("title", description);
            }
            applyAttributes(input);
            list.add(input);
            if (label != null && label.length() > 0) {
                Element l = element(document, "label", label);
                l.setAttribute("for", getName());
                l.setAttribute("style", "padding-right: 8px;");
                list.add(l);
            }
            return list;
        }
    }

    private final String label;
    private final boolean vertical;
    private final List<RButtonG> buttons = new ArrayList<RButtonG>();
    private final Set<String> values = new HashSet<String>();

    /** vertical: one option per line. */
    protected OptionGroupG(Context context, String name, String label, boolean vertical)
    {
        super(context, name);
        this.label = label;
        this.vertical = vertical;
    }

    /** "radio" or "checkbox". */
    abstract String getInputType();

    /** Creates and adds an option (label, value, description). */
    public RButtonG newButton(String label, String value, String description)
    {
        RButtonG button = new RButtonG(this, getName() + "." + buttons.size(), label, value, description);
        buttons.add(button);
        return button;
    }

    /** Checks the option with this value (only it). */
    public void setValue(String value)
    {
        values.clear();
        if (value != null) {
            values.add(value);
        }
    }

    /** Checks the options with these values. */
    public void setValues(String[] newValues)
    {
        values.clear();
        if (newValues != null) {
            values.addAll(Arrays.asList(newValues));
        }
    }

    boolean isChecked(String value)
    {
        if (isStored(getContext(), getName())) {
            String stored = get(getContext(), getName());
            return stored != null && Arrays.asList(stored.split(",")).contains(value);
        }
        return values.contains(value);
    }

    public NodeList getNodeList(Document document)
    {
        Element span = document.createElement(vertical ? "div" : "span");
        applyAttributes(span);
        if (label != null && label.length() > 0) {
            span.appendChild(element(document, "span", label + " "));
            if (vertical) {
                span.appendChild(document.createElement("br"));
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (i > 0 && vertical) {
                span.appendChild(document.createElement("br"));
            }
            appendGadget(span, buttons.get(i), document);
        }
        return single(document, span);
    }
}
