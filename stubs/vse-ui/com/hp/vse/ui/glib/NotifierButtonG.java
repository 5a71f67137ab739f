// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.NotifierButtonG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

/**
 * A push button whose click runs a notifier's JavaScript.
 */
public class NotifierButtonG extends ButtonG
{
    private final Notifier notifier;

    public NotifierButtonG(Context context, String name, String label, Notifier notifier)
    {
        this(context, name, label, notifier, Size.PRIMARY);
    }

    public NotifierButtonG(Context context, String name, String label, Notifier notifier, Size size)
    {
        super(context, name, label, size);
        this.notifier = notifier;
    }

    protected String getOnClickJS()
    {
        return notifier != null ? notifier.emitStatement() : "";
    }
}
