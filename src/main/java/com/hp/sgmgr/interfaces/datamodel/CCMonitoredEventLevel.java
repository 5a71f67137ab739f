package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;

import java.util.Map;

/**
 * Stored by level name in CCClusterData.getMonitoredEventLevels().
 */
public interface CCMonitoredEventLevel extends NamedObject{

	public String getName();
	
	public String getId();
	
	public Status getStatus();

	/**
	 * Key - String (package tag)
	 * Value {@link CCDurationEvent}
	 * 
	 * @return
	 */
	public Map getDurationEvents();

}
