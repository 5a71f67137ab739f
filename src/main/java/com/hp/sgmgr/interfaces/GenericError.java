/*
 * Error kinds as BasicEnum values, each built from a name string; getByOrdinal finds one through
 * BasicEnum's getByClassAndOrdinal with GenericError's class.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class GenericError extends BasicEnum {
    public GenericError(String name) {
        super(name);
    }
    
    public static GenericError getByOrdinal(int ordinal) 
    {
    	// The class reference is filled in on first use if it is still null, then reused.
    	if (genericErrorClass == null)
    	{
    		genericErrorClass = GenericError.class;
    	}
    	return (GenericError) getByClassAndOrdinal(genericErrorClass, ordinal);
    }

    public static final GenericError CLUSTER_CONFIG_ERR = new GenericError("clusterConfigError");
    public static final GenericError NO_CLUSTER = new GenericError("noCluster");
    public static final GenericError NO_CC_CLUSTER = new GenericError("noCCCluster");
    public static final GenericError NO_PERMISSIONS = new GenericError("noPermissions");
    public static final GenericError SG_ERROR = new GenericError("sgError");
    public static final GenericError SG_NO_CMVIEWCL = new GenericError("sgNoCmviewcl");
    static Class genericErrorClass;
}
