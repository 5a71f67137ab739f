/*
 * Read-only view of a timed event: its id, its duration, its event level type and when its last
 * notification was sent.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.CCEventLevelType;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.Date;

public interface CCDurationEvent extends NamedObject {

	public String getId();
	
	public TimeDuration getDuration();

	public CCEventLevelType getEventType();

	public Date getLastNotificationSent();
}
