// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.SetFieldValueNotifier.
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Statement notifier: sets the value of the named form control (text, textarea, select, radio
 * group, check box) without firing its change handlers.
 */
public class SetFieldValueNotifier extends Notifier
{
    private final String fieldExpr;
    private final String valueExpr;

    public SetFieldValueNotifier(String field, String value)
    {
        this(quote(field), quote(value), true);
    }

    public SetFieldValueNotifier(Notifier field, Notifier value)
    {
        this(field.emit(), value.emit(), true);
    }

    public SetFieldValueNotifier(Gadget field, String value)
    {
        this(quote(field.getName()), quote(value), true);
    }

    public SetFieldValueNotifier(Gadget field, Notifier value)
    {
        this(quote(field.getName()), value.emit(), true);
    }

    private SetFieldValueNotifier(String fieldExpr, String valueExpr, boolean raw)
    {
        this.fieldExpr = fieldExpr;
        this.valueExpr = valueExpr;
    }

    public String emit()
    {
        return "vseSet(" + fieldExpr + ", " + valueExpr + ");";
    }
}
