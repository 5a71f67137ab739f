// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ButtonGroupG.
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A row of buttons, right-aligned unless aligned otherwise.
 */
public class ButtonGroupG extends Gadget
{
    private final List<ButtonG> buttons = new ArrayList<ButtonG>();
    private Alignment align = Alignment.RIGHT;

    public ButtonGroupG(Context context, String name)
    {
        super(context, name);
    }

    public void addButton(ButtonG button)
    {
        if (button != null) {
            buttons.add(button);
        }
    }

    public void setAlign(Alignment align)
    {
        this.align = align != null ? align : Alignment.RIGHT;
    }

    public NodeList getNodeList(Document document)
    {
        Element div = document.createElement("div");
        div.setAttribute("class", "vse-buttongroup");
        div.setAttribute("style", "text-align: " + align + ";");
        applyAttributes(div);
        for (int i = 0; i < buttons.size(); i++) {
            if (i > 0) {
                div.appendChild(document.createTextNode(" "));
            }
            appendGadget(div, buttons.get(i), document);
        }
        return single(document, div);
    }
}
