// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.ActionNotifier.
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.actions.Action;

/**
 * Statement notifier: submits the page form with the encoded action; the server decodes and
 * performs it, then redirects or rebuilds the page.
 */
public class ActionNotifier extends Notifier
{
    private final Action action;

    public ActionNotifier(Action action)
    {
        this.action = action;
    }

    public Action getAction()
    {
        return action;
    }

    public String emit()
    {
        return "vseAction(" + quote(action.encode()) + ");";
    }
}
