/*
 * Extends the GUI library session with the module repository, per-user session data and an
 * auto-refresh flag that can be read and set.
 */
package com.hp.sgmgr.interfaces;

import com.hp.vse.ui.glib.GlibSession;

public interface Session extends GlibSession {

	public ModuleRepository getModuleRepository();
	public SessionData getSessionData();

	public boolean isAutoRefreshOn();
	public void setAutoRefreshOn(boolean state);

}
