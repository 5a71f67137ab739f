// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.RadioButtonGroupG.
package com.hp.vse.ui.glib;

/**
 * A group of radio buttons named by the group; Gadget.get gives the chosen value.
 */
public class RadioButtonGroupG extends OptionGroupG
{
    public RadioButtonGroupG(Context context, String name, String label, boolean vertical)
    {
        super(context, name, label, vertical);
    }

    String getInputType()
    {
        return "radio";
    }
}
