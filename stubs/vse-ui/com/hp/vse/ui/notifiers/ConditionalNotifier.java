// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.ConditionalNotifier.
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;

/**
 * Statement notifier: if (condition) { then } else { otherwise }.
 */
public class ConditionalNotifier extends Notifier
{
    private final Condition condition;
    private final Notifier then;
    private final Notifier otherwise;

    public ConditionalNotifier(Condition condition, Notifier then)
    {
        this(condition, then, null);
    }

    public ConditionalNotifier(Condition condition, Notifier then, Notifier otherwise)
    {
        this.condition = condition;
        this.then = then;
        this.otherwise = otherwise;
    }

    public String emit()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("if (").append(condition.emit()).append(") { ");
        sb.append(then == null ? "" : then.emitStatement()).append(" }");
        if (otherwise != null) {
            String e = otherwise.emitStatement();
            if (e.trim().length() > 0) {
                sb.append(" else { ").append(e).append(" }");
            }
        }
        return sb.toString();
    }
}
