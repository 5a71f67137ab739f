/*
 * Software extension carrying a list of storage types, with three fixed StorageType constants
 * defined beside it.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;

public interface MetroCluster extends SoftwareExtension
{
    /**
     * A raw List: its signature does not restrict the elements to StorageType.
     */
    public List getStorageType();
    public void setStorageType(List aStorageType);
    public static class StorageType extends BasicEnum
    {
        public final static StorageType EMC_SRDF = new StorageType( "EMC_SRDF" );
        public final static StorageType HP_CAXP = new StorageType( "HP_CAXP" );
        public final static StorageType HP_CAEVA = new StorageType( "HP_CAEVA" );

        private StorageType( final String name )
        {
            super( name );
        }
    }
}
