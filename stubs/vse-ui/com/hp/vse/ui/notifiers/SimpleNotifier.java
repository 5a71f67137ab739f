// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.SimpleNotifier.
package com.hp.vse.ui.notifiers;

/**
 * The given JavaScript text, verbatim (an expression or statements).
 */
public class SimpleNotifier extends Notifier
{
    private final String js;

    public SimpleNotifier(String js)
    {
        this.js = js == null ? "" : js;
    }

    public String emit()
    {
        return js;
    }
}
