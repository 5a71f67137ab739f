/*
 * Builds the roles tab of the cluster configuration page: a form for choosing a user, a host and a
 * role, plus a three-column table that lists the cluster's access policy entries. createRolesTable
 * fills the table from the sandbox's mutable cluster, turning enum values and the ANY_USER marker
 * into localized labels. save runs that mapping backwards, clearing the cluster's entries and
 * re-adding one entry per table row. Each column class emits client-side notifiers that turn form
 * fields into cell text, reset the fields, and load cell text back into them. Round trips work
 * only while table text matches the helper's resource strings exactly.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HiddenInputG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.util.Collection;
import java.util.Iterator;

/**
 * Role tab for cluster configuration page
 */
public class ClusterRolesTab extends TabPane {

	/**
	 * Table name used both when the table is built and when save reads its rows back through
	 * AddonListG.getTableData, so the two uses must stay identical.
	 */
	private final static String ROLES_LABEL = "roles";

	/**
	 * Role label for this page
	 */
	private final static String ROLE_LABEL = "role";

	/**
	 * Form field names that the client-side notifiers look up by name; renaming one means changing
	 * the gadget that declares it and every notifier that refers to it.
	 */
	private final static String USER_TYPE_LABEL = "userType";
	private final static String SPECIFIC_USER_LABEL = "specUser";
	private final static String USER_NAME_LABEL = "userName";
	private final static String HOST_TYPE_LABEL = "hostType";
	private final static String HOST_NAME_LABEL = "hostName";
	
	/**
	 * The page, helper and cluster are set in the constructor; roleCombo and rolesTable stay null
	 * until populateTab builds the layout.
	 */
	private CreateModifyClusterPageG page = null;
	private PageHelper helper = null;
	private Cluster cluster = null;
	private SelectG roleCombo = null;
	private AddonListG rolesTable = null;
	
	public ClusterRolesTab(Context ctx, CreateModifyClusterPageG page) {
		super(ctx, "rolesTab", 1);

		this.page = page;
		helper = page.getHelper();
		// Edits are made on the sandbox's mutable cluster, which save rewrites in place.
		cluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();                              

		page.setHelpTopic("Administering_and_Configuring_Clusters_ROLES1");
	}

	@Override
	public boolean save(Context ctx) {
		// Entries are cleared first so that rows removed from the table disappear. As a result, a
		// row whose add fails below is dropped from the cluster rather than kept in its old form.
		cluster.getAccessPolicyEntries().clear();

		// Each row is a String[] of display text in the column order set in createRolesTable:
		// user, host, role.
		Collection<String[]> rows = (Collection<String[]>) (Collection) AddonListG.getTableData(ctx, ROLES_LABEL);
		for (String[] row : rows) {
			// For example, a user cell equal to the localized anyUser label is stored as ANY_USER,
			// while any other text is stored as a literal user name.
			String user = row[0].equals(helper.getResourceString(ROLE_LABEL, "anyUser")) ? 
					"ANY_USER" : row[0];

			// A host cell that matches neither "any" label is taken as a specific node name and
			// kept as typed. Either "any" label clears the host name.
			AccessPolicyEntry.HOST_TYPE hostType =  AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
			String host = row[1];
			if (row[1].equals(helper.getResourceString(ROLE_LABEL, "anySGNode"))) {
				hostType = AccessPolicyEntry.HOST_TYPE.ANY_NODE;
				host = "";
			}
			else if (row[1].equals(helper.getResourceString(ROLE_LABEL, "anyClusterNode"))) {
				hostType = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;
				host = "";
			}			
			// Role text that matches no known label becomes ROLE.UNKNOWN in stringToRole rather
			// than raising an error here.
			String role = row[2];

			try {
				cluster.addClusterAccessPolicyEntry(hostType, host, user, stringToRole(role));
			} catch (DatamodelException e) {
				helper.addErrorMessage(ctx, e);
			}
		}
		
		// Returns false if the context holds any error at all, including errors added by other
		// code that uses the same context.
		return ctx.getErrors().isEmpty();
	}

