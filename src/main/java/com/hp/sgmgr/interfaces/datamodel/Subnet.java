/*
 * Represents a subnet with an address, netmask, route id, IP address map and IPv6 flag, plus a
 * USAGE that can be changed and may be refused with DatamodelException.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface Subnet extends SGObject
{
	public USAGE getUsage();
	
	public String getId();
	public void setUsage(USAGE usage) throws DatamodelException;
	
	public String getAddress();
	public String getNetmask();
	public int getRouteId();
		
	public Map getIPAddresses();
	
  public boolean isIPv6();
	
	public boolean isHeartbeatPossible(Node[] nodes);


	public static class USAGE extends BasicEnum
	{
		/**
		 * USAGE names differ from the constant names: NOT_CONFIGURED is unused and FOR_STATIONARY
		 * is monitored.
		 */
		public static final USAGE NOT_CONFIGURED = new USAGE("unused");
		public static final USAGE FOR_HEARTBEAT = new USAGE("heartbeat");
		public static final USAGE FOR_STATIONARY = new USAGE("monitored");
		
		private USAGE(String usage)
		{
			super(usage);
		}
	}
}
