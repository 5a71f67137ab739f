package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.MessageFormat;
import java.util.Collection;

/**
 * The ClusterHaltPageG.java is used to display the cmhaltcl page.
 *
 */
public class ClusterHaltPageG extends BasePageG
{
    protected static final String COMMAND_LABEL = "command";
    boolean first = false;
    /**
     * This is the next free row of bodyLayout. Each setCell(row++, ...) places an entry below the
     * previous one.
     */
    private int row = 0;
    LayoutG bodyLayout = null;

    /**
     * Constructor for the ClusterHaltPageG.
     *
     * Adds a warning for running packages, then displays the
     * halt prompt, the command and the page buttons.
     *
     * @param context the servlet context
     * @param session the servlet session
     */

    public ClusterHaltPageG(Context context, Session session)
    {
        super(context, session, PageId.CLUSTER_HALT);

        // The layout must exist before checkRunningPackages, because that method may already add
        // the warning row.
        bodyLayout = new LayoutG(context, helper.autoName(), 2);

        // Set up default page items
        setHelpTopic("Administering_Clusters");
        setSGObjectType(SGObjectType.CLUSTER);

        // This runs before displayClusterOptions so that any warning takes row 0, above the
        // prompt.
        checkRunningPackages();
        displayClusterOptions();
    }

    /**
     * Display a page with cluster commands
     */
    private void displayClusterOptions()
    {
        setPageTitle(helper.getResourceString("title", "label"));
        bodyLayout.addTableAttr("width", "100%");
        bodyLayout.setCell(row++, 0,new SpacerG(context,
                helper.autoName(), 50, 50));
        bodyLayout.setCell(row++, 0, new StringG(context, helper.autoName(),
                MessageFormat.format(helper.getResourceString("prompt", "haltCluster"),
                              new String[] { cluster.getName() })));
        bodyLayout.setCell(row++, 0,new SpacerG(context,
                helper.autoName(), 50, 50));

        // command text will be created
        bodyLayout.setCell(row++, 0, displayCommand());

        setPageContents(bodyLayout);
        createPageButtons();
    }

    /**
     * Check to see if there are any running SYSTEM_MULTI_NODE, MULTI_NODE
     * or FAILOVER packages and add a warning with their count.
     */
    private void checkRunningPackages()
    {
        int runningCount=0;
        // Counts are summed over every node, so a multi-node package that is up on three nodes
        // adds three.
        for(Node node : (Collection<Node>) cluster.getNodes().values())
        {
            runningCount += getRunningPackagesCount(node, cluster);
        }

        // A count of zero adds no row. One and more than one use separate resource strings.
        if (runningCount == 1)
        {
            bodyLayout.setCell(row++, 0, helper.createMessage(MessageType.WARNING,
                    MessageFormat.format(helper.getResourceString("pkgRunning", "warning"),
                    new String[] { Integer.toString(runningCount) })));
        }
        else if (runningCount > 1)
        {
            bodyLayout.setCell(row++, 0, helper.createMessage(MessageType.WARNING,
                    MessageFormat.format(helper.getResourceString("pkgsRunning", "warning"),
                    new String[] { Integer.toString(runningCount) })));
        }
    }

