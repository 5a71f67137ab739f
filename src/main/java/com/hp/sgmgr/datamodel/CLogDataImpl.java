/*
 * Holds one set of CLog settings with defaults, lets a loader or user change them through setters,
 * and renders them as NAME=VALUE text in toCLogCfgFile. Most setters assert the mutable flag, so
 * after an owner calls setMutable(false), further writes fail with AssertionError when assertions
 * are enabled; with assertions off the writes go through. reset puts every field back to its
 * declared default and makes the instance mutable again, so the field initializers and reset must
 * be kept in step.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.utils.TimeHelper;

import java.util.Locale;

/**
 * Only reset is synchronized; the getters and setters are plain field reads and writes.
 */
public class CLogDataImpl implements CLogData {

    // ------------------------------------------------------------------------
    // PRIVATE DATA MEMBERS.
    // ------------------------------------------------------------------------
    private LocalSystem owner;

    // Whether to allow setting properties in this instance.
    // This will typically be 'false' for the static configuration data
    // and 'true' for the configuration data for config.
    private boolean     mutable          = true;

    // Whether a CLOG configuration is in place.
    private boolean     isConfiguredFlag = false;

    /**
     * The defaults describe a local consolidator using TCP on port 1776, covering syslog and all
     * packages, with no SSH forwarding; reset repeats these exact values.
     */
    private CLogData.TYPE clogType         = CLogData.TYPE.LOCAL_CONSOLIDATOR;
    private String        clogRemoteHostOrIP    = "";
    private String        clogPkgName       = "clog";
    private String        clogVG            = "";
    private String        clogLV            = "";
    private String        clogFS            = "";
    private String        clogFSType        = "";
    private String        clogMntOpts       = "";
    private String        clogPkgIP         = "";
    private String        clogSubnet        = "";
    private CLogData.LOG_TRANSPORT_TYPE clogTransportType = CLogData.LOG_TRANSPORT_TYPE.TCP;
    private int           clogTcpPort       = 1776;
    private boolean       clogForSyslogFlag       = true;
    private boolean       clogForAllPackagesFlag  = true;
    private boolean       sshPortForwardingFlag   = false;
    /**
     * Zero means no port is set; sandbox validation rejects zero or below whenever SSH forwarding
     * is enabled.
     */
    private int           sshPortNumber           = 0;


    // ------------------------------------------------------------------------
    // CONSTRUCTORS.
    // ------------------------------------------------------------------------
    public CLogDataImpl(LocalSystem owner) {
        this.owner = owner;
    }

    // ------------------------------------------------------------------------
    // PUBLIC METHODS.
    // ------------------------------------------------------------------------
    public synchronized void reset() {
        // Also lifts the read-only state, so a frozen instance becomes writable again after a
        // reset.
        this.mutable          = true;
        this.clogType         = CLogData.TYPE.LOCAL_CONSOLIDATOR;
        this.clogRemoteHostOrIP    = "";
        this.isConfiguredFlag = false;
        this.clogPkgName       = "clog";
        this.clogVG            = "";
        this.clogLV            = "";
        this.clogFS            = "";
        this.clogFSType        = "";
        this.clogMntOpts       = "";
        this.clogPkgIP         = "";
        this.clogSubnet        = "";
        this.clogTransportType = CLogData.LOG_TRANSPORT_TYPE.TCP;
        this.clogTcpPort       = 1776;
        this.clogForSyslogFlag       = true;
        this.clogForAllPackagesFlag  = true;
        this.sshPortForwardingFlag   = false;
        this.sshPortNumber           = 0;
    } // reset.

    /**
     * Protected, so only this package and subclasses can freeze or unfreeze the instance; other
     * code can only read the state through isMutable.
     */
    protected void setMutable(boolean flag) {
        this.mutable = flag;
    } // setMutable.

    public boolean isMutable() {
        return(mutable);
    } // isMutable.

    public LocalSystem getLocalSystem() {
        return(owner);
    } // getLocalSystem.

