package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.Map;

/**
 * Ties a primary and a recovery CCCluster to shared monitoring settings: event levels, polling
 * interval and summary status.
 */
public interface CCClusterData {

	public CCCluster getPrimaryCluster();
	
	public CCCluster getRecoveryCluster();

	public Severity getSummaryStatus();

	public String getEventLevel();

	/**
	 * Returns list of monitored event levels and associated metadata.
	 * Key - String (monitored event level name)
	 * Value - {@link CCMonitoredEventLevel}
	 * @return
	 */
	public Map getMonitoredEventLevels();

	/**
	 * Returns interval between CC Cluster polling.
	 * 
	 * @return
	 */
	public TimeDuration getPollingInterval();
	
	public String getWarning();
}