    /** Returns running package count for multiple types
     * @param node 
     * @param cluster 
     * @return count of running system multi node, multi node and failover packages
     */
    private int getRunningPackagesCount(Node node, Cluster cluster)
    {
        int count = 0;

        // Packages of any other type are not counted.
        SGPackage.TYPE [] types = new SGPackage.TYPE [] {
                           SGPackage.TYPE.SYSTEM_MULTI_NODE,
                           SGPackage.TYPE.MULTI_NODE,
                           SGPackage.TYPE.FAILOVER
        };

        // Get packages of each type and count up the ones that are running
        for(int t=0; t < types.length; t++)
        {
            // count up the running packages of this type on the node
            for(PackageOnNode packageOnNode : (Collection<PackageOnNode>) node.getPackages().values())
            {
                // Restrict ourselves to packages of the correct type
                if (packageOnNode.getPackage().getPackageType() != types[t]) continue;

                // Count only running packages
                if(packageOnNode.getStatus().equals(Status.UP) && packageOnNode.getStatus().equals(Status.UP))
                {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Builds a layout that displays the command that will be executed.
     * 
     * @return commandLayout the command to run
     * 
     */

    private LayoutG displayCommand()
    {
         String commandString = "";
         TextAreaG commandarea = new TextAreaG(context,
                    COMMAND_LABEL, commandString, 80, 1);

         commandarea.setDisplayOnly(true);
         // This is fixed display text. HaltClusterOKAction runs the halt through
         // ClusterHaltAdminOperation, not through this string.
         commandString = "cmhaltcl -v -f";
         commandarea.setText(commandString);

         // Build Command Layout
         LayoutG commandLayout = new LayoutG(context, helper.autoName(), 1);
         // Row 0 holds the label and row 1 holds the read-only command.
         commandLayout.setCell(0, 0, helper.createFieldLabel(
              helper.getResourceString("cmd", "label"), false));

         commandLayout.setCell(1, 0, commandarea);
         return commandLayout;
    }


    /**
     * Create the page buttons
     */
    private void createPageButtons()
    {
         // The same window notifier serves both the oplog button and the OK chain.
         CreateWindowNotifier oplogWindowNotifier =
                 helper.createOperationLogWindow();

         HaltClusterOKAction haltClusterLogAction = new HaltClusterOKAction();

         // Create a new notifier
         ActionNotifier haltClusterLogNotifier =
                 new ActionNotifier(haltClusterLogAction);

         // Notifiers are added in this order: the log window first, then the halt action.
         CompoundNotifier compoundNotifier = new CompoundNotifier();
         compoundNotifier.addNotifier(oplogWindowNotifier);
         compoundNotifier.addNotifier(haltClusterLogNotifier);

         // Ask for confirmation before halting the cluster
         Confirmation confirmation =
                 new Confirmation(MessageFormat.format(
                   helper.getResourceString("prompt", "haltCluster"),
                   new Object [] { cluster.getName() } ));

         // Only a confirmed prompt reaches the compound notifier; a declined one goes to the empty
         // SimpleNotifier.
         ConditionalNotifier conditionalNotifier =
                 new ConditionalNotifier(confirmation, compoundNotifier,
                 new SimpleNotifier(""));

         // Now actually create the button instance;
         NotifierButtonG oplogButton =
                   new NotifierButtonG(getContext(), helper.autoName(),
                       helper.getResourceString("button", "oplog"),
                       oplogWindowNotifier);

         // Now actually create the ok button instance
         NotifierButtonG okButton = new NotifierButtonG(getContext(),
                 helper.autoName(), helper.getResourceString("button", "ok"),
                 conditionalNotifier);

         addPageButton(oplogButton);
         addPageButton(okButton);
         addMainPageButton(helper.getResourceString("button", "cancel"));
    }


    // Inner class for OK button.
    public static class HaltClusterOKAction extends BaseAction
    {
        /**
         * Invokes the cluster halt operation from the session's admin sandbox. On failure it shows
         * the error and returns null. On success it returns an operation log action for the
         * resulting command.
         */
        public Action perform(Context context, Session session,
                                           ActionHelper helper)
        {
            DatamodelIF datamodelIF =
                 session.getModuleRepository().getDatamodel();

             ClusterHaltAdminOperation adminOperation =
                          datamodelIF.getAdminSandbox().getClusterHaltAdminOperation();

             Command command;
             try
             {
                 command = adminOperation.invoke(false);
             }
             catch(AdminOperationException aoe)
             {
                     helper.addErrorMessage(context, aoe);
                     return null;
             }

             // The operation is discarded only after a successful invoke; a failed invoke returns
             // earlier and leaves it in the sandbox.
             datamodelIF.getAdminSandbox().
                     discardAdminOperation(AdminSandbox.TYPE.HALT_CLUSTER);

             return helper.createOperationLogAction(command);
        }
    }


}
