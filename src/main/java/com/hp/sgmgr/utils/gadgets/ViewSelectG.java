/*
 * Renders a view chooser: one icon link per allowed ViewType, plus a hidden input named after the
 * gadget with ".selected" that carries the current choice. Clicking a link for a view that is not
 * selected submits the form with that same field set to the view. The constructor reads the field
 * back from the context, so the choice carries across submits. An unknown or disallowed value
 * falls back to the first view type.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ViewSelectG extends Gadget
{
    private PageHelper helper; 

    private ViewType[] viewTypes;

    private ViewType defaultView;

    private ViewType selectedView;

    public ViewSelectG(PageHelper helper, String name, ViewType[] viewTypes)
    {
        super(helper.getContext(), name);

        this.helper = helper;
        this.viewTypes = viewTypes;

        // The first array entry is the default, so an empty array fails here with an index
        // exception.
        defaultView = viewTypes[0];
        // The selection is resolved once, during construction; getSelectedViewType returns this
        // stored value and does not reread the context.
        selectedView = getSelectedViewType0();
    }

    public ViewType getSelectedViewType()
    {
        return selectedView;
    }

    public ViewType getSelectedViewType0()
    {
        // The property name matches the hidden input and the link argument built below, so the
        // value this gadget posts is read back here.
        String selViewName = 
            helper.getContext().getProperty(getName() + ".selected");

        ViewType selViewType = null;
        if (selViewName != null)
        {
            selViewType = ViewType.getById(selViewName);
        }

        // Rejects ids that map to a ViewType this gadget does not offer. For example, "map" is
        // rejected when only table and matrix were passed in.
        if (!isValidViewType(selViewType))
        {
            selViewType = null;
        }

        if (selViewType == null)
        {
            selViewType = defaultView;
        }

        return selViewType;
    }

    private boolean isValidViewType(ViewType viewType)
    {
        for (int v = 0; v < viewTypes.length; v++)
        {
            // Identity comparison works because the private ViewType constructor limits instances
            // to the three constants.
            if (viewTypes[v] == viewType) return true;
        }

        return false;
    }

    public NodeList getNodeList(Document doc)
    {
        GNodeList nl = new GNodeList(doc);

        Element div = doc.createElement("div");
        div.setAttribute("class", "ViewSelector");

        // one entry per available view type..
        for (int v = 0; v < viewTypes.length; v++)
        {
            ViewType viewType = viewTypes[v];

            Element item = doc.createElement("div");
            div.appendChild(item);

            boolean selected = (viewType == selectedView);

            if (selected)
            {
                item.setAttribute("class", "View SelectedView");
            }
            else
            {
                item.setAttribute("class", "View AvailableView");
            }

            Element link = makeViewLink(doc, viewType, selected);
            
            div.appendChild(item);
            item.appendChild(link);
        }

        nl.add(div);

        // hidden field for form processing..
        Element input = doc.createElement("input");
        input.setAttribute("type", "hidden");
        input.setAttribute("name", getName() + ".selected");
        // Writes the same string form that makeViewLink puts into the link argument, so the field
        // round-trips on each submit.
        input.setAttribute("value", selectedView.toString());
        nl.add(input);

        return nl;
    }

    private Element makeViewLink(Document doc, ViewType viewType,
      boolean selected)
    {
        String iconFileName = helper.getIconFileName(viewType, "icon");

        Element link = doc.createElement("a");
        // The selected view's link has no href, so only the other views can be chosen by clicking.
        if (!selected)
        {
            link.setAttribute("href", "javascript:formSubmit('" + getName()
              + ".selected" + "=" + viewType.toString() + "')");
        }
        link.setAttribute("title", helper.getLabel(viewType));

        Element iconDiv = doc.createElement("div");
        Element img = doc.createElement("img");
        img.setAttribute("src", iconFileName);
        iconDiv.appendChild(img);

        link.appendChild(iconDiv);

        return link;
    }
}
