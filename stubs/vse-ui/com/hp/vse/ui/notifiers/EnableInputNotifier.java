// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.EnableInputNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: enables every form control with the given name (a disabled control is not
 * posted).
 */
public class EnableInputNotifier extends Notifier
{
    private final String field;

    public EnableInputNotifier(String field)
    {
        this.field = field;
    }

    public String emit()
    {
        return "vseDisable(" + quote(field) + ", false);";
    }
}
