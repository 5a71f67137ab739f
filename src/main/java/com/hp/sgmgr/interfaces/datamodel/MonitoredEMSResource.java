package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

import java.util.Map;

/**
 * Defines the configuration and status data of a monitored EMS resource
 * on the package level (not on node level).
 */
public interface MonitoredEMSResource
    extends SGObject
{
    /**
     * Type of a monitored EMS resource.
     */
    public static class TYPE extends DatamodelEnum
    {
        /**
         * The second argument is the resource file key passed to DatamodelEnum, written in upper
         * case.
         */
        private TYPE( final String name,
                      final String resourceFileName )
        {
            super( name, resourceFileName );
        }

        /** Automatic monitored EMS resource. */
        public final static TYPE AUTOMATIC = new TYPE( "automatic", "AUTOMATIC" );
        /** Deferred monitored EMS resource. */
        public final static TYPE DEFERRED = new TYPE( "deferred", "DEFERRED" );
    };


    /**
     * The package name together with getPath identifies the resource uniquely.
     */
    public SGPackage getPackage();
    
    
    /**
     * Returns the path of this monitored EMS resource. This attribute 
     * together with the package name makes up the unique identifier of 
     * this monitored EMS resource.
     * @return the path of the monitored EMS resource.
     */
    public String getPath();
    
    
    public TYPE getType();
    public void setType( TYPE type );

    /**
     * The interval is held as a TimeDuration, not a raw number.
     */
    public void setPollingInterval( TimeDuration pollingInterval );
    public TimeDuration getPollingInterval();

    public Map getUpValues();
    /**
     * Up values are held in a map. Adding one returns a string and may be refused with
     * DatamodelException. Removing one reports success as a boolean.
     */
    public String addUpValue( String upValue )
        throws DatamodelException;
    public boolean removeUpValue( String upValue );
    public String getUpValueKey( String upValue );

    /**
     * Returns the status of a monitored EMS resource on
     * all possible running nodes.
     * @return A map of the status of this monitored EMS resource on all nodes.
     */
	public Map getStatusOnNodes();
}
