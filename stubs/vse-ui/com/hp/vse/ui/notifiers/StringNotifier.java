// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.StringNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Expression notifier: a JavaScript string literal of the text.
 */
public class StringNotifier extends Notifier
{
    private final String text;

    public StringNotifier(String text)
    {
        this.text = text;
    }

    public String emit()
    {
        return quote(text);
    }
}
