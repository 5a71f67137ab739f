package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;

/**
 * Holds the status of a dependency on one of the nodes on which it
 * was configured.
 */
public class PackageDependencyOnNodeImpl
    implements PackageDependencyOnNode {

  private Node node = null;
  /**
   * Stays UNKNOWN until setSatisfied is called.
   */
  private STATUS satisfied = STATUS.UNKNOWN;

  public PackageDependencyOnNodeImpl(Node node) {
    this.node = node;
  }

  /**
   * Gets the node on which the parent package dependency was configured.
   */
  public Node getNode() {
    return node;
  }


  /**
   * Protected, so only this package or subclasses update the status.
   */
  protected void setSatisfied(STATUS status) {
    this.satisfied = status;
  }


  /**
   * Returns whether the parent dependency is satisfied on the node on
   * which the parent dependency was configured.
   */
  public STATUS getStatus() {
    return satisfied;
  }
}
