/*
 * Lists packages that can be run and lets the user run them on chosen nodes, optionally enabling
 * node switching. skipPackage filters the package table, and getPkgTableRow shows each package's
 * status per node. getUpdateCommandJS emits browser script that rebuilds a cmrunpkg preview from
 * the current table selections. On submit, OKPackageRunNodeAction saves the switching checkbox
 * into the admin sandbox's custom data, which the constructor reads back on the next visit. It
 * then passes the selected packages, nodes and switching flag to a PackageRunAdminOperation.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;

import java.util.Collection;
import java.util.Map;

/**
 * Web page to run packages on one or more nodes.
 * 
 */
public class PackageRunNodePageG extends PackageAdminPageG
{
    /**
     * Initial state of the node switching checkbox, restored from sandbox custom data under the
     * key "isEnable".
     */
    private boolean            isEnable;
    /**
     * Serves three roles: the checkbox name in getOptions, the name CheckBoxG.isSelected reads in
     * invokeCommand, and the "pkg" resource key for the label, so one change affects all three.
     */
    private static final String ENABLE_LABEL = "enable";
    
    /**
     * Base of the previewed command; the script appends one "-n node" per selected node and then
     * the package names.
     */
    private final static String CMRUNPKG = "cmrunpkg -v";


    
    /**
     * Constructor.
     * 
     * @param context The context for this page.
     * @param session The session associated with this page.
     */
    public PackageRunNodePageG(Context context, Session session)
    {
        super(context, session, PageId.PACKAGE_RUN_NODE);
        
        setHelpTopic("Administering_Packages_run_halt");
        
        // Get the session data associated with this page, if any.
        Map sessionData =
            modules.getDatamodel().getAdminSandbox().getCustomData();
        // The stored value is the boolean autoboxed by invokeCommand; with no stored key, such as
        // on a first visit, the checkbox starts cleared.
        isEnable = sessionData.containsKey("isEnable")
            ? (Boolean)sessionData.get("isEnable") : false;
        
        createLayout(context);
    }
    
    /**
     * Returns true to hide a package from the table. System multi-node packages are hidden. Other
     * multi-node packages are kept if any node reports DOWN, so nodes UP and DOWN gives false and
     * the package is shown. Any other package is kept only when its overall status is DOWN.
     */
    protected boolean skipPackage(SGPackage pkg)
    {
        if (pkg.isSystemMultiNodePackage())
        {
            return true;
        }
        if (pkg.isMultiNodePackage())
        {
            for (PackageOnNode pon:
                 ((Collection<PackageOnNode>) pkg.getNodes().values()))
            {
                if (pon.getStatus() == Status.DOWN)
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            return pkg.getStatus() != Status.DOWN;
        }
        
    }

    /**
     * No simple layout is supplied for this page.
     */
    protected LayoutG getSimpleLayout(Context context)
    {
        return null;
    }

    /**
     * Builds the single node switching checkbox, pre-selected from the restored isEnable value.
     */
    protected Gadget getOptions(Context context)
    {
        // We're treating node switching as a checkbox with one option.
        CheckBoxG option =
            new CheckBoxG(context, ENABLE_LABEL, helper.getResourceString("pkg",
                                                            ENABLE_LABEL));
        option.setSelected(isEnable);
        
        return option;
    }

    /**
     * Column order must match the array built in getPkgTableRow: name, type, primary, nodes,
     * dependencies.
     */
    protected String[] getPkgTableHeaders()
    {
        return new String []
            { helper.getResourceString("pkg","name"),
              helper.getResourceString("pkg","type"),
              helper.getResourceString("pkg","primary"),
              helper.getResourceString("pkg","nodes"),
              helper.getResourceString("pkg","dep")
            };
    }

    /**
     * Builds one package row with a primary node cell and two multi-line cells: per-node status
     * and dependees.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage pkg)
    {
        // Create a StringG containing the names of the nodes that
        // the package is configured to run on.  Also keep track
        // of the primary node.
        String primaryNode = "";
        // Gets one line per configured node, formatted by the "currStatus" resource from the
        // status text and the node name.
        StringG nodes = new StringG(context, helper.autoName(), null);
        for (PackageOnNode pon:
            (Collection<PackageOnNode>) pkg.getNodes().values())
        {
            // Only failover packages record a primary node; for other types the primary column
            // stays an empty string.
            if (pkg.isFailoverPackage() &&
                pon.getType() == PackageOnNode.TYPE.PRIMARY)
            {
                // This shouldn't happen, but just in case...
                assert primaryNode.equals("");
                primaryNode = pon.getNode().getName();
            }
            
            // Get the current status of the package (UP, DOWN, etc.)
            // We'll display that status to the user.
            String currStatus = helper.getLabel(pon.getStatus());
            
            // If the package is down, append our internal node switching value.
            if (pon.getStatus() == Status.DOWN)
            {
                // On a DOWN node the switching state is appended in parentheses, giving the DOWN
                // label followed by the "enabled" or "disabled" text.
                currStatus = currStatus + " (" +
                    helper.getResourceString("pkg",
                                            pon.isSwitchingEnabled()
                                            ? "enabled" : "disabled") + ")";
            }
            nodes.append(helper.getResourceString("pkg","currStatus",
                new String[]
                {
                    currStatus,
                    pon.getNode().getName()
                }));
            nodes.addLineBreak();
        }
        
        // Lists the dependee of each outgoing dependency, one per line.
        StringG dependents = new StringG(context, helper.autoName(), null);
        for (PackageDependency dep:
            (Collection<PackageDependency>)pkg.getOutgoingDependencies().values())
        {
            dependents.append(dep.getDependee());
            dependents.addLineBreak();
        }
        
        // Order matches getPkgTableHeaders.
        return new Object[]
            { pkg.getName(), helper.getLabel(pkg.getPackageType()),
              primaryNode, nodes, dependents
            };
    }

    protected String[] getNodesTableHeaders()
    {
        return new String []
            { helper.getResourceString("node", "name"),
              helper.getResourceString("node", "status")
            };
    }

    /**
     * Two cells, name then status label, matching getNodesTableHeaders.
     */
    protected Object[] getNodesTableRow(Context context, Node node)
    {
        return new String[]
            { node.getName(), helper.getLabel(node.getStatus())
            };
    }

    /**
     * One-column layout: a title in row 0 and three numbered notes in rows 1 to 3.
     */
    protected LayoutG getNotes(Context context)
    {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0,
            helper.createFieldLabel(helper.getResourceString("note","title"),
                                    false, true));
        
        layout.setCell(1, 0, helper.createString("1. " +
            helper.getResourceString("note","deps")));
        layout.setCell(2, 0, helper.createString("2. " +
            helper.getResourceString("note","oneNode")));
        layout.setCell(3, 0, helper.createString("3. " +
            helper.getResourceString("note","autoRun")));
        
        return layout;
    }

