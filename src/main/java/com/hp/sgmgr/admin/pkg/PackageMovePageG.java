/*
 * Builds the move-package page from several parts: a table of failover packages, a table of nodes
 * with their status, a reenable checkbox, and three read-only previews of the halt, run and modify
 * commands. The Java getters fill the first preview text from the selected package and node names.
 * The script from getUpdateCommandJS rebuilds the same three strings in the browser, and the
 * checkbox's select and deselect notifiers call updateCommand(). The constructor restores the
 * checkbox state from the sandbox's custom data. The nested OK action writes that state back and
 * passes the packages and one target node to the move operation.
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
import com.hp.sgmgr.interfaces.datamodel.PackageMoveAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class PackageMovePageG extends PackageAdminPageG {
  
  /**
   * Defaults to true, so the reenable box starts checked when the sandbox holds no earlier choice.
   */
  private boolean isReenable = true;
  
  /**
   * These labels name the gadgets and are also used as element ids and JavaScript variable names
   * in the generated script, so they must stay valid script identifiers.
   */
  private static final String RE_ENABLE_LABEL = "reenable";
  private static final String HALT_COMMAND_LABEL = "haltCommand";
  private static final String RUN_COMMAND_LABEL = "runCommand";
  private static final String MOD_COMMAND_LABEL = "modCommand";
  
  /**
   * Both the Java preview builders and the generated script start from these prefixes, so a change
   * here reaches both previews.
   */
  private static final String CMHALTPKG = "cmhaltpkg -v";
  private static final String CMRUNPKG = "cmrunpkg -v";
  private static final String CMMODPKG = "cmmodpkg -v -e";
  
  public PackageMovePageG(Context context, Session session) {
    super(context, session, PageId.PACKAGE_MOVE);
    setHelpTopic("Administering_Packages_Move_Package");
    Map customData = modules.getDatamodel().getAdminSandbox().getCustomData();
    // The stored value is cast to Boolean; OKPackageMoveAction writes it with Boolean.valueOf, and
    // a value of any other type would throw ClassCastException here.
    if (customData.containsKey("isReenable")) {
      isReenable = ((Boolean)customData.get("isReenable")).booleanValue();
    }
    createLayout(context);
  }
  
  /**
   * Returns true for every package that is not a failover package, so only failover packages are
   * offered for a move.
   */
  protected boolean skipPackage(SGPackage sgp) { return !sgp.isFailoverPackage(); }
  
  protected LayoutG getSimpleLayout(Context context) { return null; }
  
  /**
   * Both the select and deselect notifiers call updateCommand(), so checking or unchecking the box
   * refreshes the previews; the box starts in the restored isReenable state.
   */
  protected Gadget getOptions(Context context) {
    CheckBoxG g = new CheckBoxG(context, RE_ENABLE_LABEL, helper.getResourceString("pkg", RE_ENABLE_LABEL));
    g.addSelectNotifier(new SimpleNotifier("updateCommand()"));
    g.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
    g.setSelected(isReenable);
    return g;
  }
  
  protected String[] getPkgTableHeaders() {
    return new String[] { 
        helper.getResourceString("pkg", "name"),
        helper.getResourceString("pkg", "primary"),
        helper.getResourceString("pkg", "nodes"),
        helper.getResourceString("pkg", "dep")
    };
  }
  
  /**
   * Returns four cells in the order of getPkgTableHeaders: package name, primary node name, a
   * StringG with one status line per node, and the comma-joined dependees; primaryName stays ""
   * when no node is of type PRIMARY.
   */
  protected Object[] getPkgTableRow(Context context, SGPackage sgp) {
    String primaryName = "";
    StringG g = new StringG(context, helper.autoName(), (String)null);
    for (Iterator iter = sgp.getNodes().values().iterator(); iter.hasNext();) {
      PackageOnNode pNode = (PackageOnNode)iter.next();
      if (pNode.getType() == PackageOnNode.TYPE.PRIMARY) {
        // At most one PRIMARY entry is expected; with assertions disabled, a later primary would
        // overwrite the earlier name.
        assert(primaryName.equals(""));
        primaryName = pNode.getNode().getName();
      }
      String statusName = helper.getLabel(pNode.getStatus());
      // Only DOWN entries get a suffix showing whether switching is enabled or disabled on that
      // node, such as the status label followed by " (" plus the enabled resource text and ")".
      if (pNode.getStatus() == Status.DOWN) {
        statusName += " (" + 
        helper.getResourceString("pkg", pNode.isSwitchingEnabled() ? "enabled" : "disabled") +
        ")";
      }
      g.append(helper.getResourceString("pkg", "currStatus", new String[] {statusName,
          pNode.getNode().getName()}));
      g.addLineBreak();
    }
    StringBuffer deps = new StringBuffer();
    boolean first = true;
    // A separator goes before every dependee except the first, so dependees a and b give "a, b",
    // and a package with no outgoing dependencies gives "".
    for (PackageDependency depend : (Collection<PackageDependency>)sgp.getOutgoingDependencies().values()) {
      if (!first) {
        deps.append(", ");
      }
      first = false;
      deps.append(depend.getDependee());
    }
    return new Object[] {
        sgp.getName(),
        primaryName,
        g,
        deps.toString()
    };
  }
  
  protected ColumnTableG getNodesTable(Context context, Map nodes) {
    return super.getNodesTable(context, nodes, false);
  }
  
  protected String[] getNodesTableHeaders() {
    return new String[] { 
        helper.getResourceString("node", "name"),
        helper.getResourceString("node", "status")
    };
  }
  
  protected Object[] getNodesTableRow(Context context, Node node) {
    return new String[] {
        node.getName(),
        helper.getLabel(node.getStatus())
    };
  }
  
  /**
   * Stacks a label and a read-only 80-by-1 text area for each command in one column of six rows;
   * the text areas take the label constants as names, which the script later finds by
   * getElementById.
   */
  protected LayoutG getCommandLayout(Context context) {
    TextAreaG haltText = new TextAreaG(context, HALT_COMMAND_LABEL, "", 80, 1);
    haltText.setDisplayOnly(true);
    haltText.setText(getHaltCommandString());
    TextAreaG runText = new TextAreaG(context, RUN_COMMAND_LABEL, "", 80, 1);
    runText.setDisplayOnly(true);
    runText.setText(getRunCommandString());
    TextAreaG modText = new TextAreaG(context, MOD_COMMAND_LABEL, "", 80, 1);
    modText.setDisplayOnly(true);
    modText.setText(getModCommandString());
    
    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("main", HALT_COMMAND_LABEL), false));
    layout.setCell(1, 0, haltText);
    layout.setCell(2, 0, helper.createFieldLabel(helper.getResourceString("main", RUN_COMMAND_LABEL), false));
    layout.setCell(3, 0, runText);
    layout.setCell(4, 0, helper.createFieldLabel(helper.getResourceString("main", MOD_COMMAND_LABEL), false));
    layout.setCell(5, 0, modText);
    return layout;
  }
  
  /**
   * Without a package selection this returns the selPkg error text; packages a and b give
   * "cmhaltpkg -v a b".
   */
  protected String getHaltCommandString() {
    if (pkgNames == null) {
      return helper.getResourceString("error", "selPkg"); //$NON-NLS-1$
    }
    StringBuffer ret = new StringBuffer(CMHALTPKG);
    for (int i = 0; i < pkgNames.length; i++) {
      ret.append(" " + pkgNames[i]); //$NON-NLS-1$
    }
    return ret.toString();
  }
  
  /**
   * The package check runs first, so if nothing is selected at all the result is selPkg; node n1
   * with packages a and b gives "cmrunpkg -v -n n1 a b", with one -n per node.
   */
  protected String getRunCommandString() {
    if (pkgNames == null) {
      return helper.getResourceString("error", "selPkg"); //$NON-NLS-1$
    }
    StringBuffer ret = new StringBuffer(CMRUNPKG);
    if (nodeNames != null) {
      for (int i = 0; i < nodeNames.length; i++) {
        ret.append(" -n " + nodeNames[i]); //$NON-NLS-1$
      }
      for (int i = 0; i < pkgNames.length; i++) {
        ret.append(" " + pkgNames[i]); //$NON-NLS-1$
      }
      return ret.toString();
    }
    return helper.getResourceString("error", "selNode"); //$NON-NLS-1$
  }
  
  /**
   * Packages a and b give "cmmodpkg -v -e a b"; the missing-package case returns selPkg, as in the
   * other two builders.
   */
  protected String getModCommandString() {
    if (pkgNames == null) {
      return helper.getResourceString("error", "selPkg"); //$NON-NLS-1$
    }
    StringBuffer ret = new StringBuffer(CMMODPKG);
    for (int i = 0; i < pkgNames.length; i++) {
      ret.append(" " + pkgNames[i]); //$NON-NLS-1$
    }
    return ret.toString();
  }
  
  protected String getCommand() { return null; }
  
  /**
   * Emits a script body that starts all three previews at the noPkg text and reads the selected
   * pkgTable values as a comma-separated string. If that string is not empty, it builds the halt
   * and modify commands. The run command also needs a nodesTable selection, otherwise it shows
   * noNode.
   */
  protected String getUpdateCommandJS() {
    final String noPkg = helper.getResourceString("error", "selPkg"); //$NON-NLS-1$
    final String noNode = helper.getResourceString("error", "selNode"); //$NON-NLS-1$
    final String noReenable = helper.getResourceString("error", "noReenable"); //$NON-NLS-1$
    StringBuffer js = new StringBuffer();
    js.append("  var ").append(HALT_COMMAND_LABEL).append(" = '").append(noPkg).append("';\n"); //$NON-NLS-1$
    js.append("  var ").append(RUN_COMMAND_LABEL).append(" = '").append(noPkg).append("';\n"); //$NON-NLS-1$
    js.append("  var ").append(MOD_COMMAND_LABEL).append(" = '").append(noPkg).append("';\n"); //$NON-NLS-1$
    js.append("  var pkgStr = getFormValue('").append("pkgTable").append(".rs');\n"); //$NON-NLS-1$
    js.append("  if (pkgStr != '') {\n"); //$NON-NLS-1$
    js.append("    ").append(HALT_COMMAND_LABEL).append(" = '").append(CMHALTPKG).append("';\n"); //$NON-NLS-1$
    js.append("    ").append(MOD_COMMAND_LABEL).append(" = '").append(CMMODPKG).append("';\n"); //$NON-NLS-1$
    js.append("    var pkgs = pkgStr.split(',');\n"); //$NON-NLS-1$
    js.append("    for (var i=0 ; i<pkgs.length ; i++) {\n"); //$NON-NLS-1$
    js.append("      ").append(HALT_COMMAND_LABEL).append(" += ' ' + pkgs[i];\n"); //$NON-NLS-1$
    js.append("      ").append(MOD_COMMAND_LABEL).append(" += ' ' + pkgs[i];\n"); //$NON-NLS-1$
    js.append("    }\n"); //$NON-NLS-1$
    js.append("    var nodeStr = getFormValue('").append("nodesTable").append(".rs');\n"); //$NON-NLS-1$
    js.append("    if (nodeStr != '') {\n"); //$NON-NLS-1$
    // nodeStr is appended as it stands after a single -n, while the packages are added one by one
    // from the split pkgs array.
    js.append("      ").append(RUN_COMMAND_LABEL).append(" = '").append(CMRUNPKG).append(" -n ' + nodeStr;\n"); //$NON-NLS-1$
    js.append("      for (var i=0 ; i<pkgs.length ; i++) {\n"); //$NON-NLS-1$
    js.append("        ").append(RUN_COMMAND_LABEL).append(" += ' ' + pkgs[i];\n"); //$NON-NLS-1$
    js.append("      }\n"); //$NON-NLS-1$
    js.append("    }\n"); //$NON-NLS-1$
    js.append("    else {\n"); //$NON-NLS-1$
    js.append("      ").append(RUN_COMMAND_LABEL).append(" = '").append(noNode).append("';\n"); //$NON-NLS-1$
    js.append("    }\n"); //$NON-NLS-1$
    js.append("  }\n"); //$NON-NLS-1$
    // This check runs after the package branch, so an unchecked box replaces the modify preview
    // with noReenable whether or not packages are selected.
    js.append("  var reenable = document.getElementById('").append(RE_ENABLE_LABEL).append("');\n"); //$NON-NLS-1$
    js.append("  if (!reenable.checked) {\n"); //$NON-NLS-1$
    js.append("    ").append(MOD_COMMAND_LABEL).append(" = '").append(noReenable).append("';\n"); //$NON-NLS-1$
    js.append("  }\n"); //$NON-NLS-1$
    // The element ids match the names given to the TextAreaG gadgets in getCommandLayout, so
    // renaming a label constant changes both sides together.
    js.append("  var cmd = document.getElementById('").append(HALT_COMMAND_LABEL).append("');\n"); //$NON-NLS-1$
    js.append("  cmd.value = ").append(HALT_COMMAND_LABEL).append(";\n"); //$NON-NLS-1$
    js.append("  cmd = document.getElementById('").append(RUN_COMMAND_LABEL).append("');\n"); //$NON-NLS-1$
    js.append("  cmd.value = ").append(RUN_COMMAND_LABEL).append(";\n"); //$NON-NLS-1$
    js.append("  cmd = document.getElementById('").append(MOD_COMMAND_LABEL).append("');\n"); //$NON-NLS-1$
    js.append("  cmd.value = ").append(MOD_COMMAND_LABEL).append(";\n"); //$NON-NLS-1$
    return js.toString();
  }
  
  protected OKPackageAdminAction getOKPackageAdminAction() {
    return new OKPackageMoveAction(pageId);
  }
  
  /**
   * Runs when the page is submitted with OK and turns the form selections into a package move
   * operation on the sandbox.
   */
  public static class OKPackageMoveAction extends OKPackageAdminAction {
    public OKPackageMoveAction() { }
    public OKPackageMoveAction(PageId pageId) { super(pageId); }
    protected Command invokeCommand(Context context, DatamodelIF dm, ActionHelper helper) throws AdminOperationException {
      AdminSandbox sandbox = dm.getAdminSandbox();
      // The submitted checkbox state is saved in the sandbox's custom data, so the next
      // PackageMovePageG constructor preselects the same choice.
      boolean isReenable = CheckBoxG.isSelected(context, RE_ENABLE_LABEL);
      sandbox.getCustomData().put("isReenable", Boolean.valueOf(isReenable));
      String pkgNames[] = getPkgNames(context, dm, helper);
      // Only the first selected node is used as the move target; getNodeNames must return at least
      // one name, or indexing [0] throws.
      String nodeName = getNodeNames(context, dm, helper)[0];
      PackageMoveAdminOperation op = sandbox.getPackageMoveAdminOperation();
      op.setPackageNames(pkgNames);
      op.setNodeName(nodeName);
      op.setReenableAutorun(isReenable);
      return op.invoke(false);
    }
  }
}
