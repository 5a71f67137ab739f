/*
 * Describes a timed event with a type, a duration and the time the last notification was sent for
 * it. The type is stored as a string and mapped to CCEventLevelType when read. The notification
 * time is stored as epoch milliseconds and exposed as a Date.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCDurationEvent;
import com.hp.sgmgr.utils.CCEventLevelType;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Date;

/**
 * @see com.hp.sgmgr.interfaces.datamodel.CCDurationEvent
 */
public class CCDurationEventImpl extends NamedObjectImpl implements CCDurationEvent {

    /**
     * Raw type string; getEventType maps unknown, alert and alarm to the enum values at the same
     * array positions.
     */
    private String eventType = "unknown";

    private TimeDuration duration = null;

    /**
     * Milliseconds since the epoch; the initial 0 means no notification has been sent yet.
     */
    private long lastNotificationSent = 0;
    
    /**
     * Package level access.
     */
    CCDurationEventImpl(String name) {
        // Only the id is set here, unlike the sibling classes, which also copy the argument into
        // name.
        this.id = name;
    }
    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCDurationEvent#getId
     */
    protected void setId(String id) {
        this.id= id;
    }

    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCDurationEvent#getDuration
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
     * @see com.hp.sgmgr.interfaces.datamodel.CCDurationEvent#getEventType
     */
    public CCEventLevelType getEventType() {

        return (CCEventLevelType) Utils
                .lookup(eventType, new String[] { "unknown", "alert", "alarm" },
                    new BasicEnum[] {CCEventLevelType.UNKNOWN, CCEventLevelType.ALERT,
                        CCEventLevelType.ALARM},
                    CCEventLevelType.UNKNOWN);
       
    }
    protected void setEventType(String type) {
        this.eventType = type;
    }
    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCDurationEvent#getLastNotificationSent
     */
    public Date getLastNotificationSent() {
        // Any value of zero or below yields null, so setting 0 or a negative time clears the
        // reported date. A value of 1000 would give a Date one second after the epoch.
        if (lastNotificationSent <= 0) {
            return null;
        } else {
            return new Date(lastNotificationSent);
        }
    }
    protected void setLastNotificationSent(long time) {
        this.lastNotificationSent = time;
    }
}
