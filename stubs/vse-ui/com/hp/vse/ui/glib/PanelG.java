// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.PanelG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A box around one gadget with padding, border, width and an optional grey background.
 */
public class PanelG extends Gadget
{
    private Gadget contents;
    private Insets padding;
    private Insets border;
    private Length width;
    private boolean grey;

    public PanelG(Context context, String name)
    {
        this(context, name, null);
    }

    public PanelG(Context context, String name, Gadget contents)
    {
        super(context, name);
        this.contents = contents;
    }

    public void setContents(Gadget contents)
    {
        this.contents = contents;
    }

    public void setPadding(Insets padding)
    {
        this.padding = padding;
    }

    public void setBorder(Insets border)
    {
        this.border = border;
    }

    public void setWidth(Length width)
    {
        this.width = width;
    }

    public void setGrey(boolean grey)
    {
        this.grey = grey;
    }

    public NodeList getNodeList(Document document)
    {
        Element div = document.createElement("div");
        div.setAttribute("id", getName());
        StringBuilder css = new StringBuilder();
        if (padding != null) {
            css.append("padding: ").append(padding.getCssValue()).append("; ");
        }
        if (border != null) {
            css.append("border-style: solid; border-color: #999999; border-width: ").append(border.getCssValue()).append("; ");
        }
        if (width != null) {
            css.append("width: ").append(width.toString()).append("; ");
        }
        if (grey) {
            css.append("background-color: #e6e6e6; ");
        }
        addCss(div, css.toString().trim());
        applyAttributes(div);
        appendGadget(div, contents, document);
        return single(document, div);
    }
}
