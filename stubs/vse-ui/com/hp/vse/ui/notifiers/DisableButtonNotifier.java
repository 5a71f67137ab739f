// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.DisableButtonNotifier.
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * Statement notifier: disables the button of the given gadget (addressed by its name).
 */
public class DisableButtonNotifier extends Notifier
{
    private final String name;

    public DisableButtonNotifier(ButtonG button)
    {
        this.name = button.getName();
    }

    public String emit()
    {
        return "vseDisable(" + quote(name) + ", true);";
    }
}
