/*
 * Represents one monitored event level with a status string, a duration and a map of duration
 * events. The status is converted to the Status enum on each read. The map is created empty and
 * filled by callers through the reference getDurationEvents returns.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * @see com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel
 */
public class CCMonitoredEventLevelImpl extends NamedObjectImpl implements CCMonitoredEventLevel {

    private String status = "unknown";
    
    /**
     * Starts as TimeDuration.UNSPECIFIED rather than null, so getDuration returns null only if a
     * caller stores null through the TimeDuration setter.
     */
    private TimeDuration duration = TimeDuration.UNSPECIFIED;
    
    private Map durationEvents = null;
    
    /**
     * Package level access.
     */
    CCMonitoredEventLevelImpl(String name) {
        this.name = name;
        this.id= name;
        durationEvents = new HashMap();
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel#getStatus
     */
    public Status getStatus() {
        // Strings pair with Status values by array position; for example, error gives
        // Status.ERROR. The arrays are built again on each call.
        return (Status) Utils.lookup(status, new String[] { "unknown", "down",
                "up", "error", "unreachable", "unmonitored" },
                new BasicEnum[] {Status.UNKNOWN, Status.DOWN, Status.UP,
                    Status.ERROR, Status.UNREACHABLE, Status.UNMONITORED},
                    Status.UNKNOWN);
    }
    protected void setStatus(String status) {
        this.status = status;
    }
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel#getDuration
     */
    public TimeDuration getDuration() {
        return duration;
    }
    protected void setDuration(long milliseconds) {
        this.duration = new TimeDuration(milliseconds);
    }
    protected void setDuration(TimeDuration duration) {
        this.duration = duration;
    }
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel#getDurationEvents
     */
    public Map getDurationEvents() {
        return this.durationEvents;
    }
}
