package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Interface that defines the methods describing a package dependency and the
 * status of this dependency on a configured node.
 */
public interface PackageDependencyOnNode
{
    /**
     * The status of a dependency is either <code>UNKNOWN</code>, <code>MET</code>
     * or <code>NOT_MET</code>.
     */
    public static class STATUS extends BasicEnum
    {
        private STATUS( final String name )
        {
            super( name );
        }

        /**
         * UNKNOWN is separate from NOT_MET. Code testing for an unmet dependency must check
         * NOT_MET rather than not MET.
         */
        public final static STATUS UNKNOWN = new STATUS( "unknown" );
        public final static STATUS MET = new STATUS( "met" );
        public final static STATUS NOT_MET = new STATUS( "not_met" );
    }

    
    /**
     * Shall return the current status.
     *
     * @return Status of the dependency on this node.
     */
    public STATUS getStatus();

    
    /**
     * Shall return the node the status was send from.
     *
     * @return The node the status was send from.
     */
    public Node getNode();
}
