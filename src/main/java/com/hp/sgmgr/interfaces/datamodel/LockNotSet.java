/*
 * ClusterLock subtype that adds no members, so only its type distinguishes it.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface LockNotSet extends ClusterLock
{

}
