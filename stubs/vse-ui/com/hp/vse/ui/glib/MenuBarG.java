// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.MenuBarG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.conditions.SingleObjectSelected;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A menu bar: menus (titles) with drop-down lists of entries built from ActionViews. An entry
 * that its view disables is greyed with the disabled reason as tooltip. A selection entry is
 * usable when the page's implicit selection fits it or its enabled condition holds for the
 * objects checked in the page's menu-bound tables; the browser re-evaluates that as the selection
 * changes and shows the selection hint otherwise. Clicking an entry runs the view's notifier (with
 * "=SELECTION=" replaced by the selected ids) or submits the form with the encoded action.
 */
public class MenuBarG extends Gadget
{
    private static final String CSS =
        ".vseMenuBar { background: #dde3ea; border-bottom: 1px solid #8c96a5; font-family: Arial, sans-serif;"
        + " font-size: 12px; margin-bottom: 6px; }\n"
        + ".vseMenuBar ul { list-style: none; margin: 0; padding: 0; }\n"
        + ".vseMenuBar li.vseMenu { display: inline-block; position: relative; }\n"
        + ".vseMenuBar .vseMenuTitle { display: block; padding: 4px 12px; cursor: default; font-weight: bold;"
        + " color: #1f2d3d; }\n"
        + ".vseMenuBar li.vseMenu:hover .vseMenuTitle { background: #c3ccd8; }\n"
        + ".vseMenuBar ul.vseMenuItems { display: none; position: absolute; left: 0; top: 100%; background: #ffffff;"
        + " border: 1px solid #8c96a5; min-width: 240px; z-index: 1000; box-shadow: 2px 2px 4px #999999; }\n"
        + ".vseMenuBar li.vseMenu:hover ul.vseMenuItems, .vseMenuBar li.vseMenu:focus-within ul.vseMenuItems {"
        + " display: block; }\n"
        + ".vseMenuBar .vseMenuItem { display: block; padding: 3px 12px; color: #000000; text-decoration: none;"
        + " white-space: nowrap; }\n"
        + ".vseMenuBar a.vseMenuItem:hover { background: #3366cc; color: #ffffff; }\n"
        + ".vseMenuBar .vseMenuDisabled, .vseMenuBar a.vseMenuUnmet, .vseMenuBar a.vseMenuUnmet:hover {"
        + " color: #9a9a9a; background: transparent; cursor: default; }\n";

    private static final class Menu
    {
        final String title;
        final List<ActionView> views;

        Menu(String title, List<ActionView> views)
        {
            this.title = title;
            this.views = views;
        }
    }

    private final String[] objectTypes;
    private final List<Menu> menus = new ArrayList<Menu>();

    MenuBarG(Context context, String name, String[] objectTypes)
    {
        super(context, name);
        this.objectTypes = objectTypes == null ? new String[0] : objectTypes.clone();
    }

    void addMenu(String title, List<ActionView> views)
    {
        menus.add(new Menu(title, new ArrayList<ActionView>(views)));
    }

    public NodeList getNodeList(Document document)
    {
        GNodeList result = new GNodeList(document);

        Element style = document.createElement("style");
        style.setAttribute("type", "text/css");
        style.appendChild(document.createTextNode(CSS));
        result.add(style);

        Element script = document.createElement("script");
        script.setAttribute("type", "text/javascript");
        script.appendChild(document.createTextNode("vseMenuScope = " + Notifier.quoteArray(objectTypes) + ";"));
        result.add(script);

        Element bar = document.createElement("div");
        bar.setAttribute("class", "vseMenuBar");
        bar.setAttribute("id", getName());
        Element list = document.createElement("ul");
        bar.appendChild(list);
        for (Menu menu : menus) {
            Element li = document.createElement("li");
            li.setAttribute("class", "vseMenu");
            Element title = document.createElement("span");
            title.setAttribute("class", "vseMenuTitle");
            title.setAttribute("tabindex", "0");
            title.appendChild(document.createTextNode(menu.title));
            li.appendChild(title);
            Element entries = document.createElement("ul");
            entries.setAttribute("class", "vseMenuItems");
            for (ActionView view : menu.views) {
                Element entry = document.createElement("li");
                entry.appendChild(renderEntry(document, view));
                entries.appendChild(entry);
            }
            li.appendChild(entries);
            list.appendChild(li);
        }
        result.add(bar);
        return result;
    }

    private Element renderEntry(Document document, ActionView view)
    {
        String label = view.getLabel() == null ? "" : view.getLabel();
        String js = view.getClickJS();
        if (!view.isEnabled() || js.trim().length() == 0) {
            Element span = document.createElement("span");
            span.setAttribute("class", "vseMenuItem vseMenuDisabled");
            String reason = view.getDisabledReason();
            if (reason != null) {
                span.setAttribute("title", reason);
            }
            span.appendChild(document.createTextNode(label));
            return span;
        }

        String condition = null;
        if (view instanceof SelectionActionView) {
            SelectionActionView sel = (SelectionActionView) view;
            Condition enabled = sel.getEnabledCondition();
            boolean multiple = !(enabled instanceof SingleObjectSelected);
            if (view.getNotifier() != null) {
                // the notifier's URL carries the placeholder inside a single-quoted string literal
                js = js.replace(GoToSelectionAction.NOTIFIER_SELECTION_TOKEN,
                    "' + encodeURIComponent(vseSelIds(" + Notifier.quoteArray(sel.getContainerTypes()) + ", "
                    + multiple + ")) + '");
            }
            if (!sel.isImplicitSelectionSupported() && enabled != null) {
                condition = enabled.emit();
            }
        }

        Element a = document.createElement("a");
        a.setAttribute("href", "#");
        a.setAttribute("class", "vseMenuItem");
        String description = view.getDescription() == null ? "" : view.getDescription();
        a.setAttribute("title", description);
        a.setAttribute("data-vse-desc", description);
        a.setAttribute("data-vse-js", js);
        if (condition != null) {
            a.setAttribute("data-vse-cond", condition);
            String reason = view.getDisabledReason();
            a.setAttribute("data-vse-reason", reason == null ? "" : reason);
        }
        a.setAttribute("onclick", "return vseMenuClick(this);");
        a.appendChild(document.createTextNode(label));
        return a;
    }
}
