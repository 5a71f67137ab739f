// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.GetFieldValueNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Expression notifier: the current value of the named form control (for radio and check box
 * groups the value of the checked item, else '').
 */
public class GetFieldValueNotifier extends Notifier
{
    private final String field;

    public GetFieldValueNotifier(String field)
    {
        this.field = field;
    }

    public String emit()
    {
        return "vseGet(" + quote(field) + ")";
    }
}
