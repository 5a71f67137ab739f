// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.HiddenInputG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A hidden form input (name = id = gadget name).
 */
public class HiddenInputG extends Gadget
{
    private String value;

    public HiddenInputG(Context context, String name, String value)
    {
        super(context, name);
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public NodeList getNodeList(Document document)
    {
        org.w3c.dom.Element input = PageG.hidden(document, getName(), value);
        applyAttributes(input);
        return single(document, input);
    }
}