    /**
     * Records what was read from a file; toCLogCfgFile writes CLOG_CONFIGURED=1 whatever this flag
     * holds.
     */
    protected void setCLogConfigured(boolean isConfiguredFlag) {
        assert(mutable);
        this.isConfiguredFlag = isConfiguredFlag;
    } // setCLogConfigured.

    public boolean isCLogConfigured() {
        return(isConfiguredFlag);
    } // isCLogConfigured.

    /**
     * Assertions run only when the JVM enables them, so on a default JVM this check does nothing.
     */
    public void setConsolidatorType(CLogData.TYPE flag) {
        assert(mutable);
        this.clogType = flag;
    } // setConsolidatorType.

    public CLogData.TYPE getConsolidatorType() {
        return(this.clogType);
    } // getConsolidatorType.

    public String getCLogRemoteHostOrIP() {
        return(this.clogRemoteHostOrIP);
    } // getCLogRemoteHostOrIP.

    /**
     * Writes without asserting the mutable flag, so it takes effect even on a frozen instance.
     */
    public void setCLogRemoteHostOrIP(String hostOrIP) {
        this.clogRemoteHostOrIP = hostOrIP;
    } // setCLogRemoteHostOrIP.

    public void setCLogPackageName(String pkgName) {
        assert(mutable);
        this.clogPkgName = pkgName;
    } // setCLogPackageName.
    
    public String getCLogPackageName() {
        return(this.clogPkgName);
    } // getCLogPackageName.

    public String getVGName()
    {
       return(this.clogVG);
    } // getVGName.

    public void setVGName(String vgName)
    {
       assert(mutable);
       this.clogVG = vgName;
    } 

    public String getLVName()
    {
       return(this.clogLV);
    }

    public void setLVName(String lvName)
    {
       assert(mutable);
       this.clogLV = lvName;
    }

    public String getCLogFS()
    {
       return(this.clogFS);
    } 

    public void setCLogFS(String fsMountPoint)
    {
       assert(mutable);
       this.clogFS = fsMountPoint;
    } 

    public String getCLogFSType()
    {
       return(this.clogFSType);
    } 

    public void setCLogFSType(String fsType)
    {
       assert(mutable);
       this.clogFSType = fsType;
    }

    public String getMountOptions()
    {
       return(this.clogMntOpts);
    }

    public void setMountOptions(String mntOptions)
    {
       assert(mutable);
       this.clogMntOpts = mntOptions;
    }
    
    public String getPkgIPAddress()
    {
       return(this.clogPkgIP);
    } // getPkgIPAddress.

    public void setPkgIPAddress(String ipAddr)
    {
       assert(mutable);
       this.clogPkgIP = ipAddr;
    }
    
    public String getSubnet()
    {
       return(this.clogSubnet);
    } 

    public void setSubnet(String subnet)
    {
       assert(mutable);
       this.clogSubnet = subnet;
    }

    public LOG_TRANSPORT_TYPE getLogTransportType() {
        return(this.clogTransportType);
    } // getLogTransportType.

    /**
     * Stores whichever transport is passed, UDP included, and does not assert the mutable flag.
     */
    public void setLogTransportTCP(LOG_TRANSPORT_TYPE transport)
    {
       this.clogTransportType = transport;
    } // setLogTransportTCP.

    public int getTcpPortNumber()
    {
       return(this.clogTcpPort);
    } // getTcpPortNumber.

    public void setTcpPortNumber(int portNum)
    {
       assert(mutable);
       this.clogTcpPort = portNum;
    } // setTcpPortNumber.
    
    public boolean isCLogForSyslog()
    {
       return(this.clogForSyslogFlag);
    } // isCLogForSyslog.

    public void setCLogForSyslog(boolean flag)
    {
       assert(mutable);
       this.clogForSyslogFlag = flag;
    } // setCLogForSyslog.

    public boolean isCLogForAllPackages()
    {
       return(this.clogForAllPackagesFlag);
    } // isCLogForAllPackages.

