// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.LinkG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.actionviews.ActionView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A hyperlink around a gadget: to a URL, or performing an ActionView on click.
 */
public class LinkG extends Gadget implements CellValue
{
    private final String url;
    private final ActionView view;
    private final Gadget content;
    private String target;
    private Comparable cellValue;

    public LinkG(Context context, String name, String url, Gadget content)
    {
        super(context, name);
        this.url = url;
        this.view = null;
        this.content = content;
    }

    public LinkG(Context context, String name, ActionView view, Gadget content)
    {
        super(context, name);
        this.url = null;
        this.view = view;
        this.content = content;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public void setCellValue(Comparable value)
    {
        this.cellValue = value;
    }

    public Comparable getCellValue()
    {
        if (cellValue != null) {
            return cellValue;
        }
        return content instanceof CellValue ? ((CellValue) content).getCellValue() : textOf(content);
    }

    public NodeList getNodeList(Document document)
    {
        Element a;
        if (view == null) {
            a = document.createElement("a");
            a.setAttribute("href", url != null ? url : "#");
        } else if (!view.isEnabled()) {
            a = document.createElement("span");
            if (view.getDisabledReason() != null) {
                a.setAttribute("title", view.getDisabledReason());
            }
        } else {
            a = document.createElement("a");
            Action action = view.getAction();
            if (view.getNotifier() == null && action instanceof GoToAction && !(action instanceof GoToSelectionAction)) {
                a.setAttribute("href", ((GoToAction) action).getFullURL());
            } else {
                a.setAttribute("href", "#");
                a.setAttribute("onclick", PageG.statement(view.getClickJS()) + " return false;");
            }
            if (view.getDescription() != null) {
                a.setAttribute("title", view.getDescription());
            }
        }
        if (target != null) {
            a.setAttribute("target", target);
        }
        applyAttributes(a);
        if (content != null) {
            appendGadget(a, content, document);
        } else if (view != null && view.getLabel() != null) {
            a.appendChild(document.createTextNode(view.getLabel()));
        }
        return single(document, a);
    }
}
