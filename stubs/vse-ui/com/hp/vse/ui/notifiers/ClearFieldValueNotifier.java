// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.ClearFieldValueNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: empties the named form control.
 */
public class ClearFieldValueNotifier extends Notifier
{
    private final String field;

    public ClearFieldValueNotifier(String field)
    {
        this.field = field;
    }

    public String emit()
    {
        return "vseClear(" + quote(field) + ");";
    }
}
