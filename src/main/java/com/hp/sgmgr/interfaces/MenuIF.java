/*
 * Interface for a module that builds the page's menu bar from a page helper.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.MenuBarG;

public interface MenuIF extends ModuleInstance {

	public MenuBarG createMenuBar(PageHelper helper);

}
