/*
 * Builds the page that starts a cluster, either on all of its nodes or, in the advanced view, on a
 * chosen subset, and shows the matching cmruncl command line. The constructor reads the local node
 * name and the pending run operation from the session's admin sandbox, then builds the layout.
 * Building the layout fills nodesSelection from the node table; the command preview, the
 * confirmation text and the node names pushed into the run operation all depend on it. The OK
 * button then asks for confirmation, opens the operation log and invokes the operation, while
 * Cancel discards it; both reset the advanced checkbox and the table state.
 */
package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.Node;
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
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Page for running a cluster; relies on the cluster, localSystem, helper and context members
 * supplied by BasePageG.
 */
public class ClusterRunPageG extends BasePageG {

    // Gadget names
    protected static final String SIMPLE_OPTIONS = "simple_options";
    protected static final String ADVANCED_OPTIONS = "advanced_options";
    protected static final String SHOW_ADVANCED_OPTIONS_LABEL = "advanced_options_label";
    protected static final String COMMAND_LABEL = "command";

    private static final int HALT_NODE = 0;
    private static final int RUN_NODE = 1;

    boolean first = false;

    /**
     * Filled once while the layout is built and read as a string by createPageButtons, so its text
     * is fixed when the confirmation condition is created.
     */
    private StringBuffer confirmationMessage = new StringBuffer();

    /**
     * Node names ticked in the node table; null until createAdvancedLayout runs, and every later
     * builder step dereferences it.
     */
    private Collection nodesSelection = null;

    /**
     * The pending run operation shared through the session's admin sandbox; the page writes the
     * node subset into it and the static actions fetch the same operation again from the session.
     */
    private ClusterRunAdminOperation runCommand = null;

    private String localNode;

    /**
     * Read from the request context on every build, so the simple or advanced view survives a page
     * refresh.
     */
    private boolean isAdvancedSelected = false;

    private LayoutG simpleLayout;

    private LayoutG advancedLayout;

    public ClusterRunPageG(Context ctxt, Session session) {
        super(ctxt, session, PageId.CLUSTER_RUN);
        setHelpTopic("Administering_Clusters");
        
        // get the local node for validation
        localNode = localSystem.getName();

        // get the runCommand object
        runCommand = session.getModuleRepository().getDatamodel().getAdminSandbox().getClusterRunAdminOperation();

        // set up the page contents
        setSGObjectType(SGObjectType.CLUSTER);
        // The layout build also writes the confirmation text, so it has to finish before
        // createPageButtons captures that text.
        setPageContents(getLayout(ctxt, cluster));

        // tell basepage that we have a button row
        createPageButtons();
    }

    protected LayoutG getLayout(Context context, Cluster cluster) {

        // One column with 10-pixel cell spacing wrapping the main layout.
        LayoutG pageLayout = new LayoutG(context, helper.autoName(), 1);
        pageLayout.addTableAttr("cellspacing", "10");

        pageLayout.setCell(0, 0, getMainLayout(context));
        return pageLayout;
    }

