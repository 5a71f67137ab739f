/*
 * Shows a package's access-policy entries as rows of an editable list and writes them back to the
 * package. getRolesLayout, called from populateTab, turns each PackageAccessPolicyEntry into a row
 * of user, host and role, showing ANY_USER, ANY_NODE and CLUSTER_NODE as localized labels. Beside
 * the list it builds a form of two selects and two text fields, whose change handlers enable a
 * name field only when the "specific" choice is picked. The column classes supply notifiers that
 * build a row from the form, reset the form, or load a chosen row back into it. save reverses the
 * label mapping, so display and save must use the same resource strings.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HiddenInputG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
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
 * Roles page TabPane to CreateModifyPackages page
 */

public class RolesTab extends TabPane {


    /**
     * save reads the table data back under this same name, so the list and save must agree on it.
     */
    private final static String ROLES_LABEL = "roles"; // role selection list

    // form labels
    private final static String USER_TYPE_LABEL = "userType";
    /**
     * Used as the option value of the specific-user choice; the onchange handler and UserCol's
     * update notifier compare against or set this exact value.
     */
    private final static String SPECIFIC_USER_LABEL = "specUser";
    /**
     * Field names the enable, disable, clear and set notifiers use to address the text fields in
     * the browser.
     */
    private final static String USER_NAME_LABEL = "userName";
    /**
     * The options of this select take HOST_TYPE enum toString values, which HostCol compares
     * against.
     */
    private final static String HOST_TYPE_LABEL = "hostType";
    private final static String HOST_NAME_LABEL = "hostName";

    private CreateModifyPackagesPageG page = null;
    private PageHelper helper = null;
    private SGPackage sgPackage = null;

    public RolesTab(Context ctxt, CreateModifyPackagesPageG page) {

        super(ctxt, "rolesTab", 1);

        this.page = page;
        helper = page.getHelper();

        // Taken once at construction; both the rows shown and the entries rewritten by save belong
        // to this object.
        sgPackage = page.getCurrentPackage();

    }

    /**
     * Save user data to SGPackage
     */

    public boolean save(Context ctxt) {

        // Clearing first makes the table the whole new set of entries, so rows removed in the list
        // are dropped from the package.
        sgPackage.getAccessPolicyEntries().clear();

        // Each row must hold at least
        // two strings, in the column order set in getRolesLayout: user, host, role.
        for (String[] row : (Collection<String[]>) AddonListG.getTableData(ctxt, ROLES_LABEL)) {

            // Cells hold the displayed text, so the localized any-user label is mapped back to
            // ANY_USER; any other text is taken as the user name.
            String user = (row[0].equals(helper.getResourceString("role",
                "anyUser")) ? "ANY_USER" : row[0]);

            // Defaults to a named host whose name is the cell text; only the two localized labels
            // below select another type.
            AccessPolicyEntry.HOST_TYPE hostType = AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
            String host = row[1];

            // For example, a cell equal to the anySGNode label becomes ANY_NODE with an empty host
            // name.
            if (row[1].equals(helper.getResourceString("role", "anySGNode"))) {

                hostType = AccessPolicyEntry.HOST_TYPE.ANY_NODE;
                host = "";
            }
            else if (row[1].equals(helper.getResourceString("role",
                    "anyClusterNode"))) {

                // The any-cluster-node label maps to CLUSTER_NODE, again with no host name.
                hostType = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;
                host = "";
            }

            try {
                // The role is always PACKAGE_ADMIN; the third column is never read, since it can
                // only hold the pkgAdmin label.
                sgPackage.addPackageAccessPolicyEntry(hostType, host, user,
                    PackageAccessPolicyEntry.ROLE.PACKAGE_ADMIN);
            }
            catch (DatamodelException e) {

                // A failing row is reported and skipped, and the loop goes on with the remaining
                // rows.
                helper.addErrorMessage(ctxt, e);
            }
        }

        // Checks every error in the context, so errors recorded before save also make it return
        // false.
        return ctxt.getErrors().isEmpty();
    }

