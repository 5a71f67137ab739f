package com.hp.sgmgr.interfaces.datamodel;

/**
 * Exception thrown when a cluster is not populated on this system.
 */
public class NoClusterException extends RuntimeException
{
    /**
     * Constructor with no args.
     */
    public NoClusterException()
    {
        // Unchecked, so LocalSystem.getCluster callers need not catch it. isClusterPresent lets
        // them check first.
        super();
    }


    /**
     * Constructor with String arg.
     *
     * @param aMessage specified message.
     *
     * @see RuntimeException#RuntimeException(String)
     */
    public NoClusterException( final String aMessage )
    {
        super( aMessage );
    }
}
