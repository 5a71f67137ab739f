/*
 * Builds a map from simple class name to a ready ActionView, which the menu framework later looks
 * up through loadActionView. The constructor reads the user's privilege first and then fills the
 * map menu by menu. Every entry goes through the two-argument addActionView, which disables the
 * view and gives it a no-permission reason when the user's privilege ordinal is below the entry's
 * required one. The continental cluster view is registered only when that software is installed or
 * configured. The system tools menu is registered only when the local node's OS type is HPUX.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.MenuManager;

import java.util.HashMap;
import java.util.Map;

public class MainActionViewFactory implements MenuManager.ActionViewFactory
{
 /**
  * Keyed by simple class name, such as "NodeView", with ActionView values. A second view of the
  * same class would replace the first.
  */
 private Map actionViews;
 private ActionHelper helper;
 private AccessPolicyEntry.PRIVILEGE userPrivilige; 
 private Session session;
 
 public MainActionViewFactory(ActionHelper helper, Context context, LocalSystem localSystem, Session session)
 {
   this.helper = helper;
   this.session = session;
   // Must be set before the add calls below, because each addActionView compares against it.
   userPrivilige = localSystem.getPrivilege();
   actionViews = new HashMap();
   addViewMenu();
   addAdministrationMenu();
   addConfigurationMenu();
   addTroubleshootingMenu();
   if (localSystem.getLocalNode().getComputerSystem().getOSType() == ComputerSystem.OS_TYPE.HPUX)
     addSystemToolsMenu();
 }
 
 private void addViewMenu()
 {
   addActionView(new MainView(helper));
   addActionView(new NodeView(helper));
   addActionView(new PackageView(helper));    
   // add continental cluster
   ContinentalCluster   ccluster =  this.session.getModuleRepository().
    getDatamodel().getLocalSystem().getCluster().getContinentalCluster(true);
   // Any other software state leaves ContinentalClusterView out of the map, so looking it up
   // returns null.
   if(ccluster.getSoftwareState() == SoftwareState.INSTALLED ||
      ccluster.getSoftwareState() == SoftwareState.CONFIGURED)
   {
       addActionView(new ContinentalClusterView(helper));
   }
   addActionView(new OpLogActionView(helper), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new ViewBuildVersionActionView(helper));
   addActionView(new FieldHelpActionView(helper));
 }
 
 private void addAdministrationMenu()
 {
   addActionView(new ClusterRunActionView(helper, session), AccessPolicyEntry.PRIVILEGE.FULL_ADMIN);
   addActionView(new ClusterHaltActionView(helper, session), AccessPolicyEntry.PRIVILEGE.FULL_ADMIN);
   addActionView(new NodeRunActionView(helper, session), AccessPolicyEntry.PRIVILEGE.FULL_ADMIN);
   addActionView(new NodeHaltActionView(helper, session), AccessPolicyEntry.PRIVILEGE.FULL_ADMIN);
   addActionView(new PackageRunActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageRunNodeActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageHaltActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageHaltNodeActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageMoveActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageEnableAutoRunActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageDisableAutoRunActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageEnableNodeSwitchActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageDisableNodeSwitchActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
   addActionView(new PackageResetSrvActionView(helper, session), AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
 }
 
 private void addConfigurationMenu()
 {
   addActionView(new CreateModifyClusterActionView(helper, session), AccessPolicyEntry.PRIVILEGE.CONFIG);
   addActionView(new ClusterDeleteActionView(helper, session), AccessPolicyEntry.PRIVILEGE.CONFIG);
   addActionView(new CreatePackageActionView(helper, session), AccessPolicyEntry.PRIVILEGE.CONFIG);
   addActionView(new CreateModifyPackageActionView(helper, session), AccessPolicyEntry.PRIVILEGE.CONFIG);
   addActionView(new PackageDeleteActionView(helper, session), AccessPolicyEntry.PRIVILEGE.CONFIG);
   addActionView(new ControlScriptEditActionView(helper, session), AccessPolicyEntry.PRIVILEGE.CONFIG);
 }
 
 private void addTroubleshootingMenu()
 {
   addActionView(new ClusterStatusActionView(helper, session));
   addActionView(new PackageStatusActionView(helper, session));
   addActionView(new DisplayClusterLogActionView(helper, session));
   addActionView(new DisplayPackageLogActionView(helper, session));
   addActionView(new ConfigureDSAUActionView(helper, session), AccessPolicyEntry.PRIVILEGE.CONFIG);
   // con-status
   addActionView(new ConClusterStatusActionView(helper, session));  
 }
 
 private void addSystemToolsMenu()
 {
   addActionView(new DisplayStorageActionView(helper));
 }
 
 /**
  * Entries added through this overload require PRIVILEGE.NONE.
  */
 private void addActionView(ActionView actionView)
 {
   addActionView(actionView, AccessPolicyEntry.PRIVILEGE.NONE);
 }
 
 private void addActionView(ActionView actionView, AccessPolicyEntry.PRIVILEGE requiredPriv)
 {
   // Compares by ordinal, and an equal ordinal passes. For example, a user at the same level as
   // PKG_ADMIN gets the package entries enabled, but the FULL_ADMIN ones stay disabled if
   // FULL_ADMIN's ordinal is higher. A disabled view is still stored, so the menu can show it with
   // its reason.
   boolean haveRequiredPrivilege = userPrivilige.getOrdinal() >= requiredPriv.getOrdinal();
   if(!haveRequiredPrivilege)
   {
       actionView.setEnabled(false);
       actionView.setDisabledReason(helper.getLabel(DisabledReason.NO_PERMISSIONS));
       
   }      
   // "com.hp.sgmgr.menu.NodeView" splits on dots into five parts, and the last one, "NodeView",
   // becomes the key.
   String arr[] = actionView.getClass().getName().split("\\.");    
   String actionName = arr[arr.length-1]; // Ex. ViewBuildVersionActionView
   actionViews.put(actionName, actionView);   
 }
 
 /**
  * Resolves an id of the form "com.<SimpleName>": the second dot-separated segment is the key. For
  * example, "com.PackageView" yields the PackageView instance. Unregistered names give null, such
  * as DisplayStorageActionView on a non-HPUX node. An id with no dot throws
  * ArrayIndexOutOfBoundsException, and the "com" check runs only when assertions are enabled.
  */
 public ActionView loadActionView(String classId)
 {
   String name[] = classId.split("\\.");
   assert(name[0].equals("com"));
   String actionName = name[1];
   return (ActionView)actionViews.get(actionName);
 }
 
}