    /**
     * Format data for Roles Page TabPane
     */

    public void populateTab(Context ctxt) {

        addTableAttr("cellspacing", "10");
        // The whole tab is one cell holding the tray built below.
        setCell(0, 0, getRolesLayout(ctxt));
    }

    /**
     * Create dynamic table with role list, and layout for form <br>
     * to edit entries
     */

    private TrayContainerG getRolesLayout(Context ctxt) {

        // Column order user, host, role fixes the row indexes used by addRow below and by save.
        AddonListG rolesList =
                new AddonListG(ctxt, ROLES_LABEL, new AddonListG.Col[] {
                        new UserCol(), new HostCol(), new RoleCol() }, false, 1);

        rolesList.setCaption(helper.getResourceString("role", "roleConfigured"));

        for (PackageAccessPolicyEntry pkgAccessPolicyEntry : 
            (Collection<PackageAccessPolicyEntry>) sgPackage.getAccessPolicyEntries().values()) {

            String nodeName = pkgAccessPolicyEntry.getHostName();

            // For the two "any" host types the stored host name is not shown; the label replaces
            // it.
            if (pkgAccessPolicyEntry.getHostType() == AccessPolicyEntry.HOST_TYPE.ANY_NODE) {
                nodeName = helper.getResourceString("role", "anySGNode");
            } else if (pkgAccessPolicyEntry.getHostType() == AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE) {
                nodeName = helper.getResourceString("role", "anyClusterNode");
            }

            String user = pkgAccessPolicyEntry.getUserName();

            if (user.equals("ANY_USER"))
                user = helper.getResourceString("role", "anyUser");

            // Each row follows the column order: user, host, then the fixed pkgAdmin label.
            rolesList.addRow(new String[] { user, nodeName,
                               helper.getResourceString("role", "pkgAdmin")});
        }

        Iterator iterator = rolesList.getHiddenInputs().iterator();
        while (iterator.hasNext()) {

            // The list's hidden inputs are handed to the page as hidden fields rather than being
            // laid out with the list.
            page.addHiddenField((HiddenInputG) iterator.next());
        }

        // form for interaction with the rolesList addonList
        LayoutG formLayout = new LayoutG(ctxt, helper.autoName(), 2);
        formLayout.addTableAttr("cellspacing", "3");
        formLayout.addColAttr(0, "nowrap", "");

        // user type
        formLayout.setCell(0, 0, helper.createFieldLabel(helper
                .getResourceString("role", "user"), false));
        SelectG userType = new SelectG(ctxt, USER_TYPE_LABEL, "", 1);
        userType.addOption(helper.getResourceString("role", "anyUser"),
            "ANY_USER");
        userType.addOption(helper.getResourceString("role", "specUser"),
            SPECIFIC_USER_LABEL);
        // ANY_USER is the default, which matches the user name field starting disabled and
        // UserCol's reset state.
        userType.setValue("ANY_USER");
        // Emits client-side script: picking the specific-user option enables the user name field,
        // any other choice disables it.
        userType.setOnchangeJS(new ConditionalNotifier(new Equals(
                new SimpleNotifier("this.value"), SPECIFIC_USER_LABEL),
                new EnableInputNotifier(USER_NAME_LABEL),
                new DisableInputNotifier(USER_NAME_LABEL)).emit());
        formLayout.setCell(0, 1, userType);

        // user name
        formLayout.setCell(1, 0, helper.createFieldLabel(helper
                .getResourceString("role", "userName"), false));
        TextEditG userName = new TextEditG(ctxt, USER_NAME_LABEL, "", 20, 1000);
        userName.setValue("");
        // Disabled to match the default ANY_USER selection; the select's onchange handler enables
        // it.
        userName.setDisabled(true); // disabled by default
        formLayout.setCell(1, 1, userName);

        // host type
        formLayout.setCell(2, 0, helper.createFieldLabel(helper
                .getResourceString("role", "host"), false));
        SelectG hostType = new SelectG(ctxt, HOST_TYPE_LABEL, "", 1);
        hostType.addOption(helper.getResourceString("role", "anySGNode"),
                AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
        hostType.addOption(helper.getResourceString("role", "anyClusterNode"),
                AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString());
        hostType.addOption(helper.getResourceString("role", "specHost"),
                AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString());

        // ANY_NODE is the default, matching the disabled host name field and HostCol's reset
        // notifier.
        hostType.setValue(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());

        // As for the user select, only the SPECIFIED_NODE value enables the host name field.
        hostType.setOnchangeJS(new ConditionalNotifier(new Equals(
                new SimpleNotifier("this.value"),
                AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()),
                new EnableInputNotifier(HOST_NAME_LABEL),
                new DisableInputNotifier(HOST_NAME_LABEL)).emit());
        formLayout.setCell(2, 1, hostType);

        // host name
        formLayout.setCell(3, 0, helper.createFieldLabel(helper
                .getResourceString("role", "nodeName"), false));
        TextEditG hostName = new TextEditG(ctxt, HOST_NAME_LABEL, "", 20, 1000);
        hostName.setValue("");
        hostName.setDisabled(true); // disabled by default
        formLayout.setCell(3, 1, hostName);

        // layout for addonList & form
        LayoutG layout = new LayoutG(ctxt, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        // list and remove button
        LayoutG subLayout = new LayoutG(ctxt, helper.autoName(), 1);
        layout.setCell(0, 0, subLayout);
        subLayout.addTableAttr("cellspacing", "5");
        subLayout.setCell(0, 0, rolesList);

        FlowLayoutG remButtonLayout = new FlowLayoutG(ctxt, helper.autoName());
        remButtonLayout.addChild(rolesList.getRemoveButton());  
        subLayout.setCell(1, 0, remButtonLayout);

        // add, edit and update buttons
        subLayout = new LayoutG(ctxt, helper.autoName(), 1);
        layout.setCell(0, 1, subLayout);
        subLayout.addTableAttr("cellspacing", "5");
        subLayout.setCell(0, 0, rolesList.getAddButton());
        subLayout.setCell(2, 0, rolesList.getEditButton());
        subLayout.setCell(3, 0, rolesList.getUpdateButton());

        // form and panel
        subLayout = new LayoutG(ctxt, helper.autoName(), 1);
        // The form is wrapped in a panel placed in the third column.
        layout.setCell(0, 2, new PanelG(ctxt, helper.autoName(), subLayout));
        subLayout.addTableAttr("cellspacing", "5");

        subLayout.addColAttr(0, "nowrap", "");
        subLayout.setCell(0, 0, formLayout);

        // build the tray now
        return new TrayContainerG(ctxt, helper.autoName(), helper
                .getResourceString("role", "roleTray"), layout, false);
    }

    /***********************************************************************
     * ROLE COL
     **********************************************************************/

    private class RoleCol extends AddonListG.Col {

        /**
         * Plain column: it has a value notifier but no reset or update notifiers, so the form has
         * no role field.
         */
        public RoleCol() {

            super(helper.getResourceString("role", "role"));
        }

        public Notifier getNotifier() {

            // Every new row gets the same localized package-admin label, matching what save
            // assumes.
            return new StringNotifier(helper.getResourceString("role", "pkgAdmin"));
        }
    }

    /***********************************************************************
     * HOST COL METHODS
     **********************************************************************/

    private class HostCol extends AddonListG.UpdatableCol {

        /**
         * Updatable column whose cell text is built from, and loaded back into, the host select
         * and host name field.
         */
        public HostCol() {

            super(helper.getResourceString("role", "host"));
        }

        public Notifier getNotifier() {

            // Builds the cell text from the form: ANY_NODE gives the anySGNode label, CLUSTER_NODE
            // the anyClusterNode label, and anything else the host name field's value, so "node1"
            // with a specific host yields "node1".
            return new ConditionalExprNotifier(new Equals(
                    new GetFieldValueNotifier(HOST_TYPE_LABEL),
                    AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString()),
                    new StringNotifier(helper.getResourceString("role",
                            "anySGNode")), new ConditionalExprNotifier(
                            new Equals(new GetFieldValueNotifier(HOST_TYPE_LABEL),
                                    AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()),
                            new StringNotifier(helper.getResourceString("role",
                                    "anyClusterNode")),
                            new GetFieldValueNotifier(HOST_NAME_LABEL)));
        }

        /**
         * Used for both "any" host types: sets the select to the given type, then clears and
         * disables the host name field.
         */
        private Notifier getAnyNodeNotifier(String hostType) {

            return new CompoundNotifier(new Notifier[] {
                    new SetFieldValueNotifier(HOST_TYPE_LABEL, hostType),
                    new ClearFieldValueNotifier(HOST_NAME_LABEL),
                    new DisableInputNotifier(HOST_NAME_LABEL) });
        }

        /**
         * Restores the ANY_NODE default the form starts with.
         */
        public Notifier getResetNotifier() {

            return getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.ANY_NODE
                    .toString());
        }

        public Notifier getUpdateNotifier() {

            // Reverses getNotifier using the cell text in "value": the anySGNode label resets the
            // form, the anyClusterNode label selects CLUSTER_NODE, and other text, e.g. "node1",
            // selects SPECIFIED_NODE, enables the host name field and fills it with "node1".
            return new ConditionalNotifier(new Equals(new VariableNotifier(
                    "value"), helper.getResourceString("role", "anySGNode")),
                    getResetNotifier(), new ConditionalNotifier(new Equals(
                            new VariableNotifier("value"),
                            helper.getResourceString("role", "anyClusterNode")),
                            getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE
                                    .toString()), new CompoundNotifier(
                                    new Notifier[] {
                                            new SetFieldValueNotifier(HOST_TYPE_LABEL,
                                                    AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE
                                                            .toString()),
                                            new EnableInputNotifier(
                                                    HOST_NAME_LABEL),
                                            new SetFieldValueNotifier(
                                                    new StringNotifier(
                                                            HOST_NAME_LABEL),
                                                    new VariableNotifier(
                                                            "value")) })));
        }
    }

