package com.hp.sgmgr.interfaces.datamodel;

/**
 * Base interface defining the methods inherent to all logical volumes in the context of a package.
 */
public interface LogicalVolume
    extends NamedObject
{
    public String getName();
	/**
	 * Links to the file system and volume group. FileSystem links back through getLogicalVolume.
	 */
	public FileSystem getFileSystem();
	public VolumeGroup getVolumeGroup();
}