    /**
     * pkgNames and nodeNames are inherited selection arrays. If either is null, the "selNode"
     * message is returned, even when it is the package selection that is missing.
     */
    protected String getCommandString()
    {
        // If either of the node or package selectors has nothing selected
        // we send back the error.
        if (pkgNames == null || nodeNames == null)
        {
            return helper.getResourceString("error", "selNode");
        }
        
        return super.getCommandString();
    }

    protected String getCommand()
    {
        return CMRUNPKG;
    }
    
    /**
     * Builds browser script that rewrites the "command" field from the comma-separated selections
     * of the two tables. With no package selected it shows noPkg; with packages but no node it
     * shows noNode. With pkgStr "a,b" and nodeStr "n1,n2" the result is "cmrunpkg -v -n n1 -n n2 a
     * b".
     */
    protected String getUpdateCommandJS()
    {
        String noPkg = helper.getResourceString("error", "selPkg");
        // noPkg is shown when no package row is selected. noNode is shown when packages
        // are selected but no node is.
        String noNode = helper.getResourceString("error", "selNode");
        
        // The resource messages and the command are spliced inside single-quoted script literals,
        // so their text becomes part of the generated script.
        return "  var command = '" + noPkg + "';\n" +
        "  var pkgStr = getFormValue('" + "pkgTable" + ".rs');\n" +
        "  if (pkgStr != '') {\n" +
        "    var nodeStr = getFormValue('" + "nodesTable" + ".rs');\n" +
        "    if (nodeStr != '') {\n" +
        "      command = '" + getCommand() + "';\n" +
        "      var nodes = nodeStr.split(',');\n" +
        "      for (var i=0 ; i<nodes.length ; i++) {\n" +
        "        command += ' -n ' + nodes[i];\n" +
        "      }\n" +
        "      var pkgs = pkgStr.split(',');\n" +
        "      for (var i=0 ; i<pkgs.length ; i++) {\n" +
        "        command += ' ' + pkgs[i];\n" +
        "      }\n" +
        "    }\n" +
        "    else {\n" +
        "      command = '" + noNode + "';\n" +
        "    }\n" +
        "  }\n" +
        "  document.getElementById('" + "command" + "').value = command;\n";
    }
    
    /*
     * Return an OKPackageAdminAction for this page.
     */
    protected PackageAdminPageG.OKPackageAdminAction getOKPackageAdminAction()
    {
        // The returned action carries this page's id.
        return new OKPackageRunNodeAction(pageId);
    }

    
    /*--------------------------------------------------------------------------
     * INNER OKPackageRunNodeAction CLASS
     *------------------------------------------------------------------------*/
    public static class OKPackageRunNodeAction
    extends PackageAdminPageG.OKPackageAdminAction
    {
        
        /*----------------------------------------------------------------------
         * PUBLIC METHODS
         *--------------------------------------------------------------------*/
        /**
         * Constructor.
         */
        public OKPackageRunNodeAction()
        {
            super();
        }

        /**
         * Constructor.
         * 
         * @param pageId The page of the originating in the web interface.
         */
        public OKPackageRunNodeAction(PageId pageId)
        {
            // Keeps the originating page id for the superclass action.
            super(pageId);
        }
        
        
        /*----------------------------------------------------------------------
         * PROTECTED METHODS
         *--------------------------------------------------------------------*/
        @Override
        protected Command invokeCommand(Context context, DatamodelIF datamodel,
                                    ActionHelper helper)
        throws AdminOperationException
        {
            // Saves the switching choice first, then reads the package and node selections from
            // the request and configures the sandbox's run operation with them.
            AdminSandbox sbox = datamodel.getAdminSandbox();
            
            // Set the node swiching option -- we'll store it off in
            // case we come back to this page.
            boolean isEnable =
                CheckBoxG.isSelected(context, ENABLE_LABEL);
            // Written here so that the page constructor can restore the checkbox state when the
            // page is shown again.
            sbox.getCustomData().put("isEnable", isEnable);

            String [] pkgNames = getPkgNames(context, datamodel, helper);
            // Both selection arrays come from inherited helpers that read the submitted form.
            String [] nodeNames = getNodeNames(context, datamodel, helper);
            
            PackageRunAdminOperation prao =
                sbox.getPackageRunAdminOperation();
            prao.setPackageNames(pkgNames);
            prao.setNodeNames(nodeNames);
            prao.setEnableNodeSwitching(isEnable);
            // Returns the Command produced by invoking the configured run operation.
            return prao.invoke(false);
        }
    }

}
