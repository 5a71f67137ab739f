/*
 * Module interface for field help: createHelp builds the help for a Field, and attachHelp pairs
 * given content with that help.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

/**
 * This is a module interface.
 */

public interface HelpIF extends ModuleInstance {

    public Gadget createHelp(Field f, PageHelper helper);

    public Gadget attachHelp(Field f, PageHelper helper, Gadget innerContent);
}
