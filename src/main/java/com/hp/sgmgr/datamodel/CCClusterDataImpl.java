/*
 * Holds the status, event level, polling interval and warning for a cluster, plus references to a
 * primary and a recovery cluster. Status is kept as a raw string and turned into a Severity only
 * when getSummaryStatus is called. The monitored event levels map is created empty in the
 * constructor and handed out by reference for callers to fill.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData 
 */
public class CCClusterDataImpl extends NamedObjectImpl implements CCClusterData {

    /**
     * Raw status string read by getSummaryStatus. Its initial value pairs with Severity.UNKNOWN in
     * that method's arrays.
     */
    private String status = "unknown";
    
    private String eventLevel = "";
    
    private Map monitoredEventLevels;
    
    private String warning = "";

    private TimeDuration pollingInterval = TimeDuration.UNSPECIFIED;

    protected ModuleRepository modules;

    private CCCluster primaryCluster = null;
    private CCCluster recoveryCluster = null;
    
    /**
     * Package level access.
     */
    CCClusterDataImpl(String name) {
         // The name doubles as the id, so two instances built from the same name share an id.
         this.name = name;
         id= name;
         monitoredEventLevels = new HashMap();
     }
     /**
      * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData#getPrimaryCluster()
      */
    public CCCluster getPrimaryCluster() {
        return this.primaryCluster;
    }
    
    public void setPrimaryCluster(CCCluster primaryCluster) {
        this.primaryCluster = primaryCluster;
    }
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData#getRecoveryCluster()
     */
    public CCCluster getRecoveryCluster() {
        return this.recoveryCluster;
    }

    public void setRecoveryCluster(CCCluster recoveryCluster) {
        this.recoveryCluster = recoveryCluster;
    }
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData#getSummaryStatus()
     */
    public  Severity getSummaryStatus() {
        // Status strings pair with Severity values by array position. For example, up gives OK and
        // down gives CRITICAL, while error, unreachable and unmonitored all give DEGRADED. UNKNOWN
        // is also passed as the last argument to lookup.
        return (Severity) Utils
                .lookup(status, new String[] { "unknown", "up", "down", "error",
                        "unreachable", "unmonitored" },
                        new BasicEnum[] { Severity.UNKNOWN, Severity.OK,
                        Severity.CRITICAL, Severity.DEGRADED,
                                Severity.DEGRADED, Severity.DEGRADED },
                        com.hp.sgmgr.utils.Severity.UNKNOWN);

    }
    

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData#getEventLevel()
     */
    public String getEventLevel() {
        return this.eventLevel;
    }
    protected void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData#getMonitoredEventLevels()
     */
    public Map getMonitoredEventLevels() {
        // Returned by reference, so callers add and remove entries in the map this object holds.
        return this.monitoredEventLevels;
    }
    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData#getPollingInterval()
     */
    public TimeDuration getPollingInterval() {
        return this.pollingInterval;
    }
    
    /**
     * Wraps a raw interval in a new TimeDuration, whereas the other overload stores the given
     * TimeDuration as it is.
     */
    protected void setPollingInterval(long interval) {
        this.pollingInterval = new TimeDuration (interval);
    }
    protected void setPollingInterval(TimeDuration interval) {
        this.pollingInterval = interval;
    }
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCClusterData#getWarning()
     */
    public String getWarning() {
        return this.warning;
    }
    protected void setWarning(String warning) {
        this.warning = warning;
    }
    
}
