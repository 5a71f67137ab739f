// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ContentPaneG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The body of a page: menu bar, the request's error messages, the contents and the button bar.
 */
public class ContentPaneG extends Gadget
{
    private MenuBarG menuBar;
    private Gadget contents;
    private ButtonGroupG buttonGroup;

    public ContentPaneG(Context context, String name)
    {
        super(context, name);
    }

    public void setMenuBar(MenuBarG menuBar)
    {
        this.menuBar = menuBar;
    }

    public void setContents(Gadget contents)
    {
        this.contents = contents;
    }

    public void setButtonGroup(ButtonGroupG buttonGroup)
    {
        this.buttonGroup = buttonGroup;
    }

    public NodeList getNodeList(Document document)
    {
        Element div = document.createElement("div");
        div.setAttribute("class", "vse-contentpane");
        applyAttributes(div);
        if (menuBar != null) {
            appendGadget(div, menuBar, document);
        }
        // The contents are rendered first: building them may still add errors.
        Element body = document.createElement("div");
        body.setAttribute("class", "vse-contents");
        body.setAttribute("style", "padding: 6px 0px;");
        appendGadget(body, contents, document);
        Element errors = PageG.errorList(document, getContext().getErrors());
        if (errors != null) {
            div.appendChild(errors);
        }
        div.appendChild(body);
        if (buttonGroup != null) {
            Element bar = document.createElement("div");
            bar.setAttribute("class", "vse-buttonbar");
            bar.setAttribute("style", "padding: 6px 0px; border-top: 1px solid #cccccc;");
            appendGadget(bar, buttonGroup, document);
            div.appendChild(bar);
        }
        return single(document, div);
    }
}
