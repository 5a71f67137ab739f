// Stand-in for the absent gadget UI framework interface com.hp.vse.ui.glib.GlibSession.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.SelectionAction;

import java.util.Collection;

/**
 * The user's session as the framework sees it.
 */
public interface GlibSession
{
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    void removeAttribute(String name);

    /** The SelectedObjects the last rendered page was about. */
    Collection getImplicitSelections();

    /** The SelectedObjects currently selected in menu-bound tables. */
    Collection getTypedSelection();

    /** The part of the typed selection whose types the action accepts. */
    Collection getSelectionFor(SelectionAction action);
}
