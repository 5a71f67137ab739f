package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageChgAutorunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Web page to run/enable a package.  For failover packages we enable package
 * switching globally.  For multi-node packages we run the package.
 * 
 */
public class PackageRunPageG extends PackageAdminPageG
{

    /*--------------------------------------------------------------------------
     * PRIVATE CONSTANTS
     *------------------------------------------------------------------------*/
    // Labels for the components.
    private static final String MOD_COMMAND_LABEL = "modCommand";
    /**
     * These labels name the text areas, and the script refers to them by the same values.
     */
    private static final String RUN_COMMAND_LABEL = "runCommand";
    /**
     * Also serves as a marker. If the buffer still equals this after the loop, no failover package
     * was appended.
     */
    private static final String CMMODPKG = "cmmodpkg -v -e";
    private static final String CMRUNPKG = "cmrunpkg -v";

    
    /**
     * Constructor.
     * 
     * @param context The context for the page.
     * @param session The session that owns the page.
     */
    public PackageRunPageG(Context context, Session session)
    {
        super(context, session, PageId.PACKAGE_RUN);
        
        setHelpTopic("Administering_Packages_run_halt");
        
        createLayout(context);
    }

    /**
     * Returns true for packages left out. Unlike the node page, system multi-node packages are not
     * left out here. A multi-node package stays while any instance is DOWN, and any other package
     * stays only when its status is DOWN.
     */
    protected boolean skipPackage(SGPackage pkg)
    {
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

    protected LayoutG getSimpleLayout(Context context)
    {
        return null;
    }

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

    protected Object[] getPkgTableRow(Context context, SGPackage pkg)
    {
        // Create a StringG containing the names of the nodes that
        // the package is configured to run on.  Also keep track
        // of the primary node.
        String primaryNode = "";
        StringG nodes = new StringG(context, helper.autoName(), null);
        for (PackageOnNode pon:
            (Collection<PackageOnNode>) pkg.getNodes().values())
        {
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
        
        StringG dependents = new StringG(context, helper.autoName(), null);
        for (PackageDependency dep:
            (Collection<PackageDependency>)pkg.getOutgoingDependencies().values())
        {
            dependents.append(dep.getDependee());
            dependents.addLineBreak();
        }
        
        return new Object[]
            { pkg.getName(), helper.getLabel(pkg.getPackageType()),
              primaryNode, nodes, dependents
            };
    }

    /**
     * Returning null hides the nodes table, so the node header and row methods below are never
     * needed.
     */
    protected ColumnTableG getNodesTable(Context context,
                                        Map nodes)
    {
        // Overide to return null so we won't be displayed.
        return null;
    }

    protected String[] getNodesTableHeaders()
    {
        // Not used, since the nodes table isn't displayed on this page.
        return null;
    }
    protected Object[] getNodesTableRow(Context context, Node sgnode)
    {
        // Not used, since the nodes table isn't displayed on this page.
        return null;
    }
    
    protected LayoutG getNotes(Context context)
    {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0,
            helper.createFieldLabel(helper.getResourceString("note","title"),
                                    false, true));
        
        layout.setCell(1, 0, helper.createString("1. " +
            helper.getResourceString("note","deps")));
        layout.setCell(2, 0, helper.createString("2. " +
            helper.getResourceString("note","autoRun")));
        layout.setCell(3, 0, helper.createString("3. " +
            helper.getResourceString("note","failure")));
        
        return layout;
    }
    
    /**
     * Builds two display-only 80x1 text areas, one for the failover command and one for the
     * multi-node command. Their text is set from the current selection, and the script rewrites it
     * when the selection changes.
     */
    protected LayoutG getCommandLayout(Context context)
    {
        // Generate the commands. 
        Map pkgs = modules.getDatamodel().getLocalSystemAsIs().getCluster().
            getPackages();
        
        TextAreaG modCommand =
            new TextAreaG(context, MOD_COMMAND_LABEL, "", 80, 1);
        modCommand.setDisplayOnly(true);
        modCommand.setText(getModCommandString(pkgs));
        TextAreaG runCommand =
            new TextAreaG(context, RUN_COMMAND_LABEL, "", 80, 1);
        runCommand.setDisplayOnly(true);
        runCommand.setText(getRunCommandString(pkgs));
        
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0,
            helper.createFieldLabel(helper.getResourceString("main","modCommand"),
                                    false));
        layout.setCell(1, 0, modCommand);
        layout.setCell(2, 0,
            helper.createFieldLabel(helper.getResourceString("main","runCommand"),
                false));
        layout.setCell(3, 0, runCommand);
        
        return layout;
    }

