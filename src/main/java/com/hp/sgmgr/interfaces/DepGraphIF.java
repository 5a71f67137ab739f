/*
 * Module interface for dependency graph gadgets, one without a package argument and one for a
 * given SGPackage, each built from a Context and PageHelper.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

/**
 * This is a module interface.
 */

public interface DepGraphIF extends ModuleInstance {
	
	public Gadget createDependencyGraph(Context ctx, PageHelper helper);
	public Gadget createPackageDependencyGraph(Context ctx, PageHelper helper, SGPackage pkg);
}
