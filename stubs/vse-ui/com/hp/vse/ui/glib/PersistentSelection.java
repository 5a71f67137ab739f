// Stand-in for the absent gadget UI framework interface com.hp.vse.ui.glib.PersistentSelection.
package com.hp.vse.ui.glib;

import java.util.Collection;

/**
 * Implemented by controllers that keep a persistent table selection. The servlet calls
 * validateSelection before building the page; a non-null result replaces the typed selection.
 */
public interface PersistentSelection
{
    Collection validateSelection(Context context, GlibSession session);
}
