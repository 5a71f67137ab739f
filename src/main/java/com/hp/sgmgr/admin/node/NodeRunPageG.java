package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeRunAdminOperation;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.notifiers.ActionNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Page that runs the selected nodes. Nodes whose status is UP are rejected through
 * getIllegalState, and the network-probing checkbox decides whether the command gets "-w none".
 */
public class NodeRunPageG extends NodeAdminPageG {
  boolean first = false;

  // Used for the input for the administration page.
  private NodeRunAdminOperation runCommand = null;


  /**
   * Wired to the checkbox's deselect event. Unchecking sets the no-probing flag on the sandbox's
   * run operation, so getCommand adds "-w none".
   */
  public static class DisableNetworkOptionAction extends BaseAction {
    public Action perform(final Context context, final Session session,
        final ActionHelper helper) {
      final AdminSandbox sandbox =
        session.getModuleRepository().getDatamodel().getAdminSandbox();
      sandbox.getNodeRunAdminOperation().setNoNetworkProbing(true);
      return null;
    }
  }

  /**
   * Wired to the checkbox's select event. Checking clears the no-probing flag, so the command has
   * no -w option.
   */
  public static class EnableNetworkOptionAction extends BaseAction {
    public Action perform(final Context context, final Session session,
        final ActionHelper helper) {
      final AdminSandbox sandbox =
        session.getModuleRepository().getDatamodel().getAdminSandbox();
      sandbox.getNodeRunAdminOperation().setNoNetworkProbing(false);
      return null;
    }
  }

  public static class CancelNodeRunAction extends CancelAction {
    protected void discardAdminOperation(final Context context,
        final AdminSandbox sandbox) {
      sandbox.discardAdminOperation(AdminSandbox.TYPE.RUN_NODES);
    }
}

  /**
   * The node names and the probing flag are already stored on the sandbox's run operation by
   * setAdminSelections and the checkbox actions. Only the immediately flag is passed to invoke.
   */
  public static class RunNodeOKAction extends NodeAdminOKAction {
      protected Command invokeCommand(final Context context,
          final AdminSandbox sandbox, final ActionHelper helper)
          throws AdminOperationException {
        // Nodes and flags have already been set.
        final boolean immediately = false;
        return sandbox.getNodeRunAdminOperation().invoke(immediately);
      }

      protected void discardAdminOperation(final Context context,
          final AdminSandbox sandbox) {
        sandbox.discardAdminOperation(AdminSandbox.TYPE.RUN_NODES);

        CheckBoxG.setSelected(context, "advanced_options_label", false);
      }
    }

  public NodeRunPageG(final Context context, final Session session) {
    super(context, session, PageId.NODE_RUN);
  }

  // Nodes that are already up cannot be run.
  protected Status getIllegalState() {
    return Status.UP;
  }

  // Don't need to check anything if node is running
  protected String checkRunningPackages(final Context context,
      final Collection validNodes, final Cluster cluster) {
    return null;
  }

  private void checkSelection(final Context context, final Collection selection) {
    if (selection.size() == 0) {
      context.addError(helper.getResourceString("nodesSubset", "emptyErr"));
    }
  }

  // Create the table where the user specifies which nodes to act on
  protected ColumnTableG createTable(final Context context, final String id) {
    final ColumnTableG table = new ColumnTableG(context, id, 2);
    table.setColumnWidth(0, "300");
    table.setColumnWidth(1, "300");
    table.setTableHeaders(new String[] {
        helper.getResourceString("table", "column1"),
        helper.getResourceString("table", "column2")
    });
    return table;
  }

  // Add a table row describing the nodes the user can act on
  protected void addRow(final ColumnTableG table, final Node node,
      final Cluster cluster) {
    table.addRow(new String[] {
        node.getName(),
        helper.getLabel(node.getStatus())
    }, node.getName());
  }

  // Tell the administrator which nodes to operate on.
  protected void setAdminSelections(final Collection selection,
      final AdminSandbox sandbox) {
    // Each selected element is cast to String, so a non-String entry throws ClassCastException.
    final ArrayList strsel = new ArrayList();
    for (final Iterator itr = selection.iterator(); itr.hasNext();) {
      final String node = (String) itr.next();
      strsel.add(node);
    }
    // Create the first instance of the admin operation.
    if (runCommand == null) {
      runCommand = sandbox.getNodeRunAdminOperation();
    }
    // An empty selection leaves the node names already set on the operation unchanged.
    if (strsel.size() > 0) {
      runCommand.setNodeNames((String[]) strsel.toArray(new String[strsel
          .size()]));
    }

  }

  //
  // Return the command that is issued to run the node.
  //
  protected String getCommand() {
    // Requires setAdminSelections to have run first, because runCommand starts null. Both strings
    // end in a space, e.g. "cmrunnode -v -w none ".
    if (runCommand.isNoNetworkProbingSet()) {
      return "cmrunnode -v -w none ";
    } else {
      return "cmrunnode -v ";
    }
  }

  // Choose whether cmrunnode is invoked with network probing.
  protected LayoutG getNetworkProbingOption(final Context context) {
    final LayoutG netTrkLayout =
      new LayoutG(context, "runnode_nwtrk_probing", 1);
    final CheckBoxG netTrkCheckbox =
      new CheckBoxG(context, helper.autoName(), helper.getResourceString(
          "networkOption", "label"));
    // Select means probing on and deselect means probing off, which is the inverse of the
    // noNetworkProbing flag.
    netTrkCheckbox.addSelectNotifier(new ActionNotifier(
        new EnableNetworkOptionAction()));
    netTrkCheckbox.addDeselectNotifier(new ActionNotifier(
        new DisableNetworkOptionAction()));
    // Before any selection runCommand is null, so the box starts unchecked. After that, checked
    // means the no-probing flag is clear.
    final boolean isNetTrkSelected =
      (runCommand == null) ? false : !runCommand.isNoNetworkProbingSet();
    netTrkCheckbox.setSelected(isNetTrkSelected);
    netTrkLayout.setCell(0, 0, netTrkCheckbox);
    return netTrkLayout;
  }

  //
  // Return the appropriate OK action.  This may change if there
  // are additional parameters compared to the base class (in particular,
  // if there is additional admin page data).
  //
  protected NodeAdminOKAction getNodeAdminOKAction() {
    return new RunNodeOKAction();
  }

  //
  // Return the appropriate cancel action.  Must be overriden if there
  // is additional admin page data apart from the list view.
  //
  protected  CancelAction getCancelAction() {
    return new CancelNodeRunAction();
  }
}
