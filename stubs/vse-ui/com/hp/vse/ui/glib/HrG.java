// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.HrG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A horizontal rule.
 */
public class HrG extends Gadget
{
    public HrG(Context context, String name)
    {
        super(context, name);
    }

    public NodeList getNodeList(Document document)
    {
        Element hr = document.createElement("hr");
        applyAttributes(hr);
        return single(document, hr);
    }
}
