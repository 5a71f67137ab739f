// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.TabG.
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A set of tabs; clicking a tab submits the page form with "&lt;tab set name&gt;=&lt;tab id&gt;",
 * which becomes the stored selected tab. An installed Populater fills the selected pane lazily
 * before rendering.
 */
public class TabG extends Gadget
{
    /** Visual level of a tab set. */
    public static final class Priority
    {
        public static final Priority PRIMARY = new Priority("primary");
        public static final Priority SECONDARY = new Priority("secondary");

        private final String value;

        private Priority(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return value;
        }
    }

    private static final class Tab
    {
        final String id;
        final String label;
        final String description;
        final Gadget pane;
        String helpTopic;

        Tab(String id, String label, String description, Gadget pane)
        {
            this.id = id;
            this.label = label;
            this.description = description;
            this.pane = pane;
        }
    }

    private final Priority priority;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private String selected;
    private Populater populater;
    private boolean populated;

    public TabG(Context context, String name)
    {
        this(context, name, Priority.SECONDARY);
    }

    public TabG(Context context, String name, Priority priority)
    {
        super(context, name);
        this.priority = priority != null ? priority : Priority.SECONDARY;
    }

    /** The tab id the user chose for the named tab set (this request or stored), or null. */
    public static String getNewlySelectedTab(Context context, String name)
    {
        String value = get(context, name);
        // A stored choice holds on the page that stored it: pages name their tab sets alike
        // ("comp.tabs"), and another page's tab id would leave this page's tabs all unbuilt.
        String page = get(context, name + PAGE);
        if (context.getParameter(name) == null && page != null && !page.equals(((ContextImpl) context).getPageURL())) {
            return null;
        }
        return (value == null || value.length() == 0) ? null : value;
    }

    /** Stores the selected tab of the named tab set for the next rendering. */
    public static void setSelectedTab(Context context, String name, String tabId)
    {
        set(context, name, tabId);
        set(context, name + PAGE, ((ContextImpl) context).getPageURL());
    }

    /** Suffix of the stored field naming the page a tab choice was made on. */
    private static final String PAGE = ".page";

    /** (tab id, label, description, pane, help application id, help topic id) */
    public void addTab(String id, String label, String description, Gadget pane, String helpApplicationID,
                       String helpTopicID)
    {
        Tab tab = new Tab(id, label, description, pane);
        tab.helpTopic = helpTopicID;
        tabs.add(tab);
    }

    public void setSelected(String tabId)
    {
        this.selected = tabId;
        setSelectedTab(getContext(), getName(), tabId);
    }

    /** The selected tab id (set, chosen by the user or stored), or null. */
    public String getSelected()
    {
        if (selected != null) {
            return selected;
        }
        String chosen = getNewlySelectedTab(getContext(), getName());
        if (chosen != null && (tabs.isEmpty() || find(chosen) != null)) {
            return chosen;
        }
        return null;
    }

    public void setPopulater(Populater populater)
    {
        this.populater = populater;
    }

    /** Runs the populater (once) and returns the pane of the selected tab. */
    public Gadget getSelectedTabPane()
    {
        populate();
        Tab tab = effectiveTab();
        return tab != null ? tab.pane : null;
    }

    private void populate()
    {
        if (populater != null && !populated) {
            populated = true;
            populater.populate(this);
        }
    }

    private Tab find(String id)
    {
        for (Tab t : tabs) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private Tab effectiveTab()
    {
        String id = getSelected();
        Tab tab = id != null ? find(id) : null;
        if (tab == null && !tabs.isEmpty()) {
            tab = tabs.get(0);
        }
        return tab;
    }

    public NodeList getNodeList(Document document)
    {
        populate();
        Tab current = effectiveTab();
        ContextImpl ctx = (ContextImpl) getContext();
        if (current != null && current.helpTopic != null && ctx.getHelpBundle() != null
            && ctx.getBundle(ctx.getHelpBundle()).containsKey(current.helpTopic)) {
            // The shown tab's help topic, when the help bundle has it, is the page's help topic
            // (PageG renders the help link after the contents).
            ctx.setHelpTopicID(current.helpTopic);
        }
        boolean primary = priority == Priority.PRIMARY;
        Element div = document.createElement("div");
        div.setAttribute("id", getName());
        div.setAttribute("class", "vse-tabs vse-tabs-" + priority);
        applyAttributes(div);
        Element strip = document.createElement("table");
        strip.setAttribute("border", "0");
        strip.setAttribute("cellspacing", "0");
        strip.setAttribute("cellpadding", primary ? "5" : "4");
        Element tbody = document.createElement("tbody");
        Element tr = document.createElement("tr");
        strip.appendChild(tbody);
        tbody.appendChild(tr);
        for (Tab tab : tabs) {
            boolean isCurrent = tab == current;
            Element td = document.createElement("td");
            td.setAttribute("nowrap", "nowrap");
            td.setAttribute("style", "border: 1px solid #999999; border-bottom: "
                + (isCurrent ? "1px solid #ffffff" : "1px solid #999999") + "; background-color: "
                + (isCurrent ? "#ffffff" : (primary ? "#c8d4e0" : "#e6e6e6")) + ";"
                + (isCurrent ? " font-weight: bold;" : ""));
            if (tab.description != null) {
                td.setAttribute("title", tab.description);
            }
            if (isCurrent) {
                td.appendChild(document.createTextNode(tab.label != null ? tab.label : tab.id));
            } else {
                Element a = element(document, "a", tab.label != null ? tab.label : tab.id);
                a.setAttribute("href", "#");
                a.setAttribute("onclick", "formSubmit(" + jsString(getName() + "=" + tab.id) + "); return false;");
                td.appendChild(a);
            }
            tr.appendChild(td);
            Element gap = document.createElement("td");
            gap.setAttribute("style", "border-bottom: 1px solid #999999; width: 2px;");
            tr.appendChild(gap);
        }
        Element rest = document.createElement("td");
        rest.setAttribute("style", "border-bottom: 1px solid #999999;");
        rest.setAttribute("width", "100%");
        tr.appendChild(rest);
        div.appendChild(strip);
        Element pane = document.createElement("div");
        pane.setAttribute("class", "vse-tabpane");
        pane.setAttribute("style", "border: 1px solid #999999; border-top: none; padding: 8px;");
        if (current != null) {
            appendGadget(pane, current.pane, document);
        }
        div.appendChild(pane);
        return single(document, div);
    }
}
