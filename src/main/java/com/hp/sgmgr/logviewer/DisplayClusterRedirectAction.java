/*
 * Opens the cluster syslog page in a new browser window. perform loads the CLog sandbox
 * configuration if needed and stops when CLog is not configured or the local host name cannot be
 * found. Otherwise it builds an https URL on port 2381 of the local canonical host name and passes
 * it to displayLogWindow. Every path returns null.
 */
package com.hp.sgmgr.logviewer;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.net.InetAddress;

/**
 * Redirect to the cluster log viewer.
 */
public class DisplayClusterRedirectAction extends BaseAction
{

    public Action perform( final Context context, Session session, ActionHelper ah )
    {
		
		session.getModuleRepository().getDatamodel();

        CLogSandbox clogSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
        // Initialise only when no configuration is available yet, so repeated actions reuse what
        // was already loaded.
        if ( !clogSandbox.isConfigurationAvailable() ) {
            clogSandbox.initialize();
        }

        if ( !clogSandbox.getCLogDataConfig().isCLogConfigured() ) {
            assert false;
            return null;
        }

        String localHostname;

        // The URL is built from this machine's canonical host name; if the lookup throws, the
        // action opens no window.
        try {
            localHostname = InetAddress.getLocalHost().getCanonicalHostName();
        } catch( Exception ex ) {
            return null;
        }

        displayLogWindow( context,
		                  "https://" +
						    localHostname +
							":2381" +
							"/cgi-bin/clog/clog.cgi/?logfile=syslog.log&type=syslog",
						  "dsau_cluster_log" );
		 
		 return null;
	}
		 
	     /**
	      * Does not open the window at once. It adds a notifier for a resizable 800x600 window to
	      * the context's page-load notifier.
	      */
	     void displayLogWindow( Context context, String url, String name ) {
	        CreateWindowNotifier viewLogWindow = 
	            new CreateWindowNotifier( url,
				                          name,
				                          "toolbar=yes, location=no, width=800, resizable=yes, height=600" );

	        context.getPageLoadNotifier().addNotifier( viewLogWindow );
	     }
	     
	    private static final String CLOG_PACKAGE = "clog";
	    private static final String CLOG_CLUSTER_URL = ":2381/cgi-bin/clog/clog.cgi/?logfile=syslog.log&type=syslog";

	}