    /***********************************************************************
     * USER COL METHODS
     **********************************************************************/

    private class UserCol extends AddonListG.UpdatableCol {

        /**
         * Updatable column tied to the user type select and user name field.
         */
        public UserCol() {

            super(helper.getResourceString("role", "user"));
        }

        public Notifier getNotifier() {

            // Gives the anyUser label when the select is ANY_USER, otherwise the user name field's
            // value.
            return new ConditionalExprNotifier(new Equals(
                    new GetFieldValueNotifier(USER_TYPE_LABEL),
                    "ANY_USER"),
                    new StringNotifier(helper.getResourceString("role",
                            "anyUser")),
                    new GetFieldValueNotifier(USER_NAME_LABEL));
        }

        /**
         * Restores the form's default user state: ANY_USER selected, user name cleared and
         * disabled.
         */
        public Notifier getResetNotifier() {

            return new CompoundNotifier(new Notifier[] {
                    new SetFieldValueNotifier(USER_TYPE_LABEL,
                            "ANY_USER"),
                    new ClearFieldValueNotifier(USER_NAME_LABEL),
                    new DisableInputNotifier(USER_NAME_LABEL) });
        }

        public Notifier getUpdateNotifier() {

            // The anyUser label resets the form; any other cell text selects the specific-user
            // option, enables the user name field and copies the text into it.
            return new ConditionalNotifier(new Equals(new VariableNotifier(
                    "value"), helper.getResourceString("role", "anyUser")),
                    getResetNotifier(), new CompoundNotifier(new Notifier[] {
                            new SetFieldValueNotifier(USER_TYPE_LABEL,
                                    SPECIFIC_USER_LABEL),
                            new EnableInputNotifier(USER_NAME_LABEL),
                            new SetFieldValueNotifier(new StringNotifier(
                                    USER_NAME_LABEL), new VariableNotifier(
                                    "value")) }));
        }
    }
}
