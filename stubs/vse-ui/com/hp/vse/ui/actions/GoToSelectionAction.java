// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actions.GoToSelectionAction.
package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.SelectedObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Goes to a page with the current selection: parameter values "%f" (and "=SELECTION=") are
 * replaced on perform by the comma-separated ids of the selected objects of the accepted types
 * (only the first one unless multiple).
 */
public class GoToSelectionAction extends GoToAction implements SelectionAction
{
    /** Placeholder used in action parameters. */
    public static final String SELECTION_TOKEN = "%f";
    /** Placeholder used in notifier URLs. */
    public static final String NOTIFIER_SELECTION_TOKEN = "=SELECTION=";

    private String[] selectionTypes = new String[0];
    private boolean multipleSelection;
    private boolean allowEmpty;
    private boolean largeSelection;

    /** For decoding only. */
    public GoToSelectionAction()
    {
    }

    public GoToSelectionAction(String url, String[] selectionTypes, boolean multiple, boolean allowEmpty)
    {
        super(url);
        setSelectionTypes(selectionTypes);
        this.multipleSelection = multiple;
        this.allowEmpty = allowEmpty;
    }

    public String[] getSelectionTypes()
    {
        return selectionTypes.clone();
    }

    public void setSelectionTypes(String[] types)
    {
        this.selectionTypes = types == null ? new String[0] : types.clone();
    }

    public boolean isMultipleSelection()
    {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multiple)
    {
        this.multipleSelection = multiple;
    }

    /** Objects of different accepted types may be selected together. */
    public boolean isDisparateSelection()
    {
        return true;
    }

    public boolean isAllowEmpty()
    {
        return allowEmpty;
    }

    public void setAllowEmpty(boolean allowEmpty)
    {
        this.allowEmpty = allowEmpty;
    }

    /** Kept for the callers; the selection always travels in the URL here. */
    public boolean isLargeSelection()
    {
        return largeSelection;
    }

    public void setLargeSelection(boolean largeSelection)
    {
        this.largeSelection = largeSelection;
    }

    /** True when some parameter still holds the selection placeholder. */
    public boolean needsSelection()
    {
        for (String[] p : getParameters()) {
            if (p[1] != null && (p[1].contains(SELECTION_TOKEN) || p[1].contains(NOTIFIER_SELECTION_TOKEN))) {
                return true;
            }
        }
        return false;
    }

    public void perform(Context context, GlibSession session) throws IOException
    {
        String full = getURL();
        if (needsSelection()) {
            String ids = selectedIds(session);
            List<String[]> params = new ArrayList<String[]>();
            for (String[] p : getParameters()) {
                String v = p[1];
                if (v != null) {
                    v = v.replace(SELECTION_TOKEN, ids).replace(NOTIFIER_SELECTION_TOKEN, ids);
                }
                params.add(new String[] { p[0], v });
            }
            full = joinURL(full, buildQuery(params));
        }
        else {
            full = getFullURL();
        }
        context.redirect(full);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private String selectedIds(GlibSession session)
    {
        Collection sel = session.getSelectionFor(this);
        if (sel == null || sel.isEmpty()) {
            return "";
        }
        Collection use = new ArrayList(sel);
        if (!multipleSelection && use.size() > 1) {
            Object first = use.iterator().next();
            use.clear();
            use.add(first);
        }
        String ids = SelectedObject.getSelectedObjectIds(use);
        return ids == null ? "" : ids;
    }
}
