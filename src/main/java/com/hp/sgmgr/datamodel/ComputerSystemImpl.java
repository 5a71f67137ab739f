/*
 * Models the operating system and hardware side of a cluster node, identified by the node's id.
 * Protected setters take parsed text for OS type, version, status, distribution, CPU architecture,
 * host type and RAC flag, and getters turn them into typed values. nPar and vPar data are fetched
 * lazily through the owning node's cluster's datamodel module and cached. getVirtualEnvironment
 * combines status, HPVM flags and partition states into a classification cached on first use.
 * Asking for volume groups appends storage data to the cluster when it has not yet been queried.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.NPar;
import com.hp.sgmgr.interfaces.datamodel.VPar;
import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.LinuxVersion;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Concrete implementation of <I>ComputerSystem</I>.
 *
 */
public class ComputerSystemImpl extends NamedObjectImpl implements
		ComputerSystem {

	private NodeImpl owner;
	private OS_TYPE osType = OS_TYPE.UNKNOWN;
	private String osversion;
	private String osDistribution = "";
	private String osDistributionRelease = "";
	private String osDistributionDescription = "";
	private Status osStatus = Status.UNKNOWN;
	private String cpuarch;
	private String sgeracInstalled;
	/**
	 * Values are NetworkInterfaceImpl, as the subnet filter casts them.
	 */
	private Map networkInterfaces;
	private Map cvgs;

	/**
	 * Null means not yet computed; once set, these caches are never recomputed, so later setter
	 * calls do not change them.
	 */
	private NPar npar = null;
	private VPar vpar = null;
	private VIRTUAL_ENV virtualEnvironment = null;
	private boolean vmHost, vmGuest;

	/**
	 * Id is copied from the owner node, and the name is set to the same value.
	 */
	public ComputerSystemImpl(NodeImpl owner) {
		this.owner = owner;
		this.id = owner.getId();
		this.name = id; // Name equals ID for the time being...
		this.networkInterfaces = new HashMap();
		this.cvgs = new HashMap();
	}

	public String getHostName() {
		return this.id;
	}

	/**
	 * The domain is the canonical name from its first dot on, so "a.b.com" gives ".b.com" and host
	 * "n1" becomes "n1.b.com". On a development platform the node's own name is resolved;
	 * otherwise the local host's name is used. A name without a dot makes substring throw, and any
	 * exception falls back to the plain host name.
	 */
	public String getFullyQualifiedHostName() {
		String domainName = null;
		InetAddress hostAddress = null;
		String canonicalName = null;
		try {
			if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
				hostAddress = InetAddress.getByName(getHostName());
				canonicalName = hostAddress.getCanonicalHostName();
			} else {
				canonicalName = InetAddress.getLocalHost().getCanonicalHostName();
			}
			domainName = canonicalName.substring(canonicalName.indexOf("."));
		} catch (Exception e) {
			domainName = null;
		}
		if (domainName == null) {
			return getHostName();
		}
		return getHostName() + domainName;
	}

	public Version getOSversion() {
		// Any type other than Linux, UNKNOWN included, yields an HPVersion; an unset version gives
		// the no-arg form.
		if (getOSType() == OS_TYPE.Linux) {
			if (osversion != null)
				return new LinuxVersion(osversion);
			else
				return new LinuxVersion();
		} else {
			if (osversion != null)
				return new HPVersion(osversion);
			else
				return new HPVersion();
		}
	}

	protected void setOSversion(String value) {
		// Null input keeps the previous version. With two or more space-separated tokens the
		// second is kept ("X 1.2 Y" gives "1.2"); a single token is kept whole.
		if (value == null)
			return;

		StringTokenizer st = new StringTokenizer(value, " ");

		if (st.countTokens() >= 2) {
			st.nextToken(); // remove first token
			osversion = st.nextToken();
		} else
			osversion = value;
	}

	protected void setOSStatus(String value) {
		// The two text values pair with the two Status values by position, with UNKNOWN also
		// passed as the last argument.
		osStatus = (Status) Utils.lookup(value, new String[] {
				"unknown",
				"up" }, new BasicEnum[] {
				Status.UNKNOWN,
				Status.UP }, Status.UNKNOWN);
	}

	public Status getOSStatus() {
		return osStatus;
	}

	protected void setOSDistribution(String data) {
		osDistribution = data;
	}

	public String getOSDistribution() {
		return osDistribution;
	}

	protected void setOSDistributionRelease(String data) {
		osDistributionRelease = data;
	}

	public String getOSDistributionRelease() {
		return osDistributionRelease;
	}

	protected void setOSDistributionDescription(String data) {
		osDistributionDescription = data;
	}

	public String getOSDistributionDescription() {
		return osDistributionDescription;
	}

	protected void setCPUarchitecture(String str) {
		cpuarch = str;
	}

	public String getCPUarchitecture() {
		return cpuarch;
	}

        protected synchronized void setHostType(String type)
        {
          // Both flags are cleared first, so any string other than the two exact, case-sensitive
          // matches leaves both false; type must be non-null.
          vmHost = vmGuest = false;

          if (type.equals("HPVM host"))
          {
            vmHost = true;
          } 
          else if (type.equals("HPVM guest"))
          {
            vmGuest = true;
          } 
        }

        public boolean isHPVMGuest()
        {
          return vmGuest;
        }

        public boolean isHPVMHost()
        {
          return vmHost;
        }

	protected synchronized void setOSType(String str) {
		// Any string not starting with "Linux" counts as HPUX; str must be non-null.
		if (str.startsWith("Linux")) {
			osType = OS_TYPE.Linux;
		} else {
			osType = OS_TYPE.HPUX;
		}
	}

	public synchronized OS_TYPE getOSType() {
		return osType;
	}

	public synchronized VIRTUAL_ENV getVirtualEnvironment() {
		// Checks run in a fixed order: unknown OS status wins, then guest, host, configured vPar,
		// configured nPar, and otherwise NONE. Reaching the partition checks may trigger the lazy
		// lookups below.
		if (virtualEnvironment == null) {
			if (osStatus == Status.UNKNOWN) {
				virtualEnvironment = VIRTUAL_ENV.UNKNOWN;
			} else if (vmGuest) {
				virtualEnvironment = VIRTUAL_ENV.HPVM_GUEST;
			} else if (vmHost) {
				virtualEnvironment = VIRTUAL_ENV.HPVM_HOST;
			} else if (getVPar().getSoftwareState() == SoftwareState.CONFIGURED) {
				virtualEnvironment = VIRTUAL_ENV.VPAR;
			} else if (getNPar().getSoftwareState() == SoftwareState.CONFIGURED) {
				virtualEnvironment = VIRTUAL_ENV.NPAR;
			} else {
				virtualEnvironment = VIRTUAL_ENV.NONE;
			}
		}
		return virtualEnvironment;
	}

	public Map getNetworkInterfaces() {
		return networkInterfaces;
	}

	public Map getNetworkInterfaces(String subnet) {
		// Builds a new map keyed by interface id, holding only interfaces attached to the given
		// subnet; the stored map is not changed.
		HashMap ifSubnet = new HashMap();

		assert subnet != null;
		Iterator iIt = networkInterfaces.values().iterator();

		while (iIt.hasNext()) {
			NetworkInterfaceImpl ni = (NetworkInterfaceImpl) iIt.next();
			if (ni.isSubnetAttached(subnet)) {
				ifSubnet.put(ni.getId(), ni);
			}
		}
		return ifSubnet;
	}

	/**
	 * @return true if the system has the Service Guard Extentions for RAC
	 *         installed.
	 */

	public boolean isSGERACinstalled() {
		// Trimmed and lowercased, so " Yes " counts as true; null or any other value gives false.
		if (sgeracInstalled == null)
			return false;

		return sgeracInstalled.trim().toLowerCase().equals("yes") ? true
				: false;
	}

	protected void setSGERACinstalled(String value) {
		sgeracInstalled = value;
	}

	/**
	 * Returns the nPAR data for the node.
	 *
	 * @return the NPar object associated with the node
	 */

	public NPar getNPar() {
		if (npar != null)
			return npar;

		BufferedReader responseReader = null;
		// The cache is set before any lookup, so a node without a cluster gets a default object
		// that is kept and never fetched again.
		npar = new NParImpl();

		ClusterImpl cc = (ClusterImpl) owner.getCluster();

		if (cc != null) {
			CommandEngineIF cmdEng = ((LocalSystemImpl) cc.getLocalSystem())
					.getDatamodelModule().getCommandEngine();

			CmdHelper cmdHelper = ((LocalSystemImpl) cc.getLocalSystem())
					.getDatamodelModule().getCmdHelper();

			boolean nparInstalled = cmdEng.getDataSource()
					.isNPartitionInstalled(getHostName());

			// Installed software gives INSTALLED, raised to CONFIGURED when the helper returns
			// data, which is then parsed; otherwise SUPPORTED. A parse IOException is rethrown
			// unchecked.
			if (nparInstalled) {
				npar.setSoftwareState(SoftwareState.INSTALLED);
				responseReader = cmdHelper.getNPartitionData(getHostName());

				if (responseReader != null) {
					npar.setSoftwareState(SoftwareState.CONFIGURED);

					try {
						NParImpl.parse(responseReader, (NParImpl) npar);
					} catch (IOException e) {
						throw new RuntimeException("Couldn't parse NPar data ",
								e);
					}
				}
			} else {
				npar.setSoftwareState(SoftwareState.SUPPORTED);
			}
		}
		return npar;
	}

	/**
	 * Returns the vPAR data for the node.
	 *
	 * @return the VPar object associated with the node
	 */

	public VPar getVPar() {
		if (vpar != null)
			return vpar;

		BufferedReader responseReader = null;

		// Same lazy, cached pattern as getNPar, using the vPar lookups.
		vpar = new VParImpl();

		ClusterImpl cc = (ClusterImpl) owner.getCluster();

		if (cc != null) {
			CommandEngineIF cmdEng = ((LocalSystemImpl) cc.getLocalSystem())
					.getDatamodelModule().getCommandEngine();

			CmdHelper cmdHelper = ((LocalSystemImpl) cc.getLocalSystem())
					.getDatamodelModule().getCmdHelper();

			boolean vparInstalled = cmdEng.getDataSource()
					.isVPartitionInstalled(getHostName());

			if (vparInstalled) {
				vpar.setSoftwareState(SoftwareState.INSTALLED);
				responseReader = cmdHelper.getVPartitionData(getHostName());

				if (responseReader != null) {
					vpar.setSoftwareState(SoftwareState.CONFIGURED);

					try {
						VParImpl.parse(responseReader, (VParImpl) vpar);
					} catch (IOException e) {
						throw new RuntimeException("Couldn't parse VPar data ",
								e);
					}
				}
			} else {
				vpar.setSoftwareState(SoftwareState.SUPPORTED);
			}
		}
		return vpar;
	}

	public synchronized Map getConnectedVolumeGroups() {
		ClusterImpl cc = (ClusterImpl) owner.getCluster();
		if (cc != null) {
			// Storage data is appended to the cluster only while its storageQueried flag is false;
			// the map returned is this system's own.
			if (!cc.storageQueried) {
				cc.appendStorageData();
			}
		}
		return cvgs;
	}

}
