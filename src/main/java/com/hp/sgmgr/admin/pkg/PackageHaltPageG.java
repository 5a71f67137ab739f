/*
 * Builds the page that halts selected packages wherever they run. It has a packages table of every
 * package not DOWN, showing the nodes each one is up on and its dependents, plus one note and a
 * live command preview. It has no nodes table and no simple layout. The constructor adds an error
 * if a package named clog is selected, then builds the layout. The OK action passes only package
 * names to the sandbox's halt operation.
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
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

import java.util.Collection;
import java.util.Map;

public class PackageHaltPageG
    extends PackageAdminPageG
  {
    /**
     * Base command text; the browser script appends each selected package name after it.
     */
    private static final String CMHALTPKG = "cmhaltpkg -v";

    public PackageHaltPageG(Context context, Session session)
      {
        super(context, session, PageId.PACKAGE_HALT);
        setHelpTopic("Administering_Packages_run_halt");

        // Report an error when a CLOG package is among the selected packages.
        String[] packages = pkgNames;
        if (packages != null)
          {
            // The match is exact and case-sensitive, and the loop stops at the first hit, so at
            // most one error is added.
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
     * Unlike the halt-node page, system multi-node packages are not filtered out here; only DOWN
     * packages are hidden.
     */
    protected boolean skipPackage(SGPackage sgp)
      { return (sgp.getStatus() == Status.DOWN); }

    // Halt doesn't do the simple layout.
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
     * Builds the same four columns as the halt-node page: the name, the type label, the nodes
     * where the package is UP and the dependents of its incoming dependencies. The last two are
     * joined with ", " and are empty when nothing qualifies.
     */
    protected Object[] getPkgTableRow(Context context, SGPackage sgp)
      {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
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

    // Halt doesn't have a Node table.
    protected ColumnTableG getNodesTable(Context context, Map nodes)
      { return null; }

    /**
     * Because getNodesTable returns null, these header and row hooks return null as well.
     */
    protected String[] getNodesTableHeaders()
      { return null; }

    protected Object[] getNodesTableRow(Context context, Node node)
      { return null; }

    /**
     * A one-column layout with a title in row 0 and the deps note in row 1, unnumbered because
     * there is only one note.
     */
    protected LayoutG getNotes(Context context)
      {
        LayoutG res = new LayoutG(context, helper.autoName(), 1);

        res.setCell(0, 0, helper.createFieldLabel(
                    helper.getResourceString("note", "title"), false, true));
        res.setCell(1, 0, helper.createString(helper.getResourceString("note", "deps")));
        return res;
      }

    protected String getCommand()
      { return CMHALTPKG; }

    /**
     * The script seeds command from getCommandString, but every branch overwrites it. Selected
     * packages p1,p2 give "cmhaltpkg -v p1 p2", and an empty selection gives the selPkg message.
     */
    protected String getUpdateCommandJS()
      {
        String default_command = helper.getResourceString("error", "selPkg");
        StringBuffer buf = new StringBuffer();
        buf.append("  var command = '"); buf.append(getCommandString()); buf.append("';\n");
        buf.append("  var pkgStr = getFormValue('"); buf.append("pkgTable"); buf.append(".rs');\n");
        buf.append("  if (pkgStr != '') {\n");
        buf.append("    command = '"); buf.append(getCommand()); buf.append("';\n");
        buf.append("    var pkgs = pkgStr.split(',');\n");
        buf.append("    for (var i=0 ; i<pkgs.length ; i++) {\n");
        buf.append("      command += ' ' + pkgs[i];\n");
        buf.append("    }\n");
        buf.append("  }\n");
        buf.append("  else {\n");
        buf.append("    command = '"); buf.append(default_command); buf.append("';\n");
        buf.append("  }\n");
        buf.append("  document.getElementById('"); buf.append("command"); buf.append("').value = command;\n");
        return buf.toString();
      }

    /**
     * The page's own pageId goes to the action, so the action is tied to this page.
     */
    protected OKPackageAdminAction getOKPackageAdminAction()
      { return new OKPackageHaltAction(pageId); }


    public static class OKPackageHaltAction
        extends OKPackageAdminAction
      {
        public OKPackageHaltAction()
          { super(); }

        public OKPackageHaltAction(PageId pageId)
          { super(pageId); }

        /**
         * Only package names are set, so the halt operation gets no node list from this page.
         */
        protected Command invokeCommand(
                Context context, DatamodelIF dif, ActionHelper helper)
            throws AdminOperationException
          {
            String[] pkgs = getPkgNames(context, dif, helper);
            PackageHaltAdminOperation op = dif.getAdminSandbox().getPackageHaltAdminOperation();
            op.setPackageNames(pkgs);
            return op.invoke(false);
          }
      }
  }
