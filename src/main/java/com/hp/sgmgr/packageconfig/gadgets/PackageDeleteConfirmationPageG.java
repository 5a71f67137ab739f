/*
 * Shows a confirmation page for deleting the packages named in the comma-separated pkgName
 * parameter, and carries out the deletion. The constructor sorts the names four ways: unknown
 * names are reported as errors, CFS packages and packages that are not DOWN are listed as
 * refusals, and DOWN packages are offered for deletion. The deletable names are passed on through
 * the delPkgName hidden field. The OK button appears only when something is deletable and runs
 * DeletePackageAction after a confirmation, while Cancel returns to the main page. The action
 * reloads the cluster and applies the DOWN and non-CFS checks again before deleting through the
 * package config sandbox.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifies deletion of packages.
 *
 */
public class PackageDeleteConfirmationPageG extends BasePageG
{	
    public PackageDeleteConfirmationPageG(Context context, Session session)
    {
        super(context, session, PageId.PACKAGE_DELETE);
        
        String[] pkgs = context.getParameter("pkgName").split(",");
       
        assert(pkgs.length > 0);

	// Anything that's down may be deleted
	String deletedPkgs = "";
        
	// These are raw lists holding package names as strings.
	ArrayList upError = new ArrayList();
	ArrayList down = new ArrayList();
        ArrayList cfsError = new ArrayList();
        
	Cluster cluster = session.getModuleRepository().getDatamodel().getLocalSystemAsIs().getCluster();
	for (int i = 0; i < pkgs.length; i++)
	{
            SGPackage currentPkg =  cluster.getPackage(pkgs[i]);
            if (currentPkg == null)
            {
                context.addError(helper.getResourceString("message", "noPkgError", new String[] {pkgs[i]}));
                continue;
            }
            
            // Error if CFS package
	    if (currentPkg.isCFSPackage())
	    {
		cfsError.add(pkgs[i]);
		continue;
	    }
	    
	    // Verify which packages may be deleted
	    // you can only delete a package that is up if it
	    // is halted
	    if (currentPkg.getStatus() == Status.DOWN)
	    {
		// Names are appended with a leading comma. For example, "a" then "b" gives ",a,b", and
		// substring(1) below turns it into "a,b".
		deletedPkgs = deletedPkgs + "," + pkgs[i];
		down.add(pkgs[i]);
	    }
	    else
		upError.add(pkgs[i]);
	}
	
	// The hidden field is added only when at least one package is deletable, and the OK button is
	// tied to the same condition.
	if (!deletedPkgs.equals(""))
            addHiddenField("delPkgName", deletedPkgs.substring(1), true);
	
	setPageTitle(helper.getResourceString("title", "label"));
	setPageContents(getLayout(context, down, upError, cfsError));
	createPageButtons(context, down.size() > 0);
        setHelpTopic("Deleting_Packages");
    }
    
    private LayoutG getLayout(Context context, ArrayList down, ArrayList up, List cfs)
    {
	LayoutG layout = new LayoutG(context, helper.autoName(), 1);
	layout.addTableAttr("cellspacing","10");
	// pos counts the rows filled so far, so the sections stack without gaps: not-down errors
	// first, then CFS errors, then the confirmation tray.
	int pos = 0;
	
	if (up.size() > 0)
	{
            LayoutG panel = new LayoutG(context, helper.autoName(), 1);
            panel.setCell(0,0, helper.createFieldLabel(helper.getResourceString("message", "upError"), false));
            for (int i = 0; i < up.size(); i++)
            {
                panel.setCell(i+1,0, helper.createString((String)up.get(i)));
            }
            
            layout.setCell(pos++, 0, panel);
	}

	if (cfs.size() > 0)
	{
            LayoutG panel = new LayoutG(context, helper.autoName(), 1);
            panel.setCell(0,0, helper.createFieldLabel(helper.getResourceString("message", "cfsError"), false));
            for (int i = 0; i < cfs.size(); i++)
            {
                panel.setCell(i+1,0, helper.createString((String)cfs.get(i)));
            }
            
            layout.setCell(pos++, 0, panel);
	}

	if (down.size() > 0)
	{
            LayoutG panel = new LayoutG(context, helper.autoName(), 1);
            StringG confirm = helper.createString(helper.getResourceString("message", "confirm"));
            confirm.setBold(true);
            panel.setCell(0,0, confirm);
            for (int i = 0; i < down.size(); i++)
            {
                // A package named "clog" adds clogError to the context but is still listed for
                // deletion.
                if (((String)down.get(i)).equals("clog"))
                    context.addError(helper.getResourceString("message", "clogError"));
                panel.setCell(i+1,0, helper.createString((String)down.get(i)));
            }
            
            layout.setCell(pos++, 0, new TrayContainerG(context, 
                                               helper.autoName() , 
                                               helper.getResourceString("main", "tray") , 
                                               panel , false ));
	}
		
	return layout;
    }
    
