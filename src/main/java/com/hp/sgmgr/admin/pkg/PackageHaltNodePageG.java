/*
 * Builds the page that halts selected packages on selected nodes. It shows a packages table, a
 * nodes table, two notes and a command preview that updates live in the browser. The constructor
 * adds an error if a package named clog is selected, then builds the layout. Both the browser
 * script and getCommandString need a package and a node selection before they show the halt
 * command. The OK action passes both name lists to the sandbox's halt operation.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

import java.util.Collection;

public class PackageHaltNodePageG
    extends PackageAdminPageG
  {
    /**
     * Base command text. The browser script appends " -n node" for each selected node, then each
     * package name.
     */
    private static final String CMHALTPKG = "cmhaltpkg -v";

    public PackageHaltNodePageG(Context context, Session session)
      {
        super(context, session, PageId.PACKAGE_HALT_NODE);
        setHelpTopic("Administering_Packages_run_halt");

        // Report an error when a CLOG package is among the selected packages.
        String[] packages = pkgNames;
        if (packages != null)
          {
            // The match is exact and case-sensitive. The loop stops at the first hit, so at most
            // one error is added even if the name repeats.
            for (int i = 0; i < packages.length; i++)
              if (packages[i].equals("clog"))
                {
                  context.addError(helper.getResourceString(
                                        "error", "clog"));
                  break;
                }
          }

        createLayout(context);
      }

    /**
     * Leaves out system multi-node packages and packages whose status is DOWN, so only packages
     * with something to halt are listed.
     */
    protected boolean skipPackage(SGPackage sgp)
      { return (sgp.isSystemMultiNodePackage() || (sgp.getStatus() == Status.DOWN)); }

    // Halt node doesn't do simple.
    protected LayoutG getSimpleLayout(Context context)
      { return null; }

    /**
     * Column order here must match the four values returned by getPkgTableRow.
     */
    protected String[] getPkgTableHeaders()
      {
        return new String[] {
            helper.getResourceString("pkg", "name"),
            helper.getResourceString("pkg", "type"),
            helper.getResourceString("pkg", "node"),
            helper.getResourceString("pkg", "dep"),
        };
      }

    /**
     * Column three joins the names of the nodes where this package is UP, for example "n1, n3"
     * when it is up on n1 and n3 but not on n2. Column four joins the dependent package of each
     * incoming dependency. Either column is an empty string when nothing qualifies.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage sgp)
      {
        StringBuffer buffer = new StringBuffer();
        // The first flag puts ", " only between names, never before the first one.
        boolean first = true;
        // getNodes returns a raw map, so its values are cast unchecked to PackageOnNode.
        for (PackageOnNode packageOnNode: (Collection<PackageOnNode>) sgp.getNodes().values())
          {
            if (packageOnNode.getStatus() != Status.UP)
              continue;

            if (!first)
              buffer.append(", ");
            first = false;
            buffer.append(packageOnNode.getNode().getName());
          }

        StringBuffer dependencyBuffer = new StringBuffer();
        // The flag is reset so the dependency list gets its own separators.
        first = true;
        for (PackageDependency packageDependency:
                    (Collection<PackageDependency>) sgp.getIncomingDependencies().values())
          {
            if (!first)
              dependencyBuffer.append(", ");
            first = false;
            dependencyBuffer.append(packageDependency.getDependent().getName());
          }

        return new Object[] {
            sgp.getName(),
            helper.getLabel(sgp.getPackageType()),
            buffer.toString(),
            dependencyBuffer.toString(),
        };
      }

    protected String[] getNodesTableHeaders()
      {
        return new String[] {
                helper.getResourceString("node", "name"),
                helper.getResourceString("node", "status"),
        };
      }

    /**
     * Returns two strings to match the two node headers: the name and the status label.
     */
    protected Object[] getNodesTableRow(Context context, Node node)
      {
        return new String[] {
                node.getName(),
                helper.getLabel(node.getStatus()),
        };
      }

    /**
     * A one-column layout with a title label in row 0 and the deps and oneNode notes in rows 1 and
     * 2, numbered "1." and "2." by hand.
     */
    protected LayoutG getNotes(Context context)
      {
        LayoutG res = new LayoutG(context, helper.autoName(), 1);

        res.setCell(0, 0, helper.createFieldLabel(
                    helper.getResourceString("note", "title"), false, true));
        res.setCell(1, 0, helper.createString(
                    "1. " + helper.getResourceString("note", "deps")));
        res.setCell(2, 0, helper.createString(
                    "2. " + helper.getResourceString("note", "oneNode")));
        return res;
      }

    /**
     * If either name list is null, the selNode message is returned instead of the command that the
     * base class would build.
     */
    protected String getCommandString()
      {
        if ((pkgNames == null) || (nodeNames == null))
          return helper.getResourceString("error", "selNode");
        else
          return super.getCommandString();
      }

    protected String getCommand()
      { return CMHALTPKG; }

    /**
     * Generates JavaScript that rewrites the command field from the two tables' comma-separated
     * ".rs" selection values. Packages p1,p2 with node n1 give "cmhaltpkg -v -n n1 p1 p2", with
     * node options before package names. With no package it keeps the selPkg message, and with
     * packages but no node it shows the selNode message.
     */
    protected String getUpdateCommandJS()
      {
        String default_command = helper.getResourceString("error", "selPkg");
        String nodeMsg         = helper.getResourceString("error", "selNode");
        StringBuffer buf = new StringBuffer();
        buf.append("  var command = '"); buf.append(default_command); buf.append("';\n");
        buf.append("  var pkgStr = getFormValue('"); buf.append("pkgTable"); buf.append(".rs');\n");
        buf.append("  if (pkgStr != '') {\n");
        buf.append("    var nodeStr = getFormValue('"); buf.append("nodesTable"); buf.append(".rs');\n");
        buf.append("    if (nodeStr != '') {\n");
        buf.append("      command = '"); buf.append(getCommand()); buf.append("';\n");
        buf.append("      var nodes = nodeStr.split(',');\n");
        buf.append("      for (var i=0 ; i<nodes.length ; i++) {\n");
        buf.append("        command += ' -n ' + nodes[i];\n");
        buf.append("      }\n");
        buf.append("      var pkgs = pkgStr.split(',');\n");
        buf.append("      for (var i=0 ; i<pkgs.length ; i++) {\n");
        buf.append("        command += ' ' + pkgs[i];\n");
        buf.append("      }\n");
        buf.append("    }\n");
        buf.append("    else {\n");
        buf.append("      command = '"); buf.append(nodeMsg); buf.append("';\n");
        buf.append("    }\n");
        buf.append("  }\n");
        buf.append("  document.getElementById('"); buf.append("command"); buf.append("').value = command;\n");
        return buf.toString();
      }

    /**
     * The page's own pageId goes to the action, so the action is tied to this page.
     */
    protected OKPackageAdminAction getOKPackageAdminAction()
      { return new OKPackageHaltNodeAction(pageId); }


    public static class OKPackageHaltNodeAction
        extends OKPackageAdminAction
      {
        public OKPackageHaltNodeAction()
          { super(); }

        public OKPackageHaltNodeAction(PageId pageId)
          { super(pageId); }

        /**
         * Unlike the plain halt action, this one also passes the selected node names to the halt
         * operation.
         */
        protected Command invokeCommand(
                Context context, DatamodelIF dif, ActionHelper helper)
            throws AdminOperationException
          {
            String[] pkgs = getPkgNames(context, dif, helper);
            String[] nodes = getNodeNames(context, dif, helper);
            PackageHaltAdminOperation op = dif.getAdminSandbox().getPackageHaltAdminOperation();
            op.setPackageNames(pkgs);
            op.setNodeNames(nodes);
            return op.invoke(false);
          }
      }
  }
