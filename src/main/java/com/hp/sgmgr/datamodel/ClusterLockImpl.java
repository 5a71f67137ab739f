/*
 * Abstract base for cluster lock kinds: it holds the owning cluster and leaves completeness, ASCII
 * output, type name and summary text to subclasses.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;

public abstract class ClusterLockImpl implements ClusterLock {

  protected Cluster owner;

  protected ClusterLockImpl(Cluster owner) {
    this.owner = owner;
  }

  public abstract boolean isFullyConfigured();

  protected abstract String toClusterAscii();

  protected abstract String getLockTypeName();

  protected abstract String toSummaryString();

}
