// Stand-in for the absent gadget UI framework class com.hp.vse.ui.conditions.SelectionCondition.
package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.Collection;

/**
 * A menu enabling condition over the current object selection. In the browser it reads the
 * checked selection inputs of menu-bound tables (attribute data-vse-types); on the server it tests
 * a collection of SelectedObjects.
 */
public abstract class SelectionCondition extends Condition
{
    private final String[] types;
    private final boolean mandatory;

    protected SelectionCondition(String[] types, boolean mandatory)
    {
        this.types = types == null ? new String[0] : types.clone();
        this.mandatory = mandatory;
    }

    public String[] getTypes()
    {
        return types.clone();
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    /** True when at most one object may be selected. */
    protected abstract boolean isSingle();

    /** The name of the runtime function that evaluates this condition. */
    protected abstract String functionName();

    public String emit()
    {
        return functionName() + "(" + Notifier.quoteArray(types) + ", " + mandatory + ")";
    }

    /**
     * Server-side test: every selected object is of an accepted type, there is at least one when
     * mandatory, and at most one when single.
     */
    public boolean isSatisfied(Collection<?> selection)
    {
        int count = 0;
        if (selection != null) {
            for (Object o : selection) {
                if (!(o instanceof SelectedObject) || !((SelectedObject) o).isOfType(types)) {
                    return false;
                }
                count++;
            }
        }
        if (mandatory && count == 0) {
            return false;
        }
        return !isSingle() || count <= 1;
    }
}
