// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.ConditionalExprNotifier.
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;

/**
 * Expression notifier: ((condition) ? (then) : (otherwise)), fully parenthesised.
 */
public class ConditionalExprNotifier extends Notifier
{
    private final Condition condition;
    private final Notifier then;
    private final Notifier otherwise;

    public ConditionalExprNotifier(Condition condition, Notifier then, Notifier otherwise)
    {
        this.condition = condition;
        this.then = then;
        this.otherwise = otherwise;
    }

    public String emit()
    {
        return "((" + condition.emit() + ") ? (" + then.emit() + ") : (" + otherwise.emit() + "))";
    }
}
