/*
 * Builds a package administration page that lets the user pick packages, and optionally nodes, and
 * previews the command that will run on them. The constructor restores the advanced flag and the
 * package and node names from the admin sandbox's custom data, or takes them from a
 * comma-separated pkgName request parameter, and drops packages the cluster lacks or skipPackage
 * rejects. createLayout combines a simple summary view, an advanced table view and a read-only
 * command preview, with a checkbox to switch views when both exist. Subclasses supply the table
 * headers and rows, the command prefix, the body of the browser-side updateCommand() function and
 * the OK action. OKPackageAdminAction reads the table selections back, stores them in custom data,
 * invokes the subclass command and discards all sandbox operations.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class PackageAdminPageG extends BasePageG {
  protected boolean isAdvanced = false;
  /**
   * Packages to show and preselect; null means none, which makes getSimpleLayout return null and
   * getCommandString return the "selPkg" error text.
   */
  protected String [] pkgNames = null;
  /**
   * Nodes preselected in the nodes table and emitted as -n options; null yields no -n options.
   */
  protected String [] nodeNames = null;

  /**
   * Gadget ids shared by the layout, the OK action and the generated JavaScript: the OK action
   * reads selections by PKG_TABLE_LABEL and NODES_TABLE_LABEL, and subclass scripts write the
   * preview into COMMAND_LABEL.
   */
  protected static final String SHOW_ADVANCED_LABEL = "showAdvanced";
  protected static final String SIMPLE_LABEL = "simple";
  protected static final String ADVANCED_LABEL = "advanced";
  protected static final String PKG_TABLE_LABEL = "pkgTable";
  protected static final String NODES_TABLE_LABEL = "nodesTable";
  protected static final String COMMAND_LABEL = "command";

  /**
   * Discards every pending admin operation in the sandbox, not only this page's, and then goes to
   * the main page.
   */
  public static class CancelPackageAdminAction extends BaseAction {
    public Action perform(Context context, Session session,
        ActionHelper helper) {
      DatamodelIF datamodel = session.getModuleRepository().getDatamodel();
      AdminSandbox sandbox = datamodel.getAdminSandbox();
      sandbox.discardAllAdminOperations();
      return new LocalGoToAction(PageId.MAIN.getURL());
    }
  }

  public static abstract class OKPackageAdminAction extends BaseAction {
    public OKPackageAdminAction(){
      super();
    }

    public OKPackageAdminAction(PageId goTo){
      super(goTo);
    }

    /**
     * On AdminOperationException the errors are added to the context and null is returned, leaving
     * the sandbox and its custom data in place; the sandbox is cleared only after invokeCommand
     * succeeds.
     */
    public Action perform(Context context, Session session,
                          ActionHelper helper) {
      DatamodelIF datamodel = session.getModuleRepository().getDatamodel();
      Command command;
      try {
        command = invokeCommand(context, datamodel, helper);
      } catch (AdminOperationException e) {
        helper.addErrorMessage(context, e);
        return null;
      }
      datamodel.getAdminSandbox().discardAllAdminOperations();
      return helper.createOperationLogAction(command);
    }

    protected abstract Command invokeCommand(Context context,
        DatamodelIF datamodel, ActionHelper helper) throws AdminOperationException;

    /**
     * An empty selection adds an error and throws, which perform catches; otherwise the names are
     * also stored under "pkgNames" in custom data, where the constructor reads them back.
     */
    protected String [] getPkgNames(Context context,
        DatamodelIF datamodel, ActionHelper helper)
        throws AdminOperationException {
      Collection pkgSel = ColumnTableG.getSelection(context, PKG_TABLE_LABEL);
      if(pkgSel.size()<=0) {
        context.addError(helper.getResourceString("error", "selPkg"));
        throw new AdminOperationException();
      }
      String [] pkgNames = (String []) pkgSel.toArray(new String [pkgSel.size()]);
      datamodel.getAdminSandbox().getCustomData().put("pkgNames", pkgNames);
      return pkgNames;
    }

    /**
     * Same contract as getPkgNames for the nodes table, stored under "nodeNames".
     */
    protected String [] getNodeNames(Context context,
        DatamodelIF datamodel, ActionHelper helper)
        throws AdminOperationException {
      Collection nodeSel = ColumnTableG.getSelection(context, NODES_TABLE_LABEL);
      if(nodeSel.size()<=0) {
        context.addError(helper.getResourceString("error", "selNode"));
        throw new AdminOperationException();
      }
      String [] nodeNames = (String []) nodeSel.toArray(new String [nodeSel.size()]);
      datamodel.getAdminSandbox().getCustomData().put("nodeNames", nodeNames);
      return nodeNames;
    }
  }

  public PackageAdminPageG(Context context, Session session, PageId pageId) {
    super(context, session, pageId);
    this.setPageTitle(helper.getResourceString("title", "label"));
    this.setSGObjectType(SGObjectType.PACKAGE);

    AdminSandbox sandbox = this.modules.getDatamodel().getAdminSandbox();
    Map customData = sandbox.getCustomData();
    // A missing "isAdvanced" entry means false; a present entry must be a Boolean or the cast
    // fails.
    this.isAdvanced = customData.containsKey("isAdvanced") ?
        ((Boolean)customData.get("isAdvanced")).booleanValue() : false;
    this.pkgNames = (String []) customData.get("pkgNames");
    this.nodeNames = (String []) customData.get("nodeNames");

    // A pkgName parameter overrides the stored state: the sandbox is cleared and the value split
    // on commas, e.g. "p1,p2" gives {"p1","p2"}.
    String pkgName = context.getParameter("pkgName");
    if(pkgName!=null) {
      sandbox.discardAllAdminOperations();
      this.pkgNames = pkgName.split(",");
      this.nodeNames = null; // read above from the discarded data: an earlier operation's nodes
    }

    // Keeps only packages that exist and pass skipPackage, with an error per rejected name; e.g.
    // {"p1","x"} with x unknown gives an error for x and leaves {"p1"}.
    if(this.pkgNames!=null) {
      ArrayList list = new ArrayList();
      for(int i=0 ; i<pkgNames.length ; i++) {
        SGPackage pkg = this.cluster.getPackage(pkgNames[i]);
        if(pkg==null) {
          context.addError(helper.getResourceString("error",
              "noSuchPkg", new String[] {pkgNames[i]}));
        } else if(skipPackage(pkg)) {
          context.addError(helper.getResourceString("error",
              "invalidPkg", new String[] {pkgNames[i]}));
        } else {
          list.add(pkgNames[i]);
        }
      }
      // If nothing survives, pkgNames becomes null rather than an empty array, and that null is
      // then written back to custom data.
      this.pkgNames = list.size() > 0 ? (String []) list.toArray(new String [list.size()]) : null;
    }

    // Update the customData with the reduced list of valid packages
    customData.put("pkgNames", this.pkgNames);
  }

  // If a selected package is input from a form, it might not be one that
  // this operation is valid for.
  protected boolean skipPackage(SGPackage pkg) {
    // Default accepts every package; overriding it filters both the constructor's input and the
    // rows of the package table.
    return false;
  }

  /**
   * Chooses one of three layouts: error and Cancel only, advanced view only, or both views behind
   * a toggle; the command preview is added whenever any view exists.
   */
  protected void createLayout(Context context) {
    this.addJavascript(getJavaScript());
    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.addTableAttr("cellspacing", "5");

    LayoutG simple = getSimpleLayout(context);
    LayoutG advanced = getAdvancedLayout(context, this.cluster);
    LayoutG cmd = getCommandLayout(context);

    if(simple==null) { //Even if command not needed, just display an error
      // Neither view has content, so only a Cancel button is offered and no OK action can run.
      if(advanced==null) {
        layout.setCell(0, 0, helper.createString(helper.getResourceString("error",
        "noPkg")));
        this.setPageContents(layout);
        this.addPageButton(new NotifierButtonG(context, helper.autoName(),
          helper.getResourceString("action", "cancel"),
          new ActionNotifier(new CancelPackageAdminAction())));
        return;
      } else {
        // No simple view, so the advanced view is shown directly with no toggle checkbox.
        layout.setCell(0, 0, advanced);
        layout.setCell(1, 0, cmd);
        this.setPageContents(layout);
        this.createPageButtons(context);
        return;
      }
    } else { //Simple isn't null, offer both views
      CheckBoxG showAdvancedBox = new CheckBoxG(context,
          SHOW_ADVANCED_LABEL, helper.getResourceString("main",
              "advanced"));
      // Each toggle first recomputes the command preview, then hides one view and shows the other.
      showAdvancedBox.addSelectNotifier(new CompoundNotifier(new Notifier[] {
          new SimpleNotifier("updateCommand()"),
          new HideNotifier(SIMPLE_LABEL),
          new ShowNotifier(ADVANCED_LABEL)
      }));
      showAdvancedBox.addDeselectNotifier(new CompoundNotifier(new Notifier[] {
          new SimpleNotifier("updateCommand()"),
          new HideNotifier(ADVANCED_LABEL),
          new ShowNotifier(SIMPLE_LABEL)
      }));
      // The checkbox state and both hide states all come from isAdvanced, so the visible view
      // matches the checkbox when the page is first rendered.
      showAdvancedBox.setSelected(this.isAdvanced);
      HideableG simpleH = new HideableG(context, SIMPLE_LABEL, simple);
      simpleH.setHideState(this.isAdvanced ? HideableG.HideState.HIDDEN : HideableG.HideState.SHOWN);
      HideableG advancedH = new HideableG(context, ADVANCED_LABEL, advanced);
      advancedH.setHideState(this.isAdvanced ? HideableG.HideState.SHOWN : HideableG.HideState.HIDDEN);
      layout.setCell(0, 0, showAdvancedBox);
      layout.addCellAttr(0, 0, "align", Gadget.Alignment.RIGHT.toString());
      layout.setCell(1, 0, simpleH);
      layout.setCell(2, 0, advancedH);
      layout.setCell(3, 0, cmd);
    }
    this.setPageContents(layout);
    this.createPageButtons(context);
  }

  protected LayoutG getSimpleLayout(Context context) {
    // No valid packages means no simple view, which createLayout handles by falling back to the
    // advanced view.
    if(this.pkgNames==null) return null;
    StringBuffer buffer = new StringBuffer();
    // Joins the names for the message, e.g. {"p1","p2"} becomes "p1, p2".
    for(int i=0 ; i<this.pkgNames.length ; i++) {
      if(i>0) buffer.append(", ");
      buffer.append(this.pkgNames[i]);
    }
    LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
    layout.setCell(0, 0, helper.createString(helper.getResourceString("main",
        "message", new String [] {buffer.toString()})));
    LayoutG notes = getNotes(context);
    if(notes!=null) layout.setCell(1, 0, notes);
    return layout;
  }

  protected LayoutG getAdvancedLayout(Context context, Cluster cluster) {
    ColumnTableG pkgTable = getPkgTable(context, cluster.getPackages());
    // Returns null when no package survives skipPackage, so there is nothing to act on.
    if(pkgTable.isTableEmpty()) return null;
    LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
    layout.addTableAttr("cellspacing", "5");

    // Cells of the layout
    int row=0;

    // Optional options
    Gadget options = getOptions(context);
    // row increments only when a section is added, so the optional sections stack without empty
    // rows.
    if(options!=null) layout.setCell(row++, 0, options);

    // Packages
    LayoutG pkgLayout = new LayoutG(context, helper.autoName(), 1, false);
    pkgLayout.setCell(0, 0, pkgTable);
    layout.setCell(row++, 0, pkgLayout);

    // Optional nodes
    ColumnTableG nodesTable = getNodesTable(context, cluster.getNodes());
    if(nodesTable!=null) {
      LayoutG nodesLayout = new LayoutG(context, helper.autoName(), 1, false);
      nodesLayout.setCell(0, 0, nodesTable);
      layout.setCell(row++, 0, nodesLayout);
    }

    // Optional notes
    LayoutG notes = getNotes(context);
    // Notes go last, so row needs no further increment.
    if(notes!=null) layout.setCell(row, 0, notes);
    return layout;
  }

  protected Gadget getOptions(Context context) {
    return null; //Optional
  }

  protected ColumnTableG getPkgTable(Context context, Map packages) {
    String [] headers = getPkgTableHeaders();
    ColumnTableG table = new ColumnTableG(context, PKG_TABLE_LABEL, headers.length);
    // The row order is fixed and follows the map's iteration order.
    table.setDefaultSortOrder(-1);
    table.setUserCanChangeSortOrder(false);
    table.setCheckboxes(true);
    // Each selection change re-runs updateCommand() to refresh the preview in the browser.
    table.addSelectionNotifier(new SimpleNotifier("updateCommand()"));
    table.setCaption(helper.getResourceString("pkg", "caption"));
    table.setTableHeaders(headers);
    for(Iterator pT = packages.values().iterator() ; pT.hasNext() ;) {
      SGPackage pkg = (SGPackage) pT.next();
      if(skipPackage(pkg)) continue;
      table.addRow(getPkgTableRow(context, pkg), pkg.getName());
    }
    // Preselects the stored packages, or nothing when pkgNames is null.
    table.setSelection(this.pkgNames!=null ? this.pkgNames : new String [] {});
    return table;
  }

  protected abstract String [] getPkgTableHeaders();

  protected abstract Object [] getPkgTableRow(Context context, SGPackage pkg);

  protected ColumnTableG getNodesTable(Context context, Map nodes) {
    return getNodesTable(context, nodes, true);
  }

  /**
   * checkbox true allows several nodes to be selected; false uses radio buttons, so only one node
   * can be chosen.
   */
  protected ColumnTableG getNodesTable(Context context, Map nodes,
      boolean checkbox) {
    String [] headers = getNodesTableHeaders();
    ColumnTableG table = new ColumnTableG(context, NODES_TABLE_LABEL, headers.length);
    table.setDefaultSortOrder(-1);
    table.setUserCanChangeSortOrder(false);
    if(checkbox) {
      table.setCheckboxes(true);
    } else {
      table.setRadioButtons(true);
    }
    table.addSelectionNotifier(new SimpleNotifier("updateCommand()"));
    table.setCaption(helper.getResourceString("node", "caption"));
    table.setTableHeaders(headers);
    for(Iterator nodesT = nodes.values().iterator() ; nodesT.hasNext() ;) {
      Node node = (Node) nodesT.next();
      table.addRow(getNodesTableRow(context, node), node.getName());
    }
    // Preselects the stored nodes, or nothing when nodeNames is null.
    table.setSelection(this.nodeNames!=null ? this.nodeNames : new String [] {});
    return table;
  }

  protected abstract String [] getNodesTableHeaders();

  protected abstract Object [] getNodesTableRow(Context context, Node node);

  protected LayoutG getNotes(Context context) {
    return null;
  }

  protected LayoutG getCommandLayout(Context context) {
    // A one-row, 80-column display-only area; its text is set here on the server, and
    // updateCommand() recomputes it in the browser as selections change.
    TextAreaG commandTA = new TextAreaG(context, COMMAND_LABEL, "", 80, 1);
    commandTA.setDisplayOnly(true);
    commandTA.setText(getCommandString());
    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0, 0, helper.createFieldLabel(
        helper.getResourceString("main", "command"), false));
    layout.setCell(1, 0, commandTA);
    return layout;
  }

  /**
   * E.g. with getCommand() "cmmodpkg -v -e", nodes {"n1"} and packages {"p1","p2"}, the result is
   * "cmmodpkg -v -e -n n1 p1 p2".
   */
  protected String getCommandString() {
    if(this.pkgNames==null) {
      return helper.getResourceString("error",
          "selPkg");
    }
    StringBuffer buffer = new StringBuffer(getCommand());
    if(this.nodeNames!=null) {
      for(int i=0 ; i<this.nodeNames.length ; i++) {
        buffer.append(" -n ").append(this.nodeNames[i]);
      }
    }
    for(int i=0 ; i<this.pkgNames.length ; i++) {
      buffer.append(" ").append(this.pkgNames[i]);
    }
    return buffer.toString();
  }

  protected abstract String getCommand();

  /**
   * getFormValue joins the values of the checked radio or checkbox inputs with the given name
   * using commas, giving "" when none are checked; updateCommand() wraps the subclass body and is
   * called by the table and toggle notifiers.
   */
  protected String getJavaScript() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("\n");
    buffer.append("function getFormValue(id)\n");
    buffer.append("{\n");
    buffer.append("  var elems = document.getElementsByName(id);\n");
    buffer.append("  var values = new Array();\n");
    buffer.append("  for(var i = 0; i < elems.length; i++) {\n");
    buffer.append("    var obj = elems[i];\n");
    buffer.append("    if ((obj.type=='radio'||obj.type=='checkbox')&&obj.checked) {\n");
    buffer.append("      values[values.length] = obj.value;\n");
    buffer.append("    }\n");
    buffer.append("  }\n");
    buffer.append("  return(values.join(','));\n");
    buffer.append("}\n");
    buffer.append("function updateCommand()\n");
    buffer.append("{\n");
    buffer.append(getUpdateCommandJS());
    buffer.append("}\n");
    return buffer.toString();
  }

  protected abstract String getUpdateCommandJS();

  /**
   * The OK action runs only after the user accepts the confirmation prompt; Cancel runs without
   * one.
   */
  protected void createPageButtons(Context context) {
    this.addPageButton(new NotifierButtonG(context, helper.autoName(),
        helper.getResourceString("action", "ok"),
        new ConditionalNotifier(new Confirmation(helper.getResourceString("main",
            "confirm")),
            new ActionNotifier(getOKPackageAdminAction()))));
    this.addPageButton(new NotifierButtonG(context, helper.autoName(),
            helper.getResourceString("action", "cancel"),
            new ActionNotifier(new CancelPackageAdminAction())));
  }

  protected abstract OKPackageAdminAction getOKPackageAdminAction();
}
