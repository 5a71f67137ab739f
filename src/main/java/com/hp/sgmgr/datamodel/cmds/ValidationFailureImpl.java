package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

/**
 * This class provides information about a validity exception or error.
 * It contains a reason key, and a number of optional string
 * parameters which the reason key may use, e.g. a package name.
 */
public class ValidationFailureImpl implements ValidationFailure 
{

    /**
     * The reason
     */
    private REASON reason = REASON.UNSPECIFIED;

    /**
     * the arguments
     */
    private String[] args = null;



    /**
     * Constructor
     *.
     * @param reason The reason for this validation failure
     */
    public ValidationFailureImpl(REASON reason) {
        // No arguments are stored, so getDescriptionArguments returns null for a failure built
        // this way.
        init(reason, null);
    }

    /**
     * Constructor
     *.
     * @param reason The reason for this validation failure
     * @param arguments the arguments to qualify the reason for the failure
     */
    public ValidationFailureImpl(REASON reason, String [] arguments) {
        init(reason, arguments);
    }
    
    /**
     * Both constructors set the fields only here. A null reason replaces the UNSPECIFIED default.
     */
    private void init(REASON reason, String [] arguments)
    {
       this.reason = reason;
       // The caller's array is kept as is, not copied, so later changes to it show through
       // getDescriptionArguments.
       this.args = arguments;
    }
    
        
    /**
     * 
     * @return the reason for the failure
     */
    public REASON getReason() {
        return reason;
    }

    /**
     * Retrieve those arguments which can qualify the returned
     * reason for the validation failure.
     *
     * @return A list of String arguments for this reason
     *         NULL if there are no arguments
     */
    public String[] getDescriptionArguments() {
        return args;
    }

    
}
