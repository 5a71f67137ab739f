// Stand-in for the absent gadget UI framework class com.hp.vse.ui.conditions.Or.
package com.hp.vse.ui.conditions;

/**
 * ((a) || (b)), short-circuit, in order.
 */
public class Or extends Condition
{
    private final Condition a;
    private final Condition b;

    public Or(Condition a, Condition b)
    {
        this.a = a;
        this.b = b;
    }

    public String emit()
    {
        return "((" + a.emit() + ") || (" + b.emit() + "))";
    }
}
