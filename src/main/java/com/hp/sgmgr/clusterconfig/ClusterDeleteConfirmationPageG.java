/*
 * Builds the page that asks the user to confirm deleting the cluster, and starts the deletion when
 * OK is pressed. The constructor reads the cluster's status once into clusterStatus. When that
 * status is anything but DOWN, the page shows an error, leaves out the prompt and disables OK, so
 * deletion can only go ahead for a down cluster. Pressing OK opens the operation log window and
 * runs DeleteClusterOKAction. That action calls executeConfigCommand, which starts the sandbox's
 * deleteCluster operation with the main page as its destination.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.text.MessageFormat;

/*
 * The gadget for the cluster delete confirmation page.
 * 
 */
public class ClusterDeleteConfirmationPageG extends BasePageG {


    /**
     * Status captured once in the constructor; both the prompt and the OK button's enabled state
     * are decided from this single reading.
     */
    private Status clusterStatus;

    /*
     * Constructor.
     */
    public ClusterDeleteConfirmationPageG(Context context, Session sgmgrSession) {
        super(context, sgmgrSession, PageId.CLUSTER_DELETE);

        // Set page title
        setPageTitle(helper.getResourceString("title", "label"));

        /* Display a confirmation.*/                
        clusterStatus = cluster.getStatus();
        // Any status other than DOWN, a null status included, adds an error to the request
        // context.
        if (clusterStatus != Status.DOWN) {
            context.addError(helper.getResourceString("error", "clusterUP"));
        }
        displayConfrimationMessage();            
    }

    private void displayConfrimationMessage() {
        LayoutG layout = new LayoutG(context, "clusterDeleteConfirmSummary", 2);
        layout.setCell(0, 0, new SpacerG(context, "clusterSummarySpacer1", 50, 50));
        
        // Row 1 is filled only for a down cluster; otherwise the layout holds just the spacer in
        // row 0.
        if (clusterStatus == Status.DOWN) {
            FlowLayoutG candidateLayout = new FlowLayoutG(context, helper.autoName());
                candidateLayout.addChild(new SpacerG(context, helper.autoName(), 50, 50));
                StringG prompt = helper.createString(
                    MessageFormat.format(helper.getResourceString("user", "prompt"), cluster.getName()));
                prompt.setBold(true);
                candidateLayout.addChild(prompt);
                layout.setCell(1, 0, candidateLayout);
        }
        setPageContents(layout);
        createPageButtons();
    }

    /*
     * Create page buttons
     */
    private void createPageButtons() {
        // Create an Action to delete a cluster
        DeleteClusterOKAction action = new DeleteClusterOKAction();
        
        // Create a notifier.
        ActionNotifier notifier = new ActionNotifier(action);

        // Create a compound notifier and add two notifier, 
        // One for showing the operation log window and the other for executing the command.
        CompoundNotifier compoundNotifier = new CompoundNotifier();
        compoundNotifier.addNotifier(helper.createOperationLogWindow());
        compoundNotifier.addNotifier(notifier);
        
        NotifierButtonG okButon = new NotifierButtonG(
        getContext(), "apply_cl_config", 
        helper.getResourceString("action", "ok"), compoundNotifier);
        
        if (clusterStatus != Status.DOWN) {
            //If the cluster is not DOWN, we want the button to be dimed
            okButon.setDisabled(true);
        }
        addPageButton(okButon);    
        addMainPageButton(helper.getResourceString("action", "cancel"));    
    }

    /**
     * Wraps the Action returned by the sandbox's deleteCluster() in an operation-log action,
     * passing the main page URL for both page arguments.
     */
    public static Action executeConfigCommand(boolean apply,
            Context context, Session sgmgrSession, ActionHelper helper) {

        return helper.createOperationLogAction(
                sgmgrSession.getModuleRepository().getDatamodel().getClusterConfigSandbox().deleteCluster(),
                PageId.MAIN.getURL(), PageId.MAIN.getURL());
    }
    
    /**
     * Action class.
     */
    public static class DeleteClusterOKAction extends BaseAction {

        /**
         * Runs when the OK button's notifier fires, and hands the current request's context,
         * session and helper to executeConfigCommand with apply set to true.
         */
        public Action perform(Context context, Session sgmgrSession, ActionHelper helper) {
            return ClusterDeleteConfirmationPageG.executeConfigCommand(true,
                    context, sgmgrSession, helper);
        }
    }
}