    private void createPageButtons(Context context, boolean downExist)
    {
	if (downExist)
	{		
            // conditional confirmation
            ConditionalNotifier notifier = new ConditionalNotifier( 
                new Confirmation(helper.getResourceString("message", "ok") ),
                new ActionNotifier( new DeletePackageAction(pageId) )
            );

            // The delete action is wrapped in a ConditionalNotifier together with a Confirmation
            // that holds the "ok" message. The action receives this page's id as its return page.
            NotifierButtonG okButton = new NotifierButtonG( 
                context, helper.autoName(),
                helper.getResourceString("action", "ok"), 
                notifier
            );
            addPageButton(okButton);
	}
        
        String title = helper.getResourceString("action", "cancel");
        // Cancel is always added and goes to the main page.
        GoToAction action = new GoToAction(PageId.MAIN.getURL());
        NotifierButtonG button = new NotifierButtonG(context, helper.autoName(), title, new ActionNotifier(action) );
        addPageButton(button);
    }    

// ----------------------------------------------------------------------
// inner class
// ----------------------------------------------------------------------

    public static class DeletePackageAction extends BaseAction
    {
        /**
         * Constructs an uninitialized DeletePackageAction.
         */
        public DeletePackageAction()
        {
            super();
        }
        
        /**
         * Constructs an DeletePackageAction with the specified return page.
         */
        public DeletePackageAction(PageId returnPageId)
        {
            super(returnPageId);
        }
            	
	public Action perform(Context context, Session session, ActionHelper helper)
	{
            // delPkgName is the hidden field written by the constructor and holds only names that
            // were DOWN at that time.
            String[] requested = context.getParameter("delPkgName").split(",");
            assert(requested.length > 0);
            
            DatamodelIF dmodel = session.getModuleRepository().getDatamodel();

            // Only packages that are down and are not CFS packages may be deleted
            Cluster cluster = dmodel.getLocalSystemAsIs().getCluster();
            List<String> deletable = new ArrayList<String>();
            for (String name : requested)
            {
                SGPackage pkg = cluster.getPackage(name);
                // The checks are repeated against the current cluster, so a name that is gone, is
                // a CFS package or is no longer DOWN is dropped.
                if (pkg != null && !pkg.isCFSPackage() && pkg.getStatus() == Status.DOWN)
                    deletable.add(name);
            }
            // With nothing left to delete, the method returns null without recording an error.
            if (deletable.isEmpty())
                return null;
            String[] pkgs = deletable.toArray(new String[deletable.size()]);

            try
            {
                // The sandbox deletion result is turned into an operation-log action. On
                // AdminOperationException the error is recorded and null is returned.
                return helper.createOperationLogAction(dmodel.getPackageConfigSandbox().deletePackages(pkgs), true);
            }
            catch(AdminOperationException aoe)
            {
                helper.addErrorMessage(context, aoe);
            }

            return null;
	}
    }
}
