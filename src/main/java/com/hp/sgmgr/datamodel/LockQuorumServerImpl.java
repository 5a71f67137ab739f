/*
 * Models a quorum-server cluster lock made of a host name, a polling interval, a timeout extension
 * and a map of quorum server IP addresses keyed by address string. Callers manage alternate
 * addresses through addIpAddress and removeIpAddress, or through the single-address pair setQsAddr
 * and getQsAddr. toClusterAscii renders the host, each named non-primary address and both
 * durations as configuration lines. Setters check the mutable flag only through assert, so the
 * check runs only when assertions are enabled.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.QuorumServerIpAddress;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.TimeDuration;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LockQuorumServerImpl
    extends ClusterLockImpl
    implements LockQuorumServer
{
    private static NumberFormat numberFormatter;
    static 
    {
        numberFormatter = NumberFormat.getNumberInstance();
    }

    private static final String pollingIntervalDefaultString    = "300.0 Seconds"; 
    private static final TimeDuration pollingIntervalDefault    = new TimeDuration(300000000L);
    private static final String timeoutExtensionDefaultString   = "0.0 Seconds";
    private static final TimeDuration timeoutExtensionDefault   = new TimeDuration(0L);

    /**
     * Guards the setters and the address mutators. Code in this package changes it through
     * setMutable.
     */
    private boolean mutable              = true;
    private String qsHost                = null;
    private TimeDuration pollingInterval = new TimeDuration(300000000L);
    private TimeDuration timeoutExtension= new TimeDuration(0L);
    /**
     * getNodes returns this map as the live object; nothing in this class fills it.
     */
    private Map qsOnNodes;
    /**
     * Maps an address string to its QuorumServerIpAddressImpl. removeIpAddress never removes
     * primary entries, and toClusterAscii never writes them as QS_ADDR.
     */
    private Map ipAddrs;

    public LockQuorumServerImpl() 
    { 
        super(null); 
        qsOnNodes = new HashMap();
        ipAddrs   = new HashMap();
    }

    protected void setMutable(boolean mutable)         { this.mutable = mutable; }
    public boolean isMutable()                         { return this.mutable; }

    /**
     * Only a non-empty host is required here; the durations already have defaults, and alternate
     * addresses are optional.
     */
    public boolean isFullyConfigured()                 
    { 
        if ((qsHost == null) || (qsHost.equals("")))
            return false;
        return true;
    }

    public ClusterLock.TYPE getLockType()              { return ClusterLock.TYPE.LOCK_QUORUM_SERVER; }

    protected String toClusterAscii()                  
    { 
        StringBuffer sb = new StringBuffer();
        sb.append("# Quorum Server\n");
        sb.append("QS_HOST                     " + this.qsHost + "\n");
        // Only non-primary addresses that have a name become QS_ADDR lines. Their order follows
        // HashMap iteration, which is unspecified.
        Iterator i = getIpAddress().values().iterator();
        while (i.hasNext()) {
            QuorumServerIpAddressImpl qsip = (QuorumServerIpAddressImpl) i.next();
            if (!qsip.isPrimary()) {
                if (null != qsip.getName())
                    sb.append("QS_ADDR                   " + qsip.getName() + "\n");
            }
        }
        // Durations are written as microsecond counts, while toSummaryString shows them in
        // seconds.
        sb.append("QS_POLLING_INTERVAL         " + this.pollingInterval.getMicroseconds() + "\n");
        sb.append("QS_TIMEOUT_EXTENSION        " + this.timeoutExtension.getMicroseconds() + "\n");
        return sb.toString(); 
    }

    protected String getLockTypeName()                 { return "Quorum server"; }

    protected String toSummaryString()                 
    { 
        StringBuffer sb = new StringBuffer();
        sb.append(qsHost);
        sb.append(" : " + pollingInterval.getSeconds() + " Seconds");
        sb.append(" : " + timeoutExtension.getSeconds() + " Seconds");
        return sb.toString();
    }

    public void setQsHost(String qsHost)               { assert this.mutable; this.qsHost = qsHost; }
    public String getQsHost()                          { return this.qsHost; }

    /**
     * Stores the result of roundSeconds(2), so getPollingInterval returns the rounded duration,
     * not the object that was passed in.
     */
    public void setPollingInterval(TimeDuration pollingInterval)
                                                       { assert this.mutable; this.pollingInterval = pollingInterval.roundSeconds(2); }
    public TimeDuration getPollingInterval()           { return this.pollingInterval; }

    public void setTimeoutExtension(TimeDuration timeoutExtension)
                                                       { assert this.mutable; this.timeoutExtension = timeoutExtension.roundSeconds(2); }
    public TimeDuration getTimeoutExtension()          { return this.timeoutExtension; }

    /**
     * Both getters return the live maps, so a caller that edits them directly bypasses the
     * duplicate and mutable checks in addIpAddress and removeIpAddress.
     */
    public Map getNodes()                              { return this.qsOnNodes; }
    public Map getIpAddress()
                                                       { return this.ipAddrs; }

    public QuorumServerIpAddress addIpAddress(String address) 
        throws DatamodelException
    {
        assert this.mutable; 
        ValidationResultImpl vr = new ValidationResultImpl();

        QuorumServerIpAddressImpl qsip;
        qsip = (QuorumServerIpAddressImpl) ipAddrs.get(address);
        if (qsip != null) {
            vr.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_QSIP, new String[] {address});
            throw new DatamodelException("Cannot add duplicate IP address for quorum server: " + address, vr);
        }
        qsip = new QuorumServerIpAddressImpl(address, false);
        ipAddrs.put(address,qsip);
        return qsip;
    }

    /**
     * Returns true only when a non-primary entry was removed. An empty map, an unknown address or
     * a primary address all give false.
     */
    public boolean removeIpAddress(String address)
    {
        assert this.mutable; 
        
        //return retcode indicating whether the removal occured or not.
        boolean ret = false;

        if (ipAddrs == null || ipAddrs.size() == 0)
            return ret;
        
        QuorumServerIpAddressImpl qsip = null;
        // A null address removes one alternate. The loop stops at the first non-primary entry; if
        // every entry is primary, the loop ends on a primary one, which the following check
        // refuses to remove.
        if (address == null) {
            /* We always delete the first alternate address we find. */

            Iterator i = getIpAddress().values().iterator();
            while (i.hasNext()) {
                qsip = (QuorumServerIpAddressImpl) i.next();
                if (!qsip.isPrimary()) {
                    break;
                }
            }
            if (qsip != null && !qsip.isPrimary()) {
                // Removal keys on qsip.getName(), so it depends on the name matching the address
                // key that addIpAddress used.
                ipAddrs.remove(qsip.getName());
                ret = true;
            }
        }
        else {
            qsip = (QuorumServerIpAddressImpl) ipAddrs.get(address);
            if (qsip != null && !qsip.isPrimary()) {
                ipAddrs.remove(qsip.getName());
                ret = true;
            }
        }
        
        return ret;
    }

    /**
     * "First" means first in HashMap iteration order, so with several alternates the one returned
     * is not fixed. Returns null when no alternate exists.
     */
    public String getQsAddr()  { 
        /* Return the first alternate ip address. */
        Iterator i = getIpAddress().values().iterator();
        while (i.hasNext()) {
            QuorumServerIpAddressImpl qsip = (QuorumServerIpAddressImpl) i.next();
            if (!qsip.isPrimary()) {
                return qsip.getName();
            }
        }
        return null;
    }

    public void setQsAddr(String address)    
    { 
        // A null address removes one alternate. A non-null address is added alongside any existing
        // ones rather than replacing them, and a duplicate's DatamodelException is swallowed.
        if (address == null)
            removeIpAddress(null);
        else 
        {
            try 
            {
                /* A duplicate address is ignored. */
                addIpAddress(address); 
            }
            catch (DatamodelException dme) 
            {
            }
        }
    }
};
