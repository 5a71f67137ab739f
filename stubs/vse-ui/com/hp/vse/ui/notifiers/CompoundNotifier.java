// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.CompoundNotifier.
package com.hp.vse.ui.notifiers;

import java.util.ArrayList;
import java.util.List;

/**
 * Statement notifier: runs its children in insertion order.
 */
public class CompoundNotifier extends Notifier
{
    private final List<Notifier> notifiers = new ArrayList<Notifier>();

    public CompoundNotifier(Notifier... notifiers)
    {
        if (notifiers != null) {
            for (Notifier n : notifiers) {
                addNotifier(n);
            }
        }
    }

    public void addNotifier(Notifier notifier)
    {
        if (notifier != null) {
            notifiers.add(notifier);
        }
    }

    public boolean isEmpty()
    {
        return emit().trim().length() == 0;
    }

    public String emit()
    {
        StringBuilder sb = new StringBuilder();
        for (Notifier n : notifiers) {
            String js = n.emitStatement();
            if (js.trim().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(js);
        }
        return sb.toString();
    }
}
