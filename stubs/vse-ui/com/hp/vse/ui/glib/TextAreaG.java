// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.TextAreaG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A multi-line text input (name = id = gadget name). An editable area shows the submitted or
 * stored text, else the programmatic text; a display-only area always shows the programmatic text.
 */
public class TextAreaG extends Gadget
{
    private final String label;
    private final int columns;
    private final int rows;
    private String text;
    private boolean displayOnly;
    private String onchangeJS;

    public TextAreaG(Context context, String name, String label, int columns, int rows)
    {
        super(context, name);
        this.label = label;
        this.columns = columns;
        this.rows = rows;
    }

    /** The submitted text of the named area (line ends normalised to "\n"). */
    public static String getText(Context context, String name)
    {
        String value = get(context, name);
        return value != null ? value.replace("\r\n", "\n").replace('\r', '\n') : null;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setDisplayOnly(boolean displayOnly)
    {
        this.displayOnly = displayOnly;
    }

    public void setOnchangeJS(String js)
    {
        this.onchangeJS = js;
    }

    public NodeList getNodeList(Document document)
    {
        GNodeList list = new GNodeList(document);
        Element labelElement = InputLabel.create(document, getName(), label);
        if (labelElement != null) {
            list.add(labelElement);
            list.add(document.createElement("br"));
        }
        Element area = document.createElement("textarea");
        area.setAttribute("name", getName());
        area.setAttribute("id", getName());
        area.setAttribute("cols", Integer.toString(columns));
        area.setAttribute("rows", Integer.toString(rows));
        if (displayOnly) {
            area.setAttribute("readonly", "readonly");
            area.setAttribute("style", "background-color: #f0f0f0;");
        }
        if (onchangeJS != null) {
            area.setAttribute("onchange", onchangeJS);
        }
        String shown = displayOnly ? null : getText(getContext(), getName());
        if (shown == null) {
            shown = text != null ? text : "";
        }
        area.appendChild(document.createTextNode(shown));
        ((ContextImpl) getContext()).recordShown(getName(), shown);
        applyAttributes(area);
        list.add(area);
        return list;
    }
}
