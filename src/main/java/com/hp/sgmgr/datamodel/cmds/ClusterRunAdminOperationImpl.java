package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the administration operation
 * of running a cluster.
 */
public class ClusterRunAdminOperationImpl
    extends AdminOperationImpl
    implements ClusterRunAdminOperation {
    /**
     * no_network_probing field
     * for cmrunclus.
     * Default is false.
     */
    private boolean noNetworkProbingFlag = false;

    /**
     * Node names.
     */
    private String [] nodes = null;

    /**
     * Constructor.
     * @param ceif CommandEngineIF object.
     * @param ls LocalSystem object.
     */
    public ClusterRunAdminOperationImpl(CommandEngineIF ceif,
										LocalSystem ls) {
		super(ceif, ls);
	}

	/**
	 * Sets the no_network_probing flag.
	 * @param noNetworkProbingFlag whether the field is set
	 */
	public synchronized void setNoNetworkProbing(boolean
												 noNetworkProbingFlag) {
		this.noNetworkProbingFlag = noNetworkProbingFlag;
	}

	/**
	 * Returns the no_network_probing flag value.
	 * @return boolean
	 */
	public synchronized boolean isNoNetworkProbingSet() {
		return this.noNetworkProbingFlag;
	}

	/**
	 * Sets the node names to run the cluster on.
	 * Strip out any zero-length "" node names.
	 * @param names the node names
	 */
	public synchronized void setNodeNames(String[] names) {
		// null (the page's "all nodes") clears an earlier list, so the whole cluster runs. An empty
		// array (nothing selected, which the page reports) leaves an empty list: also all nodes.
		if (names == null) { this.nodes = null; return; }
		//
		// Build list of good node names to run
		// cluster on.
		//
		ArrayList goodNodes =
			new ArrayList();

		for (int i=0; i<names.length; i++) {
			// Blank entries are dropped, but kept names are stored untrimmed: {" n1 ", "", "n2"}
			// becomes {" n1 ", "n2"}.
			if (!names[i].trim().equals("")) {
				goodNodes.add(names[i]);
			}
		}

		//
		// Transform into string array.
		//
		this.nodes =
			CmdHelper.toStringArray(goodNodes);
	}

	/**
	 * Return the node names.
	 * @return String []
	 */
	public synchronized String [] getNodeNames() {
		// This returns the internal array, which is null until setNodeNames has been called.
		return this.nodes;
	}

    /*
    * @see AdminOperationImpl#mkCommand()
    */
   protected synchronized Command mkCommand() {
       //
       // Create run cluster command and return it.
       //
       return this.cmdEngine.
           getDataSource().getRunClusterCommand(this.ls.
                                                getCluster().getName(),
                                                this.nodes,
                                                this.noNetworkProbingFlag);
   }

   /**
    * @see AdminOperationImpl#isCommandValid()
    */
   public synchronized ValidationResult isCommandValid() {
       ((ValidationResultImpl) this.check).clear();

       // 
       // Validate that the cluster exists and
       // that the node names are in the cluster.
       // 
       try {
           // nodes is null until setNodeNames is called. In that case checkNodesInCluster returns
           // without recording anything.
           this.checkNodesInCluster(this.ls.getCluster(), this.nodes);
       } catch (NoClusterException e) {
               ((ValidationResultImpl) this.check).
                   addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND,
                                    null);
               // Returning early keeps the later getCluster calls from running when there is no
               // cluster.
               return this.check;
       }

       //
       // Validate that the local node is in the node names.
       //
       String localNodeName =
           this.ls.getLocalNode() != null ? this.ls.getLocalNode().getName() : "";
       // Without a local node the name is "", and checkLocalNodePresent then records no failure.
       this.checkLocalNodePresent(localNodeName,
                                  this.nodes);

       // 
       // Validate this cluster not running.
       // 
       if (this.ls.getCluster().getStatus() == Status.UP) {
           ((ValidationResultImpl) this.check).
               addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_DOWN,
                                new String [] {this.ls.getCluster().getName()});
       }

       return this.check;
   }

   /**
    * Invokes this clusterRun command.
    * @return Command
    * @throws AdminOperationException
    */
   public synchronized Command invoke(boolean keepSandbox)
       throws AdminOperationException {
       //
       // Validate command - this call resets isValid flag.
       //
       this.isCommandValid();

       // The order is the same as for halt: validate, discard the sandbox unless it is kept, then
       // run. A failed run leaves the sandbox already discarded.
       if (this.check.isValid()) {
           //
           // Discard the command components from the sandbox.
           //
           if (!keepSandbox) {
               ((LocalSystemImpl) this.ls).
                   getDatamodelModule().
                   getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.RUN_CLUSTER);
           }

           return super.invoke(keepSandbox);
       } else {
           // The failure reasons go to the caller inside the exception.
           throw new AdminOperationException("Problem running cluster",
                                               this.check);
       }
   }
}
