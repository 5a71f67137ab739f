// Stand-in for the absent gadget UI framework class com.hp.vse.ui.conditions.Condition.
package com.hp.vse.ui.conditions;

/**
 * A boolean JavaScript expression, evaluated in the browser.
 */
public abstract class Condition
{
    /** The JavaScript boolean expression. */
    public abstract String emit();

    public String toString()
    {
        return emit();
    }
}
