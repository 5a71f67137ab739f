/*
 * Records one database instance's status on one node. All values are set by the constructor, and
 * getStatus maps the stored text to a Status on each call.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.OPSDatabase;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabaseNodeStatus;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class OPSDatabaseNodeStatusImpl implements OPSDatabaseNodeStatus 
{

	private String node = null;
	private OPSDatabase db = null;
	private String instanceName = null;
	/**
	 * parse supplies "up" or "down"; the "unknown" default is replaced by the constructor
	 * argument.
	 */
	private String status = "unknown";
	
	public OPSDatabaseNodeStatusImpl(OPSDatabase opsdb, String instanceName, String nodeName, String status) {
		this.node = nodeName;
		this.db = opsdb;
		this.instanceName = instanceName;
		this.status = status;
	}
	
	public OPSDatabase getOPSDatabase() {
		return db;
	}
	
	public String getInstanceName() {
		return this.instanceName;
	}
	
	public String getNode() {
		return this.node;
	}
	
    /**
     * Maps "unknown", "down" and "up", with Status.UNKNOWN passed as the last argument.
     */
    public Status getStatus() {
        return (Status)Utils.lookup(this.status,new String[] { "unknown", "down", "up" },
                                                new BasicEnum[] { Status.UNKNOWN, Status.DOWN, Status.UP }, 
                                                Status.UNKNOWN);
    }
    
}
