/*
 * Models a logical volume inside a volume group and uses its lvid as both id and name, so
 * NamedObjectImpl sorts volumes by lvid, ignoring case. Each volume starts with its own
 * FileSystemImpl, which setFileSystem can replace.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.FileSystem;
import com.hp.sgmgr.interfaces.datamodel.LogicalVolume;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

public class LogicalVolumeImpl
    extends NamedObjectImpl
    implements LogicalVolume
{
    private VolumeGroup vg;
    private FileSystem fs;

    public LogicalVolumeImpl(VolumeGroup vg, String lvid)
    {
        super();
        this.vg = vg;
        this.id = lvid;
        this.name = this.id;
        this.fs = new FileSystemImpl(this);
    }

    protected void setFileSystem(FileSystem fs) 
    { 
        this.fs = fs; 
    } 
    public FileSystem getFileSystem() 
    { 
        return this.fs; 
    }

    public VolumeGroup getVolumeGroup()
    {
        return vg;
    }
};
