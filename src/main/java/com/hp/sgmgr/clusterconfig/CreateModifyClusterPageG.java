/*
 * Builds the page for creating or modifying a cluster: a set of configuration tabs plus OK and
 * Cancel buttons, all backed by the datamodel's cluster configuration sandbox. The constructor
 * picks create or modify mode and decides whether to reuse a configuration already in progress in
 * the sandbox. It then registers each tab's pane in a table keyed by tab id. The current tab id
 * and that table are kept in the sandbox's custom data, so the static OK action, which has no page
 * instance, can find the pane to save. Switching tabs saves the previous pane first, and Cancel
 * clears the sandbox.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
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
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.Populater;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class CreateModifyClusterPageG extends BasePageG {

	/**
	 * Maps each tab id to its pane, which is later cast to TabPane; addClusterTab fills it and
	 * setCurrentTab publishes it to the sandbox under "cbs_table".
	 */
	private Hashtable populateTabsCallbacks = new Hashtable();
	private Cluster configuredCluster;
	private Session sgmgrSession;
	private boolean newConfig = false;
	private boolean createCluster = false;
	private NotifierButtonG okButton;
	TabG tabs = null;

	public CreateModifyClusterPageG(Context ctx, Session session)
			throws IOException {
		super(ctx, session, PageId.CLUSTER_EDIT, true);

		this.sgmgrSession = session;
		// Create mode holds only when the local system reports no cluster; otherwise the page
		// modifies the existing one.
		this.createCluster = !(localSystem.isClusterPresent());

		ClusterConfigSandbox ccsb = modules.getDatamodel()
				.getClusterConfigSandbox();

		// An available sandbox configuration means an edit is already under way, so its mutable
		// cluster is reused rather than starting again.
		if (ccsb.isConfigurationAvailable()) {
			this.configuredCluster = ccsb.getMutableCluster();
			this.newConfig = false;
		} else {
			this.newConfig = true;

			refreshData();

			// In create mode configuredCluster stays null at this point.
			if (!this.createCluster) {
				/**
				 * if modifying cluster, force setting the current tab to null
				 * to use newConfig's default tab
				 */
				setCurrentTab(null);

				try {
					this.configuredCluster = modules.getDatamodel()
							.modifyCluster().getMutableCluster();
				} catch (DatamodelException exc) {
					// On failure configuredCluster remains null, so the modify title below is not
					// set.
					helper.redirectToErrorPage(session,
							GenericError.CLUSTER_CONFIG_ERR);
				}
			}
		}

		/** set page title */
		if (this.createCluster) {
			String clName = Gadget.get(ctx, "clcreate_clName_field");

			// The name-based title needs both a recorded tab and a non-empty name field; for
			// example, a name of "c1" passes "c1" as the argument to createClusterTitle1.
			if (getCurrentTab() == null || clName == null
					|| clName.length() <= 0)
				setPageTitle(helper.getResourceString("createClusterTitle",
						"label"));
			else {
				setPageTitle(helper.getResourceString("createClusterTitle1",
						"label", new Object[] { Gadget.get(ctx,
								"clcreate_clName_field") }));
			}
		} else {
			if (this.configuredCluster != null)
				setPageTitle(helper.getResourceString("modifyClusterTitle",
						"label"));
		}

		/** set tabs */
		tabs = new TabG(ctx, "tabs", TabG.Priority.SECONDARY);

		tabs.setPopulater(new TabPopulater());

		/** add Cluster Node Tab */
		ClusterNodesTab clNodeTab = new ClusterNodesTab(ctx, this);
		addClusterTab("clusternodes", helper.getResourceString("nodesTab",
				"title"), helper.getResourceString("nodesTab", "hint"),
				clNodeTab, "Administering_and_Configuring_Clusters_NODES1");
		// The nodes tab is selected only when the sandbox records no tab, as in a fresh
		// configuration or after the forced setCurrentTab(null) in modify mode.
		if (getCurrentTab() == null)
			tabs.setSelected("clusternodes");

		/** add parameters tab */
		ParametersTab cltabCC = new ParametersTab(ctx, this);
		addClusterTab("clusterparameters", helper.getResourceString(
				"parametersTab", "title"), helper.getResourceString(
				"parametersTab", "hint"), cltabCC,
				"Administering_and_Configuring_Clusters_PARAMETERS1");

		/** add network tab */
		NetworkTab nwTab = new NetworkTab(ctx, this);
		addClusterTab("clusternetwork", helper.getResourceString("networkTab",
				"title"), helper.getResourceString("networkTab", "hint"),
				nwTab, "Administering_and_Configuring_Clusters_NETWORKING1");

		/** add lock tab */
		ClusterLockTab lkTab = new ClusterLockTab(ctx, this);
		addClusterTab("clusterlock", helper.getResourceString("lockTab",
				"title"), helper.getResourceString("lockTab", "hint"), lkTab,
				"Administering_and_Configuring_Clusters_CLUSTERLOCK1");

		/** add volume groups tab for HPUX only */
		if (localSystem.getLocalNode().getComputerSystem().getOSType().equals(
				ComputerSystem.OS_TYPE.HPUX)) {

			// This pane is built only when the local node's OS type is HPUX, so "clustervgtab" has
			// no entry in the callback table otherwise.
			VolumeGroupsTab vgtab = new VolumeGroupsTab(ctx, this);

			addClusterTab("clustervgtab", helper.getResourceString("vgsTab",
					"title"), helper.getResourceString("vgsTab", "hint"), vgtab,
					"Administering_and_Configuring_Clusters_VOLUMEGROUPS1");
		}

		/** add cluster roles tab */
		ClusterRolesTab roletab = new ClusterRolesTab(ctx, this);
		addClusterTab("clusterroles", helper.getResourceString("rolesTab",
				"title"), helper.getResourceString("rolesTab", "hint"),
				roletab, "Administering_and_Configuring_Clusters_ROLES1");

		/** set the tabs */
		setPageContents(tabs);

		/** create the page OK and Cancel buttons */
		createPageButtons();
	}

	/**
	 * The tab id must match the key used by the populater and the OK action, and cont must
	 * implement TabPane or their casts fail.
	 */
	private void addClusterTab(String tabId, String data, String help,
			LayoutG cont, String helpId) {
		tabs.addTab(tabId, data, help, cont, context.getHelpApplicationID(),
				helpId);

		populateTabsCallbacks.put(tabId, cont);
	}

	/** Get the datamodel */
	public DatamodelIF getDatamodel() {
		return modules.getDatamodel();
	}

	public Session getSgmgrSession() {
		return sgmgrSession;
	}

	public boolean isNewConfig() {
		return newConfig;
	}

	public PageHelper getHelper() {
		return helper;
	}

	public boolean isCreateCluster() {
		return this.createCluster;
	}

	/**
	 * The value is read from the sandbox's custom data rather than a field, so it survives the
	 * page being rebuilt; it is null when no tab has been recorded.
	 */
	public String getCurrentTab() {
		return (String) modules.getDatamodel().getClusterConfigSandbox()
				.getCustomData().get("current_tab");
	}

	/**
	 * The callback table is stored next to the tab id so that OKClusterConfigAction can reach this
	 * page's panes through the session alone.
	 */
	public void setCurrentTab(String tabName) {
		Map map = modules.getDatamodel().getClusterConfigSandbox()
				.getCustomData();
		map.put("current_tab", tabName);
		map.put("cbs_table", populateTabsCallbacks);
	}

	public void setClusterNameTitle(String title) {
		this.setPageTitle(title);
	}

	private void createPageButtons() {
		okButton = new NotifierButtonG(getContext(), helper.autoName(), helper
				.getResourceString("button", "ok"), new ActionNotifier(
				new OKClusterConfigAction()));
		addPageButton(okButton);

		// Cancel asks for confirmation first; on confirmation it runs CancelClusterConfigAction,
		// otherwise the empty SimpleNotifier.
		ConditionalNotifier cmCancelNotifier = new ConditionalNotifier(
				new Confirmation(helper.getResourceString("cancel", "prompt")),
				new ActionNotifier(new CancelClusterConfigAction()),
				new SimpleNotifier(""));

		addPageButton(new NotifierButtonG(getContext(), helper.autoName(),
				helper.getResourceString("button", "cancel"), cmCancelNotifier));
	}

	public static void cancelClusterConfig(Context ctx, Session session) {
		DatamodelIF dm = session.getModuleRepository().getDatamodel();
		dm.getClusterConfigSandbox().clear();
	}

	public static class OKClusterConfigAction extends BaseAction {
		public Action perform(Context context, Session session,
				ActionHelper helper) {
			DatamodelIF dm = session.getModuleRepository().getDatamodel();

			(dm.getClusterConfigSandbox()).getCustomData();
			// Only the currently displayed pane is saved. A successful save calls the apply page,
			// and returning null keeps the user on this page. This relies on "current_tab" and
			// "cbs_table" having been recorded by a prior populate.
			String currentTab = (String) (dm.getClusterConfigSandbox())
					.getCustomData().get("current_tab");
			Hashtable cbTable = (Hashtable) (dm.getClusterConfigSandbox())
					.getCustomData().get("cbs_table");
			TabPane cb = (TabPane) cbTable.get(currentTab);
			if (cb.save(context)) {
				return new LocalCallAction(PageId.CLUSTER_EDIT_APPLY.getURL());
			}
			return null;
		}
	}

	public static class CancelClusterConfigAction extends BaseAction {
		public Action perform(Context context, Session session,
				ActionHelper helper) {
			DatamodelIF dm = session.getModuleRepository().getDatamodel();

			// Once the sandbox is cleared, the next construction of the page finds no available
			// configuration and starts fresh.
			dm.getClusterConfigSandbox().clear();
			return new LocalGoToAction(PageId.MAIN.getURL());
		}
	}

	private class TabPopulater implements Populater {

		public void populate(Gadget gadget) {
			TabG tab = (TabG) gadget;

			String tabName2Populate = tab.getSelected();
			// A null selection means the first display, so the nodes tab is used. When switching
			// to a different tab, the previous pane is saved first, and if that save returns false
			// the selection reverts to the previous tab.
			if (tabName2Populate == null) {
				// initial tab. load default...
				tabName2Populate = "clusternodes";
				setCurrentTab(tabName2Populate);
			}

			else if (getCurrentTab() != null
					&& !getCurrentTab().equals(tabName2Populate)
					&& !((TabPane) populateTabsCallbacks.get(getCurrentTab()))
							.save(tab.getContext())) {
				// saving the previous tab failed, stay on it
				tabName2Populate = getCurrentTab();
				if (tabName2Populate == null)
					tabName2Populate = "clusternodes";

				tab.setSelected(tabName2Populate);
			}

			// For example, moving to "clusterlock" while saving "clusterparameters" fails
			// re-selects and repopulates "clusterparameters".
			TabPane cb = (TabPane) populateTabsCallbacks.get(tabName2Populate);
			cb.populateTab(tab.getContext());

			// The tab is recorded only after populating, so getCurrentTab during populateTab still
			// returns the previous tab. OK is then disabled only on the nodes tab.
			setCurrentTab(tabName2Populate);

			/** disable the ok buttons if on cluster nodes tab */
			if (tabName2Populate.equals("clusternodes"))
				okButton.setDisabled(true);
			else
				okButton.setDisabled(false);
		}
	}
}
