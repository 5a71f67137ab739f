/*
 * Describes one package by an id fixed at construction, with a separately set package name, its
 * cluster's name, a role string and a status string. Status becomes a Status enum only when
 * getStatus is called.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * @see com.hp.sgmgr.interfaces.datamodel.CCPackage
 */
public class CCPackageImpl extends NamedObjectImpl implements CCPackage {

    /**
     * getName returns this field rather than the inherited name, so the name stays null until
     * setName is called.
     */
    private String pkgName = null;

    private String clusterName = null;

    private String status = "unknown";

    /**
     * Role is stored and returned as a plain string, with no mapping.
     */
    private String role = "unknown";

    /**
     * Package level access.
     */
    CCPackageImpl(String id) {
        this.id = id;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCPackage#getName
     */
    public String getName() {
        return pkgName;
    }

    protected void setName(String name) {
        this.pkgName = name;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCPackage#getClusterName
     */
    public String getClusterName() {
        return this.clusterName;
    }

    protected void setClusterName(String cluserName) {
        this.clusterName = cluserName;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCPackage#getRole
     */
    public String getRole() {
        return this.role;
    }

    protected void setRole(String role) {
        this.role = role;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCPackage#getStatus
     */
    public Status getStatus() {
        // Only the five listed strings pair with a specific Status by position; for example,
        // stopping gives Status.STOPPING. UNKNOWN is also passed as the last argument to lookup.
        return (Status) Utils.lookup(status, 
                new String[] { "unknown", "down", "up", "starting", "stopping" },
                new BasicEnum[] { Status.UNKNOWN, Status.DOWN, Status.UP,
                    Status.STARTING, Status.STOPPING },
                Status.UNKNOWN);
    }

    protected void setStatus(String status) {
        this.status = status;
    }
}