    /**
     * Builds the command for the failover packages among the selection. With a (failover) and b
     * (multi-node) selected it gives "cmmodpkg -v -e a". Every selected name must be a key in
     * pkgs; the assert checks this only when assertions are enabled.
     */
    protected String getModCommandString(Map pkgs)
    {
        // If no packages are selected, send back the error.
        if (pkgNames == null)
        {
            return helper.getResourceString("error", "selFailoverPkg");
        }
        
        // Comparing with CMMODPKG afterwards tells whether any package name was appended.
        StringBuffer modCommand = new StringBuffer(CMMODPKG);

        // Add the failover packages to the command.
        for (int i = 0 ; i < pkgNames.length ; i++)
        {
            SGPackage pkg = (SGPackage)pkgs.get(pkgNames[i]);
            assert pkg != null;
            if (pkg.isFailoverPackage())
            {
                modCommand.append(" " + pkgNames[i]);
            }
        }

        // If no failover packages were added, send back the error.
        if (modCommand.toString().equals(CMMODPKG))
        {
            return helper.getResourceString("error", "selFailoverPkg");
        }

        return modCommand.toString();
    }
    
    /**
     * Every non-failover package goes to cmrunpkg. This mirrors the script, where anything whose
     * type is not FAILOVER lands in mnp.
     */
    protected String getRunCommandString(Map pkgs)
    {
        // If no packages are selected, send back the error.
        if (pkgNames == null)
        {
            return helper.getResourceString("error", "selMNPkg");
        }

        // Starting from CMRUNPKG lets the later equality test detect an empty package list.
        StringBuffer runCommand = new StringBuffer(CMRUNPKG);

        // Add the multi-node packages to the command.
        for (int i = 0 ; i < pkgNames.length ; i++)
        {
            SGPackage pkg = (SGPackage)pkgs.get(pkgNames[i]);
            assert pkg != null;
            if (!pkg.isFailoverPackage())
            {
                runCommand.append(" " + pkgNames[i]);
            }
        }

        // If only the run command was set just send back the error.
        if (runCommand.toString().equals(CMRUNPKG))
        {
            return helper.getResourceString("error", "selMNPkg");
        }

        return runCommand.toString();
    }
    
    /**
     * The two command string methods build the commands, so there is no single command prefix.
     */
    protected String getCommand()
    {
        // This is generated in the two string methods.
        return null;
    }
        
    protected String getUpdateCommandJS()
    {
        // The script compares against the same toString() form that fills pkgHash, so failover
        // entries match exactly.
        String failover = SGPackage.TYPE.FAILOVER.toString();
        String modNoSelection = helper.getResourceString("error", "selFailoverPkg");
        String runNoSelection = helper.getResourceString("error", "selMNPkg");
        
        // Create a map of names to pkg types for the packages.
        Map pkgs = modules.getDatamodel().getLocalSystemAsIs().getCluster().
            getPackages();
        Iterator pkgIter = pkgs.values().iterator();
        // pkgHash maps every cluster package name to its type string. The script uses it to split
        // the selected rows between the two commands.
        StringBuffer pkghash = new StringBuffer("  pkgHash = new Array();\n");
        while (pkgIter.hasNext())
        {
            SGPackage pkg = (SGPackage)pkgIter.next();
            pkghash.append("  pkgHash['" + pkg.getName() + "'] = '" +
                pkg.getPackageType().toString() + "';\n");
        }
        
        // With selection "a,b" where only a is FAILOVER, the script shows "cmmodpkg -v -e a" and
        // "cmrunpkg -v b". A side with no matching package keeps its no-selection message.
        return pkghash.toString() +
        
        "  var modCommand = '" + getModCommandString(pkgs) + "';\n" +
        "  var runCommand = '" + getRunCommandString(pkgs) + "';\n" +
        "  modCommand = '" + modNoSelection + "';\n" +
        "  runCommand = '" + runNoSelection + "';\n" +
        "  var pkgStr = getFormValue('" + "pkgTable" + ".rs');\n" +
        "  if (pkgStr != '') {\n" +
        "    var fp = '';\n" +
        "    var mnp = '';\n" +
        "    var pkgs = pkgStr.split(',');\n" +
        "    for (var i=0 ; i<pkgs.length ; i++) {\n" +
        "      if (pkgHash[pkgs[i]] == '" + failover + "') {\n" +
        "        fp += ' ' + pkgs[i];\n" +
        "      }\n" +
        "      else {\n" +
        "        mnp += ' ' + pkgs[i];\n" +
        "      }\n" +
        "    }\n" +
        "    if (fp != '') {\n" +
        "      modCommand = '" + CMMODPKG + "' + fp;\n" +
        "    }\n" +
        "    if (mnp != '') {\n" +
        "      runCommand = '" + CMRUNPKG + "' + mnp;\n" +
        "    }\n" +
        "  }\n" +
        "  var cmd = document.getElementById('" + MOD_COMMAND_LABEL + "');\n" +
        "  cmd.value = modCommand;\n" +
        
        "  cmd = document.getElementById('" + RUN_COMMAND_LABEL + "');\n" +
        "  cmd.value = runCommand;\n";
    }
    
