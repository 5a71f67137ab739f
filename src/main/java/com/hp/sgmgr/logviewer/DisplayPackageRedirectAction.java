/*
 * Opens the log of one package in a new browser window. perform loads the CLog sandbox
 * configuration if needed and picks the package id from a preset id, the current selection or the
 * implicit selection. It then turns that package's log path into a clog.cgi URL on the local host
 * and queues the window through the page-load notifier. As a SelectionAction, it reports both
 * selection flags as false and accepts the three package types.
 */
package com.hp.sgmgr.logviewer;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.SelectionAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;

/**
 * Redirect to the package log viewer.
 */
public class DisplayPackageRedirectAction extends BaseAction implements SelectionAction
{
    /**
     * Set through setSelectedPackageId. When it is not null, it takes precedence over any
     * selection in calcPackageId.
     */
    private String packageId = null;

    public Action perform( final Context context, Session session, ActionHelper ah )   {
		
		dm = session.getModuleRepository().getDatamodel();

        CLogSandbox clogSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
        // Load the configuration only when none is available yet.
        if ( !clogSandbox.isConfigurationAvailable() ) {
            clogSandbox.initialize();
        }

        if ( !clogSandbox.getCLogDataConfig().isCLogConfigured() ) {
            assert false;
            return null;
        }


        /**
		 * Display the log file
		 */
		String pkgId = calcPackageId( session );
		String hostname = null;

        // A failed lookup does not stop the action: hostname stays null and is concatenated into
        // the URL as it is.
        try {
            hostname = InetAddress.getLocalHost().getCanonicalHostName();
        } catch( Exception ex ) {
            hostname = null;
        }
 
        displayLogWindow( context,
                "https://" +
                    hostname +
					getPackageUrl( session, pkgId),
                "dsau_pkg_log" );
		return null;
	}

		DatamodelIF dm;
		
		/**
		 * Builds the URL tail from the file name of the package's log. It uses the script log path
		 * when that is set; otherwise, for a non-UPCC package, it uses the run script path with
		 * .log added. Example: with no script log path and a run script of /opt/pkg/pkg1.cntl, the
		 * result is :2381/cgi-bin/clog/clog.cgi/?logfile=pkg1.cntl.log&type=package.
		 */
		private String getPackageUrl( Session session, String pid)
		{
			SGPackage pkg = session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getPackage(pid);
			String log = pkg.getScriptLogPath();
			String suffix = "";
			// A UPCC package with no script log path keeps an empty or null log and no suffix, so
			// logfile= is left empty.
			if ( log == null || log.length() == 0 ) {
				// not a UPCC package: use the run script name with .log appended
				if ( ! pkg.isUPCC() ) {
					log = pkg.getRunScriptPath();
					suffix = ".log";
				}
			}
			
			// Only the last path segment is kept. split drops trailing empty strings, so /a/b/
			// still yields b.
			String[] split = ( log == null ? "" : log ).split("/");
			return DSAU_PREFIX +
			        split[ split.length - 1] + suffix +
					dsauSuffix;
		}
		
		private static final String DSAU_PREFIX = ":2381/cgi-bin/clog/clog.cgi/?logfile=";
		/**
		 * Resolution order: the preset packageId, then the ids of objects selected for this
		 * action, then the first implicit selection.
		 */
		private String calcPackageId( Session session )   {
		    if ( packageId != null ) {
                return packageId;
		    }

            Collection selectedObjects = session.getSelectionFor( this );

            if ( !selectedObjects.isEmpty() ) {
                return SelectedObject.getSelectedObjectIds(selectedObjects);
            }

            Iterator iter = session.getImplicitSelections().iterator();
            // Needs at least one implicit selection; with none, next() throws
            // NoSuchElementException.
            return ((SelectedObject)iter.next()).getId();
        }
		
		private static final String dsauSuffix = "&type=package";
		void displayLogWindow( Context context, String url, String name ) {
	        CreateWindowNotifier viewLogWindow = 
	            new CreateWindowNotifier( url,
				                          name,
				                          "toolbar=yes, location=no, width=800, resizable=yes, height=600" );

	        context.getPageLoadNotifier().addNotifier( viewLogWindow );
	     }

		/**
		 * Both selection flags return false. getSelectionTypes supplies the accepted types.
		 */
		public boolean isDisparateSelection()
		{
			return false;
		}

		public boolean isMultipleSelection()
		{
			return false;
		}

		public String[] getSelectionTypes()
		{
			return selectedTypes ;
		}

		/**
		 * Failover, multinode and system multinode packages are the only object types offered to
		 * this action.
		 */
		private String[] selectedTypes = {ModelObjectTypes.FAILOVER_PACKAGE.getName(),
				                          ModelObjectTypes.MULTINODE_PACKAGE.getName(),
										  ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE.getName() };
										  

		/**
		 * An id set here makes calcPackageId ignore the session's selections; setting null
		 * restores selection-based lookup.
		 */
		public void setSelectedPackageId( String pkgId )
		{
			this.packageId = pkgId;
		}

		public String getSelectedPackageId() {
			return packageId;
		}
	    private static final String CLOG_PACKAGE = "clog";

	}