    private LayoutG getMainLayout(Context context) {

        // update title and setting layout
        setPageTitle(helper.getResourceString("title", "label"));
        LayoutG mainLayout = new LayoutG(context, helper.autoName(), 2);

        // get the state of the Advanced checkbox
        isAdvancedSelected = CheckBoxG.isSelected(context, SHOW_ADVANCED_OPTIONS_LABEL);

        // create the layouts for the 'simple' and 'advanced' sections
        simpleLayout = createSimpleLayout(context);
        // Also fills nodesSelection and records validation errors, so it has to run before
        // displayCommand and setAdminSelections below.
        advancedLayout = createAdvancedLayout(context);

        // create the advanced option checkbox and notifiers
        CheckBoxG advancedOptions =
                new CheckBoxG(context, SHOW_ADVANCED_OPTIONS_LABEL, helper.getResourceString("main", "advanced"));
        advancedOptions.addSelectNotifier(new CompoundNotifier(new Notifier[] {
            new HideNotifier(SIMPLE_OPTIONS), new ShowNotifier(ADVANCED_OPTIONS) }));
        advancedOptions.addDeselectNotifier(new CompoundNotifier(new Notifier[] {
            new HideNotifier(ADVANCED_OPTIONS), new ShowNotifier(SIMPLE_OPTIONS) }));
        advancedOptions.setSelected(isAdvancedSelected);

        // create the hide/show controller for the simple section
        HideableG simpleOptionsGadget = new HideableG(context, SIMPLE_OPTIONS, simpleLayout);
        simpleOptionsGadget.setHideState(isAdvancedSelected ? HideableG.HideState.HIDDEN : HideableG.HideState.SHOWN);
        // create the hide/show controller for the node selector gadget
        HideableG nodeSelectorGadget = new HideableG(context, ADVANCED_OPTIONS, advancedLayout);
        nodeSelectorGadget.setHideState(isAdvancedSelected ? HideableG.HideState.SHOWN : HideableG.HideState.HIDDEN);

        mainLayout.addTableAttr("width", "100%");
        int row = 0;
        mainLayout.setCell(row++, 0, advancedOptions);
        // Row 0 holds the advanced checkbox, so only that cell is right-aligned.
        mainLayout.addCellAttr(0, 0, "align", Gadget.Alignment.RIGHT.toString());
        mainLayout.setCell(row++, 0, simpleOptionsGadget);

        mainLayout.setCell(row++, 0, nodeSelectorGadget);
        mainLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 50, 50));
        mainLayout.setCell(row++, 0, displayCommand());
        // Runs last because it needs nodesSelection from the advanced layout; the confirmation
        // text and the operation's node names are refreshed on every build.
        setAdminSelections();
        return mainLayout;
    }
    
    /**
     * Copies the selection into the run operation. With 4 cluster nodes and 3 ticked, the 3 names
     * are passed; with all 4 ticked the operation gets null, meaning the whole cluster.
     */
    private void setAdminSelections() {
        ArrayList nodeArr = new ArrayList();

        // create the confirmation message
        setConfirmationMessage();

        // update the datamodel (if necessary)
        if (cluster.getNodes().size() != nodesSelection.size()) {
            for (Iterator iter = nodesSelection.iterator(); iter.hasNext();) {
                nodeArr.add((String)iter.next());
            }
            runCommand.setNodeNames((String[])nodeArr.toArray(new String[nodeArr.size()]));
        } else {
            runCommand.setNodeNames(null); // all nodes again: drop an earlier subset
        }
    }

    /**
     * Collects the name of every node in map order; used as the table's default selection, so each
     * node starts ticked.
     */
    private ArrayList getClusterNodesToRun(Map nodes) {
        ArrayList initSelectedNodes = new ArrayList();
        for (Iterator i = nodes.values().iterator(); i.hasNext();) {
            Node currentNode = (Node) i.next();
            initSelectedNodes.add(currentNode.getName());
        }
        return initSelectedNodes;
    }

    private LayoutG createSimpleLayout(Context context) {
        LayoutG simpleLayoutG = new LayoutG(context, helper.autoName(), 1);

        int row = 0;
        
        // The prompt's {0} placeholder receives the cluster name.
        simpleLayoutG.setCell(row++, 0, new StringG(context, helper.autoName(), MessageFormat.format(helper
            .getResourceString("prompt", "runCluster"), new String[] { cluster.getName() })));
            
        return simpleLayoutG;
    }

    private LayoutG createAdvancedLayout(Context context) {

        LayoutG advancedLayoutG = new LayoutG(context, helper.autoName(), 1);

        // The table name is fixed because both actions clear its stored properties under the same
        // string.
        ColumnTableG nodesTable = new ColumnTableG(context, "runcl_nodes_table", 2);
        nodesTable.setColumnWidth(0, "300");
        nodesTable.setColumnWidth(1, "300");

        Map nodes = cluster.getNodes();

        nodesTable.setCheckboxes(true);
        nodesTable.setOnClick(true);

        nodesTable.setCaption(helper.getResourceString("table", "caption"));
        nodesTable.setTableHeaders(new String[] { helper.getResourceString("table", "nodeName"),
                helper.getResourceString("table", "nodeStatus") });

        for (Iterator it = nodes.values().iterator(); it.hasNext();) {
            Node node = (Node) it.next();

            // The row key is the node name, so the selection is a collection of node name strings,
            // which later code casts to String.
            nodesTable.addRow(new String[] { node.getName(), helper.getLabel(node.getStatus()), }, node
                    .getName());
        }

        nodesTable.setDefaultSelection(getClusterNodesToRun(nodes));
        nodesSelection = nodesTable.getSelection();

        // An empty selection reports one error; otherwise the local node must be among the ticked
        // nodes, and the error names it.
        if (nodesSelection.size() == 0) {
            context.addError(helper.getResourceString("nodesSubset", "emptyErr"));
        } else {
            if (!isLocalNodeIncluded()) {
                context.addError(MessageFormat.format(helper
                        .getResourceString("nodesSubset", "noLocalNodeErr"), localNode));
            }
        }

        int row = 0;
        
        advancedLayoutG.setCell(row++, 0, nodesTable);
        advancedLayoutG.setCell(row++, 0, new SpacerG(context, helper.autoName(), 50, 50));
        advancedLayoutG.setCell(row++, 0, getNetworkProbingOption());

        advancedLayoutG.addTableAttr("width", "100%");
        return advancedLayoutG;
    }

    /**
     * True only when the local system's name is among the ticked node names.
     */
    private boolean isLocalNodeIncluded() {
        if (nodesSelection.contains(localNode)) {
            return true;
        }

        return false;
    }

    private LayoutG displayCommand() {
        // create the command string
        StringBuffer commandSB = new StringBuffer();
        
        // Both branches start from the same base; a subset appends one -n per ticked node, so
        // ticking a and c out of a, b, c gives "cmruncl -v -f -n a -n c".
        if (cluster.getNodes().size() == nodesSelection.size()) {
            // these are the same -> cmruncl is correct
            commandSB.append("cmruncl -v -f");
        } else {
            // run command - if any nodes have been deselected
            commandSB.append("cmruncl -v -f");

            for (Iterator iter = nodesSelection.iterator(); iter.hasNext();) {
                commandSB.append(" -n " + (String)iter.next());
            }
        }

        // append network probing query
        if (runCommand.isNoNetworkProbingSet())
            commandSB.append(" -w none");

        // Display-only text area, 80 columns by 1 row, so the command is shown but cannot be
        // edited.
        TextAreaG commandG = new TextAreaG(context, COMMAND_LABEL, "", 80, 1);
        commandG.setDisplayOnly(true);
        commandG.setText(commandSB.toString());
        LayoutG commandLayoutG = new LayoutG(context, helper.autoName(), 1);
        commandLayoutG.setCell(0, 0, helper.createFieldLabel(helper.getResourceString("cmd", "label"), false));
        commandLayoutG.setCell(1, 0, commandG);

        return commandLayoutG;
    }
    
    /**
     * Appends to the buffer rather than replacing it. The subset text applies only when some but
     * not all nodes are ticked; an empty selection falls through to the whole-cluster message.
     */
    private void setConfirmationMessage() {
        if (nodesSelection.size() != cluster.getNodes().size() && !(nodesSelection.size() == 0)) {

            // The "\\n" literal adds a backslash and an n, not a newline character, into the
            // confirmation text.
            confirmationMessage.append(helper.getResourceString("nodesSubset", "warning") + "\\n\\n");
            confirmationMessage.append(MessageFormat.format(helper
                    .getResourceString("confirm", "subsetCmruncl"), cluster.getName())
                    + "\\n");

            int count = 0;
            for (Iterator iter = nodesSelection.iterator(); iter.hasNext();) {
                // A comma goes before every name except the first, so a and c become "a,c".
                if (count++ != 0) {
                    confirmationMessage.append(",");
                }
                confirmationMessage.append((String) iter.next());
            }
        } else {
            confirmationMessage.append(MessageFormat.format(helper.getResourceString("confirm", "cmruncl"),
                    new String[] { cluster.getName() }));
        }
    }

    /**
     * The checkbox reads as "probing on": ticking it clears the operation's no-probing flag and
     * unticking sets it, so its initial state is the negation of that flag.
     */
    private LayoutG getNetworkProbingOption() {
        LayoutG optionGadget = new LayoutG(context, "runcl_nwtrk_probing", 1);
        CheckBoxG optionButton =
                new CheckBoxG(context, helper.autoName(), helper.getResourceString("networkOption", "label"));
        optionButton.addSelectNotifier(new ActionNotifier(new EnableNetworkOptionAction()));
        optionButton.addDeselectNotifier(new ActionNotifier(new DisableNetworkOptionAction()));
        optionButton.setSelected(!runCommand.isNoNetworkProbingSet());
        optionGadget.setCell(0, 0, optionButton);
        return optionGadget;
    }

    private void createPageButtons() {
        // notifier that opens the operation log window
        CreateWindowNotifier cwn = helper.createOperationLogWindow();

        // create the OK tool bar items
        RunClusterOKAction clusterOKAction = new RunClusterOKAction();
        ActionNotifier okNotifier = new ActionNotifier(clusterOKAction);
        CompoundNotifier confirmationNotifier = new CompoundNotifier();
        confirmationNotifier.addNotifier(cwn);
        confirmationNotifier.addNotifier(okNotifier);

        // When the user accepts, the operation log window opens and the OK action runs; declining
        // triggers only an empty SimpleNotifier.
        ConditionalNotifier confirmOKNotifier = new ConditionalNotifier(new Confirmation(confirmationMessage
                .toString()), confirmationNotifier, new SimpleNotifier(""));

        // This button only opens the operation log window, without running anything.
        NotifierButtonG launchButton =
                new NotifierButtonG(getContext(), helper.autoName(), helper.getResourceString("button",
                        "oplog"), cwn);
        NotifierButtonG okButton =
                new NotifierButtonG(getContext(), helper.autoName(), helper.getResourceString("button",
                        "ok"), confirmOKNotifier);

        // Cancel button
        ActionNotifier cancelAction = new ActionNotifier(new CancelAction());
        NotifierButtonG cancelButtonG =
                new NotifierButtonG(getContext(), helper.autoName(), helper.getResourceString("button",
                        "cancel"), cancelAction);

        // Buttons appear in this order: operation log, OK, Cancel.
        addPageButton(launchButton); // operation log action
        addPageButton(okButton);
        addPageButton(cancelButtonG);
    }

    // action to discard the run command and return to the main page
    public static class CancelAction extends BaseAction {

        public Action perform(Context context, Session session, ActionHelper helper) {

            // discard edits to Run command
            session.getModuleRepository().getDatamodel().getAdminSandbox().discardAdminOperation(
                    AdminSandbox.TYPE.RUN_CLUSTER);

            // reset advanced checkbox
            CheckBoxG.setSelected(context, SHOW_ADVANCED_OPTIONS_LABEL, false);
            // Clears the stored table state and unticks the checkbox, so the next visit opens in
            // the simple view instead of keeping the old subset.
            context.clearPropertiesFor("runcl_nodes_table");

            // return to the default page
            return new LocalGoToAction(PageId.MAIN.getURL());
        }
    }

    /**
     * Runs the pending cluster-run operation and, if it starts, discards it from the sandbox and
     * shows its progress in the operation log.
     */
    public static class RunClusterOKAction extends BaseAction {

        public Action perform(Context context, Session session, ActionHelper helper) {

            DatamodelIF datamodel = session.getModuleRepository().getDatamodel();
            ClusterRunAdminOperation runClusterOp =
                    datamodel.getAdminSandbox().getClusterRunAdminOperation();

            Command command;

            try {
                // On failure the error is shown and null is returned, leaving the operation in the
                // sandbox so the page keeps its current settings.
                command = runClusterOp.invoke(false);
            } catch (AdminOperationException ex) {
                helper.addErrorMessage(context, ex);
                return null;
            }
            // Discarded only after invoke has produced the command, because invoke needs the
            // operation still in the sandbox.
            datamodel.getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.RUN_CLUSTER);

            // reset advanced checkbox
            CheckBoxG.setSelected(context, SHOW_ADVANCED_OPTIONS_LABEL, false);
            context.clearPropertiesFor("runcl_nodes_table");

            // The returned action displays the started command in the operation log.
            return helper.createOperationLogAction(command);
        }
    }

    /**
     * Runs when the probing checkbox is unticked; sets the no-probing flag, which adds "-w none"
     * to the displayed command.
     */
    public static class DisableNetworkOptionAction extends BaseAction {

        public Action perform(Context context, Session session, ActionHelper helper) {

            session.getModuleRepository().getDatamodel().getAdminSandbox().getClusterRunAdminOperation().setNoNetworkProbing(
                    true);

            return null;
        }

    }

    /**
     * Runs when the probing checkbox is ticked; clears the no-probing flag so the command has no
     * "-w none" option.
     */
    public static class EnableNetworkOptionAction extends BaseAction {

        public Action perform(Context context, Session session, ActionHelper helper) {

            session.getModuleRepository().getDatamodel().getAdminSandbox().getClusterRunAdminOperation().setNoNetworkProbing(
                    false);

            return null;
        }

    }
}
