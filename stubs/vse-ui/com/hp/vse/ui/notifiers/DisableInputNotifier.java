// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.DisableInputNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: disables every form control with the given name (a disabled control is not
 * posted).
 */
public class DisableInputNotifier extends Notifier
{
    private final String field;

    public DisableInputNotifier(String field)
    {
        this.field = field;
    }

    public String emit()
    {
        return "vseDisable(" + quote(field) + ", true);";
    }
}
