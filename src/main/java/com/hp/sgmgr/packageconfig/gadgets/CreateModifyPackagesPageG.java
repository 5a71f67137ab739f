/*
 * Builds the page for creating or editing one package, which is staged in the session's
 * package-config sandbox. The page shows four tabs: parameters, resources, roles and dependencies.
 * It also has buttons to edit the script, finish and cancel. The sandbox's custom data map carries
 * the label-to-pane map ("tabs") and the active tab label ("currentTab") between requests. Through
 * these the tab populater and the static actions reach the active pane and save it before they
 * switch tabs, open the script window or go to the apply page. Cancelling clears the sandbox and
 * sets the selection back to the parameters tab.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalCallAction;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.Populater;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Page for creating or modifying a package with SG Manager.
 *
 */
public class CreateModifyPackagesPageG extends BasePageG {

	/**
	 * The package under edit, found in the sandbox or created or modified there; it stays null
	 * only when that sandbox call throws.
	 */
	private SGPackage sgPackage = null;
	/**
	 * Maps each tab label to its TabPane; it is stored in custom data under "tabs" so that the
	 * static actions can save the active pane.
	 */
	private HashMap tabCallbacks = new HashMap();
	/**
	 * Label of the tab last populated, read back from custom data and set to null whenever a fresh
	 * edit starts.
	 */
	private String currentTab = null;

	private final static String TABS_LABEL = "pkgConfTabs";
	private final static String PARAM_TAB_LABEL = "parameters";
	private final static String RESOURCE_TAB_LABEL = "resources";
	private final static String DEP_TAB_LABEL = "dependencies";
	private final static String ROLE_TAB_LABEL = "roles";

	public CreateModifyPackagesPageG(Context context, Session session) {
		super(context, session, PageId.PACKAGE_EDIT);

		// A missing pkgName is treated as empty, which leads to a new package being created.
		String packageName = context.getParameter("pkgName");
		if (packageName == null)
			packageName = "";

		/* set up base page contents */
		PackageConfigSandbox sandbox = modules.getDatamodel().getPackageConfigSandbox();
		currentTab = (String)sandbox.getCustomData().get("currentTab");
		try {
			// A hit means the sandbox already holds this package from an earlier request, so
			// editing resumes without reinitializing.
			sgPackage = (SGPackage)sandbox.getMutablePackages().get(packageName);
			/* check if we were editing the same package we have */
			if(sgPackage == null) {
				// A different or new package resets the sandbox and the tab state, so the
				// populater never saves a pane left over from the previous edit.
				sandbox.initialize();
				TabG.setSelectedTab(context, TABS_LABEL, PARAM_TAB_LABEL);
				currentTab = null;
				if (packageName.equals("")) {
					packageName = getNewPackageName(sandbox.getInitialCluster().getPackages());
					sgPackage = sandbox.createPackage(packageName);
				}
				else {
					sgPackage = sandbox.modifyPackage(packageName);
				}
			}
			else {
				// A package found in the sandbox is expected to be the one the sandbox last
				// managed.
				assert sgPackage == sandbox.getLastManagedPackage();
			}
		}
		catch (DatamodelException ex) {
			// On a datamodel failure the page shows the error and only a cancel button, and it
			// returns before the layout, the buttons and the custom data are set up.
			helper.addErrorMessage(context, ex);
			setPageContents(new NotifierButtonG(context, helper.autoName(),
						helper.getResourceString("action", "cancel"),
						new ActionNotifier(new CancelPackageConfigAction())));
    		return;
		}

		assert sgPackage != null;
		// Exactly one mutable package is expected in the sandbox at this point.
		assert sandbox.getMutablePackages().size() == 1;

		/* package name hidden field */
		addHiddenField("pkgName", packageName, true);

		/* set page title */
		String msgKey = sgPackage.getCluster().getPackages().get(packageName) != null ? "editTitle" : "createTitle";
		// The title key is editTitle when the package's cluster already has a package with this
		// name, and createTitle otherwise.
		setPageTitle(helper.getResourceString(msgKey, "label"));

		/* SG object reference */
		setSGObject(sgPackage);

		/* set tab layout */
		setPageContents(getLayout(context));

		/* add page buttons */
		createPageButtons(context);

		/* save current state */
		sandbox.getCustomData().put("tabs", tabCallbacks);
		// This runs after getLayout has filled tabCallbacks, so the actions of later requests can
		// find every tab's pane.
		sandbox.getCustomData().put("currentTab", currentTab);

	}

