package com.hp.sgmgr.interfaces.datamodel;

/**
 * Base interface defining the methods inherent to all filesystems in the context of a package.
 */
public interface FileSystem
    extends SGObject
{
    /**
     * Mount directory, plus the node and logical volume it sits on.
     */
    public String getMountDirectory();
	public Node getFileSystemNode();
	public LogicalVolume getLogicalVolume();
}
