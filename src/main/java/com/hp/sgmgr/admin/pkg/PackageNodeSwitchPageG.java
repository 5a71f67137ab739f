/*
 * Abstract base for pages that change which nodes a package may switch to. It lists every package
 * except system multi-node packages, with the package type and the nodes where switching is
 * enabled or disabled, lists nodes by name, and previews a single command. The Java
 * getCommandString checks the package and node selections before handing over to the parent. The
 * generated script uses getCommand() as the command prefix, so subclasses choose the operation,
 * for which the CMMODPKG_E and CMMODPKG_D prefixes are available.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

import java.util.Iterator;

public abstract class PackageNodeSwitchPageG extends PackageAdminPageG {
  
  protected static final String CMMODPKG_E = "cmmodpkg -v -e";
  protected static final String CMMODPKG_D = "cmmodpkg -v -d";
  
  public PackageNodeSwitchPageG(Context context, Session session, PageId pageId) {
    super(context, session, pageId);
    setHelpTopic("Modify_Package_Node_Switching");
    createLayout(context);
  }
  
  /**
   * System multi-node packages are left out; every other package type is listed.
   */
  protected boolean skipPackage(SGPackage sgp) { return sgp.isSystemMultiNodePackage(); }
  
  protected LayoutG getSimpleLayout(Context context) { return null; }
  
  protected String[] getPkgTableHeaders() {
    return new String[] { 
        helper.getResourceString("pkg", "name"),
        helper.getResourceString("pkg", "type"),
        helper.getResourceString("pkg", "enabled"),
        helper.getResourceString("pkg", "disabled") };
  }
  
  /**
   * Sorts each node into the enabled or disabled column by isSwitchingEnabled and comma-joins the
   * names; enabled on n1 and n2 and disabled on n3 gives "n1, n2" and "n3", and an empty column
   * gives "".
   */
  protected Object[] getPkgTableRow(Context context, SGPackage sgp) {
    StringBuffer enabledNodes = new StringBuffer();
    boolean isFirstEnabled = true;
    StringBuffer disabledNodes = new StringBuffer();
    boolean isFirstDisabled = true;
    for (Iterator iter = sgp.getNodes().values().iterator(); iter.hasNext();) {
      PackageOnNode pNode = (PackageOnNode)iter.next();
      if (pNode.isSwitchingEnabled()) {
        if (!isFirstEnabled) {
          enabledNodes.append(", ");
        }
        isFirstEnabled = false;
        enabledNodes.append(pNode.getNode().getName());
      }
      else {
        if (!isFirstDisabled) {
          disabledNodes.append(", ");
        }
        isFirstDisabled = false;
        disabledNodes.append(pNode.getNode().getName());
      }
    }
    return new String[] {
        sgp.getName(),
        helper.getLabel(sgp.getPackageType()),
        enabledNodes.toString(),
        disabledNodes.toString()
    };
  }
  
  protected String[] getNodesTableHeaders() {
    return new String[] { 
        helper.getResourceString("node", "name")
    };
  }
  
  protected Object[] getNodesTableRow(Context context, Node node) {
    return new String[] {
        node.getName()
    };
  }
  
  /**
   * Adds two rows: a note title label, then the failure note text.
   */
  protected LayoutG getNotes(Context context) {
    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("note", "title"), false, true));
    layout.setCell(1, 0, helper.createString(helper.getResourceString("note", "failure")));
    return layout;
  }
  
  /**
   * A missing package selection yields the selPkg message; a missing node selection, selNode.
   */
  protected String getCommandString() {
    if (pkgNames == null) {
      return helper.getResourceString("error", "selPkg");
    }
    if (nodeNames == null) {
      return helper.getResourceString("error", "selNode");
    }
    return super.getCommandString();
  }
  
  /**
   * Emits a script that starts the preview at noPkg. If packages are selected, it sets the preview
   * to the getCommand() prefix, then adds " -n node" for each selected node and each package, or
   * shows noNode. For example, nodes "n1,n2" and package "a" give the prefix followed by " -n n1
   * -n n2 a".
   */
  protected String getUpdateCommandJS() {
    final String noPkg = helper.getResourceString("error", "selPkg"); //$NON-NLS-1$
    final String noNode = helper.getResourceString("error", "selNode"); //$NON-NLS-1$
    StringBuffer js = new StringBuffer();
    js.append("  var ").append("command").append(" = '").append(noPkg).append("';\n"); //$NON-NLS-1$
    js.append("  var pkgStr = getFormValue('").append("pkgTable").append(".rs');\n"); //$NON-NLS-1$
    js.append("  if (pkgStr != '') {\n"); //$NON-NLS-1$
    // getCommand() is evaluated when the script is built and placed inside a single-quoted script
    // literal.
    js.append("    ").append("command").append(" = '").append(getCommand()).append("';\n"); //$NON-NLS-1$
    js.append("    var nodeStr = getFormValue('").append("nodesTable").append(".rs');\n"); //$NON-NLS-1$
    js.append("    if (nodeStr != '') {\n"); //$NON-NLS-1$
    js.append("      var nodes = nodeStr.split(',');\n"); //$NON-NLS-1$
    js.append("      for (var i=0 ; i<nodes.length ; i++) {\n"); //$NON-NLS-1$
    js.append("        ").append("command").append(" += ' -n ' + nodes[i];\n"); //$NON-NLS-1$
    js.append("      }\n"); //$NON-NLS-1$
    js.append("      var pkgs = pkgStr.split(',');\n"); //$NON-NLS-1$
    js.append("      for (var i=0 ; i<pkgs.length ; i++) {\n"); //$NON-NLS-1$
    js.append("        ").append("command").append(" += ' ' + pkgs[i];\n"); //$NON-NLS-1$
    js.append("      }\n"); //$NON-NLS-1$
    js.append("    }\n"); //$NON-NLS-1$
    js.append("    else {\n"); //$NON-NLS-1$
    js.append("      ").append("command").append(" = '").append(noNode).append("';\n"); //$NON-NLS-1$
    js.append("    }\n"); //$NON-NLS-1$
    js.append("  }\n"); //$NON-NLS-1$
    // Writes the result into the element with id "command", which must exist on the page.
    js.append("  document.getElementById('").append("command").append("').value = ").append("command").append(";\n"); //$NON-NLS-1$
    return js.toString();
  }
}
