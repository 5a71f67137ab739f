/*
 * Creates log-viewer actions on demand. Each method returns a new action object, so calls share no
 * per-action state. The package variant that takes an id presets it, which makes the action skip
 * the session's selection.
 */
package com.hp.sgmgr.logviewer;

import com.hp.sgmgr.interfaces.LogViewerIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.BaseAction;

/**
 * The Log Viewer module handles action needed for log viewing.
 */
public class LogViewerModule implements LogViewerIF
{
   public LogViewerModule( Session session )
   {
	     this.session = session;
   }
   
   private Session session;
   
   public BaseAction displayClusterLog()   {
        return new DisplayClusterRedirectAction();
   }

   public BaseAction displayPackageLog()   {
		return new DisplayPackageRedirectAction();
	}

    /**
     * A null pkgId leaves the action to find its package from the selection.
     */
    public BaseAction displayPackageLog( String pkgId )   {
        final DisplayPackageRedirectAction displayPackageRedirectAction = new DisplayPackageRedirectAction();
        displayPackageRedirectAction.setSelectedPackageId( pkgId );
        return displayPackageRedirectAction;
    }

}
