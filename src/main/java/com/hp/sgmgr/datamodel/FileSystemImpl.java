package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.FileSystem;
import com.hp.sgmgr.interfaces.datamodel.LogicalVolume;
import com.hp.sgmgr.interfaces.datamodel.Node;

/**
 * A file system identified by its mount directory. That id is unique only within one node, so pair
 * it with getFileSystemNode when comparing across nodes.
 */
public class FileSystemImpl implements FileSystem {


    // String uniquely identifying this file system on this node.
    private String mountDir;

    // Reference to the backing logical volume that holds this file system.
    private LogicalVolume lv;

    // Reference to the node on which this file system is mounted.
    private Node node;


    // Constructor.
    public FileSystemImpl(LogicalVolume lv) {
        // Only the logical volume is set here. getId, getMountDirectory and getFileSystemNode
        // return null until their setters are called.
        this.lv = lv;
    }


    // Return identifier.
    public String getId() {
        return mountDir;
    }


    // Set the mount directory which also serves as an id.
    protected void setMountDirectory(String mountDir) {
        this.mountDir = mountDir;
    }


    // Return the mount directory which also serves as an id.
    public String getMountDirectory() {
        return mountDir;
    }


    // Set the node reference on which this filesystem resides.
    protected void setFileSystemNode(Node node) {
        this.node = node;
    }


    // Return the node on which this filesystem resides.
    public Node getFileSystemNode() {
        return node;
    }


    // Set the backing logical volume that holds this file system.
    protected void setLogicalVolume(LogicalVolume lv) {
        this.lv = lv;
    }


    // Return the backing logical volume that holds this file system.
    public LogicalVolume getLogicalVolume() {
        return lv;
    }
}
