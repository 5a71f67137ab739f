package com.hp.sgmgr.interfaces.datamodel;

/**
 * Exception thrown when a higher level operation on the data
 * model is not allowed.
 */
public class DatamodelException extends Exception
{
    /** Validation result object containing the reason of the exception. */
    private ValidationResult reason = null;

    /**
     * Constructor with no args.
     */
    public DatamodelException()
    {
        super();
    }

    /**
     * Constructor with String arg.
     *
     * @param aMessage specified message.
     *
     * @see Exception#Exception(String)
     */
    public DatamodelException( final String aMessage )
    {
        super( aMessage );
    }

    /**
     * Only this constructor sets a ValidationResult. The other constructors leave it null.
     */
    public DatamodelException( final String aMessage, ValidationResult r )
    {
        super( aMessage );
        reason = r;
    }

    /**
     * May be null, so callers must check before reading the reason.
     */
    public ValidationResult getReason()
    {
        return reason;
    }
}