    /*
     * Return an OKPackageAdminAction for this page.
     */
    protected PackageAdminPageG.OKPackageAdminAction getOKPackageAdminAction()
    {
        return new OKPackageRunAction(pageId);
    }

    
    /*--------------------------------------------------------------------------
     * INNER OKPackageRunAction CLASS
     *------------------------------------------------------------------------*/
    /**
     * Default OK action implementation for this page.
     * 
     */
    public static class OKPackageRunAction
    extends PackageAdminPageG.OKPackageAdminAction
    {
        
        /*----------------------------------------------------------------------
         * PUBLIC METHODS
         *--------------------------------------------------------------------*/
        /**
         * Constructor.
         */
        public OKPackageRunAction()
        {
            super();
        }

        /**
         * Constructor.
         * 
         * @param pageId The page of the originating in the web interface.
         */
        public OKPackageRunAction(PageId pageId)
        {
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
            // Get the selected packages.
            String [] pkgNames = getPkgNames(context, datamodel, helper);
            
            // Get the list of packages associated with this system.
            Map pkgs = datamodel.getLocalSystemAsIs().getCluster().
                getPackages();
            
            // Segregate the failover and multi-node packages so we
            // know what commands to run.
            ArrayList faillist = new ArrayList();
            ArrayList mnplist = new ArrayList();
            // Splits the selection the same way the preview does: failover packages in one list,
            // everything else in the other.
            for (int i = 0 ; i < pkgNames.length ; i++)
            {
                // See if this is a multi-node package.
                SGPackage pkg = (SGPackage)pkgs.get(pkgNames[i]);
                assert pkg != null;
                if (pkg.isFailoverPackage())
                {
                    faillist.add(pkgNames[i]);
                }
                else
                {
                    mnplist.add(pkgNames[i]);
                }
            }
    
            // Stays null when the selection holds no package names.
            Command cmd = null;
            AdminSandbox sbox = datamodel.getAdminSandbox();
            if (!faillist.isEmpty())
            {
                PackageChgAutorunAdminOperation pcrao =
                    sbox.getPackageChgAutorunAdminOperation();
                // Failover packages are enabled for automatic running rather than started
                // directly, matching the cmmodpkg -e line in the preview.
                pcrao.setAutorun(true);
                pcrao.setPackageNames((String[])faillist.toArray(new String[faillist.size()]));
                cmd = pcrao.invoke(false);
            }
            
            // When both lists are non-empty, both operations run, failover first. Only the run
            // command is returned, because it overwrites cmd.
            if (!mnplist.isEmpty())
            {
                PackageRunAdminOperation prao =
                    sbox.getPackageRunAdminOperation();
                prao.setPackageNames((String[])mnplist.toArray(new String[mnplist.size()]));
                cmd = prao.invoke(false);
            }
            
            return cmd;
        }
    }
}