	public PageHelper getHelper()
	{
		return helper;
	}

	public DatamodelIF getDataModel()
	{
		return modules.getDatamodel();
	}

	public SGPackage getCurrentPackage() {
		return sgPackage;
	}


	/**
	 * Probes new_package1, new_package2 and so on, and returns the first name that is not a key of
	 * packagesMap; with new_package1 and new_package2 taken, it returns new_package3.
	 */
	private String getNewPackageName(Map packagesMap)
	{
		int i = 1;
		while (packagesMap.containsKey("new_package" + i))
			i++;
		return "new_package" + i;
	}

	private TabG getLayout(Context context)
	{
		TabG layout = new TabG(context, TABS_LABEL, TabG.Priority.SECONDARY);
		// The populater picks which pane fills the tab body and saves the pane being left.
		layout.setPopulater (new TabPopulater());

		/* Parameters tab */
		ParametersTab paramTab = new ParametersTab(context, this);
		layout.addTab(PARAM_TAB_LABEL, helper.getResourceString("param", "title"),
				helper.getResourceString("param", "tip"), paramTab,
				context.getHelpApplicationID(),
				"Configuring_Creating_Failover_Pkg");
		// Each pane is registered under the same label that was passed to addTab, because lookups
		// use the selected tab's label.
		tabCallbacks.put(PARAM_TAB_LABEL, paramTab);

		MonitoredResourcesTab mrTab = new MonitoredResourcesTab(context, this);
		layout.addTab(RESOURCE_TAB_LABEL, helper.getResourceString("resource", "title"),
				helper.getResourceString("resource", "tip"), mrTab,
				context.getHelpApplicationID(),
				"Configuring_Creating_Failover_Pkg_Monitored_Resources");
		tabCallbacks.put(RESOURCE_TAB_LABEL, mrTab);

		RolesTab rolesTab = new RolesTab(context, this);
		layout.addTab(ROLE_TAB_LABEL, helper.getResourceString("role", "title"),
				helper.getResourceString("role", "tip"), rolesTab,
				context.getHelpApplicationID(),
				"Configuring_Creating_Failover_Pkg_Roles");
		tabCallbacks.put(ROLE_TAB_LABEL, rolesTab);

		DependenciesTab depTab = new DependenciesTab(context, this);
		layout.addTab(DEP_TAB_LABEL, helper.getResourceString("dep", "title"),
				helper.getResourceString("dep", "tip"), depTab,
				context.getHelpApplicationID(),
				"Configuring_Creating_Failover_Pkg_Dependencies");
		tabCallbacks.put(DEP_TAB_LABEL, depTab);

		return layout;
	}

