package com.hp.sgmgr.interfaces.datamodel;

/**
 * Base interface of all model objects that have a name.
 */
public interface NamedObject
    extends SGObject, Comparable
{
    /**
     * Returns the name of this object.
     *
     * @return The name of this object.
     */
    public String getName();
}
