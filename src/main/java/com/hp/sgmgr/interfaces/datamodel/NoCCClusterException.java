package com.hp.sgmgr.interfaces.datamodel;

/**
 * Exception thrown when a continental cluster is not populated on this system.
 */
public class NoCCClusterException extends RuntimeException
{
    /**
     * Constructor with no args.
     */
    public NoCCClusterException()
    {
        // Unchecked, so callers are not forced to catch it when no continental cluster is
        // populated.
        super();
    }


    /**
     * Constructor with String arg.
     *
     * @param aMessage specified message.
     *
     * @see RuntimeException#RuntimeException(String)
     */
    public NoCCClusterException( final String aMessage )
    {
        super( aMessage );
    }
}
