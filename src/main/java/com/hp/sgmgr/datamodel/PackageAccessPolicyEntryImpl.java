package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

/*
 * This is the implementation for the PackageAccessPolicyEntry
 * class.
 */
public class PackageAccessPolicyEntryImpl extends AccessPolicyEntryImpl 
                                            implements PackageAccessPolicyEntry {

	private ROLE userRole = null;
	private SGPackage pkg = null;
	
	/**
	 * The id is stored exactly as passed. The caller is expected to build it with
	 * mkPackageAccessPolicyEntryId.
	 */
	public PackageAccessPolicyEntryImpl(String id, SGPackage pkg, AccessPolicyEntry.HOST_TYPE hostType, String host_or_netgroup, String uid, ROLE r) {
		super(id,hostType,host_or_netgroup,uid);
		this.userRole = r;
		this.pkg = pkg;
	}

    /**
     * Builds the identifier of a package access policy entry from the
     * package identifier, the host or netgroup, the user and the role.
     */
    protected static String mkPackageAccessPolicyEntryId(String pkgId, AccessPolicyEntry.HOST_TYPE hostType, String host_or_netgroup, String uid, PackageAccessPolicyEntry.ROLE r) {
    	// The parts are joined with ":" in the order package id, host part, uid and role. For
    	// example, package "pkg1" and uid "root" give "pkg1:<host part>:root:<role>". The role
    	// must not be null, because its toString is called.
    	return new StringBuffer().append(pkgId).append(":").append(hostTypeToString(hostType,host_or_netgroup)).append(":").append(uid).append(":").append(r.toString()).toString();
    }

	public ROLE getRole() {
		return this.userRole;
	}

	public SGPackage getSGPackage() {
		return this.pkg;
	}
	
}
