package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The object that is returned by the command validator.
 * This object tells whether the command or node is valid,
 * and if not, retrieve a list of reasons (i.e. ValidationFailure).
 */

public class ValidationResultImpl implements ValidationResult
{
    /**
     * lsit of reasons for validation failure
     */
    private ArrayList reasons = null;
    
   
    /**
     * Constructor
     */
    public ValidationResultImpl()
    {
        reasons = new ArrayList();
    }
   
    /**
     * Find out if the command passed the validation tests..
     * 
     * @return True if the command is valid
     */
    public synchronized boolean isValid()
    {
        // Validity depends only on the list being empty; there is no separate flag, so clear()
        // makes the result valid again.
        return (reasons.size() == 0);
    }

    /**
     * Reasons why the command is not valid.
     * 
     * @return List of ValidationFailure objects or 
     *         NUll if the reult iw valid
     */
    public synchronized List getResults()
    {
        // Callers must check for null before iterating. Otherwise the list this object holds is
        // returned, so later additions appear in it.
        return (reasons.size() == 0) ? null : reasons;
    }

    /**
     * Clean validation reasons
     */
    public synchronized void clear() {
        reasons.clear();
    }

    /**
     * Add a reason for a failure to the list of failures.
     *
     * @param failureReason A reason the valifation failed.
     */
    public synchronized void addFailureReason(
        ValidationFailure.REASON failureReason)
    {
        // Each call adds a new entry, even for a reason already listed, and duplicates count
        // toward the total shown by toString.
        ValidationFailureImpl v = new ValidationFailureImpl(failureReason);
        reasons.add(v);
    }
    
    /**
     * Add a reason for a failure to the list of failures.
     *
     * @param failureReason A reason the valifation failed.
     * @param args Arguments which can describe the this reason.
     */
    public synchronized void addFailureReason(
        ValidationFailure.REASON failureReason, String [] args)
    {
        ValidationFailureImpl v = new ValidationFailureImpl(
            failureReason, args);
        reasons.add(v);
    }

    /**
     * Override of toString()
     *  
     * @return string representation of this object
     */
    public synchronized String toString()
    {
        // With one reason the header ends in a colon and the reason follows on the same line. With
        // more, the header gives the count, e.g. "Validity check failed for 3 reasons:", then one
        // reason per line. Description arguments are never printed.
        String retString = "Validity check passed";
        
        if (reasons.size() > 0)
        {
            if (reasons.size() == 1)
            {
                retString = "Validity check failed : ";
            }
            else
            {
                retString = "Validity check failed for " + reasons.size() + 
                        " reasons:\n";
            }
            
            for (int ii = 0; ii < reasons.size(); ii++)
            {
                ValidationFailure vf = (ValidationFailure) reasons.get(ii);
                retString += vf.getReason() + "\n";
            }
        }
        
        
        return retString;
    }
}
