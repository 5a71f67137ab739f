/*
 * Specializes the node admin page for halting nodes: down nodes are left out, and the table shows
 * each node's status and number of running packages. The command preview uses cmhaltnode -v. The
 * selected names are stored in the sandbox's node-halt operation, and a warning reports how many
 * packages are still running on the chosen nodes. The OK action invokes that operation and then
 * discards it, while cancel discards it without running it.
 */
package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class NodeHaltPageG extends NodeAdminPageG {

    boolean first = false;

    private Map nodes;

    /**
     * Halt operation fetched from the sandbox the first time setAdminSelections needs it; note
     * that method is called from the superclass constructor.
     */
    private NodeHaltAdminOperation haltCommand = null;

    private String localNode;

    private String selectedNodeId;

    private StringG prompt;

    private boolean isAdvancedSelected = false;

    private LayoutG simpleLayout;

    public NodeHaltPageG(Context context, Session session) {

        super(context, session, PageId.NODE_HALT);
    }

    /**
     * @see com.hp.sgmgr.admin.node.NodeAdminPageG#getIllegalState()
     */
    protected Status getIllegalState() {

        // Down nodes get no row and are rejected when named in the request.
        return Status.DOWN;
    }

    /**
     * @see com.hp.sgmgr.admin.node.NodeAdminPageG#getNetworkProbingOption(com.hp.vse.ui.glib.Context)
     */

    protected LayoutG getNetworkProbingOption(Context context) {

        return null;
    }

    /**
     * @see com.hp.sgmgr.admin.node.NodeAdminPageG#createTable(com.hp.vse.ui.glib.Context,
     *      java.lang.String)
     */

    protected ColumnTableG createTable(Context context, String tableID) {

        ColumnTableG table = new ColumnTableG(context, tableID, 3);

        table.setColumnWidth(0, "300");
        table.setColumnWidth(1, "300");
        table.setColumnWidth(2, "300");

        String headers_[] = new String[] {
                helper.getResourceString("table", "column1"),
                helper.getResourceString("table", "column2"),
                helper.getResourceString("table", "column3") };

        table.setTableHeaders(headers_);

        return table;
    }

    /**
     * @see com.hp.sgmgr.admin.node.NodeAdminPageG#addRow(com.hp.vse.ui.glib.ColumnTableG,
     *      com.hp.sgmgr.interfaces.datamodel.Node,
     *      com.hp.sgmgr.interfaces.datamodel.Cluster)
     */

    protected void addRow(ColumnTableG table, Node node, Cluster cluster) {

        // Columns hold the node name, the status label and the count of running packages; the name
        // is also the row key, which is what the selection returns.
        String values[] = new String[] { node.getName(),
                helper.getLabel(node.getStatus()),
                Integer.toString(getRunningPackagesCount(node, cluster)) };

        table.addRow(values, node.getName());

    }

    protected String getCommand() {

        return "cmhaltnode -v";
    }

    /**
     * @see com.hp.sgmgr.admin.node.NodeAdminPageG#setAdminSelections(java.util.Collection,
     *      com.hp.sgmgr.interfaces.datamodel.AdminSandbox)
     */

    protected void setAdminSelections(Collection nodeIds,
            AdminSandbox asb) {

        // Copies the ids into a String array; an empty collection leaves the operation's node
        // names untouched.
        ArrayList arr = new ArrayList();
        
        for (Iterator iter = nodeIds.iterator(); iter.hasNext();)
            arr.add((String) iter.next());
        
        if(haltCommand == null)
            haltCommand = asb.getNodeHaltAdminOperation();
        
        if (arr.size() > 0)
            haltCommand.setNodeNames((String[]) arr.toArray(new String[arr
                    .size()]));

    }

    /**
     * Counts packages on the node that are UP and of the system multi-node, multi-node or failover
     * type; the outer loop runs over three distinct types, so each package is counted at most
     * once.
     */
    private int getRunningPackagesCount(Node node, Cluster cluster) {
        
       
        int pkgCount = 0;

        SGPackage.TYPE pkgTypes_[] = { SGPackage.TYPE.SYSTEM_MULTI_NODE,
                SGPackage.TYPE.MULTI_NODE, SGPackage.TYPE.FAILOVER };

        for (int i = 0; i < pkgTypes_.length; i++) {

            Iterator iter = node.getPackages().values().iterator();

            while (iter.hasNext()) {

                PackageOnNode pkgOnNode = (PackageOnNode) iter.next();

                if (pkgOnNode.getPackage().getPackageType() == pkgTypes_[i]
                        && pkgOnNode.getStatus().equals(Status.UP))
                    if (pkgOnNode.getStatus().equals(Status.UP)) {
                        pkgCount++;
                    }
            }

        }
        
        return pkgCount;
        
    }

    /**
     * @see com.hp.sgmgr.admin.node.NodeAdminPageG#checkRunningPackages(com.hp.vse.ui.glib.Context,
     *      java.util.Collection,
     *      com.hp.sgmgr.interfaces.datamodel.Cluster)
     */

    protected String checkRunningPackages(Context cxt, Collection nodeSelection,
            Cluster cluster) {

        // Gathers the names of selected nodes that run packages, each prefixed with a space,
        // together with the total package count.
        StringBuffer sb = new StringBuffer();

        int totalPackages = 0;
        int numNodes = 0;

        for (Iterator iter = nodeSelection.iterator(); iter.hasNext();) {

            String nodeName = (String) iter.next();

            Node node = cluster.getNode(nodeName);

            int pkgCount = getRunningPackagesCount(node, cluster);

            if (pkgCount == 0)
                continue;

            totalPackages += pkgCount;
            sb.append(" " + node.getName());
            numNodes++;

        }

        String msg = null;

        // No packages returns null, so no warning appears; one package uses the single-package
        // text; more use the one-node or many-node text with the count first, e.g. 3 packages on
        // n1 alone give "pkgsNode" with 3 and " n1".
        if (totalPackages != 0) {
            if (totalPackages == 1)
                msg = MessageFormat.format(helper.getResourceString("pkgNode",
                        "warning"), new String[] { sb.toString() });

            else {

                if (numNodes == 1)
                    msg = MessageFormat.format(helper.getResourceString(
                            "pkgsNode", "warning"), new String[] {
                            Integer.toString(totalPackages), sb.toString() });
                else
                    msg = MessageFormat.format(helper.getResourceString(
                            "pkgsNodes", "warning"), new String[] {
                            Integer.toString(totalPackages), sb.toString() });
            }
        }

        return msg;
    }

    protected CancelAction getCancelAction() {

        return new CancelNodeHaltAction();
    }

    /**
     * @see com.hp.sgmgr.admin.node.NodeAdminPageG#getNodeAdminOKAction()
     */

    protected NodeAdminOKAction getNodeAdminOKAction() {

        return new HaltNodeOKAction();
    }

    /**
     * Invokes the sandbox's node-halt operation, then drops it once the command has been started.
     */
    public static class HaltNodeOKAction extends NodeAdminOKAction {

        /**
         * @see com.hp.sgmgr.admin.node.NodeAdminPageG.NodeAdminOKAction#invokeCommand(com.hp.vse.ui.glib.Context,
         *      com.hp.sgmgr.interfaces.datamodel.AdminSandbox,
         *      com.hp.sgmgr.utils.actions.ActionHelper)
         */

        protected Command invokeCommand(Context cxt, AdminSandbox asb,
                ActionHelper helper) throws AdminOperationException {

            NodeHaltAdminOperation haltCommand = asb.getNodeHaltAdminOperation();
            return haltCommand.invoke(false);
        }

        /**
         * Drops the pending halt operation and unchecks the advanced-options box.
         */
        protected void discardAdminOperation(Context cxt, AdminSandbox asb) {
            asb.discardAdminOperation(AdminSandbox.TYPE.HALT_NODES);
            CheckBoxG.setSelected(cxt, SHOW_ADVANCED_OPTIONS_LABEL, false);
        }

    }

    /**
     * Cancel variant that drops the pending halt operation.
     */
    public static class CancelNodeHaltAction extends CancelAction {

        protected void discardAdminOperation(Context cxt, AdminSandbox asb) {

            asb.discardAdminOperation(AdminSandbox.TYPE.HALT_NODES);

        }

    }

}
