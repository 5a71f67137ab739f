// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actionviews.SelectionActionView.
package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.conditions.Condition;

/**
 * An ActionView that works on the current object selection: it is usable when its enabled
 * condition holds for the selection, or when the page's implicit selection already fits
 * ({@link #isImplicitSelectionSupported()}).
 */
public class SelectionActionView extends ActionView
{
    private Action selectionAction;
    private String[] containerTypes = new String[0];
    private Condition enabledCondition;

    public SelectionActionView()
    {
    }

    /** The action performed with the selection (also the view's action). */
    public void setSelectionAction(Action action)
    {
        this.selectionAction = action;
        setAction(action);
    }

    public Action getSelectionAction()
    {
        return selectionAction;
    }

    /** The object types this view works on. */
    public void setContainerTypes(String[] types)
    {
        this.containerTypes = types == null ? new String[0] : types.clone();
    }

    public String[] getContainerTypes()
    {
        return containerTypes.clone();
    }

    public void setEnabledCondition(Condition condition)
    {
        this.enabledCondition = condition;
    }

    public Condition getEnabledCondition()
    {
        return enabledCondition;
    }

    /** True when the page's implicit selection already gives the objects to work on. */
    public boolean isImplicitSelectionSupported()
    {
        return false;
    }
}
