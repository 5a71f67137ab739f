package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

/**
 * Controls the admin operation
 * of halting a cluster.
 */
public class ClusterHaltAdminOperationImpl
    extends AdminOperationImpl
    implements ClusterHaltAdminOperation {
    /**
     * Constructor.
     * @param ceif CommandEngineIF object.
     * @param ls LocalSystem object.
     */
    public ClusterHaltAdminOperationImpl(CommandEngineIF ceif,
                                         LocalSystem ls) {
        super(ceif, ls);
    }

	/*
	 * @see AdminOperationImpl#mkCommand()
	 */
    protected synchronized Command mkCommand() {
        //
        // Create halt cluster command and return it
        // (and also save it in local reference).
        //
        this.cmd = this.cmdEngine.getDataSource().getHaltClusterCommand(this.ls.getCluster().getName());

        // The command is stored in this.cmd as well as returned, because getPreviewOfCommand reads
        // the field. If there is no cluster, the NoClusterException from getCluster is not caught
        // here.
        return this.cmd;
    }

    /**
     * @see AdminOperationImpl#isCommandValid()
     */
    public synchronized ValidationResult isCommandValid() {
        ((ValidationResultImpl) this.check).clear();

        // 
        // Validate that the cluster exists.
        // 
        try {
            // This call is made only for its exception; the cluster it returns is not used.
            this.ls.getCluster();
        } catch (NoClusterException e) {
            ((ValidationResultImpl) this.check).
                addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND,
                                 null);
        }

        return this.check;
    }

    /**
     * Invokes this clusterHalt command.
     * @return Command
     * @throws AdminOperationException
     */
    public synchronized Command invoke(boolean keepSandbox)
        throws AdminOperationException {
        //
        // Validate command - this call resets isValid flag.
        //
        this.isCommandValid();

        // Validation comes first, so the sandbox is discarded only when the halt will be run. It
        // is discarded before the command runs, so it is already gone if the run fails.
        if (this.check.isValid()) {
            //
            // Discard the command components from the sandbox.
            //
            if (!keepSandbox) {
                ((LocalSystemImpl) this.ls).
                    getDatamodelModule().
                    getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.HALT_CLUSTER);
            }

            return super.invoke(keepSandbox);
        } else {
            // The exception carries the validation result, so the caller can list the failure
            // reasons.
            throw new AdminOperationException("Problem halting cluster",
                                                this.check);
        }
    }
}
