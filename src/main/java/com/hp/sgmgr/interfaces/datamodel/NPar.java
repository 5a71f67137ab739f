package com.hp.sgmgr.interfaces.datamodel;

/**
 * Interface for the NPAR software extension on a node.
 */
public interface NPar
    extends SoftwareExtension
{

    /**
     * Declared here because NPar extends SoftwareExtension, not NamedObject.
     */
    public String getName();
}
