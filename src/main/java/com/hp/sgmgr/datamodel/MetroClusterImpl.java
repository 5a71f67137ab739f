/*
 * Holds a list of storage types as a SoftwareExtensionImpl of type MC. getStorageType returns the
 * live list, and setStorageType keeps the caller's list reference.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.MetroCluster;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;

import java.util.ArrayList;
import java.util.List;

public class MetroClusterImpl 
    extends SoftwareExtensionImpl
    implements MetroCluster
{
    private List storage_types;

    public MetroClusterImpl() 
    {
        super(SoftwareExtension.TYPE.MC);
        storage_types = new ArrayList();
    }

    public List getStorageType()         { return this.storage_types; }
    public void setStorageType(List st)   { this.storage_types = st; }
};
