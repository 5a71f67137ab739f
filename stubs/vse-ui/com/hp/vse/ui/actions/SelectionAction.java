// Stand-in for the absent gadget UI framework interface com.hp.vse.ui.actions.SelectionAction.
package com.hp.vse.ui.actions;

/**
 * An action that works on the current object selection. The session's
 * getSelectionFor(SelectionAction) filters the selection with these answers.
 */
public interface SelectionAction
{
    /** False when all selected objects must be of one type. */
    boolean isDisparateSelection();

    /** False when the action takes a single object only. */
    boolean isMultipleSelection();

    /** The accepted selection types (object type names). */
    String[] getSelectionTypes();
}
