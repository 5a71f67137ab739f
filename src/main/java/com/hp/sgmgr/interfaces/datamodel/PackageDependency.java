package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

import java.util.Map;

/**
 * Interface that defines the methods describing a configured package dependency.
 */
public interface PackageDependency
    extends NamedObject
{
    /**
     * The location of a package dependency is defined.
     */
    public static class LOCATION extends DatamodelEnum
    {
        /**
         * The second argument is the upper-case resource file key passed to DatamodelEnum.
         */
        private LOCATION( final String name,
                          final String resourceFileName )
        {
            super( name, resourceFileName );
        }
        
        /**
         * Only these two locations exist. Code reading a location must handle UNSUPPORTED as well
         * as SAME_NODE.
         */
        public final static LOCATION SAME_NODE = new LOCATION( "same_node", "SAME_NODE" );
        public final static LOCATION UNSUPPORTED = new LOCATION( "unsupported", "UNSUPPORTED" );
    };
    
    
    /**
     * Shall return the id. Since this object has no persistant id,
     * let the method return always <b>null</b>.
     *
     * @return The id, always <b>null</b>.
     */
    public String getId();

    
    /**
     * Shall return the name of the dependency.
     *
     * @return The name of the dependency.
     */
    public String getName();
    
    
    /**
     * Shall return the allowed location of the package dependency.
     *
     * @return The allowed location.
     */
    public LOCATION getLocation();

    
    /**
     * Shall return the condition of the package dependency.
     *
     * @return The condition.
     */
    public String getCondition();

    
    /**
     * Shall return the package that has the dependency configured.
     *
     * @return The dependent of the dependency.
     */
    public SGPackage getDependent();

    
    /**
     * Shall return the package that has to be met.
     *
     * @return The dependee of the dependency.
     */
    public String getDependee();

    
    /**
     * Shall return all information about the status on the single nodes.
     *
     * @return The map of the status.
     * 
     * @see PackageDependencyOnNode
     */
    public Map getStatusOnNodes();
}
