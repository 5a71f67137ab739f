// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.EnableButtonNotifier.
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * Statement notifier: enables the button of the given gadget (addressed by its name).
 */
public class EnableButtonNotifier extends Notifier
{
    private final String name;

    public EnableButtonNotifier(ButtonG button)
    {
        this.name = button.getName();
    }

    public String emit()
    {
        return "vseDisable(" + quote(name) + ", false);";
    }
}
