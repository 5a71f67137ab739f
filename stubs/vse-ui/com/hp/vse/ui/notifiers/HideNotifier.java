// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.HideNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: hides the element with the given id.
 */
public class HideNotifier extends Notifier
{
    private final String id;

    public HideNotifier(String id)
    {
        this.id = id;
    }

    public String emit()
    {
        return "vseShow(" + quote(id) + ", false);";
    }
}
