// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.ShowNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: shows the element with the given id.
 */
public class ShowNotifier extends Notifier
{
    private final String id;

    public ShowNotifier(String id)
    {
        this.id = id;
    }

    public String emit()
    {
        return "vseShow(" + quote(id) + ", true);";
    }
}
