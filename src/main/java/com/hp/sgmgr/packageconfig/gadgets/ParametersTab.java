/*
 * Builds and reads back the parameters tab of the package create/modify page. populateTab lays out
 * the name, type, node-selection and parameter widgets from the current SGPackage. save reads the
 * submitted form values under the same label constants and writes them straight into that package.
 * The type buttons from getPkgTypeLayout must exist before getNodesLayout runs, because it hangs
 * per-node enable/disable notifiers on them. Client-side notifiers keep dependent fields enabled,
 * disabled, shown or hidden as the user changes choices, and save reports problems as errors in
 * the Context.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.CheckBoxGroupG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ParametersTab extends TabPane {

	// Form fields
	protected static final String PKG_NAME_LABEL = "editPkgName";
	
	/**
	 * pkgType is a radio group whose submitted value is FAILOVER_TYPE_LABEL or
	 * MULTI_NODE_TYPE_LABEL; save compares only against the failover value, so any other value
	 * counts as multi-node.
	 */
	protected static final String PKG_TYPE_LABEL = "pkgType";
	protected static final String FAILOVER_TYPE_LABEL = "failoverT";
	protected static final String MULTI_NODE_TYPE_LABEL = "multiNodeT";
	
	/**
	 * NODES_TYPE_LABEL names a radio group that submits ALL_NODES_LABEL or SELECT_NODES_LABEL, and
	 * PKG_NODES_LAYOUT_LABEL names the hideable wrapper around the node table that those buttons
	 * hide or show.
	 */
	protected static final String NODES_TYPE_LABEL = "nodesType";
	protected static final String ALL_NODES_LABEL = "allNodes";
	protected static final String SELECT_NODES_LABEL = "selNodes";
	protected static final String PKG_NODES_LABEL = "pkgNodes";
	/**
	 * Appended to a node name to form that node's order field name, e.g. node "n1" gets field
	 * "n1Order"; save rebuilds the same name to read the value back.
	 */
	protected static final String NODE_ORDER_SUFFIX_LABEL = "Order";
	protected static final String PKG_NODES_LAYOUT_LABEL = "pkgNodesLayout";
	
	/**
	 * AUTO_RUN_LABEL and NODE_FAIL_FAST_LABEL name checkbox groups with a single button; save
	 * treats a non-null value as ticked and null as unticked.
	 */
	protected static final String AUTO_RUN_LABEL = "autoRun";
	protected static final String LOCAL_LAN_FAILOVER_LABEL = "lanFailover";
	protected static final String NODE_FAIL_FAST_LABEL = "nodeFailFast";
	
	protected static final String FAILOVER_POLICY_LABEL = "failover";
	protected static final String FAILBACK_POLICY_LABEL = "failback";
	
	/**
	 * Each timeout has a checkbox that enables its text box; an unticked box means the timeout is
	 * UNLIMITED.
	 */
	protected static final String RUN_CHECKBOX_LABEL = "runCheck";
	protected static final String HALT_CHECKBOX_LABEL = "haltCheck";
	protected static final String RUN_TEXTBOX_LABEL = "runText";
	protected static final String HALT_TEXTBOX_LABEL = "haltText";
	
	// Generic values
	protected static final String ENABLED_VALUE = "enabled";
	
	/**
	 * Owning page; the constructor takes the helper, data model and current package from it.
	 */
	private CreateModifyPackagesPageG page = null;
	private PageHelper helper = null;
	private DatamodelIF dataModel = null;
	private PlatformConfig platform = null;
	/**
	 * The package being edited; populateTab reads its settings and save writes the form values
	 * into it.
	 */
	private SGPackage sgPackage = null;
	
	/**
	 * Set by getPkgTypeLayout and used by getNodesLayout to attach per-node notifiers; null until
	 * the type layout has been built.
	 */
	private OptionGroupG.RButtonG failoverButton = null;
	private OptionGroupG.RButtonG multiNodeButton = null;
	
	/** Create an instance of this Gadget */
	public ParametersTab(Context context, CreateModifyPackagesPageG page) {
		super(context, "parametersTab", 1);
		this.page = page;
		helper = page.getHelper();
		dataModel = page.getDataModel();
		// The data model is cast to DatamodelModule to reach the platform config, so a data model
		// of another class would throw ClassCastException here.
		platform = ((DatamodelModule)dataModel).getPlatform();
		sgPackage = page.getCurrentPackage();
	}
	
	
	/**
	 * Get the values from this Gadgets and set them in the DataModel
	 * @return true if no errors were found
	 */
	public boolean save(Context context) {
		
		// Package name
		if (sgPackage.getCluster().getPackage(sgPackage.getName()) == null) {
			// Only a package not yet registered in its cluster under its current name gets a name
			// field in populateTab, so the name is read back only in that same case.
			String pkgName = Gadget.get(context, PKG_NAME_LABEL);
			assert(pkgName != null);
			// An unchanged name skips both the rename and the script path handling below.
			if (!(sgPackage.getName().equals(pkgName))) {
				try {
					sgPackage.setName(pkgName);
					// When the sandbox custom data flags edited scripts, their paths are kept and
					// an alert about the name change is queued for the next page load. Otherwise
					// the run, halt and log paths are reset to the package's defaults after the
					// rename, with run and halt both set to the same default control script path.
					if (dataModel.getPackageConfigSandbox().getCustomData().containsKey("scriptsEdited")) {
						context.getPageLoadNotifier().addNotifier(new SimpleNotifier(
							"alert('" + helper.getResourceString("message", "nameChange") + "')"));
					}
					else {
						sgPackage.setRunScriptPath(sgPackage.getDefaultControlScriptPath());
						sgPackage.setHaltScriptPath(sgPackage.getDefaultControlScriptPath());
						sgPackage.setScriptLogPath(sgPackage.getDefaultScriptLogPath());
					}
				}
				catch (DatamodelException e) {
					// A failed rename is recorded as a page error, but saving continues with the
					// remaining fields and the method then returns false.
					helper.addErrorMessage(context, e);
				}
			}
		}
		
		// Package type
		String pkgType = Gadget.get(context, PKG_TYPE_LABEL);
		// Only the failover value selects FAILOVER; any other submitted value falls into the
		// multi-node branch.
		boolean isFailover = pkgType.equals(FAILOVER_TYPE_LABEL);
		if (isFailover) {
			sgPackage.setPackageType(SGPackage.TYPE.FAILOVER);
			// MonitoredSubnets need to be checked to assure that interconnect subnets
			//  are not configured when the package type is failover
			Iterator subnets = sgPackage.getMonitoredSubnets().values().iterator();
			for (; subnets.hasNext() ;) {
				MonitoredSubnet network = (MonitoredSubnet)subnets.next();
				// Clears the interconnect flag on every monitored subnet of the package, as the
				// comment above requires for failover packages.
				network.setInterconnectSubnet(false);
			}
		}
		else {
			sgPackage.setPackageType(SGPackage.TYPE.MULTI_NODE);
			// Multi-node packages have their priority reset to NOPRIORITY.
			sgPackage.setPriority(Priority.NOPRIORITY);
		}
		
		// Where package can run
		boolean isAllNodes = Gadget.get(context, NODES_TYPE_LABEL).equals(ALL_NODES_LABEL);
		// When all nodes is chosen, the configured node list is left as it was and only this flag
		// changes.
		sgPackage.setConfiguredOnAllNodes(isAllNodes);
		if (!isAllNodes) {
			
			// Get list of selected nodes in order
			HashMap hashedNodes = new HashMap();
			// Returns the row keys of the ticked rows, which getNodesLayout sets to the node
			// names.
			Collection selectedNodes = ColumnTableG.getSelection(context, PKG_NODES_LABEL);
			for (Iterator nodeIter = selectedNodes.iterator(); nodeIter.hasNext() ;) {
				String node = (String)nodeIter.next();
				// Nodes are bucketed by their order number, and the buckets are then concatenated
				// in ascending order. A multi-node package puts every node under "0", so one
				// bucket keeps the selection order. For failover, n1="2", n2="1", n3="2" gives
				// buckets 1:[n2] and 2:[n1,n3], hence n2, n1, n3, with ties kept in selection
				// order.
				String order = isFailover ? Gadget.get(context, node + NODE_ORDER_SUFFIX_LABEL) : "0";
				try {
					// A non-integer order such as "a" or an empty field throws
					// NumberFormatException. That node is then skipped and an error is added, once
					// for each bad node.
					Integer index = new Integer(order);
					Vector values = (Vector)hashedNodes.get(index);
					if (values == null) {
						values = new Vector();
						hashedNodes.put(index, values);
					}
					values.addElement(node);
				}
				catch (NumberFormatException e) {
					context.addError(helper.getResourceString("general", "numError", 
						new String[] {helper.getResourceString("param", "nodeOrder")}));
				}
			}
			Vector sortedNodes = new Vector();
			Object[] keys = hashedNodes.keySet().toArray();
			// Keys are Integer objects, so they sort numerically, not as text.
			Arrays.sort(keys);
			for (int i = 0; i < keys.length ; i++) {
				Vector values = (Vector)hashedNodes.get(keys[i]);
				sortedNodes.addAll(values);
			}
			
			// Empty when no node was ticked or every ticked node had a bad order value; the
			// configured nodes then stay unchanged.
			if (sortedNodes.isEmpty())
				context.addError(helper.getResourceString("param", "selNodesError"));
			else {
				String[] nodes = (String[]) sortedNodes.toArray(new String[sortedNodes.size()]);
				sgPackage.setConfiguredNodes(nodes);
			}
		}
		
		// Autorun
		boolean autorun = Gadget.get(context, AUTO_RUN_LABEL) != null;
		sgPackage.setInitialAutorun(autorun);
		
		// LAN failover (HPUX only)
		if (platform.isHPUX()) {
			// Read only on HP-UX, where populateTab shows the checkbox; on other platforms the
			// package's existing LAN failover setting is kept.
			boolean lanFailover = CheckBoxG.isSelected(context, LOCAL_LAN_FAILOVER_LABEL);
			sgPackage.setLANFailoverAllowed(lanFailover);
		}
		
		// Node fail fast
		boolean nodeFailFast = Gadget.get(context, NODE_FAIL_FAST_LABEL) != null;
		sgPackage.setNodeFailFast(nodeFailFast);
		
		// Failover policy (failover packages only)
		if (sgPackage.getPackageType() == SGPackage.TYPE.FAILOVER) {
			String failover = Gadget.get(context, FAILOVER_POLICY_LABEL);
			SGPackage.FAILOVER_POLICY configured = SGPackage.FAILOVER_POLICY.CONFIGURED_NODE;
			SGPackage.FAILOVER_POLICY minnodes = SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE;
			// Any value other than the configured-node option string maps to MIN_PACKAGE_NODE.
			sgPackage.setFailoverPolicy(failover.equals(configured.toString()) ? configured : minnodes);
		
			// Failback policy (failover packages only)
			String failback = Gadget.get(context, FAILBACK_POLICY_LABEL);
			SGPackage.FAILBACK_POLICY manual = SGPackage.FAILBACK_POLICY.MANUAL;
			SGPackage.FAILBACK_POLICY automatic = SGPackage.FAILBACK_POLICY.AUTOMATIC;
			// Any value other than the manual option string maps to AUTOMATIC.
			sgPackage.setFailbackPolicy(failback.equals(manual.toString())? manual : automatic);
		}
		
		// Timeout parameters
		boolean runSelected = CheckBoxG.isSelected(context, RUN_CHECKBOX_LABEL);
		// A ticked box parses its text with the helper's time scale, using seconds as the unit. A
		// parse failure adds an error and leaves the existing run timeout, and an unticked box
		// sets UNLIMITED.
		if (runSelected) {
			String runTimeoutString = Gadget.get(context, RUN_TEXTBOX_LABEL);
			try {
				sgPackage.setRunScriptTimeout(helper.getTimeDurationScale().parse(runTimeoutString, TimeDurationScale.Unit.SECONDS));
			}
			catch (ParseException e) {
				context.addError(helper.getResourceString("general", "numError", 
					new String[] {helper.getResourceString("param", "runTimeout")}));
			}
		}
		else
			sgPackage.setRunScriptTimeout(TimeDuration.UNLIMITED);
			
		// Same handling as the run timeout, applied to the halt timeout fields.
		boolean haltSelected = CheckBoxG.isSelected(context, HALT_CHECKBOX_LABEL);
		if (haltSelected) {
			String haltTimeoutString = Gadget.get(context, HALT_TEXTBOX_LABEL);
			try {
				sgPackage.setHaltScriptTimeout(helper.getTimeDurationScale().parse(haltTimeoutString, TimeDurationScale.Unit.SECONDS));
			}
			catch (ParseException e) {
				context.addError(helper.getResourceString("general", "numError", 
					new String[] {helper.getResourceString("param", "haltTimeout")}));
			}
		}
		else
			sgPackage.setHaltScriptTimeout(TimeDuration.UNLIMITED);
			 
		// False if the context holds any error, whether added here or earlier.
		return context.getErrors().isEmpty();	
	}
	
	/**
	 * Populate the widget with content.
	 */
	public void populateTab(Context context) {

		// rows counts down the page, so a new package lays out rows 0 to 3 and an existing
		// package, which has no name row, lays out rows 0 to 2.
		this.addTableAttr("cellspacing", "10");
		int rows = 0;
		
		if (sgPackage.getCluster().getPackage(sgPackage.getName()) == null)
			setCell(rows++, 0, getPkgNameLayout(context));
		// The type layout must be built before the nodes layout, which needs failoverButton and
		// multiNodeButton.
		setCell(rows++, 0, getPkgTypeLayout(context));
		setCell(rows++, 0, getNodesLayout(context));
		setCell(rows, 0, getParametersLayout(context));
	}

	/** Create a text input element with the package's name in it */
	private TextEditG getPkgNameLayout(Context context) {
		TextEditG nameInput = new TextEditG(context, PKG_NAME_LABEL, helper.getResourceString("param", "name"), 20, 39); //$NON-NLS-1$
		// Pre-filled with the current name, which save compares against to detect a rename.
		nameInput.setValue(sgPackage.getName());
		return nameInput;
	}
	
	/** Create the radiobutton section of the page */
	private LayoutG getPkgTypeLayout(Context context) {
		
		LayoutG pkgTypeLayout = new LayoutG(context, helper.autoName(), 2, false);
		
		RadioButtonGroupG buttonGroup = new RadioButtonGroupG(context, PKG_TYPE_LABEL, helper.getResourceString("param", "type"), false);
		failoverButton = buttonGroup.newButton(helper.getResourceString("param", "failoverT"), FAILOVER_TYPE_LABEL, "");
		// Selecting failover enables the two policy selects, and selecting multi-node disables
		// them. This mirrors the initial disabled state set in getParametersLayout.
		failoverButton.addSelectNotifier(new EnableInputNotifier(FAILOVER_POLICY_LABEL));
		failoverButton.addSelectNotifier(new EnableInputNotifier(FAILBACK_POLICY_LABEL));
		multiNodeButton = buttonGroup.newButton(helper.getResourceString("param", "multiNode"), MULTI_NODE_TYPE_LABEL, "");
		multiNodeButton.addSelectNotifier(new DisableInputNotifier(FAILOVER_POLICY_LABEL));
		multiNodeButton.addSelectNotifier(new DisableInputNotifier(FAILBACK_POLICY_LABEL));
		
		// Any type other than FAILOVER starts with the multi-node button selected.
		if (sgPackage.getPackageType() == SGPackage.TYPE.FAILOVER)
			buttonGroup.setValue(FAILOVER_TYPE_LABEL);
		else
			buttonGroup.setValue(MULTI_NODE_TYPE_LABEL);
			
		pkgTypeLayout.setCell(0, 0, buttonGroup);
		
		// On SGeRAC clusters, a button is added that first asks the user to confirm the settings
		// listed in promptText. On confirmation it sets the type to multi-node, clears the autorun
		// and node-fail-fast groups, and disables both policy selects.
		if (sgPackage.getCluster().isSGeRAC()) {
			// The doubled backslashes leave the two characters backslash and n in the string, so
			// the line breaks are written as escapes in the prompt text passed to the client.
			String promptText = helper.getResourceString("param", "eracSet") + "\\n\\n" +
				helper.getResourceString("param", "type") + ": " +
				helper.getResourceString("param", "multiNode") + "\\n" +
				helper.getResourceString("param", "autoRun") + ": " + 
				helper.getResourceString("param", "disabled") + "\\n" +
				helper.getResourceString("param", "nodeFailFast") + ": " + 
				helper.getResourceString("param", "disabled");
			Notifier notifier = new ConditionalNotifier(
				new Confirmation(promptText),
				new CompoundNotifier(
					new Notifier[] {
						new SetFieldValueNotifier(PKG_TYPE_LABEL, MULTI_NODE_TYPE_LABEL),
						new SetFieldValueNotifier(AUTO_RUN_LABEL, ""),
						new SetFieldValueNotifier(NODE_FAIL_FAST_LABEL, ""),
						new DisableInputNotifier(FAILOVER_POLICY_LABEL),
						new DisableInputNotifier(FAILBACK_POLICY_LABEL)}));
			
			NotifierButtonG eracButton = new NotifierButtonG(context, helper.autoName(), helper.getResourceString("param", "erac"), notifier);
			pkgTypeLayout.setCell(0, 1, eracButton);
		}

		return pkgTypeLayout;
	}
	
	/** Create a table with an order field next to each node, wrapped with a radiobutton to turn it on */
	private TrayContainerG getNodesLayout(Context context) {

		LayoutG nodesLayout = new LayoutG(context, helper.autoName(), 1, false);
		
		// Its buttons' select notifiers hide or show the node table wrapper, so switching between
		// all and selected nodes needs no page reload.
		RadioButtonGroupG buttonGroup = new RadioButtonGroupG(context, NODES_TYPE_LABEL, "", true);
		nodesLayout.setCell(0, 0, buttonGroup);
		OptionGroupG.RButtonG allNodesButton = buttonGroup.newButton(helper.getResourceString("param", "allNodes"), ALL_NODES_LABEL, "");
		allNodesButton.addSelectNotifier(new HideNotifier(PKG_NODES_LAYOUT_LABEL));
		OptionGroupG.RButtonG selNodesButton = buttonGroup.newButton(helper.getResourceString("param", "selNodes"), SELECT_NODES_LABEL, "");
		selNodesButton.addSelectNotifier(new ShowNotifier(PKG_NODES_LAYOUT_LABEL));
		buttonGroup.setValue(sgPackage.isConfiguredOnAllNodes() ? ALL_NODES_LABEL : SELECT_NODES_LABEL);
		
		ColumnTableG table = new ColumnTableG(context, PKG_NODES_LABEL, 2);
		LayoutG tableLayout = new LayoutG(context, helper.autoName(), 1, false);
		tableLayout.setCell(0,0, table);
		HideableG hideableTable = new HideableG(context, PKG_NODES_LAYOUT_LABEL, tableLayout);
		// The initial hide state follows the same package flag as the radio value, so the table is
		// hidden exactly when all nodes is selected.
		hideableTable.setHideState(sgPackage.isConfiguredOnAllNodes() ? HideableG.HideState.HIDDEN : HideableG.HideState.SHOWN);
		nodesLayout.setCell(1, 0, hideableTable);
		table.setDefaultSortOrder(1);
		table.setUserCanChangeSortOrder(false);
		table.setCheckboxes(true);
		// Ticking any node switches the radio group to selected nodes, which also shows the table.
		table.addSelectionNotifier(new SetFieldValueNotifier(NODES_TYPE_LABEL, SELECT_NODES_LABEL));
		table.setTableHeaders(new String[] {
			helper.getResourceString("param", "nodeName"), 
			helper.getResourceString("param", "nodeOrder")});
		String[] nodes = new String[0];
		String[] selectedNodes = sgPackage.getConfiguredNodes();
		// Configured nodes come first in their saved order, followed by the other cluster nodes.
		// With configured [n3,n1] and cluster [n1,n2,n3], the list is [n3,n1,n2] and the order
		// fields read 1, 2, 3, so reopening the page keeps the saved order.
		List nodesList = new ArrayList(Arrays.asList(selectedNodes));
		nodes = sgPackage.getCluster().getNodeNamesArray();
		for (int i = 0 ; i < nodes.length ; i++)
			if (!nodesList.contains(nodes[i]))
				nodesList.add(nodes[i]);
		for (int j = 0; j < nodesList.size() ; j++) {
			String node = (String)nodesList.get(j);
			// ComparableTextEditG lets the table take this field's current value as the cell value
			// of the order column.
			TextEditG orderField = new ComparableTextEditG(context, node + NODE_ORDER_SUFFIX_LABEL, "", 8, 10);
			orderField.setValue(String.valueOf((j + 1)));
			// Order fields start disabled unless the package is failover. The notifiers added to
			// the two type buttons then enable or disable each field as the type changes.
			orderField.setDisabled(sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER);
			failoverButton.addSelectNotifier(new EnableInputNotifier(node + NODE_ORDER_SUFFIX_LABEL));
			multiNodeButton.addSelectNotifier(new DisableInputNotifier(node + NODE_ORDER_SUFFIX_LABEL));
			Object[] row = new Object[] {node, orderField};
			// The row key is the node name, which ColumnTableG.getSelection returns to save.
			table.addRow(row, node);
		}
		
		// Only the configured nodes start ticked; the other cluster nodes appear unticked.
		table.setSelection(selectedNodes);
		
		return new TrayContainerG(context, helper.autoName(), helper.getResourceString("param", "nodeTray"), nodesLayout);
	}
	
	/** Create the parameters section of the page */
	private TrayContainerG getParametersLayout(Context context) {

		// Column 1 holds the checkboxes, column 2 the policy selects and column 3 the two timeout
		// rows.
		LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
		layout.addTableAttr("cellspacing", "10");
		layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
		
		LayoutG column1 = new LayoutG(context, helper.autoName(), 1);
		column1.addTableAttr("cellspacing", "5");
		layout.setCell(0, 0, column1);
		// currentCell is the row index in columns 1 and 2. In column 3 it becomes the column
		// index, while timeoutCurrentCell counts the rows.
		int currentCell = 0;
		LayoutG column2 = new LayoutG(context, helper.autoName(), 1);
		column2.addTableAttr("cellspacing", "5");
		layout.setCell(0, 1, column2);
		LayoutG column3 = new LayoutG(context, helper.autoName(), 3);
		column3.addTableAttr("cellspacing", "5");
		layout.setCell(0, 2, column3);
		
		CheckBoxGroupG autoRunGroup = new CheckBoxGroupG(context, AUTO_RUN_LABEL, "", false);
		autoRunGroup.newButton(helper.getResourceString("param", "autoRun"), ENABLED_VALUE, "");
		// The single button starts ticked only when the package has initial autorun enabled,
		// matching how save reads a null value as off.
		autoRunGroup.setValues(sgPackage.isInitialAutoRunEnabled() ? new String[] {ENABLED_VALUE} : new String[0]);
		column1.setCell(currentCell++, 0, autoRunGroup);
		
		// This element only appears on HPUX
		if (platform.isHPUX()) {
			CheckBoxG lanFailoverCheckBox = new CheckBoxG(context, LOCAL_LAN_FAILOVER_LABEL, 
				helper.getResourceString("param", "lanFailover"));
			lanFailoverCheckBox.setSelected(sgPackage.isLANFailoverEnabled());
			column1.setCell(currentCell++, 0, lanFailoverCheckBox);
		}
		
		CheckBoxGroupG nodeFailFastGroup = new CheckBoxGroupG(context, NODE_FAIL_FAST_LABEL, "", false);
		nodeFailFastGroup.newButton(helper.getResourceString("param", "nodeFailFast"), ENABLED_VALUE, "");
		nodeFailFastGroup.setValues(sgPackage.isNodeFailFastEnabled() ? new String[] {ENABLED_VALUE} : new String[0]);
		column1.setCell(currentCell++, 0, nodeFailFastGroup);
		
		currentCell = 0;
		SelectG failoverPolicy = new SelectG(context, FAILOVER_POLICY_LABEL, helper.getResourceString("param", "failover"), 1);
		failoverPolicy.addOption(helper.getResourceString("param", "configuredNode"), SGPackage.FAILOVER_POLICY.CONFIGURED_NODE.toString());
		failoverPolicy.addOption(helper.getResourceString("param", "minPkgNode"), SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE.toString());
		failoverPolicy.setValue(sgPackage.getFailoverPolicy().toString());
		// Disabled for non-failover packages, in step with the type-button notifiers; save ignores
		// these values unless the type is failover.
		if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
			failoverPolicy.setDisabled(true);
		column2.setCell(currentCell++, 0, failoverPolicy);
		
		SelectG failbackPolicy = new SelectG(context, FAILBACK_POLICY_LABEL, helper.getResourceString("param", "failback"), 1);
		failbackPolicy.addOption(helper.getResourceString("param", "manual"), SGPackage.FAILBACK_POLICY.MANUAL.toString());
		failbackPolicy.addOption(helper.getResourceString("param", "automatic"), SGPackage.FAILBACK_POLICY.AUTOMATIC.toString());
		failbackPolicy.setValue(sgPackage.getFailbackPolicy().toString());
		if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
			failbackPolicy.setDisabled(true);
		column2.setCell(currentCell++, 0, failbackPolicy);
		
		currentCell = 0;
		int timeoutCurrentCell = 0;
		// Values shared by both timeout rows and their notifiers
		String disabled = helper.getTimeDurationScale().toString(TimeDuration.UNLIMITED);
		// A single unit label gadget is placed in both the run and halt rows.
		StringG unitLabel = helper.createString(TimeDurationScale.Unit.SECONDS);
		CheckBoxG runTimeoutCheckBox = new CheckBoxG(context, RUN_CHECKBOX_LABEL, helper.getResourceString("param", "runTimeout"));
		runTimeoutCheckBox.addSelectNotifier(new EnableInputNotifier(RUN_TEXTBOX_LABEL));
		runTimeoutCheckBox.addSelectNotifier(new SetFieldValueNotifier(RUN_TEXTBOX_LABEL, ""));
		runTimeoutCheckBox.addDeselectNotifier(new DisableInputNotifier(RUN_TEXTBOX_LABEL));
		runTimeoutCheckBox.addDeselectNotifier(new SetFieldValueNotifier(RUN_TEXTBOX_LABEL, disabled));
		TextEditG runTextBox = new TextEditG(context, RUN_TEXTBOX_LABEL, "", 10, 50);
		TimeDuration value = sgPackage.getRunScriptTimeout();
		// Compared by identity with the UNLIMITED constant, which decides whether the row starts
		// unticked and disabled.
		if (value == TimeDuration.UNLIMITED) {
			runTimeoutCheckBox.setSelected(false);
			runTextBox.setDisabled(true);
			runTextBox.setValue(disabled);
		}
		else {
			runTimeoutCheckBox.setSelected(true);
			runTextBox.setDisabled(false);
			// Shows the timeout in seconds, the same unit save uses to parse it, so an unchanged
			// value keeps its value on a save and reload.
			runTextBox.setValue(String.valueOf(value.getSeconds()));
		}
		// Run row 0 holds the checkbox in column 0, the text box in column 1 and the unit in
		// column 2; timeoutCurrentCell then moves to 1 for the halt row.
		column3.setCell(timeoutCurrentCell, currentCell++, runTimeoutCheckBox);
		column3.setCell(timeoutCurrentCell, currentCell++, runTextBox);
		column3.setCell(timeoutCurrentCell++, currentCell, unitLabel);

		currentCell = 0;
		CheckBoxG haltTimeoutCheckBox = new CheckBoxG(context, HALT_CHECKBOX_LABEL, helper.getResourceString("param", "haltTimeout"));
		haltTimeoutCheckBox.addSelectNotifier(new EnableInputNotifier(HALT_TEXTBOX_LABEL));
		haltTimeoutCheckBox.addSelectNotifier(new SetFieldValueNotifier(HALT_TEXTBOX_LABEL, ""));
		haltTimeoutCheckBox.addDeselectNotifier(new DisableInputNotifier(HALT_TEXTBOX_LABEL));
		haltTimeoutCheckBox.addDeselectNotifier(new SetFieldValueNotifier(HALT_TEXTBOX_LABEL, disabled));
		TextEditG haltTextBox = new TextEditG(context, HALT_TEXTBOX_LABEL, "", 10, 50);
		value = sgPackage.getHaltScriptTimeout();
		if (value == TimeDuration.UNLIMITED) {
			haltTimeoutCheckBox.setSelected(false);
			haltTextBox.setDisabled(true);
			haltTextBox.setValue(disabled);
		}
		else {
			haltTimeoutCheckBox.setSelected(true);
			haltTextBox.setDisabled(false);
			haltTextBox.setValue(String.valueOf(value.getSeconds()));
		}
		column3.setCell(timeoutCurrentCell, currentCell++, haltTimeoutCheckBox);
		column3.setCell(timeoutCurrentCell, currentCell++, haltTextBox);
		column3.setCell(timeoutCurrentCell, currentCell, unitLabel);
		
		return new TrayContainerG(context, helper.autoName(), helper.getResourceString("param", "paramTray"), layout);
	}

	/**
	 * Order-column text field that reports its current value as the table cell value through
	 * CellValue.
	 */
	private class ComparableTextEditG extends TextEditG implements CellValue {
		public ComparableTextEditG(Context context, String name, String value, int size, int maxSize){
			super(context, name, value, size, maxSize);
		}
		public Comparable getCellValue() {
			return getValue();
		}
	}
}
