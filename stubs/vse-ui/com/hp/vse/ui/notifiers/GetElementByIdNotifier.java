// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.GetElementByIdNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Expression notifier: the DOM element with the given id.
 */
public class GetElementByIdNotifier extends Notifier
{
    private final String id;

    public GetElementByIdNotifier(String id)
    {
        this.id = id;
    }

    public String emit()
    {
        return "document.getElementById(" + quote(id) + ")";
    }
}
