/*
 * Builds the Nodes tab shared by the cluster create and modify pages, and turns the user's
 * selection into a datamodel change. getNodesLayout fills a check-box table in three parts: nodes
 * already in the sandbox cluster come first and are preselected, then nodes removed since the
 * initial configuration, then compatible unused nodes of the local system. In create mode it also
 * adds a cluster name field. save reads the submitted selection back, requires the local node and,
 * when creating, a non-empty name. It then calls createCluster, modifyClusterMembership or
 * modifyCluster, depending on whether the selection or the membership changed. A datamodel failure
 * clears the sandbox and redirects to the error page.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.datamodel.ClusterImpl;
import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.TextEditG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Class that represents the Nodes tab of the create & modify pages. 
 */
public class ClusterNodesTab extends TabPane {
    private ColumnTableG  nodesTable;
    private CreateModifyClusterPageG page;
    private LocalSystem LS;
    /**
     * Mutable sandbox cluster. getNodesLayout sets it unless a brand-new cluster is being created,
     * and save refreshes it whenever the sandbox has a configuration.
     */
    private Cluster configuredCluster;
    /**
     * Next free row, shared by populateTab on this tab and by getNodesLayout on the inner layout.
     */
    private int row = 0;

    /**
     * Constructor:
     *
     * Initialize references to the page and the Local System
     * OBJECTS
     */
    public ClusterNodesTab(Context context, CreateModifyClusterPageG page) {
        super(context, "nodesPageLayout", 1);
        this.page = page;
        // The local system's as-is view is the basis for the compatibility filter and for the
        // cluster that save compares the selection against.
        this.LS = page.getDatamodel().getLocalSystemAsIs();
        page.setHelpTopic("Administering_and_Configuring_Clusters_NODES1");
    }

    public void populateTab(Context context) {
        addTableAttr("cellspacing", "10");
        // row++ is evaluated before getNodesLayout runs, so this cell goes in row 0 and the inner
        // layout starts at row 1. In create mode the name field then lands in row 1 and the table
        // in row 2; otherwise the table is in row 1.
        setCell(row++, 0, getNodesLayout(context));
    }
    
    private LayoutG getNodesLayout(Context context) {
    
        LayoutG nodesLayout = new LayoutG(context, page.getHelper().autoName(), 1);
        nodesTable = new ColumnTableG(context, "clconfig_clusterNodesTable", 3);

        nodesTable.setCheckboxes(true);
        nodesTable.setCaption(page.getHelper().getResourceString(
                "nodesTab", "nodesTableCaption"));
        String nodeColumn = page.getHelper().getResourceString(
                "nodesTab", "nodesTableNodeColumn");
        String versionColumn = page.getHelper().getResourceString(
                "nodesTab", "nodesTableSGversionColumn");
        String osversionColumn = page.getHelper().getResourceString(
                "nodesTab", "nodesTableOSversionColumn");
        nodesTable.setTableHeaders(new String[] {nodeColumn, versionColumn, osversionColumn});

        ArrayList<String> preselectNodes = new ArrayList<String>();
        
        Map unusedNodes = LS.getUnusedNodes();
        // This block runs for modify, and for create when the sandbox holds an existing
        // configuration. Only a brand-new cluster skips it, which leaves configuredCluster unset
        // here.
        if (!page.isCreateCluster() || !page.isNewConfig()) {
            // Ensure all selected member nodes are at the top
            Cluster initialCluster = page.getDatamodel().getClusterConfigSandbox().getInitialCluster();
            configuredCluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();
                        
            Map modNodes = configuredCluster.getNodes();
            Iterator i = modNodes.values().iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                addTableRow(context, nodesTable, n);    
                preselectNodes.add(n.getId());                
            }
            Map initNodes = initialCluster.getNodes();
            i = initNodes.values().iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                // Nodes dropped since the initial configuration are listed again without
                // preselection, so the user can select them back.
                if (modNodes.get(n.getId()) == null) {
                     addTableRow(context, nodesTable, n);                        
                }
            }
        }
        
        if (page.isCreateCluster()) {
            nodesLayout.setCell(row++,0,setClusterName(context));
        }       
       
        /* Add nodes that can be added to the cluster */
        Iterator i = unusedNodes.values().iterator();
        while (i.hasNext()) {
            Node n = (Node)i.next();
            // Only display nodes with the same SG version, OS type and SGeRAC installation;
            // on Linux the OS version has to match as well.
            // If we are modifying an existing configuration, skip nodes
            // that are already part of it
            if (n.getSGversion().equals(LS.getLocalNode().getSGversion()) &&
                n.getComputerSystem().getOSType().equals(LS.getLocalNode().getComputerSystem().getOSType()) &&
                (!n.getComputerSystem().getOSType().equals(ComputerSystem.OS_TYPE.Linux) || 
                  n.getComputerSystem().getOSversion()
                  .equals(LS.getLocalNode().getComputerSystem().getOSversion())) &&
                n.getComputerSystem().isSGERACinstalled() == LS.getLocalNode().getComputerSystem().isSGERACinstalled()) {

                // configuredCluster was set in the block above for this case, because isNewConfig
                // is false. Nodes it already holds were listed at the top, so they are skipped
                // here.
                if (page.isCreateCluster() && !page.isNewConfig() &&
                        configuredCluster.getNode(n.getName()) != null) {
                    continue;
                }

                addTableRow(context, nodesTable, n);
            }
        }
        
