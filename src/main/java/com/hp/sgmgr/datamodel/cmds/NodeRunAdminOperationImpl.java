package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.NodeRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Class to run specified 'down' nodes in local ServiceGuard cluster.
 */
public class NodeRunAdminOperationImpl extends AdminOperationImpl implements NodeRunAdminOperation {

    /**
     * False unless setNoNetworkProbing is called; the value is passed to the run-nodes command
     * when it is built.
     */
    private boolean noNetworkProbingFlag = false;

    /**
     * Null until setNodeNames is called; afterwards it holds only the non-blank names.
     */
    private String[] nodes = null;

    /**
     * Constructor.
     *
     * @param cmdEngine command Engine for running ServiceGuard Manager commands.
     * @param ls local system under which to run admin operation
     */
    public NodeRunAdminOperationImpl(CommandEngineIF cmdEngine, LocalSystem ls)
    {
        super(cmdEngine, ls);
    }

    /**
     * Set the no network probing option used when building the
     * run nodes command.
     */
    public synchronized void setNoNetworkProbing(boolean onlyUseIps)
    {
        this.noNetworkProbingFlag = onlyUseIps;
    }

    /**
     * Has no network probing option been set?
     */
    public synchronized boolean isNoNetworkProbingSet()
    {
        return noNetworkProbingFlag;
    }

    /**
     * Set nodes to be run
     */
    public synchronized void setNodeNames(String[] nodeNames)
    {
        // The asserts apply only when assertions are enabled; a null element throws
        // NullPointerException at trim().
        assert (nodeNames != null);
        assert (nodeNames.length > 0);
        ArrayList vecNodeNames = new ArrayList();

        for (int i = 0; i < nodeNames.length; i++)
        {
            // Blank entries are dropped, but kept names are not trimmed. An all-blank input leaves
            // a zero-length array, which isCommandValid reports as NO_NODES_SPECIFIED.
            if (!(nodeNames[i].trim().equals("")))
            {
               vecNodeNames.add(nodeNames[i]);
            }
        }
        nodes = CmdHelper.toStringArray(vecNodeNames);
    }

    /**
     * Get node names that will be started up.
     */
    public synchronized String[] getNodeNames()
    {
        // Returns the internal array itself.
        return nodes;
    }

    /**
     * Low-level operation of building command.
     */
    protected synchronized Command mkCommand()
    {
        // Expects an earlier setNodeNames call that kept at least one name.
        assert (nodes != null);
        assert (nodes.length > 0);
        return cmdEngine.getDataSource().getRunNodesCommand(nodes, noNetworkProbingFlag);
    }

    /**
     * Is this pending admin operation ready to be run?
     */
    public synchronized ValidationResult isCommandValid()
    {
        // Start with a clean slate
        ((ValidationResultImpl)check).clear();

        // This does not return early, so the cluster check below still runs and its failures are
        // added to the same result.
        if ((nodes == null) || (nodes.length == 0))
        {
            ((ValidationResultImpl)check).addFailureReason
                                          (ValidationFailure.REASON.NO_NODES_SPECIFIED);
        }

        // Check to see if nodes belong to cluster.
        // Only halted nodes can be  run
        try {
            checkNodesInCluster(ls.getCluster(), nodes, Status.UP);
        } catch (NoClusterException ne) {
           ((ValidationResultImpl)check).addFailureReason
                                         (ValidationFailure.REASON.CLUSTER_NOT_FOUND,
                                          null);
        }

        // The same check object is returned each time and is cleared on the next call.
        return check;
    }

    /**
     * Invoke the pending administrative operation. If the pending
     * admin operation is not valid, an AdminOperationException is
     * thrown.
     *
     * @param keepSandbox if false, the admin operation is discarded from the
     * sandbox (so that a new admin operation can be created) before the
     * operation is invoked.
     *
     * @exception AdminOperationException is thrown if the pending command
     * is not valid.
     */
    public synchronized Command invoke(boolean keepSandbox) throws AdminOperationException
    {
        // Update contents of check
        isCommandValid();

        // Validation is recomputed just above, so changes made since the last check are taken into
        // account.
        if (check.isValid())
        {
            // The sandbox entry is discarded before invoking, which happens only when the
            // operation is not to be run.
            if (!keepSandbox)
            {
                // We can discard the admin operation.  There will be no other
                // admin operation.
                ((LocalSystemImpl)ls).getDatamodelModule().getAdminSandbox().
                                                                       discardAdminOperation(AdminSandbox.TYPE.RUN_NODES);
            }
            return super.invoke(keepSandbox);
        }
        else
        {
            throw new AdminOperationException("Problem running node(s)", check);
        }
    }
}
