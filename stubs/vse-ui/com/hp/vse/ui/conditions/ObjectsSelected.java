// Stand-in for the absent gadget UI framework class com.hp.vse.ui.conditions.ObjectsSelected.
package com.hp.vse.ui.conditions;

/**
 * Every selected object is of one of the types; at least one is selected when mandatory.
 */
public class ObjectsSelected extends SelectionCondition
{
    public ObjectsSelected(String[] types, boolean mandatory)
    {
        super(types, mandatory);
    }

    protected boolean isSingle()
    {
        return false;
    }

    protected String functionName()
    {
        return "vseObjectsSelected";
    }
}
