/*
 * Read-only description of one host: its id and short and full host names, OS type, version,
 * status and distribution, CPU architecture, virtualization, network interfaces, partitions and
 * connected volume groups. OS_TYPE and VIRTUAL_ENV give the fixed sets of values for the OS and
 * virtualization getters.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface ComputerSystem extends NamedObject {

	public String getId();
	
	/**
	 * Returns only the host name.
	 * Example: linux1
	 * 
	 * @return
	 */
	public String getHostName();
	
	/**
	 * Returns host name with domain.
	 * 
	 * @return
	 */
	public String getFullyQualifiedHostName();
	
	public OS_TYPE getOSType();
	
	public VIRTUAL_ENV getVirtualEnvironment();

	public Version getOSversion();
	
	public boolean isHPVMGuest();
	
	public boolean isHPVMHost();

	/**
	 * Returns UNKNOWN when status is unobtainable.
	 * @return
	 */
	public Status getOSStatus();

	public String getOSDistribution();

	public String getOSDistributionRelease();

	public String getOSDistributionDescription();

	public String getCPUarchitecture();

	public Map getNetworkInterfaces();

	/**
	 * Network interface configured for the hostname
	 * 
	 * @param name
	 * @return
	 */
	public Map getNetworkInterfaces(String name);

	public NPar getNPar();

	public VPar getVPar();

	public boolean isSGERACinstalled();
	
	public Map getConnectedVolumeGroups();

	/**
	 * The names are "HPUX", "Linux" and "unknown". Unlike VIRTUAL_ENV's "UNKNOWN", this one is
	 * lower case, so any lookup by name must match case exactly.
	 */
	public static class OS_TYPE extends BasicEnum {

		public static final OS_TYPE HPUX = new OS_TYPE("HPUX");
		public static final OS_TYPE Linux = new OS_TYPE("Linux");
		public static final OS_TYPE UNKNOWN = new OS_TYPE("unknown");

		/**
		 * Private so only the three constants exist.
		 */
		private OS_TYPE(String name) {
			super(name);
		}
	}
	
	/**
	 * Six values, each named by the upper-case form of its field name.
	 */
	public static class VIRTUAL_ENV extends BasicEnum {

		public static final VIRTUAL_ENV UNKNOWN = new VIRTUAL_ENV("UNKNOWN");
		public static final VIRTUAL_ENV NONE = new VIRTUAL_ENV("NONE");
		public static final VIRTUAL_ENV NPAR = new VIRTUAL_ENV("NPAR");
		public static final VIRTUAL_ENV VPAR = new VIRTUAL_ENV("VPAR");
		public static final VIRTUAL_ENV HPVM_HOST = new VIRTUAL_ENV("HPVM_HOST");
		public static final VIRTUAL_ENV HPVM_GUEST = new VIRTUAL_ENV("HPVM_GUEST");

		/**
		 * Private so only these six constants exist.
		 */
		private VIRTUAL_ENV(String name) {
			super(name);
		}
	}

}
