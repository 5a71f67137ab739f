package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.NodeHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

/**
 * Class for halting specified nodes in local ServiceGuard cluster.
 */
public class NodeHaltAdminOperationImpl extends AdminOperationImpl  implements NodeHaltAdminOperation {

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
    public NodeHaltAdminOperationImpl(CommandEngineIF cmdEngine, LocalSystem ls)
    {
        super(cmdEngine, ls);
    }

    /**
     * Set nodes to be halted.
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
     * Get node names that will be halted.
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
        return cmdEngine.getDataSource().getHaltNodesCommand(nodes);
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
        // We can only halt nodes that are running.
        try {
            checkNodesInCluster(ls.getCluster(), nodes, Status.DOWN);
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
            // The sandbox entry is discarded before invoking, which happens only when the command
            // is not to be run.
            if (!keepSandbox)
            {
                // We can discard the entire sandbox since only one admin operation is
                // allowed at any one time.
                ((LocalSystemImpl)ls).getDatamodelModule().getAdminSandbox().
                                                                       discardAdminOperation(AdminSandbox.TYPE.HALT_NODES);
            }
            return super.invoke(keepSandbox);
        }
        else
        {
            throw new AdminOperationException("Problem running node(s)", check);
        }
    }
}
