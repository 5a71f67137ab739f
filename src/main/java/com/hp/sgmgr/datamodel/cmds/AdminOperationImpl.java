package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperation;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

/**
 * Base class for admin operations; delegates
 * command invocation to a CommandEngineIF object.
 */
public abstract class AdminOperationImpl
    implements AdminOperation {
    /**
     * Localize.
     */
    protected final static String BUNDLE =
        "com.hp.sgmgr.ui.gadgets.localize";

    /**
     * Command engine reference.
     */
    protected CommandEngineIF cmdEngine;

    /**
     * Local system object.
     */
    protected LocalSystem ls;

    /**
     * Command object.
     */
    protected Command cmd;

    /**
     * Command check.
     */
    protected ValidationResult check;

    /**
     * Constructor.
     */
    public AdminOperationImpl(CommandEngineIF cmdEngine, LocalSystem ls) {
        this.cmdEngine = cmdEngine;
        this.ls = ls;
        // Helpers and subclasses cast check back to ValidationResultImpl, so it must stay that
        // type. The same object is cleared and reused, never replaced.
        this.check = new ValidationResultImpl();
    }

	/**
	 * Build the command from the
	 * parameters set in this class.
	 * @return command
	 */
	protected abstract Command mkCommand();

    /**
     * Return the command represented by this admin operation.
     * Returns null if the command has not been built.
     * @see AdminOperation#getCommand()
     */
    public Command getCommand() {
        return this.cmd;
    }

    /**
     * @see AdminOperation#invoke()
     */
	public final Command invoke()
		throws AdminOperationException {
	    // Both entry points end in invoke(boolean), so a subclass that overrides that method also
	    // covers this one. This one always passes false.
	    return invoke(false);
	}

    /**
     * @see AdminOperation#invoke(boolean)
     */
	public Command invoke(boolean keepSandbox)
		throws AdminOperationException {
		//
		// Create command.
		// Execute command.
		//
        this.cmd =
            this.mkCommand();

        // Engine failures are only printed to standard output and are not rethrown. The caller
        // must read the returned command's status and result code to learn the outcome.
        try {
            this.cmdEngine.runCommand(cmd, keepSandbox);
        } catch (Exception e) {
            System.out.println("Command failed "+cmd.getDescription()+"\n"+
               e.getMessage());
        }

        return this.cmd;
	}

	/**
	 * @see AdminOperation#getDescription()
	 */
	public String getDescription() {
        // The command is built lazily here. A later invoke still calls mkCommand again and
        // replaces it.
        if (this.cmd == null) {
            /*
             * If there's no command instantiated then
             * instantiate one so we can get the description.
             */
            this.cmd = this.mkCommand();
        }

        return this.cmd.getDescription();
	}

	/**
	 * @see AdminOperation#getPreviewOfCommand()
	 */
	public String getPreviewOfCommand() {
        //
        // Build command and
        // obtain its preview.
        // Command preview is built where the
        // pre-substitution strings have been
        // substituted for their actual value.
        //
        this.mkCommand();

        // This reads this.cmd, not the value returned above, so it relies on mkCommand also
        // storing its result in that field. The preview must hold at least one element.
        String [] cmdLine =
            this.cmd.getCommandLinePreview();

        String retval =
            cmdLine[0].toString();

        // Elements are joined with "; ", so {"a", "b", "c"} becomes "a; b; c".
        for (int i=1; i<cmdLine.length; i++) {
            retval +=
                "; "+
                cmdLine[i].toString();
        }

        return retval;
	}

	/**
	 * @see AdminOperation#getResultCode()
	 */
	public int getResultCode() {
		// This throws NullPointerException if no command has been built by invoke, getDescription
		// or a preview.
		return this.cmd.getResultCode();
	}

	/**
	 * @see AdminOperation#getStatus()
	 */
	public Command.CommandStatus getStatus() {
		// Like getResultCode, this needs a command to have been built first.
		return this.cmd.getStatus();
	}

    /**
     * @see AdminOperation#isCommandValid()
     */
    public ValidationResult isCommandValid() {
        ((ValidationResultImpl) this.check).clear();

        // The base class records no failures, so the cleared result is always valid. Earlier
        // callers hold this same object and also see it reset.
        return this.check;
    }

    /**
     * Checks the local node name, as determined from
     * the local system data collector, is in the given
     * node name list.
     * Stores an error in the supplied result in
     * the event the local node does not appear in the
     * given list.
     * @param localNode the local node
     * @param nodeNames the node names
     */
    protected void checkLocalNodePresent(String localNode,
    									 String [] nodeNames) {
    	// With no local node name or no node list there is nothing to compare, and the check
    	// passes without recording a failure.
    	if (      localNode == null
    		|| (  localNode != null
    			&&localNode.equals(""))
    		|| nodeNames == null
    		|| nodeNames.length == 0) {
    		return;
    	}

        boolean found = false;

        // The match is exact and case-sensitive. Blank entries are skipped, and a null entry
        // throws NullPointerException at trim.
        for (int i=0; i<nodeNames.length; i++) {
        	// skip over any
        	// blank node names (shouldn't be any).
        	if (!nodeNames[i].trim().equals("")) {
        		if (!found) {
                    found = localNode.equals(nodeNames[i]);
        		}
        	}
        }

        // One failure is recorded, and it names the local node, not the list.
        if (!found) {
            ((ValidationResultImpl) this.check).
        	    addFailureReason(ValidationFailure.REASON.LOCAL_NODE_NOT_SPECIFIED,
                                 new String [] {localNode});
        }
    }

    /**
     * Checks that the nodes are in the given cluster.
     * This method is equivalent to
     * checkNodesInCluster(Cluster, String [], Status)
     * with a status argument of null.
     * @param cluster the cluster
     * @param nodeNames the node names
     */
    protected void checkNodesInCluster(Cluster cluster,
                                       String[] nodeNames) {
        checkNodesInCluster(cluster, nodeNames, null);
    }

    /**
     * Checks that the nodes are in the given cluster
     * and with the correct status.
     * @param cluster the cluster
     * @param nodeNames the node names to check
     * @param status the node status to check, if
     * null then no status checks are done.
     */
    protected void checkNodesInCluster(Cluster cluster,
                                       String[] nodeNames,
                                       Status status) {
        // The status argument is the state the operation moves nodes into. A node already in that
        // state is reported: with UP, an up node gives NODE_NOT_DOWN, and with DOWN, a down node
        // gives NODE_NOT_UP.
        Node tmpNode = null;

        // Null or empty input records nothing, so callers can pass an unset node list.
        if (   cluster == null
            || nodeNames == null
            || nodeNames.length == 0) {
            return;
        }

        for (int i=0; i<nodeNames.length; i++) {
        // skip over any
        // blank node names (shouldn't be any).
            if (!nodeNames[i].trim().equals("")) {
                // The cluster's node map is looked up by node name.
                tmpNode =
                    (Node) cluster.getNodes().get(nodeNames[i]);
                if (tmpNode == null) {
                    ((ValidationResultImpl) this.check).
                        addFailureReason(ValidationFailure.REASON.NODE_NOT_IN_CLUSTER,
                                         new String [] {nodeNames[i],
                                                        cluster.getName()});
                } else {
                    if (   status == Status.UP
                        && tmpNode.getStatus() == Status.UP) {
                        ((ValidationResultImpl) this.check).
                            addFailureReason(ValidationFailure.REASON.NODE_NOT_DOWN,
                                             new String [] {nodeNames[i]});
                    }

                    if (   status == Status.DOWN
                        && tmpNode.getStatus() == Status.DOWN) {
                        ((ValidationResultImpl) this.check).
                            addFailureReason(ValidationFailure.REASON.NODE_NOT_UP,
                                             new String [] {nodeNames[i]});
                    }
                }
            }
        }
    }

    /**
     * Checks that the packages are in the given cluster.
     * This method is equivalent to
     * checkPackagesInCluster(Cluster, String[], Status)
     * with a status argument of null.
     * @param cluster the cluster
     * @param pkgNames the package names
     */
    protected void checkPackagesInCluster(Cluster cluster,
                                          String[] pkgNames) {
        // This calls the four-argument form directly, with no status and no type check.
        checkPackagesInCluster(cluster, pkgNames, null, null);
    }

    /**
     * Checks that the packages are in the given cluster
     * and with the correct status.
     * This method is equivalent to
     * checkPackagesInCluster(Cluster, String[], Status, SGPackage.TYPE)
     * with a PackageType argument of null.
     * @param cluster the cluster
     * @param pkgNames the package names to check
     * @param status the package status to check, if
     * null then no status checks are done.
     */
    protected void checkPackagesInCluster(Cluster cluster,
                                          String[] pkgNames,
                                          Status status) {
        checkPackagesInCluster(cluster, pkgNames, status, null);
    }

    /**
     * Checks that the packages are in the given cluster
     * and with the correct status.
     * @param cluster the cluster
     * @param pkgNames the package names to check
     * @param status the package status to check, if
     * null then no status checks are done.
     * @param type the package type to check, if
     * null then no package type checks are done.
     */
    protected void checkPackagesInCluster(Cluster cluster,
                                          String[] pkgNames,
                                          Status status,
                                          SGPackage.TYPE type) {
       // Status works as in checkNodesInCluster, but an already-up package is reported only if it
       // is a failover package. The type check records a failure only when the requested type is
       // SYSTEM_MULTI_NODE and the package has it; any other type records nothing.
       SGPackage tmpPkg = null;

       if (   cluster == null
           || pkgNames == null
           || pkgNames.length == 0) {
           return;
       }

       for (int i=0; i<pkgNames.length; i++) {
           // skip over any
           // blank package names (shouldn't be any).
           if (!pkgNames[i].trim().equals("")) {
               tmpPkg =
                   (SGPackage) cluster.getPackages().get(pkgNames[i]);
               if (tmpPkg == null) {
                   ((ValidationResultImpl) this.check).
                       addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER,
                                        new String [] {pkgNames[i],
                                                       cluster.getName()});
               } else {
                   //
                   // Validate package stored in cluster
                   // with given status check.
                   //
                   if (   status == Status.UP
                       && tmpPkg.getStatus() == Status.UP
                       && tmpPkg.isFailoverPackage()) {
                       ((ValidationResultImpl) this.check).
                           addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_DOWN,
                                            new String [] {pkgNames[i]});
                   }

                   if (   status == Status.DOWN
                       && tmpPkg.getStatus() == Status.DOWN) {
                       ((ValidationResultImpl) this.check).
                           addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_UP,
                                            new String [] {pkgNames[i]});
                   }

                   //
                   // Validate package stored in cluster
                   // with given package type check.
                   //
                   if (   type != null
                       && tmpPkg.getPackageType() == type
                       && type == SGPackage.TYPE.SYSTEM_MULTI_NODE) {
                       ((ValidationResultImpl) this.check).
                           addFailureReason(ValidationFailure.REASON.PACKAGE_TYPE_NOT_SMNP,
                                            new String [] {pkgNames[i]});
                   }
               }
           }
       }
    }

    /**
     * Checks that the packages are configured on the specified node.
     * @param cluster the cluster
     * @param nodeName the node name to check
     * @param pkgNames the package names to check
     */
    protected void checkCfgedFailoverPackages(Cluster cluster,
                                              String nodeName,
                                              String[] pkgNames) {
       // Each named package must exist, be FAILOVER, have an entry for nodeName, and have
       // switching enabled there. Only the first unmet rule is recorded per package.
       SGPackage tmpPkg = null;
       PackageOnNode pkgOnNode = null;

       if (   cluster == null
           || nodeName == null
           || pkgNames == null
           || pkgNames.length == 0) {
           return;
       }

       for (int i=0; i<pkgNames.length; i++) {
           // skip over any
           // blank package names (shouldn't be any).
           if (!pkgNames[i].trim().equals("")) {
               tmpPkg =
                   (SGPackage) cluster.getPackages().get(pkgNames[i]);
               if (tmpPkg == null) {
                   ((ValidationResultImpl) this.check).
                       addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER,
                                        new String [] {pkgNames[i],
                                                       cluster.getName()});
               } else {
                   //
                   // Check package type of this package.
                   //
                   if (tmpPkg.getPackageType() != SGPackage.TYPE.FAILOVER) {
                       ((ValidationResultImpl) this.check).
                           addFailureReason(ValidationFailure.REASON.PACKAGE_TYPE_NOT_FAILOVER,
                                            new String [] {pkgNames[i]});
                  } else {
                      //
                      // Check that this pkg is cfged on this node
                      // and also enabled for switching.
                      //
                      pkgOnNode =
                          (PackageOnNode) tmpPkg.getNodes().get(nodeName);

                      // tmpPkg is non-null in this branch, so a missing entry for nodeName is
                      // always reported, even when the package is configured on all nodes. Here
                      // the package's node map is keyed by node name.
                      if (   pkgOnNode == null
                          && (   tmpPkg.isConfiguredOnAllNodes()
                              || tmpPkg != null) ) {
                          ((ValidationResultImpl) this.check).
                              addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_CFGED_ON_NODE,
                                               new String [] {pkgNames[i],
                                                              nodeName});
                      } else {
                          //
                          // Check if pkg is enabled for switching.
                          //
                          if (!pkgOnNode.isSwitchingEnabled()) {
                              ((ValidationResultImpl) this.check).
                                  addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_ENABLED_ON_NODE,
                                                   new String [] {pkgNames[i],
                                                                  nodeName});
                          }
                      }
                  }
               }
           }
       }
    }

    /**
     * Checks that the packages can be used with the given nodes.
     * This method is equivalent to
     * checkPackagesWithNodes(Cluster, String[], String[], boolean)
     * with checkNodeCounts argument of true.
     * @param cluster the cluster
     * @param pkgNames the package names to check
     * @param nodeNames the node names to check
     */
    protected void checkPackagesWithNodes(Cluster cluster,
                                          String[] pkgNames,
                                          String[] nodeNames) {
        checkPackagesWithNodes(cluster, pkgNames, nodeNames, true);
    }

    /**
     * Checks that the packages can be used with the given nodes.
     * @param cluster the cluster
     * @param pkgNames the package names to check
     * @param nodeNames the node names to check
     * @param checkNodeCounts flag to indicate whether
     * to check the number of nodes allowed for each package type
     */
    protected void checkPackagesWithNodes(Cluster cluster,
                                          String[] pkgNames,
                                          String[] nodeNames,
                                          boolean checkNodeCounts) {
       SGPackage tmpPkg = null;

       // Empty node lists return here. So whenever node counts are checked, every system
       // multi-node package that reaches the SMNP test is reported.
       if (   cluster == null
           || pkgNames == null
           || pkgNames.length == 0
           || nodeNames == null
           || nodeNames.length == 0) {
           return;
       }

       //
       // It is illegal to specify nodes with an SMNP.
       //
       for (int i=0; i<pkgNames.length; i++) {
           // skip over any
           // blank package names (shouldn't be any).
           if (!pkgNames[i].trim().equals("")) {
               tmpPkg =
                   (SGPackage) cluster.getPackages().get(pkgNames[i]);
               // Unknown packages are skipped here; checkPackagesInCluster reports them.
               if (   tmpPkg != null) {
                   if (checkNodeCounts) {
                       //
                       // Check for nodes being specified with SMNP.
                       //
                       if (   tmpPkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE
                           && nodeNames.length > 0) {
                           ((ValidationResultImpl) this.check).
                               addFailureReason(ValidationFailure.REASON.NODES_SPECIFIED_SMNP,
                                                new String [] {pkgNames[i]});
                           // Each continue records at most one count failure per package and skips
                           // the per-node check for it.
                           continue;
                       }

                       //
                       // Check for too many nodes being specified with fo pkgs.
                       //
                       if (   tmpPkg.getPackageType() == SGPackage.TYPE.FAILOVER
                           && nodeNames.length > 1) {
                           ((ValidationResultImpl) this.check).
                               addFailureReason(ValidationFailure.REASON.TOO_MANY_NODES_SPECIFIED,
                                                new String [] {pkgNames[i]});
                           continue;
                       }
                   }

                   //
                   // Check that pkg configured on all nodes or
                   // is configured on specified nodes.
                   //
                   if (!tmpPkg.isConfiguredOnAllNodes()) {
                       Node tmpNode = null;

                       for (int j=0; j<nodeNames.length; j++) {
                           //
                           // Skip over blank node names (shouldn't be any).
                           //
                           if (!nodeNames[j].trim().equals("")) {
                               //
                               // Skip over node not in cluster (handled
                               // elsewhere)
                               //
                               tmpNode =
                                   (Node) cluster.getNodes().get(nodeNames[j]);
                               // Nodes not in the cluster are skipped here; checkNodesInCluster
                               // reports them.
                               if (tmpNode != null) {
                                   //
                                   // Check this node is cfged for pkg.
                                   //
                                   PackageOnNode pkgOnNode =
                                       (PackageOnNode) tmpPkg.getNodes().get(nodeNames[j]);

                                   if (pkgOnNode == null) {
                                       ((ValidationResultImpl) this.check).
                                           addFailureReason(ValidationFailure.REASON.PKG_NOT_CFGED_ON_NODE,
                                                            new String [] {pkgNames[i],
                                                                           nodeNames[j]});
                                   }
                               }
                           }
                       }
                   }
               }
           }
       }
    }
}
