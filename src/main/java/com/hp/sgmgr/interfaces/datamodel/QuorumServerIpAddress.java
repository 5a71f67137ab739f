/*
 * A read-only pairing of a quorum server address name with a primary flag.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface QuorumServerIpAddress
{
  public String getName();
  public boolean isPrimary();
}
