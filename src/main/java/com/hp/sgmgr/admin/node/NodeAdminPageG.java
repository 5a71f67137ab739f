/*
 * Builds a page that applies an admin operation to a chosen subset of cluster nodes, with
 * subclasses supplying the table columns, the excluded node status, the command text and the OK
 * and cancel actions. The constructor fills a checkbox table of eligible nodes and preselects ids
 * from the comma-separated nodeId request parameter. It then builds the layout, which validates
 * the selection, records it in the admin sandbox, and shows a running-packages warning, a
 * simple/advanced toggle and a preview of the command line. Page buttons are created last because
 * they read the layouts, the validity flag and the confirmation text built earlier. On success the
 * OK action runs the sandbox command, discards the pending operation, clears the stored page state
 * and opens the operation log; cancel discards and clears the same state without running.
 */
package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Status;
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
import com.hp.vse.ui.glib.TrayContainerG;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class NodeAdminPageG extends BasePageG {

    boolean first = false;

    /**
     * Text shown in the OK button's confirmation dialog; setConfirmationMessage appends to it
     * inside getMainLayout and createPageButtons reads it, so it must be filled before the buttons
     * exist.
     */
    private StringBuffer confirmationMessage = new StringBuffer();

    /**
     * Ids of the checked rows as captured at the end of populateTable; validation, the prompt, the
     * command preview, the confirmation text and the package warning all read this collection
     * rather than the table.
     */
    private Collection nodesSelection = null;
    private ColumnTableG table;

    /**
     * Mirrors the advanced-options checkbox in the current request and decides which of the two
     * option panels starts visible.
     */
    private boolean isAdvancedSelected = false;
    private LayoutG simpleLayout;
    private LayoutG advancedLayout;

    private AdminSandbox asb;

    /**
     * Becomes false when no node is selected, which disables the OK button.
     */
    boolean validSelection = true;

    /**
     * Gadget names shared by the hideable panels and the checkbox's show/hide notifiers so the
     * notifiers find their targets; the checkbox name is also used by both actions to reset it.
     */
    static final protected String SIMPLE_OPTIONS = "simple_options";
    static final protected String ADVANCED_OPTIONS = "advanced_options";
    static final protected String SHOW_ADVANCED_OPTIONS_LABEL = "advanced_options_label";
    static final protected String COMMAND_LABEL = "command";

    static final private int HALT_NODE = 0;
    static final private int RUN_NODE = 1;

    protected NodeAdminPageG(Context context, Session session, PageId pageId) {
        super(context, session, pageId);
        this.context = context;

        setHelpTopic("Administering_Nodes");
        setPageTitle(helper.getResourceString("title", "label"));
        // Must run before getMainLayout, which reads the table and nodesSelection set here; the
        // sandbox must likewise be fetched before the layout hands it to setAdminSelections.
        populateTable(context.getParameter("nodeId"));
        // obtain the sandbox
        asb = modules.getDatamodel().getAdminSandbox();
        setPageContents(getMainLayout(context));
        setSGObjectType(SGObjectType.NODE);
        // Runs last because the buttons depend on the layouts, validSelection and the confirmation
        // text produced by getMainLayout.
        createPageButtons();
    }

    /**
     * Builds the node table through the subclass hooks, gives no row to nodes in the illegal
     * state, then applies any preselection taken from the request.
     */
    private void populateTable(String nodeIdParam) {
        table = createTable(context, "nodesAdminTable");
        table.setEmptyStr(helper.getResourceString("noNodes", "available"));

        Map nodes = cluster.getNodes();

        table.setCheckboxes(true);
        table.setOnClick(true);

        Iterator iter = nodes.values().iterator();

        while (iter.hasNext()) {
            Node node = (Node) iter.next();

            // A node in the state the subclass forbids gets no row, so it can never be checked.
            if (node.getStatus().equals(getIllegalState()))
                continue;

            addRow(table, node, cluster);
        }

        /*
         * Select the nodes passed in the request, if any; when none of them
         * is valid, select nothing.
         */

        if (nodeIdParam != null) {

            // For example nodeId "n1,n2" with n2 in the illegal state selects only n1 and reports
            // n2 as an error.
            String[] ids_ = getValidSelections(nodeIdParam);

            if (ids_.length > 0)
                table.setSelection(ids_);

            else {
                // Without these two calls the table could fall back to selecting its first row;
                // keeping the selection empty lets the later validation report it.
                table.setDefaultSelectionToFirstRow(false);
                table.setSelection(Collections.EMPTY_LIST);
            }
        }

        nodesSelection = table.getSelection();

    }

    
    /**
     * Adds one row for the node; selections are later passed to cluster.getNode and shown as
     * names, so the row key needs to be the node name.
     */
    abstract protected void addRow(ColumnTableG table, Node node,
            Cluster cluster);

    /**
     * Creates the empty table, with its columns, under the given id.
     */
    abstract protected ColumnTableG createTable(Context context, String tableID);

    /**
     * If the state of the node is this state then it should not be displayed in
     * the subset page.
     */

    abstract protected Status getIllegalState();

        
    /**
     * Returns a warning about packages running on the selected nodes, or null to show no warning
     * row.
     */
    abstract protected String checkRunningPackages(Context context,
            Collection nodeSelection, Cluster cluster);

    /**
     * Command text placed before the node names in the command preview.
     */
    abstract protected String getCommand();

    abstract protected NodeAdminOKAction getNodeAdminOKAction();

    abstract protected CancelAction getCancelAction();

    /**
     * Records the selected node ids in the sandbox's pending operation; getMainLayout calls it
     * only for a non-empty selection.
     */
    abstract protected void setAdminSelections(Collection nodeIds,
            AdminSandbox asb);

    /**
     * Extra options placed below the table in the advanced panel, or null for none.
     */
    abstract protected LayoutG getNetworkProbingOption(Context context);

    /**
     * Splits the ids on commas, keeps those whose node is not in the illegal state, and adds a
     * single context error listing the rejected ids separated by spaces.
     */
    private String[] getValidSelections(String selectedNodeName_) {

        String[] ids = selectedNodeName_.split(",");
        ArrayList values = new ArrayList();
        StringBuffer invalidNodes = new StringBuffer();

        // Local flag that shadows the field; it marks whether a space is needed before the next
        // rejected id.
        boolean first = true;

        for (int i = 0; i < ids.length; i++) {

            Node node = cluster.getNode(ids[i]);
            if (node.getStatus().equals(getIllegalState())) {
                if (first == false)
                    invalidNodes.append(" ");
                else
                    first = false;

                invalidNodes.append(ids[i]);
            } else
                values.add(ids[i]);

        }

        if (invalidNodes.length() != 0) {
            context.addError(getIllegalNodesError(invalidNodes));
        }

        return (String[]) values.toArray(new String[values.size()]);
    }

    /**
     * Wraps a newly built main layout in a tray container whose title comes from resources.
     */
    protected Gadget getLayout(Context cxt, Cluster cluster) {
        String title_ = helper.getResourceString("main", "tray");

        return new TrayContainerG(cxt, helper
                .autoName(), title_, getMainLayout(cxt), false);
    }

    /**
     * Builds the page body: reads the checkbox state, validates and records the selection, then
     * places the warning, checkbox, both option panels, a spacer and the command preview in
     * successive rows.
     */
    private LayoutG getMainLayout(Context context) {

        LayoutG mainLayout = new LayoutG(context, helper.autoName(), 2, false);

        mainLayout.addTableAttr("width", "100%");

        isAdvancedSelected = CheckBoxG.isSelected(context,
                SHOW_ADVANCED_OPTIONS_LABEL);

        validSelection = isValidSelection(context, nodesSelection);

        // The sandbox receives the selection only when it is non-empty.
        if(validSelection)
            setAdminSelections(nodesSelection, asb);

        // The simple panel is built only when the context holds no property under this name.
        if (context.getProperty("nodeAdminSimpleLayout") == null)
            simpleLayout = createSimpleLayout(context);

        final CheckBoxG advancedCheckBox = new CheckBoxG(context,
                SHOW_ADVANCED_OPTIONS_LABEL, helper.getResourceString("main",
                        "advanced"));

        advancedLayout = createAdvancedLayout(context);

        // Checking the box hides the simple panel and shows the advanced one; unchecking does the
        // reverse.
        advancedCheckBox
                .addSelectNotifier(new CompoundNotifier(new Notifier[] {
                        new HideNotifier(SIMPLE_OPTIONS),
                        new ShowNotifier(ADVANCED_OPTIONS) }));

        advancedCheckBox
                .addDeselectNotifier(new CompoundNotifier(new Notifier[] {
                        new HideNotifier(ADVANCED_OPTIONS),
                        new ShowNotifier(SIMPLE_OPTIONS) }));

        advancedCheckBox.setSelected(isAdvancedSelected);

        final HideableG simpleHideable = new HideableG(context, SIMPLE_OPTIONS,
                simpleLayout);

        // Initial visibility follows the checkbox, so the page renders the panel the user last
        // chose.
        simpleHideable
                .setHideState(isAdvancedSelected ? HideableG.HideState.HIDDEN
                        : HideableG.HideState.SHOWN);

        final HideableG advancedHideable = new HideableG(context,
                ADVANCED_OPTIONS, advancedLayout);

        advancedHideable
                .setHideState(isAdvancedSelected ? HideableG.HideState.SHOWN
                        : HideableG.HideState.HIDDEN);

        // Row counter; a warning row, when present, pushes every later row down by one.
        int index = 0;
        
        String msg = checkRunningPackages(context, nodesSelection, cluster);
        
        if(msg != null){
            mainLayout.setCell(index++, 0, helper.createMessage(MessageType.WARNING,msg));
        }

        // Right-aligns the row the checkbox is about to take, so the attribute is set on index
        // before it is incremented.
        mainLayout.addCellAttr(index, 0, "align",
                Gadget.Alignment.RIGHT.toString());

        mainLayout.setCell(index++, 0, advancedCheckBox);

        mainLayout.setCell(index++, 0, simpleHideable);

        mainLayout.setCell(index++, 0, advancedHideable);

        mainLayout.setCell(index++, 0, new SpacerG(context, helper.autoName(),
                20, 20));

        mainLayout.setCell(index++, 0, displayCommand());

        // Built here, once the selection is final, because createPageButtons reads the text.
        setConfirmationMessage();
        return mainLayout;
    }

    /**
     * The simple panel holds only the prompt naming the selected nodes and stays empty when none
     * are selected.
     */
    private LayoutG createSimpleLayout(Context context) {

        StringG promptMsg = promptMessage();
        LayoutG layout_ = new LayoutG(context, helper.autoName(), 1);

        if (promptMsg != null)
            layout_.setCell(0, 0, promptMsg);

        return layout_;

    }

    /**
     * The advanced panel holds the prompt and a small spacer when nodes are selected, then the
     * node table and any option the subclass supplies.
     */
    private LayoutG createAdvancedLayout(Context context) {

        StringG promptMsg = promptMessage();

        LayoutG layout_ = new LayoutG(context, helper.autoName(), 1);

        int row = 0;

        if (promptMsg != null) {

            layout_.setCell(row++, 0, promptMsg);

            layout_.setCell(row++, 0, new SpacerG(context, helper.autoName(),
                    5, 5));

        }

        layout_.setCell(row++, 0, table);

        LayoutG lg = getNetworkProbingOption(context);
       
        if(lg != null)
            layout_.setCell(row++,0, lg);
        
        layout_
                .addTableAttr("width", "100%");

        return layout_;

    }

    /**
     * Returns null for an empty selection; otherwise it picks the singular or plural prompt and
     * formats the comma-joined names into it, so [n1, n2] gives "n1, n2" with the plural text.
     */
    private StringG promptMessage() {
        StringBuffer sb_ = new StringBuffer();

        if (nodesSelection.size() == 0)
            return null;

        String promptMessage_;

        if (nodesSelection.size() == 1)
            promptMessage_ = helper.getResourceString("prompt", "node");

        else
            promptMessage_ = helper.getResourceString("prompt", "nodes");

        String[] arr = (String[]) nodesSelection
                .toArray(new String[nodesSelection.size()]);

        for (int i = 0; i < arr.length; i++) {

            if (i != 0)
                sb_.append(", ");

            sb_.append(arr[i]);

        }

        return new StringG(context, helper.autoName(), MessageFormat
                .format(promptMessage_, new String[] { sb_.toString() }));
    }

    /**
     * An empty selection adds an error to the context and is invalid; any non-empty selection is
     * valid.
     */
    private boolean isValidSelection(Context context, Collection col) {

        if (col.size() == 0) {

            context.addError(helper.getResourceString("nodesSubset", "emptyErr"));
            return false;
        }

        return true;

    }

    /**
     * Previews the command as the subclass command text followed by each selected name after a
     * space, e.g. "cmhaltnode -v n1 n2" from the halt page, or a placeholder text when nothing is
     * selected.
     */
    private LayoutG displayCommand() {

        StringBuffer sb = new StringBuffer();

        if (!nodesSelection.isEmpty()) {

            sb.append(getCommand());
            Iterator iter = nodesSelection.iterator();

            for (; iter.hasNext();)
                sb.append(" " + (String) iter.next());
        }

        if (nodesSelection.isEmpty()) {

        }
        TextAreaG ta = new TextAreaG(context, COMMAND_LABEL, "", 80, 1);
        ta.setDisplayOnly(true);

        if (nodesSelection.isEmpty()) {

            ta.setText(helper.getResourceString("cmd", "empty"));
        } else
            ta.setText(sb.toString());

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);

        layout.setCell(0, 0, helper.createFieldLabel(helper.getResourceString(
                "cmd", "label"), false));
        layout.setCell(1, 0, ta);

        return layout;

    }

    /**
     * Builds the error message for the selected nodes that are in the illegal
     * state.
     */

    protected String getIllegalNodesError(StringBuffer invalidNodes) {

        String message_;

        // The names arrive separated by spaces, so counting whitespace tokens chooses the message:
        // "n2 n3" gives 2 tokens and the plural text.
        StringTokenizer tt = new StringTokenizer(invalidNodes.toString());

        if (tt.countTokens() == 1)
            message_ = helper.getResourceString("node", "illegalState");

        else
            message_ = helper.getResourceString("nodes", "illegalState");

        return MessageFormat.format(message_,
                new String[] { invalidNodes.toString() });

    }

    /**
     * Appends a confirmation built from the comma-joined selected names; exactly one node takes
     * the singular message, and any other count, zero included, takes the plural one.
     */
    private void setConfirmationMessage() {

        StringBuffer nodeNames = new StringBuffer();
        int numNodes = 0;
        boolean first = true;
        Iterator names = nodesSelection.iterator();

        while (names.hasNext()) {

            if (first)
                first = false;
            else
                nodeNames.append(", ");

            nodeNames.append((String) names.next());
            numNodes++;
        }

        String message_;

        if (numNodes == 1) {

            message_ = helper.getResourceString("confirm", "nodeAdminOperation");
            confirmationMessage.append(MessageFormat.format(message_,
                    nodeNames));

        } else {
            message_ = helper
                    .getResourceString("confirm", "nodesAdminOperation");

            confirmationMessage.append(MessageFormat.format(message_,
                    nodeNames));

        }

    }
    
    /**
     * Cancel is always added; when a layout exists, an operation-log button and an OK button are
     * added as well.
     */
    private void createPageButtons() {

        ActionNotifier cancelActionNotifier = new ActionNotifier(
                getCancelAction());
     
        CreateWindowNotifier wn1 = helper.createOperationLogWindow();

        NotifierButtonG logButton = null;
        NotifierButtonG okButton = null;
       
        if (simpleLayout == null && advancedLayout == null)
            ;
        else {
            ActionNotifier runAction = new ActionNotifier(
                    getNodeAdminOKAction());

            CompoundNotifier cn = new CompoundNotifier();
            cn.addNotifier(wn1);
            cn.addNotifier(runAction);
            // OK first asks for confirmation; only on approval does it open the operation log
            // window and run the subclass OK action, and otherwise an empty simple notifier fires.
            ConditionalNotifier cn2 = new ConditionalNotifier(new Confirmation(
                    confirmationMessage.toString()),cn,new SimpleNotifier(""));
                
            logButton = new NotifierButtonG(getContext(), helper
                    .autoName(), helper.getResourceString("button", "oplog"),
                    wn1);

            okButton = new NotifierButtonG(getContext(), helper.autoName(),
                    helper.getResourceString("button", "ok"),
                    cn2);
            
            // Disabled for an empty selection, so the operation can't be started with no nodes.
            if (validSelection == false)
                okButton.setDisabled(true);
        }

        NotifierButtonG cancelButton = new NotifierButtonG(getContext(), helper
                .autoName(), helper.getResourceString("button", "cancel"),
                cancelActionNotifier);

        // Without any layout only the cancel button is offered.
        if (simpleLayout == null && advancedLayout == null) {
            addPageButton(cancelButton);
        } else {
            // The order of addition sets the button order: log, OK, cancel.
            addPageButton(logButton);
            addPageButton(okButton);            
            addPageButton(cancelButton);
        }

    }
    
    
    /**
     * Runs the subclass command against the session's sandbox and, on success, resets the page
     * state and returns an action that shows the operation log for the command.
     */
    public static abstract class NodeAdminOKAction extends BaseAction {
        public Action perform(Context cxt, Session session, ActionHelper helper) {

            AdminSandbox asb = session.getModuleRepository().getDatamodel()
                    .getAdminSandbox();

            Command c = null;
            try {
                c = invokeCommand(cxt, asb, helper);
            } catch (AdminOperationException e) {
                helper.addErrorMessage(cxt, e);
                return null;
            }

            // Drops the pending operation and clears the stored checkbox, table and simple-layout
            // state, so a later visit does not start with the old selection.
            discardAdminOperation(cxt, asb);
            CheckBoxG.setSelected(cxt, SHOW_ADVANCED_OPTIONS_LABEL, false);
            cxt.clearPropertiesFor("nodesAdminTable");
            cxt.clearPropertiesFor("nodeAdminSimpleLayout");

            return helper.createOperationLogAction(c);

        }

        protected abstract Command invokeCommand(Context cxt,
                AdminSandbox asb, ActionHelper helper)
                throws AdminOperationException;

        protected abstract void discardAdminOperation(Context cxt,
                AdminSandbox asb);

    }
    
    
    /**
     * Resets the checkbox, discards the pending operation through the hook, clears the stored
     * table and layout state, and goes to the main page.
     */
    public static class CancelAction extends BaseAction {

        public Action perform(Context context, Session session, ActionHelper helper) {

            CheckBoxG.setSelected(context, SHOW_ADVANCED_OPTIONS_LABEL, false);
            AdminSandbox asb = session.getModuleRepository().getDatamodel()
                    .getAdminSandbox();
            discardAdminOperation(context, asb);
            context.clearPropertiesFor("nodesAdminTable");
            context.clearPropertiesFor("nodeAdminSimpleLayout");

            return new LocalGoToAction(PageId.MAIN.getURL());
        }

        /**
         * Does nothing here; subclasses override it to drop their pending sandbox operation.
         */
        protected void discardAdminOperation(Context cxt, AdminSandbox asb) {

        }

    }

   
}
