// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.ChangeAttributeNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: sets a DOM property of every element with the given name. The value is a
 * JavaScript expression (evaluated where the notifier runs, so "this" is the element whose event
 * fired) unless quoted is true, in which case it is a literal string.
 */
public class ChangeAttributeNotifier extends Notifier
{
    private final String field;
    private final String attribute;
    private final String value;
    private final boolean quoted;

    public ChangeAttributeNotifier(String field, String attribute, String value, boolean quoted)
    {
        this.field = field;
        this.attribute = attribute;
        this.value = value;
        this.quoted = quoted;
    }

    public String emit()
    {
        String v = quoted ? quote(value) : "(" + value + ")";
        return "vseAttr(" + quote(field) + ", " + quote(attribute) + ", " + v + ");";
    }
}
