/*
 * Builds the page for resetting a package's service restart counts, and handles its OK and Cancel
 * buttons. The constructor reads or restarts the sandbox operation, which carries the package and
 * service names between requests. It checks that the package exists, is UP and has services. It
 * then builds one of two layouts: a radio table of services on the current node for failover
 * packages, or a radio table with per-node check boxes for other types. Both layouts show a
 * read-only command preview that generated JavaScript rewrites on each selection. OK copies the
 * chosen service and nodes into the sandbox operation and invokes it; Cancel discards the
 * operation.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.datamodel.SGPackageImpl;
import com.hp.sgmgr.datamodel.ServiceImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageResetServiceRestartsAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.CheckBoxGroupG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PackageResetSrvPageG extends BasePageG {
    /**
     * Filled from the sandbox operation in the constructor; both are read later when building the
     * layouts and the command preview.
     */
    private String pkgName = null;
    /**
     * Null means no service is preselected; the preview then shows the selSrv message instead of a
     * command.
     */
    private String srvName = null;

    /**
     * Name of the service radio table; both scripts find its radio buttons by this label plus
     * ".rs", and the OK action reads its selection under it.
     */
    static private final String SRV_TABLE_LABEL = "srvTable";
    /**
     * Prefix joined with a service name to name that service's check box group; the layout, both
     * scripts and the OK action must all build the same name, e.g. "nodesTable_srv1".
     */
    static private final String NODES_TABLE_LABEL = "nodesTable_";
    /**
     * The command script writes the preview into the element with this id.
     */
    static private final String COMMAND_LABEL = "command";

    /**
     * Start of the previewed command, which grows to "cmmodpkg -R -s <service> [-n <node>]...
     * <package>".
     */
    static private final String CMMODPKG = "cmmodpkg -R";

    public PackageResetSrvPageG(Context context, Session session) {
        super(context, session, PageId.PACKAGE_RESET_SERVICE);

        AdminSandbox sandbox = modules.getDatamodel().getAdminSandbox();

        PackageResetServiceRestartsAdminOperation op = sandbox.getPackageResetServiceRestartsAdminOperation();

        // Without a pkgName parameter, the package and service names already held in the sandbox
        // operation are reused.
        String requestedPkgName = context.getParameter("pkgName");
        if (requestedPkgName != null) {
            // New source of information.  Discard from sandbox and make
            // fresh entry.
            sandbox.discardAdminOperation(AdminSandbox.TYPE.RESET_SRV_RESTARTS);
            // Fetched again after the discard so that the package name is set on the current
            // sandbox entry.
            op = sandbox.getPackageResetServiceRestartsAdminOperation();
            op.setPackageName(requestedPkgName);
        }
        pkgName = op.getPackageName();
        srvName = op.getServiceName();

        SGPackage pkg = cluster.getPackage(pkgName);

        setPageTitle(helper.getResourceString("title", "label"));
        setSGObject(pkg);
        setHelpTopic("Administering_Packages_Reset_Service_Count");

        if (pkg == null) {
            context.addError(helper.getResourceString("error", "noSuchPkg", new String[] {pkgName}));
            setPageContents(getCancelButton(context));
            return;
        }

        // Restart counts can only be reset while the package is UP; the page then offers nothing
        // but Cancel.
        if (pkg.getStatus() != Status.UP) {
            context.addError(helper.getResourceString("error", "pkgNotUp", new String[] {pkgName}));
            addPageButton(getCancelButton(context));
            return;
        }

        if (pkg.getServices().isEmpty()) {
            context.addError(helper.getResourceString("error", "pkgNoSrv", new String[] {pkgName}));
            addPageButton(getCancelButton(context));
            return;
        }

        // The service name comes from the sandbox and can name a service the package no longer
        // has. Services are keyed "<package>:<service>" (mkServiceId), not by the bare name.
        if ((srvName != null) && (pkg.getServices().get(ServiceImpl.mkServiceId((SGPackageImpl) pkg, srvName)) == null)) {
            context.addError(helper.getResourceString("error",
                                                      "noSuchSrv",
                                                      new String[] {srvName}));
            addPageButton(getCancelButton(context));
            return;
        }

        // Failover packages show counts from their current node only; every other type gets
        // per-node check boxes.
        if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER) {
            setFailoverLayout(context, pkg);
        } else {
            setMultiNodeLayout(context, pkg);
        }
    }

    /**
     * One radio row per service that has an entry for the current node whose restart policy is not
     * DISALLOWED. There are no node check boxes, so the command names no nodes.
     */
    private void setFailoverLayout(Context context, SGPackage pkg) {
        ColumnTableG table = new ColumnTableG(context, SRV_TABLE_LABEL, 3);

        table.setDefaultSortOrder(-1);
        table.setUserCanChangeSortOrder(false);
        table.setRadioButtons(true);
        // Each selection change rebuilds the command preview.
        table.addSelectionNotifier(new SimpleNotifier("updateCommand()"));

        table.setTableHeaders(new String[] {
                                  helper.getResourceString("srv", "name"),
                                  helper.getResourceString("srv", "currCount"),
                                  helper.getResourceString("srv", "maxCount")
                              });

        String currNode = pkg.getCurrentNode().getNode().getName();

        for (Service s : (Collection<Service>) pkg.getServices().values()) {
            // Searches for the current node's entry; the break after adding a row means each
            // service gets at most one row.
            for (ServiceOnNode sn : (Collection<ServiceOnNode>) s.getStatusOnNodes().values()) {
                if (!sn.getNode().getName().equals(currNode)) {
                    continue;
                }
                ServiceOnNode.RESTART_POLICY policy = sn.getRestartPolicy();
                // The break skips the whole service, because only the current node's entry counts
                // here.
                if (policy == ServiceOnNode.RESTART_POLICY.DISALLOWED) {
                    // service restarts not allowed.  Skip it.
                    break;
                }
                // The max column shows the allowed count only for LIMITED, e.g. 3 shows "3"; any
                // other policy shows the policy itself.
                Object[] rowData =
                    new Object[] {
                        s.getName(),
                        helper.createString(sn.getRestartsAttempted()),
                        (policy == ServiceOnNode.RESTART_POLICY.LIMITED)
                        ? helper.createString(sn.getRestartsAllowed())
                        : helper.createString(policy),
                    };
                // The service name becomes the radio value that updateCommand puts after -s and
                // that the OK action receives as the selection.
                table.addRow(rowData, s.getName()); // unique identifier for row
                break;
            }
        }

        // The table can still be empty when every service is DISALLOWED on the current node or has
        // no entry for it.
        if (table.getTableSize() <= 0) {
            context.addError(helper.getResourceString("error", "pkgNoSrv", new String[] {pkgName}));
            addPageButton(getCancelButton(context));
            return;
        }

        table.setSelection((srvName != null)
                           ? new String[] {srvName}
                           : new String[0]);

        // Row 0 holds the service table and row 1 holds the command preview.
        LayoutG l = new LayoutG(context, helper.autoName(), 1);
        l.addTableAttr("cellspacing", "5");

        LayoutG l2 = new LayoutG(context, helper.autoName(), 1, false);
        l2.setCell(0, 0, table);
        l.setCell(0, 0, l2); // service table

        l.setCell(1, 0, getCommandLayout(context));

        setPageContents(l);

        // OK and Cancel are added only after the table has at least one row.
        createPageButtons(context);

        // Only the command script is needed here: updateCommand finds no check boxes, so the
        // result is e.g. "cmmodpkg -R -s srv1 pkg1".
        addJavascript(getCommandJavaScript());
    }

    /**
     * Each service row nests a layout with one check box per node whose policy is not DISALLOWED.
     * Services with no such node get no row.
     */
    private void setMultiNodeLayout(Context context, SGPackage pkg) {
        StringG howTo = helper.createString(helper.getResourceString("note", "howto1"));
        howTo.addLineBreak();
        howTo.append(helper.getResourceString("note", "howto2"));
        howTo.setBold(true);

        ColumnTableG table = new ColumnTableG(context, SRV_TABLE_LABEL, 2);
        table.setDefaultSortOrder(-1);
        table.setUserCanChangeSortOrder(false);
        table.setRadioButtons(true);
        // Notifier order matters: updateSrvTable enables the chosen service's boxes before
        // updateCommand reads which are checked.
        table.addSelectionNotifier(new SimpleNotifier("updateSrvTable();"));
        table.addSelectionNotifier(new SimpleNotifier("updateCommand();"));
        table.setTableHeaders(new String[] {
                                  helper.getResourceString("srv", "name"),
                                  helper.getResourceString("node", "header")
                              });

        ArrayList<String> allServices = new ArrayList<String>();

        for (Service s : (Collection<Service>) pkg.getServices().values()) {
            // Doubles as a column index for the header row and as a row index for node rows.
            int i = 1;      // row number
            LayoutG l = null;
            ArrayList<String> currService = new ArrayList<String>();
            // unique prefix for names of group of check boxes
            String prefix = NODES_TABLE_LABEL + s.getName();
            CheckBoxGroupG grp = new CheckBoxGroupG(context, prefix, "", false);

            for (ServiceOnNode sn : (Collection<ServiceOnNode>) s.getStatusOnNodes().values()) {
                ServiceOnNode.RESTART_POLICY policy = sn.getRestartPolicy();
                // The continue here, unlike the break in the failover layout, lets the service's
                // other nodes still appear.
                if (policy == ServiceOnNode.RESTART_POLICY.DISALLOWED) {
                    // skip it
                    continue;
                }

                // The layout is created lazily, so a service whose nodes are all DISALLOWED leaves
                // l null and is left out.
                if (l == null) {
                    // first entry -- initialize table
                    l = new LayoutG(context, helper.autoName(), 4, false);
                    StringG str = helper.createString(helper.getResourceString("node", "name"));
                    str.setBold(true);
                    // Headers go in columns 1 to 3 of row 0 (i runs 1, 2, 3), leaving column 0
                    // empty above the check boxes; i is then reset to 1 for the node rows.
                    l.setCell(0, i++, str);
                    str = helper.createString(helper.getResourceString("srv", "currCount"));
                    str.setBold(true);
                    l.setCell(0, i++, str);
                    str = helper.createString(helper.getResourceString("srv", "maxCount"));
                    str.setBold(true);
                    l.setCell(0, i++, str);
                    // reset row counter
                    i = 1;
                }

                currService.add(sn.getNode().getName());

                // The box value is the node name, which updateCommand adds as " -n <node>" and the
                // OK action receives in the group's value.
                OptionGroupG.RButtonG btn = grp.newButton("", sn.getNode().getName(), "");
                if ((srvName == null) || !srvName.equals(s.getName())) {
                    // Allow manual override of nodes only for the
                    // initially selected service
                    btn.setDisabled(true);
                }
                btn.addSelectNotifier(new SimpleNotifier("updateCommand()"));
                // Row i holds the check box, node name, restarts attempted, and allowed count or
                // policy in columns 0 to 3.
                l.setCell(i, 0, btn);

                l.setCell(i, 1, helper.createString(sn.getNode().getName()));
                l.setCell(i, 2, helper.createString(sn.getRestartsAttempted()));
                l.setCell(i, 3, (policy == ServiceOnNode.RESTART_POLICY.LIMITED)
                          ? helper.createString(sn.getRestartsAllowed())
                          : helper.createString(policy));
                ++i;            // next row
            }

            if (l != null) {
                // The values list holds exactly the node names that got a box, in the same order.
                grp.setValues(currService.toArray(new String[currService.size()]));
                // The row key equals the group name's suffix, so the scripts can map a checked
                // radio's value to its check box group.
                table.addRow(new Object[] {s.getName(), l}, s.getName());
                // Only services that got a row are listed, so updateSrvTable disables only groups
                // that exist.
                allServices.add(s.getName());
            }
        }

        if (table.getTableSize() <= 0) {
            context.addError(helper.getResourceString("error", "pkgNoSrv", new String[] {pkgName}));
            addPageButton(getCancelButton(context));
            return;
        }

        table.setSelection((srvName != null)
                           ? new String[] {srvName}
                           : new String[0]);

        LayoutG lplug = new LayoutG(context, helper.autoName(), 1);
        lplug.addTableAttr("cellspacing", "5");

        lplug.setCell(0, 0, howTo);

        LayoutG l2 = new LayoutG(context, helper.autoName(), 1, false);
        l2.setCell(0, 0, table);
        lplug.setCell(1, 0, l2); // service table

        lplug.setCell(2, 0, getCommandLayout(context));

        setPageContents(lplug);

        createPageButtons(context);

        // Both scripts define the functions the notifiers call by name.
        addJavascript(getTableJavaScript(allServices));
        addJavascript(getCommandJavaScript());
    }

    /**
     * Gives the preview's initial text before any script runs. With srvName "srv1" and pkgName
     * "pkg1" it is "cmmodpkg -R -s srv1 pkg1", with no -n options until updateCommand runs.
     */
    private LayoutG getCommandLayout(Context context) {
        String cmd = (srvName == null)
                     ? helper.getResourceString("error", "selSrv")
                     : CMMODPKG + " -s " + srvName + " " + pkgName;

        TextAreaG ta = new TextAreaG(context, COMMAND_LABEL, "", 80, 1);

        // The OK action never reads this text; it rebuilds the choice from the radio and check box
        // selections.
        ta.setDisplayOnly(true);
        ta.setText(cmd);

        LayoutG l = new LayoutG(context, helper.autoName(), 1);
        l.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("main", "command"), false));
        l.setCell(1, 0, ta);

        return l;
    }

    /**
     * Generates updateNodeTable, which sets disabled on every element with a given name. It also
     * generates updateSrvTable, which disables every listed group and then enables the group of
     * the checked radio. For services "a" and "b" it emits calls for 'nodesTable_a' and
     * 'nodesTable_b', then enables 'nodesTable_' plus the checked value.
     */
    private String getTableJavaScript(ArrayList<String> allServices) {
        String funcBody =
            "\nfunction updateNodeTable(name, disabled)\n" +
            "{\n" +
            "  var boxes = document.getElementsByName(name);\n" +
            "  for (var i=0 ; i<boxes.length ; i++) {\n" +
            "    boxes[i].disabled = disabled;\n" +
            "  }\n" +
            "}\n" +
            "function updateSrvTable()\n" +
            "{\n";

        for (int i = 0; i < allServices.size(); ++i) {
            String tableName = NODES_TABLE_LABEL + allServices.get(i);
            // Service names are placed inside a single-quoted script literal, so they are escaped.
            funcBody += "  updateNodeTable('" + escapeJsString(tableName) + "', true);\n";
        }
        funcBody +=
            "  var srv = document.getElementsByName('" + SRV_TABLE_LABEL + ".rs" + "');\n" +
            "  for (var i=0 ; i<srv.length; i++) {\n" +
            "    var obj = srv[i];\n" +
            "    if (obj.type == 'radio' && obj.checked) {\n" +
            "      var elemName = '" + NODES_TABLE_LABEL + "' + obj.value;\n" +
            "      updateNodeTable(elemName, false);\n" +
            "    }\n" +
            "  }\n" +
            "}\n";
        return funcBody;
    }

    /**
     * Generates updateCommand, which builds the command from the checked radio and its checked
     * boxes, or falls back to the selSrv message. For srv1 with n1 and n2 checked in pkg1 it gives
     * "cmmodpkg -R -s srv1 -n n1 -n n2 pkg1".
     */
    private String getCommandJavaScript() {

        // This resource text and pkgName go into single-quoted script literals, so both are
        // escaped.
        String noCommand = helper.getResourceString("error", "selSrv");

        return
            "\nfunction updateCommand()\n" +
            "{\n" +
            "  var command = '" + escapeJsString(noCommand) + "';\n" +
            "  var srv = document.getElementsByName('" + SRV_TABLE_LABEL +
            ".rs" + "');\n" +
            "  for (var i=0 ; i<srv.length; i++) {\n" +
            "    var obj = srv[i];\n" +
            "    if (obj.type == 'radio' && obj.checked) {\n" +
            "      command = '" + CMMODPKG + " -s ' + obj.value;\n" +
            "      var tableName = '" + NODES_TABLE_LABEL + "' + obj.value;\n" +
            "      var nodes = document.getElementsByName(tableName);\n" +
            "      for (var i=0 ; i<nodes.length ; i++) {\n" +
            "        var node = nodes[i];\n" +
            "        if (node.type == 'checkbox' && node.checked) {\n" +
            "          command += ' -n ' + node.value;\n" +
            "        }\n" +
            "      }\n" +
            "      command += ' " + escapeJsString(pkgName) + "';\n" +
            "      break;\n" +
            "    }\n" +
            "  }\n" +
            "  document.getElementById('" + COMMAND_LABEL + "').value = command;\n" +
            "}\n";
    }

    /**
     * Escapes text for a quoted script literal inside an HTML page. Quotes and backslashes are
     * escaped, and < > & become hex escapes so the text cannot close the script block. Control
     * characters and U+2028/U+2029, which end a script line, become escapes; e.g. "a'b" becomes
     * a\'b.
     */
    private static String escapeJsString(String s) {
        // String.valueOf turns null into the text "null" instead of throwing.
        String value = String.valueOf(s);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                case '&': sb.append("\\x26"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private void createPageButtons(Context context) {
        // OK first asks for confirmation with the main.confirm text; the action runs only if the
        // user accepts.
        addPageButton(new NotifierButtonG(context, helper.autoName(),
                                          helper.getResourceString("action", "ok"),
                                          new ConditionalNotifier(new Confirmation(helper.getResourceString("main", "confirm")),
                                                                  new ActionNotifier(new OKPackageResetSrvAction(pageId)))));
        addPageButton(getCancelButton(context));
    }

    /**
     * Used both as the only button on error paths and as the second button beside OK.
     */
    private NotifierButtonG getCancelButton(Context context) {
        return new NotifierButtonG(context,
                                   helper.autoName(),
                                   helper.getResourceString("action", "cancel"),
                                   new ActionNotifier(new CancelPackageResetSrvAction()));
    }

    /**
     * Discards the sandbox entry so the next visit starts fresh, then returns to the main page.
     */
    static public class CancelPackageResetSrvAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper) {
            AdminSandbox sandbox = session.getModuleRepository().getDatamodel().getAdminSandbox();
            sandbox.discardAdminOperation(AdminSandbox.TYPE.RESET_SRV_RESTARTS);
            return new LocalGoToAction(PageId.MAIN.getURL());
        }
    }

    static public class OKPackageResetSrvAction extends BaseAction {
        public OKPackageResetSrvAction() {
        }

        public OKPackageResetSrvAction(PageId pageId) {
            super(pageId);
        }

        public Action perform(Context context, Session session, ActionHelper helper) {
            AdminSandbox sandbox = session.getModuleRepository().getDatamodel().getAdminSandbox();

            // The radio table allows at most one choice; with none the page reports selSrv and
            // returns null.
            Collection sources = ColumnTableG.getSelection(context, SRV_TABLE_LABEL);
            if (sources.size() == 0) {
                context.addError(helper.getResourceString("error", "selSrv"));
                return null;
            }

            Iterator iterator = sources.iterator();
            String serviceName = (String) iterator.next();
            assert !iterator.hasNext();

            // The group value is split on commas, so "n1,n2" gives two node names. When it is
            // absent, as in the failover layout, no node names are set on the operation.
            String nodeNamesString = Gadget.get(context, NODES_TABLE_LABEL + serviceName);
            String[] nodeNames = (nodeNamesString != null) ? nodeNamesString.split(",") : null;

            // prepare operation and see what happens.
            PackageResetServiceRestartsAdminOperation op = sandbox.getPackageResetServiceRestartsAdminOperation();

            op.setServiceName(serviceName);
            if (nodeNames != null) {
                op.setNodeNames(nodeNames);
            }

            Command cmd = null;
            try {
                // On AdminOperationException the error is shown and null is returned, leaving the
                // sandbox entry and its service name in place.
                cmd = op.invoke(false);
            } catch (AdminOperationException e) {
                helper.addErrorMessage(context, e);
                return null;
            }

            // The entry is discarded only after a successful invoke; the returned action shows the
            // operation log for the command.
            sandbox.discardAdminOperation(AdminSandbox.TYPE.RESET_SRV_RESTARTS);
            return helper.createOperationLogAction(cmd);
        }
    }
}
