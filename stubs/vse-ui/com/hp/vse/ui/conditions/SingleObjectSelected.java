// Stand-in for the absent gadget UI framework class com.hp.vse.ui.conditions.SingleObjectSelected.
package com.hp.vse.ui.conditions;

/**
 * At most one object is selected and it is of one of the types; exactly one when mandatory.
 */
public class SingleObjectSelected extends SelectionCondition
{
    public SingleObjectSelected(String[] types, boolean mandatory)
    {
        super(types, mandatory);
    }

    protected boolean isSingle()
    {
        return true;
    }

    protected String functionName()
    {
        return "vseSingleObjectSelected";
    }
}