	/**
	 * Compares against the same localized labels that RoleCol writes into the table. For example,
	 * text equal to the package_admin resource maps to PACKAGE_ADMIN.
	 */
	private ClusterAccessPolicyEntry.ROLE stringToRole(String roleName) {
		if (roleName.equals(helper.getResourceString(ROLE_LABEL, "full_admin")))
			return ClusterAccessPolicyEntry.ROLE.FULL_ADMIN;
		else if (roleName.equals(helper.getResourceString(ROLE_LABEL, "package_admin")))
			return ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN;
		else if (roleName.equals(helper.getResourceString(ROLE_LABEL, "monitor")))	
			return ClusterAccessPolicyEntry.ROLE.MONITOR;
		else
			return ClusterAccessPolicyEntry.ROLE.UNKNOWN;
	}

	private String roleToString(ClusterAccessPolicyEntry entry) {
		if (entry.equals(ClusterAccessPolicyEntry.ROLE.FULL_ADMIN))
			return helper.getResourceString(ROLE_LABEL, "full_admin");
		else if (entry.equals(ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN))
			return helper.getResourceString(ROLE_LABEL, "pkgAdmin");
		else
			return helper.getResourceString(ROLE_LABEL, "monitor");
	}
	
	@Override
	public void populateTab(Context ctx) {				
		// Builds the whole tab into a single cell; this is also the point where roleCombo and
		// rolesTable get assigned.
		addTableAttr("cellspacing", "10");
		setCell(0, 0, getRolesLayout(ctx));
	}

	
	private LayoutG getRolesLayout(Context ctx) {
		// Two-column grid with labels in column 0 and inputs in column 1: rows 0–1 hold the user,
		// rows 2–3 the host, and row 5 the role.
		LayoutG fieldsLayout = new LayoutG(ctx, helper.autoName(), 2);
		fieldsLayout.addTableAttr("cellspacing", "5");	
		fieldsLayout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString(ROLE_LABEL, "user"), false));
		createUserLayout(ctx, fieldsLayout);
		createHostLayout(ctx, fieldsLayout);		
		createRoleLayout(ctx, fieldsLayout);
	
		fieldsLayout.addColAttr(1, "nowrap","");
		fieldsLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
		fieldsLayout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());
		
		// The table has to exist before the code below places its list and its add, remove, edit
		// and update buttons.
		createRolesTable(ctx);

		// Three columns: the table with its remove button, the add/edit/update buttons, and the
		// input form.
		LayoutG layout = new LayoutG(ctx, helper.autoName(), 3);
		layout.addTableAttr("cellspacing", "10");
		layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
		LayoutG tablePart = new LayoutG(ctx, helper.autoName(), 1);
		layout.setCell(0, 0, tablePart);
		tablePart.addTableAttr("cellspacing", "5");
		tablePart.setCell(0, 0, rolesTable);
		
		FlowLayoutG flowLayout = new FlowLayoutG(ctx, helper.autoName());
		flowLayout.addChild(rolesTable.getRemoveButton());
		tablePart.setCell(1, 0, flowLayout);		
		
		LayoutG buttonLayout = new LayoutG(ctx, helper.autoName(), 1);
		layout.setCell(0, 1, buttonLayout);
		buttonLayout.addTableAttr("cellspacing", "5");
		buttonLayout.setCell(0, 0, rolesTable.getAddButton());
		buttonLayout.setCell(2, 0, rolesTable.getEditButton());
		buttonLayout.setCell(3, 0, rolesTable.getUpdateButton());

		LayoutG fieldWrapper = new LayoutG(ctx, helper.autoName(), 1);
		layout.setCell(0, 2, fieldWrapper);
		fieldWrapper.addTableAttr("cellspacing", "5");
		fieldWrapper.addColAttr(0, "nowrap", "");
		fieldWrapper.setCell(0, 0, fieldsLayout);		
						
		return layout;
	}


	private void createRoleLayout(Context ctx, LayoutG fieldsLayout) {
		// Option values are enum names while the visible text is localized. The default is
		// MONITOR, the same value that RoleCol's reset notifier restores.
		roleCombo = new SelectG(ctx, ROLE_LABEL, "", 1);
		roleCombo.addOption(helper.getResourceString(ROLE_LABEL, "monitor"), ClusterAccessPolicyEntry.ROLE.MONITOR.toString());
		roleCombo.addOption(helper.getResourceString(ROLE_LABEL, "full_admin"), ClusterAccessPolicyEntry.ROLE.FULL_ADMIN.toString());
		roleCombo.addOption(helper.getResourceString(ROLE_LABEL, "package_admin"), ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN.toString());
		roleCombo.setValue(ClusterAccessPolicyEntry.ROLE.MONITOR.toString());
		fieldsLayout.setCell(5, 1, roleCombo);					

		fieldsLayout.setCell(5, 0, helper.createFieldLabel(helper.getResourceString(ROLE_LABEL, "role"), false));
	}

	private void createUserLayout(Context ctx, LayoutG layout) {
		SelectG combo = new SelectG(ctx, USER_TYPE_LABEL, "", 1);		
		combo.addOption(helper.getResourceString(ROLE_LABEL, "anyUser"), "ANY_USER");
		combo.addOption(helper.getResourceString(ROLE_LABEL, "specUser"), SPECIFIC_USER_LABEL);
        combo.setValue("ANY_USER");
        // The user-name box is enabled in the browser only while the specific-user option is
        // selected. It starts disabled to match the ANY_USER default.
        Equals cond = new Equals(new SimpleNotifier("this.value"), SPECIFIC_USER_LABEL);
		Notifier eval = new ConditionalNotifier(cond, 
				new EnableInputNotifier(USER_NAME_LABEL), new DisableInputNotifier(USER_NAME_LABEL));
		combo.setOnchangeJS(eval.emit());		
		
		layout.setCell(0, 1, combo);
		layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString(ROLE_LABEL, "user"), false));
		
		TextEditG input = new TextEditG(ctx, USER_NAME_LABEL, "",20,1000);
		input.setValue("");
		input.setDisabled(true);
		layout.setCell(1, 1, input);
		layout.setCell(1, 0, helper.createFieldLabel(helper.getResourceString(ROLE_LABEL, "userName"), false));
	}

	void createHostLayout(Context ctx, LayoutG layout) {
		SelectG combo = new SelectG(ctx, HOST_TYPE_LABEL, "", 1);		
		combo.addOption(helper.getResourceString(ROLE_LABEL, "anySGNode"), AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
		combo.addOption(helper.getResourceString(ROLE_LABEL, "anyClusterNode"), AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString());
		combo.addOption(helper.getResourceString(ROLE_LABEL, "specHost"), AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString());

		combo.setValue(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
        // Works the same way as the user selector: the host-name box is enabled only while
        // SPECIFIED_NODE is selected.
        Equals cond = new Equals(new SimpleNotifier("this.value"), AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString());
		Notifier eval = new ConditionalNotifier(cond, 
				new EnableInputNotifier(HOST_NAME_LABEL), new DisableInputNotifier(HOST_NAME_LABEL));
		combo.setOnchangeJS(eval.emit());							
		layout.setCell(2, 1, combo);
		layout.setCell(2, 0, helper.createFieldLabel(helper.getResourceString(ROLE_LABEL, "host"), false));
		
		TextEditG input = new TextEditG(ctx, HOST_NAME_LABEL, "",20,1000);
		input.setValue("");
		input.setDisabled(true);
		layout.setCell(3, 1, input);
		layout.setCell(3, 0, helper.createFieldLabel(helper.getResourceString(ROLE_LABEL, "nodeName"), false));
	}

	
	/**
	 * The column order here fixes the row indexes that save reads (0 user, 1 host, 2 role).
	 */
	private void createRolesTable(Context ctx) {		
		rolesTable = new AddonListG(ctx, ROLES_LABEL, new AddonListG.Col[] {	
				new UserCol(),
				new HostCol(),
				new RoleCol()}, false, 1);
		
		rolesTable.setCaption(helper.getResourceString(ROLE_LABEL, "roleConfigured"));
				
        // populate the list from the cluster's access policy entries
		Collection<ClusterAccessPolicyEntry> entries = cluster.getAccessPolicyEntries().values();
		for (ClusterAccessPolicyEntry entry : entries) {
			String host = entry.getHostName();
			// Entries of type SPECIFIED_NODE show their stored host name; both "any" types show a
			// localized label instead.
			if (entry.getHostType() == AccessPolicyEntry.HOST_TYPE.ANY_NODE)
				host = helper.getResourceString(ROLE_LABEL, "anySGNode");
			else if (entry.getHostType() == AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE)
				host = helper.getResourceString(ROLE_LABEL, "anyClusterNode");				

			String user = entry.getUserName();
			if (user.equals("ANY_USER"))
				user = helper.getResourceString(ROLE_LABEL, "anyUser");	
			
			// The role's enum name is used directly as the resource key for its display text.
			String role = helper.getResourceString(ROLE_LABEL, entry.getRole().toString());				
			
			rolesTable.addRow(new String[] {
					user,
					host, 
					role});    		
		}	
		
		// The table's hidden inputs are handed to the page rather than placed in this tab's
		// layout.
		Collection<HiddenInputG> hiddenFields = rolesTable.getHiddenInputs();
		for (HiddenInputG in : hiddenFields) {
			page.addHiddenField(in);
		}				
	}

    private class RoleCol extends AddonListG.UpdatableCol {

        public RoleCol() {
            super(helper.getResourceString(ROLE_LABEL, "role"));
        }

        @Override
        public Notifier getNotifier() {
			// Builds the cell text from the role field: FULL_ADMIN gives the full_admin label,
			// PACKAGE_ADMIN gives the package_admin label, and anything else gives the monitor
			// label.
			Notifier notif = new ConditionalExprNotifier(
					new Equals(
					new GetFieldValueNotifier(ROLE_LABEL),
							ClusterAccessPolicyEntry.ROLE.FULL_ADMIN.toString()), new StringNotifier(
					helper.getResourceString(ROLE_LABEL, "full_admin")),new ConditionalExprNotifier(
							new Equals(
							new GetFieldValueNotifier(ROLE_LABEL),
									ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN.toString()), new StringNotifier(
							helper.getResourceString(ROLE_LABEL, "package_admin")),new StringNotifier(
							helper.getResourceString(ROLE_LABEL, "monitor"))));	
			return notif;			
        }

        @Override
		public Notifier getResetNotifier() {
			return new SetFieldValueNotifier(ROLE_LABEL, ClusterAccessPolicyEntry.ROLE.MONITOR.toString());
        }

        @Override
        public Notifier getUpdateNotifier() {
			// Maps cell text held in the variable value back to the role field: the monitor label
			// gives MONITOR, the package_admin label gives PACKAGE_ADMIN, and any other text gives
			// FULL_ADMIN.
			Notifier notif = new ConditionalNotifier(new Equals(
					new VariableNotifier("value"),
					helper.getResourceString(ROLE_LABEL, "monitor")),
					new SetFieldValueNotifier(ROLE_LABEL,
							ClusterAccessPolicyEntry.ROLE.MONITOR.toString()),
					new ConditionalNotifier(new Equals(
							new VariableNotifier("value"),
							helper.getResourceString(ROLE_LABEL, "package_admin")),
							new SetFieldValueNotifier(ROLE_LABEL, ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN.toString()),
							new SetFieldValueNotifier(ROLE_LABEL, ClusterAccessPolicyEntry.ROLE.FULL_ADMIN.toString())	
							));

			return notif;			
        }      
    }


	private class HostCol extends AddonListG.UpdatableCol {

        public HostCol() {
            super(helper.getResourceString(ROLE_LABEL, "host"));
        }

        @Override
        public Notifier getNotifier() {
			// The cell shows the anySGNode label for ANY_NODE, the anyClusterNode label for
			// CLUSTER_NODE, and otherwise the text of the host-name field.
			Notifier notif = new ConditionalExprNotifier(
					new Equals(
					new GetFieldValueNotifier(HOST_TYPE_LABEL),
							AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString()), new StringNotifier(
					helper.getResourceString(ROLE_LABEL, "anySGNode")),new ConditionalExprNotifier(
							new Equals(
									new GetFieldValueNotifier(HOST_TYPE_LABEL),
									AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()), new StringNotifier( 
											helper.getResourceString(ROLE_LABEL, "anyClusterNode")), new GetFieldValueNotifier(HOST_NAME_LABEL)));	
			return notif;			
        }
        
        /**
         * Sets the host type, then clears and disables the host-name box. Reset uses this with
         * ANY_NODE and update uses it with CLUSTER_NODE.
         */
        private Notifier getAnyNodeNotifier(String hostType) {
        	return new CompoundNotifier(new Notifier[] {
        			new SetFieldValueNotifier(HOST_TYPE_LABEL,hostType),
        			new ClearFieldValueNotifier(HOST_NAME_LABEL),
        			new DisableInputNotifier(HOST_NAME_LABEL)});			
        }

        @Override
		public Notifier getResetNotifier() {
			return getAnyNodeNotifier(
					AccessPolicyEntry.HOST_TYPE.ANY_NODE
					.toString());
        }

        @Override
        public Notifier getUpdateNotifier() {
			// Text matching neither "any" label is treated as a host name: the type is set to
			// SPECIFIED_NODE, the box is enabled, and the text is copied into it.
			Notifier notif = new ConditionalNotifier(new Equals(
					new VariableNotifier("value"),
					helper.getResourceString(ROLE_LABEL, "anySGNode")),getResetNotifier(),
					new ConditionalNotifier(new Equals(
							new VariableNotifier("value"),
							helper.getResourceString(ROLE_LABEL, "anyClusterNode")),getAnyNodeNotifier(
									AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE
									.toString()),
							new CompoundNotifier(new Notifier[] {
									new SetFieldValueNotifier(HOST_TYPE_LABEL, AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()),
									new EnableInputNotifier(HOST_NAME_LABEL),
									new SetFieldValueNotifier(
											new StringNotifier(HOST_NAME_LABEL),							
											new VariableNotifier("value"))}										
									)										
							));

			return notif;			
        }      
    }

	private class UserCol extends AddonListG.UpdatableCol {

        public UserCol() {
            super(helper.getResourceString(ROLE_LABEL, "user"));
        }

        @Override
        public Notifier getNotifier() {
			// The cell shows the anyUser label when the type field holds ANY_USER, and otherwise
			// the text of the user-name field.
			Notifier notif = new ConditionalExprNotifier(
					new Equals(
					new GetFieldValueNotifier(USER_TYPE_LABEL),
							"ANY_USER"), new StringNotifier(
					helper.getResourceString(ROLE_LABEL, "anyUser")),new GetFieldValueNotifier(USER_NAME_LABEL)
											);	
			return notif;			
        }
        
        @Override
		public Notifier getResetNotifier() {
			// Restores the form's initial state: ANY_USER selected and an empty, disabled
			// user-name box.
			return new CompoundNotifier(new Notifier[] {
					new SetFieldValueNotifier(USER_TYPE_LABEL,"ANY_USER"),
					new ClearFieldValueNotifier(USER_NAME_LABEL),
					new DisableInputNotifier(USER_NAME_LABEL)});			
        }

        @Override
        public Notifier getUpdateNotifier() {
			// The anyUser label resets the fields. Any other text selects specific user, enables
			// the name box, and copies the text into it.
			Notifier notif = new ConditionalNotifier(new Equals(
					new VariableNotifier("value"),
					helper.getResourceString(ROLE_LABEL, "anyUser")),getResetNotifier(),
							new CompoundNotifier(new Notifier[] {
									new SetFieldValueNotifier(USER_TYPE_LABEL, SPECIFIC_USER_LABEL),
									new EnableInputNotifier(USER_NAME_LABEL),
									new SetFieldValueNotifier(
											new StringNotifier(USER_NAME_LABEL),							
											new VariableNotifier("value"))}
									)										
							);

			return notif;			
        }      
    }
}
