// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.TrayContainerG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A titled box ("tray"); an expandable tray can be opened and closed by clicking its title and
 * remembers that state under its name.
 */
public class TrayContainerG extends Gadget
{
    private final String title;
    private final Gadget contents;
    private final boolean expandable;
    private final boolean collapsed;

    public TrayContainerG(Context context, String name, String title, Gadget contents)
    {
        this(context, name, title, contents, false, false);
    }

    public TrayContainerG(Context context, String name, String title, Gadget contents, boolean expandable)
    {
        this(context, name, title, contents, expandable, false);
    }

    public TrayContainerG(Context context, String name, String title, Gadget contents, boolean expandable,
                          boolean collapsed)
    {
        super(context, name);
        this.title = title;
        this.contents = contents;
        this.expandable = expandable;
        this.collapsed = collapsed;
    }

    public NodeList getNodeList(Document document)
    {
        Element fieldset = document.createElement("fieldset");
        fieldset.setAttribute("class", "vse-tray");
        fieldset.setAttribute("style", "border: 1px solid #999999; margin: 4px 0px; padding: 6px;");
        applyAttributes(fieldset);
        Element legend = element(document, "legend", null);
        legend.setAttribute("style", "font-weight: bold;");
        fieldset.appendChild(legend);
        Element body = document.createElement("div");
        body.setAttribute("id", getName() + ".body");
        if (expandable) {
            String stored = get(getContext(), getName());
            boolean closed = stored != null ? "closed".equals(stored) : collapsed;
            String state = getName() + ".state";
            Element marker = element(document, "span", closed ? "\u25b6 " : "\u25bc ");
            marker.setAttribute("id", getName() + ".marker");
            legend.appendChild(marker);
            legend.setAttribute("style", "font-weight: bold; cursor: pointer;");
            legend.setAttribute("onclick", "var b=document.getElementById(" + jsString(getName() + ".body")
                + "); var s=document.getElementById(" + jsString(state) + "); var m=document.getElementById("
                + jsString(getName() + ".marker") + "); var open=(b.style.display=='none');"
                + " b.style.display=open?'':'none'; s.value=open?'open':'closed';"
                + " m.firstChild.nodeValue=open?'\\u25bc ':'\\u25b6 ';");
            Element input = PageG.hidden(document, getName(), closed ? "closed" : "open");
            input.setAttribute("id", state);
            fieldset.appendChild(input);
            if (closed) {
                body.setAttribute("style", "display: none;");
            }
        }
        legend.appendChild(document.createTextNode(title != null ? title : ""));
        appendGadget(body, contents, document);
        fieldset.appendChild(body);
        return single(document, fieldset);
    }
}
