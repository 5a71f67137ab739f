// Stand-in for the absent gadget UI framework class com.hp.vse.ui.conditions.Equals.
package com.hp.vse.ui.conditions;

import com.hp.vse.ui.notifiers.Notifier;

/**
 * (lhs == rhs), loose equality; a String right-hand side is a string literal.
 */
public class Equals extends Condition
{
    private final Notifier lhs;
    private final String rhsExpr;

    public Equals(Notifier lhs, String literal)
    {
        this.lhs = lhs;
        this.rhsExpr = Notifier.quote(literal);
    }

    public Equals(Notifier lhs, Notifier rhs)
    {
        this.lhs = lhs;
        this.rhsExpr = rhs.emit();
    }

    public String emit()
    {
        return "((" + lhs.emit() + ") == (" + rhsExpr + "))";
    }
}
