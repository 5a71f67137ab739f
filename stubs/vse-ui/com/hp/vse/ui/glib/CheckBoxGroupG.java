// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.CheckBoxGroupG.
package com.hp.vse.ui.glib;

/**
 * A group of check boxes named by the group; Gadget.get gives the checked values comma-joined,
 * or null when none is checked.
 */
public class CheckBoxGroupG extends OptionGroupG
{
    public CheckBoxGroupG(Context context, String name, String label, boolean vertical)
    {
        super(context, name, label, vertical);
    }

    String getInputType()
    {
        return "checkbox";
    }
}
