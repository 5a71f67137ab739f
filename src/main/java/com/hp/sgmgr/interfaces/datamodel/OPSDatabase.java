package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * Interface that defines the methods describing an configured Oracle
 * Parallel Server database.
 */
public interface OPSDatabase
    extends NamedObject
{
    /**
     * Shall return the name of the OPS database.
     *
     * @return The name of this OPS database.
     */
    public String getName();
    
    
    /**
     * Shall return all OPS database node status objects.
     *
     * @return A map of OPSDatabaseNodeStatus objects.
     */
    public Map getNodeStatus();
}
