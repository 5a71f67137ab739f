package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.NamedObject;

/**
 * Subclasses set id and name directly through the protected fields.
 */
public abstract class NamedObjectImpl
    implements NamedObject
{
    protected String id;
    protected String name;

    protected NamedObjectImpl() 
    {
    }

    /**
     * @return The primary key for this kind of object.
     */
    public String getId()                   { return this.id; }
    public String getName()                 { return this.name; }

    /**
     * All classes extending this class sort according to names case insensitive.
     */
    public int compareTo(Object o)          
    { 
        // Throws NullPointerException when either name is null. Names differing only in case
        // compare as 0.
        return getName().compareToIgnoreCase(((NamedObject) o).getName()); 
    }
};