//      By default the local node is always added to the cluster.
        if (page.isCreateCluster() && page.isNewConfig()) {
            preselectNodes.add(LS.getLocalNode().getId());
        }

        nodesTable.setSelection(preselectNodes);
    
        nodesLayout.setCell(row++, 0, nodesTable);
    
         // ensure that the table occupies the entire page
        addTableAttr("size", "100%");
       
        return nodesLayout;
    }

    private Gadget setClusterName(Context context) {
        TextEditG clusterName = new TextEditG(context, "clcreate_clName_field", page.getHelper().getResourceString(
                "cluster", "name"), 10, 50);
        
        // An existing configuration keeps its name in the field. A new one starts blank, and save
        // rejects a blank name.
        if ( !page.isNewConfig()) {
                clusterName.setValue(page.getDatamodel().getClusterConfigSandbox().getMutableCluster().getName());           
        }
        else {
            clusterName.setValue("");           
        }
        
        return clusterName;
    }
    /*
     * compare the selected nodes with entries in the cluster node list
     */
    private boolean compareNodes(ArrayList<String> selectedNodes, Node[] clusterNodes) {
        boolean found = false;
        for (String selectedNode : selectedNodes) {            
            found = false;
            for (int i = 0; i < clusterNodes.length; i++) {
                if (clusterNodes[i].getName().equals(selectedNode)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        
        for (int i = 0; i < clusterNodes.length; i++) {
            String nodeName = clusterNodes[i].getName();
            found = false;
            for (String selectedNode : selectedNodes) {
                if (selectedNode.equals(nodeName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Add table row for specified node.
     * @param context - Context
     * @param table - Table to add row to
     * @param node - Node to add
     */
    private void addTableRow(Context context, ColumnTableG table, Node node) {

               Object[] row = new Object[3];
                row[0] = node.getName();
                row[1] = node.getSGversion();
                row[2] = node.getComputerSystem().getOSversion();
                // The node name is the row key, and save compares the submitted selection entries
                // against node names.
                table.addRow(row, node.getName());
    }

    /**
     * Modify or create the cluster.
     */
    public boolean save(Context context) {

        // Refreshes configuredCluster in case the sandbox gained a configuration after the tab was
        // built. Otherwise the value from getNodesLayout is kept, which may be null.
        if (page.getDatamodel().getClusterConfigSandbox().isConfigurationAvailable()) {
                configuredCluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();
        
        }
        boolean found = false; 
        Collection selectedNodes = ColumnTableG.getSelection(context, "clconfig_clusterNodesTable");
        ArrayList<String> usrSelectedNodes = new ArrayList<String>();
        
        String localNodeName = LS.getLocalNode().getName();
        // Selection entries are treated as node-name strings. The local node must be among them;
        // if it is not, an error naming it is added and nothing is changed.
        for (String name : (Collection<String>)selectedNodes) {
           usrSelectedNodes.add(name);
           if (name.equals(localNodeName)) {
              found = true;
           }
        }
        if (!found) {
            context.addError(new StringBuffer().append(page.getHelper().getResourceString("nodesTab","localNodeError")).append(":").append(localNodeName).toString());
            return false;
        }
 
        if (page.isCreateCluster()) {
             // A missing field value reports the clusterDeletedError message, and an empty value
             // reports the clusterNameError message.
             if (Gadget.get(context, "clcreate_clName_field") == null) {
                  context.addError(
                          page.getHelper().getResourceString("nodesTab","clusterDeletedError"));
                  return false;
            }
             if (Gadget.get(context, "clcreate_clName_field").length() == 0) {
                  context.addError(
                          page.getHelper().getResourceString("nodesTab","clusterNameError"));
                  return false;
            }
        }

        // The sandbox cluster is renamed first, so a name rejected by setName stops the save and
        // its message is shown.
        if (page.isCreateCluster() && configuredCluster != null) {
            try {
                configuredCluster.setName(Gadget.get(context, "clcreate_clName_field"));
                
            }
            catch (DatamodelException e) {
                page.getHelper().addErrorMessage(context, e);
                return false;
            }
        }
        // A new cluster is created when the configuration is new, or when the selected set differs
        // from the sandbox cluster's nodes in size or by compareNodes. The name is validated with
        // ClusterImpl.checkName before that.
        if (page.isCreateCluster() && 
            (page.isNewConfig() ||
            configuredCluster.getNodes().size() != selectedNodes.size() ||
            !compareNodes(usrSelectedNodes, configuredCluster.getNodesArray()))) {
            
            ValidationResult validationResult 
                    = ClusterImpl.checkName(Gadget.get(context, "clcreate_clName_field"));
                    
             if (!validationResult.isValid()) {
                 page.getHelper().addErrorMessage(context, validationResult);
                 return false;
             }
 
            try {
                page.getDatamodel().createCluster(
                    Gadget.get(context, "clcreate_clName_field"),
                    usrSelectedNodes);
            }
            catch (DatamodelException de) {
                // displayInternalError clears the sandbox before the redirect, so the pending
                // configuration is discarded.
                displayInternalError(context);
                return false;
            } 
        }
        else {
            // Reached for modify, and also for create with an unchanged selection; in that create
            // case this test is false and nothing beyond the rename is changed.
            if (configuredCluster.getNodes().size() != selectedNodes.size() ||
                !compareNodes(usrSelectedNodes, configuredCluster.getNodesArray())) {
             try {
                /* Compare the selection with the nodes of the local system's cluster
                 * to decide whether the membership changes.
                 */                                                      
                Map nodes = LS.getCluster().getNodes();

                boolean addDeleteNode = false;
                
                // Membership counts as changed when the selection differs in size from the local
                // system's cluster, or names a node missing from that cluster's node map. For
                // example, nodes {a, b} and selection [a, c] have the same size, but c is missing,
                // so modifyClusterMembership runs. Otherwise only modifyCluster is called.
                if (nodes.size() != usrSelectedNodes.size()) {
                    addDeleteNode = true;   
                }

                for (int i =0; i < usrSelectedNodes.size(); i++) {
                    if (nodes.get(usrSelectedNodes.get(i)) == null) {
                        addDeleteNode = true;
                    }
                }
                
                if (addDeleteNode) {
                    page.getDatamodel().modifyClusterMembership(usrSelectedNodes);
                }
                else { // modify cluster
                    page.getDatamodel().modifyCluster();
                }
             }
            catch (DatamodelException de) {
                displayInternalError(context);
                return false;
            }                
        }
    }    
        // Clear the saved selection of the nodes table.
        context.clearPropertiesFor("clconfig_clusterNodesTable");
    
        return true;
    }
    
    /**
     * Discards the sandbox configuration and the table's saved selection, then sends the user to
     * the cluster configuration error page. An exception from the redirect is caught and dropped,
     * and callers still return false.
     */
    void displayInternalError(Context context) {
        page.getDatamodel().getClusterConfigSandbox().clear();
        //wipe all saved info on selection
        context.clearPropertiesFor("clconfig_clusterNodesTable");
        try {
            page.getHelper().redirectToErrorPage(page.getSgmgrSession(), GenericError.CLUSTER_CONFIG_ERR);        
        }
        catch (Exception e) {
        }
    }
}