	private void createPageButtons(Context context)
	{
		// The script button's action saves the active tab before it opens the script window.
		NotifierButtonG editScriptButton = new NotifierButtonG(context,
				helper.autoName(),
				helper.getResourceString("action", "editScript"),
				new ActionNotifier(new EditControlScriptAction()));
		addPageButton(editScriptButton);

		NotifierButtonG finishPageConfigButton = new NotifierButtonG(context,
				helper.autoName(),
				helper.getResourceString("action", "ok"),
				new ActionNotifier(new FinishPackageConfigAction()));
		addPageButton(finishPageConfigButton);

		// Cancel runs only after the user accepts the confirmation prompt.
		NotifierButtonG cancelPackageConfigButton = new NotifierButtonG(context,
				helper.autoName(),
				helper.getResourceString("action", "cancel"),
				new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "cancel")),
					new ActionNotifier(new CancelPackageConfigAction())));
		addPageButton(cancelPackageConfigButton);
	}

	/**
	 * Static so that callers without a page instance, such as the clear controller and the cancel
	 * action, can reset the configuration.
	 */
	public static void cancelPackageConfig(Context context, Session session)
	{
		/* Clear the sandbox and reset the tab state. */
		PackageConfigSandbox sandbox = session.getModuleRepository().getDatamodel().getPackageConfigSandbox();
		sandbox.clear();
		// Dropping the stored tab keeps the next page from trying to save a pane of the abandoned
		// edit.
		sandbox.getCustomData().put("currentTab", null);
		TabG.setSelectedTab(context, TABS_LABEL, PARAM_TAB_LABEL);
	}

	private class TabPopulater implements Populater
	{
		public void populate(Gadget gadget)
		{
			TabG tabGadget = (TabG)gadget;

			// With no selection, the parameters tab is shown and nothing is saved.
			String newTab = tabGadget.getSelected();
			if (newTab == null)
				newTab = PARAM_TAB_LABEL;
			else if (currentTab != null && !currentTab.equals(newTab)
					&& !((TabPane)tabCallbacks.get(currentTab)).save(tabGadget.getContext()))
			{
				// When the pane being left fails to save, the selection reverts to it so the user
				// can correct the input.
				newTab = currentTab;
				tabGadget.setSelected(newTab);
			}

			((TabPane)tabCallbacks.get(newTab)).populateTab(tabGadget.getContext());
			currentTab = newTab;
			// Stored so that the actions, which run outside this page instance, know which pane to
			// save.
			modules.getDatamodel().getPackageConfigSandbox().getCustomData().put("currentTab", currentTab);
		}
	}

	/**
	 * Discards the sandbox contents and goes to the main page.
	 */
	public static class CancelPackageConfigAction extends BaseAction
	{
		public Action perform(Context context, Session session, ActionHelper actionHelper)
		{
			cancelPackageConfig(context, session);

			return new LocalGoToAction(PageId.MAIN.getURL());
		}
	}

	public static class FinishPackageConfigAction extends BaseAction
	{
		public Action perform(Context context, Session session, ActionHelper actionHelper)
		{
			Map customData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getCustomData();

			// Looks up the active pane through the "tabs" map and "currentTab" label kept in
			// custom data, and saves it.
			boolean result = ((TabPane)((HashMap)(customData.get("tabs"))).get((String)customData.get("currentTab"))).save(context);

			// A failed save returns no action, so the apply page is not called.
			if (!result)
				return null;

			return new LocalCallAction(PageId.PACKAGE_EDIT_APPLY.getURL());
		}
	}

	public static class EditControlScriptAction extends BaseAction
	{
		public Action perform(Context context, Session session, ActionHelper actionHelper)
		{
			Map customData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getCustomData();

			// The active pane must save successfully before the script window opens.
			if (!((TabPane)((HashMap)(customData.get("tabs"))).get((String)customData.get("currentTab"))).save(context))
				return null;

			// The window is opened for the sandbox's last managed package, with its datamodel name
			// as pkgName and an empty scriptAction.
			SGPackage sgPackage = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getLastManagedPackage();
			// The page-load notifier opens the editor in a separate 800x800 window named
			// sgmgr_script, so the edit page stays in place.
			context.getPageLoadNotifier().addNotifier(new CreateWindowNotifier(
					PageId.PACKAGE_SCRIPT_EDIT.getURL() + "?" + "pkgName" + "=" + sgPackage.getDatamodelName() + "&"
					+ "scriptAction" + "=",
					"sgmgr_script", "toolbar=yes, location=no, width=800, height=800, resizable=yes, scrollbars=yes"));
			return null;
		}
	}
}
