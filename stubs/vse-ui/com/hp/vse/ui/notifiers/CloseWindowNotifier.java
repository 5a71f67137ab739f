// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.CloseWindowNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: closes the current window.
 */
public class CloseWindowNotifier extends Notifier
{
    public CloseWindowNotifier()
    {
    }

    public String emit()
    {
        return "window.close();";
    }
}
