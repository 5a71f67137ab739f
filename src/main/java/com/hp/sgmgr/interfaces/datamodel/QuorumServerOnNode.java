package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

public interface QuorumServerOnNode
{
  public String getQuorumServerHost();

  public String getNodeId();

  /**
   * Status is typed here, while getState below stays a raw string.
   */
  public Status getStatus();

  /* state is returned as a plain string so that unknown values can be displayed. */
  public String getState();
}
