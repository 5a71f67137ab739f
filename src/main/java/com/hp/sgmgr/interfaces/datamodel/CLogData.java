package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

public interface CLogData {

	public boolean isMutable();

	/**
	 * Returns true if this instance contains configuration (i.e. for metropolis
	 * cluster). Always check this before using another methods
	 */
	public boolean isCLogConfigured();

	/**
	 * Meaningful only when isCLogConfigured() is true.
	 */
	public TYPE getConsolidatorType();

	public void setConsolidatorType(TYPE consolidatorType);

	public boolean isCLogForAllPackages();

	/**
	 * Per packages consolidators data
	 * 
	 * @param value
	 */
	public void setCLogForAllPackages(boolean value);

	public String getCLogRemoteHostOrIP();

	public void setCLogRemoteHostOrIP(String remoteHostOrIP);

	public String getCLogPackageName();

	/**
	 * Local consolidators data
	 * @param clogPackageName
	 */
	public void setCLogPackageName(String clogPackageName);

	public String getVGName();

	public void setVGName(String vgName);

	public String getLVName();

	public void setLVName(String lvName);

	public String getCLogFS();

	public String getCLogFSType();

	public void setCLogFSType(String type);

	public void setCLogFS(String filesystem);

	public String getMountOptions();

	public void setMountOptions(String mountOptions);

	public String getPkgIPAddress();

	public void setPkgIPAddress(String pkgIpAddress);

	public String getSubnet();

	public void setSubnet(String subnet);
	
	public LOG_TRANSPORT_TYPE getLogTransportType();

	/**
	 * Despite the TCP in its name, this takes either LOG_TRANSPORT_TYPE, so UDP is accepted too.
	 */
	public void setLogTransportTCP(LOG_TRANSPORT_TYPE transportILT);

	public int getTcpPortNumber();

	public void setTcpPortNumber(int portNumber);

	public boolean isCLogForSyslog();

	public void setCLogForSyslog(boolean forSyslog);
	
	public boolean isSshPortForwardingEnabled();
	
	public void setSshPortForwarding(boolean enable);
	
	public int getSshPortNumber();
	
	public void setSshPortNumber(int portNumber);
	
	/**
	 * The private constructors here and in TYPE make the listed constants the only instances, so
	 * they can be compared by identity.
	 */
	public static class LOG_TRANSPORT_TYPE extends BasicEnum {
		
		public static final LOG_TRANSPORT_TYPE TCP = new LOG_TRANSPORT_TYPE("tcp");
		public static final LOG_TRANSPORT_TYPE UDP = new LOG_TRANSPORT_TYPE("udp");
		
		private LOG_TRANSPORT_TYPE(String name) {
			super(name);
		}
		
	}
	
	/**
	 * REMOTE_CONSOLIDATOR covers both the dedicated remote setup and the all-packages remote
	 * setup. isCLogForAllPackages() distinguishes the two.
	 */
	public static class TYPE extends BasicEnum {
		
		/**
		 * Local consolidator for one package.
		 */
		public static final TYPE LOCAL_CONSOLIDATOR = new TYPE("local_consolidator");
		/**
		 * It is used either for dedicated remote consolidator or 
		 * consolidator for all packages (remote) accordingly to parameter
		 * cLOG_ALL_PACKAGES
		 */
		public static final TYPE REMOTE_CONSOLIDATOR = new TYPE("remote_consolidator");
		
		private TYPE(String name) {
			super(name);
		}
	}
	
}
