// Stand-in for the absent gadget UI framework interface com.hp.vse.ui.glib.Populater.
package com.hp.vse.ui.glib;

/**
 * Callback that fills a gadget lazily (TabG calls it with itself before rendering).
 */
public interface Populater
{
    void populate(Gadget gadget);
}