    public void setCLogForAllPackages(boolean flag)
    {
        assert(mutable);
        this.clogForAllPackagesFlag = flag;
    } // setCLogForAllPackages.

    public boolean isSshPortForwardingEnabled()
    {
       return(this.sshPortForwardingFlag);
    } // isSshPortForwardingEnabled.

    public void setSshPortForwarding(boolean flag)
    {
       assert(mutable);
       this.sshPortForwardingFlag = flag;
    } // setSshPortForwarding.

    public int getSshPortNumber()
    {
       return(this.sshPortNumber);
    } // getSshPortNumber.

    public void setSshPortNumber(int portNum)
    {
       assert(mutable);
       this.sshPortNumber = portNum;
    } // setSshPortNumber.

    public String toCLogCfgFile()
    {
       // Output starts with two comment lines; the sandbox parser skips lines beginning with "#",
       // so a generated file can be read back without them producing settings.
       StringBuffer  sb = new StringBuffer("# Auto-generated CLog configuration file #\n");
       // The timestamp text follows the default locale and so varies by system; it sits on a
       // comment line and does not affect parsing.
       String        tmNow = TimeHelper.getCurrentDateAndTime(System.currentTimeMillis(),
                                                              Locale.getDefault());
       
       sb.append("# Generated on " + tmNow + "\n");
       // Always written as 1, so a generated file always marks CLog as configured.
       sb.append("CLOG_CONFIGURED=1\n");
       sb.append("CLOG_CONSOLIDATOR="
                 + ((clogType == CLogData.TYPE.LOCAL_CONSOLIDATOR) ? "1" : "0")
                 + "\n");
       // Only one branch's keys are written: local mode emits the seven volume, filesystem and
       // network fields, and remote mode emits only the host or IP. With the defaults this gives
       // CLOG_CONSOLIDATOR=1 followed by seven CLOG_PKG_ lines with empty values, such as
       // "CLOG_PKG_FS=".
       if (clogType == CLogData.TYPE.LOCAL_CONSOLIDATOR)
       {
          sb.append("CLOG_PKG_VOL_GRP=" + clogVG + "\n");
          sb.append("CLOG_PKG_LOG_VOL=" + clogLV + "\n");
          sb.append("CLOG_PKG_FS=" + clogFS + "\n");
          sb.append("CLOG_PKG_MNT_OPT=" + clogMntOpts + "\n");
          sb.append("CLOG_PKG_FS_TYPE=" + clogFSType + "\n");
          sb.append("CLOG_PKG_IP=" + clogPkgIP + "\n");
          sb.append("CLOG_PKG_SUBNET=" + clogSubnet + "\n");
       }
       else
       {
          sb.append("CLOG_CONS_IP=" + clogRemoteHostOrIP + "\n");
       }
       // With the defaults, this and the following lines produce CLOG_TCP=1, CLOG_TCP_PORT=1776,
       // CLOG_SYSLOG=1, CLOG_PACKAGE=1 and CLOG_SSH=0; under UDP the port line is left out.
       sb.append("CLOG_TCP="
                 + ((clogTransportType == CLogData.LOG_TRANSPORT_TYPE.TCP) ? "1" : "0")
                 + "\n");
       if (clogTransportType == CLogData.LOG_TRANSPORT_TYPE.TCP)
       {
          sb.append("CLOG_TCP_PORT=" + clogTcpPort + "\n");
       }
       sb.append("CLOG_SYSLOG=" + (isCLogForSyslog() ? "1" : "0") + "\n");
       sb.append("CLOG_PACKAGE=" + (isCLogForAllPackages() ? "1" : "0") + "\n");
       // The sandbox parser has no branch for CLOG_SSH or CLOG_SSH_PORT, so these two keys are
       // written out but never read back into a data set.
       sb.append("CLOG_SSH=" + (sshPortForwardingFlag ? "1" : "0") + "\n");
       if (sshPortForwardingFlag)
       {
          sb.append("CLOG_SSH_PORT=" + sshPortNumber + "\n");
       }
       return(sb.toString());
    } // toCLogCfgFile.

}
