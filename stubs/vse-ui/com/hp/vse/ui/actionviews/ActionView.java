// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actionviews.ActionView.
package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.Notifier;

/**
 * Something the user can activate from a link or a menu entry: a label, a description (tooltip),
 * and either a notifier (client-side script) or an action (performed on the server). A disabled
 * view shows its disabled reason instead.
 */
public class ActionView
{
    private String label;
    private String description;
    private Action action;
    private Notifier notifier;
    private boolean enabled = true;
    private String disabledReason;

    public ActionView()
    {
    }

    public ActionView(String label, String description, Action action)
    {
        this.label = label;
        this.description = description;
        this.action = action;
    }

    public ActionView(String label, String description, Notifier notifier, Action action)
    {
        this.label = label;
        this.description = description;
        this.notifier = notifier;
        this.action = action;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Action getAction()
    {
        return action;
    }

    public void setAction(Action action)
    {
        this.action = action;
    }

    public Notifier getNotifier()
    {
        return notifier;
    }

    public void setNotifier(Notifier notifier)
    {
        this.notifier = notifier;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getDisabledReason()
    {
        return disabledReason;
    }

    public void setDisabledReason(String disabledReason)
    {
        this.disabledReason = disabledReason;
    }

    /**
     * The JavaScript that activates this view: the notifier's script when there is one, else a
     * form submit that performs the action on the server; "" when disabled or empty.
     */
    public String getClickJS()
    {
        if (!enabled) {
            return "";
        }
        if (notifier != null) {
            return notifier.emitStatement();
        }
        if (action != null) {
            return new ActionNotifier(action).emit();
        }
        return "";
    }

    /**
     * A plain URL for this view when it only navigates (an enabled GoToAction whose URL needs no
     * selection and no notifier); null otherwise.
     */
    public String getHref()
    {
        if (!enabled || notifier != null || !(action instanceof GoToAction)) {
            return null;
        }
        if (action instanceof GoToSelectionAction && ((GoToSelectionAction) action).needsSelection()) {
            return null;
        }
        return ((GoToAction) action).getFullURL();
    }
}
