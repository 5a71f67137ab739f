// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.CheckBoxG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A check box (name = id = gadget name) with a label and client-side notifiers for checking and
 * unchecking. It shows the state the page sets on it.
 */
public class CheckBoxG extends Gadget
{
    /** The value a checked box submits. */
    static final String CHECKED = "true";

    private final String label;
    private boolean selected;
    private boolean disabled;
    private final List<Notifier> selectNotifiers = new ArrayList<Notifier>();
    private final List<Notifier> deselectNotifiers = new ArrayList<Notifier>();

    public CheckBoxG(Context context, String name, String label)
    {
        this(context, name, label, false);
    }

    /** selected: the initial checked state. */
    public CheckBoxG(Context context, String name, String label, boolean selected)
    {
        super(context, name);
        this.label = label;
        this.selected = selected;
    }

    /** Whether the named check box is checked in the submitted (or stored) state. */
    public static boolean isSelected(Context context, String name)
    {
        String value = get(context, name);
        return value != null && !"false".equals(value);
    }

    /** Changes the stored state of the named check box. */
    public static void setSelected(Context context, String name, boolean selected)
    {
        set(context, name, selected ? CHECKED : ContextImpl.EMPTY);
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    public void addSelectNotifier(Notifier notifier)
    {
        selectNotifiers.add(notifier);
    }

    public void addDeselectNotifier(Notifier notifier)
    {
        deselectNotifiers.add(notifier);
    }

    public void setSelectNotifier(Notifier notifier)
    {
        selectNotifiers.clear();
        addSelectNotifier(notifier);
    }

    public void setDeselectNotifier(Notifier notifier)
    {
        deselectNotifiers.clear();
        addDeselectNotifier(notifier);
    }

    static String emitAll(List<Notifier> notifiers)
    {
        StringBuilder b = new StringBuilder();
        for (Notifier n : notifiers) {
            if (n != null) {
                b.append(n.emitStatement());
            }
        }
        return b.toString();
    }

    public NodeList getNodeList(Document document)
    {
        boolean checked = selected;
        if (!disabled) {
            ((ContextImpl) getContext()).registerCheckInput(getName());
        }
        ((ContextImpl) getContext()).recordShown(getName(), checked ? CHECKED : ContextImpl.EMPTY);
        GNodeList list = new GNodeList(document);
        Element input = document.createElement("input");
        input.setAttribute("type", "checkbox");
        input.setAttribute("name", getName());
        input.setAttribute("id", getName());
        input.setAttribute("value", CHECKED);
        if (checked) {
            input.setAttribute("checked", "checked");
        }
        if (disabled) {
            input.setAttribute("disabled", "disabled");
        }
        String onSelect = emitAll(selectNotifiers);
        String onDeselect = emitAll(deselectNotifiers);
        if (onSelect.length() > 0 || onDeselect.length() > 0) {
            input.setAttribute("onclick", "if (this.checked) {" + onSelect + "} else {" + onDeselect + "}");
        }
        applyAttributes(input);
        list.add(input);
        if (label != null && label.length() > 0) {
            Element l = element(document, "label", label);
            l.setAttribute("for", getName());
            list.add(l);
        }
        return list;
    }
}
