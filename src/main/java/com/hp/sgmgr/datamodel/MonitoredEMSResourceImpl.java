/*
 * Represents an EMS resource that a package monitors, identified by its path and carrying a type,
 * a polling interval, a per-node status map and a set of up values. Up values are stored under a
 * key normalized by getUpValueKey, so addUpValue and removeUpValue treat values that differ only
 * in case or whitespace as the same. Each mutator asserts the owning package's mutable flag, which
 * requires the package to be an SGPackageImpl when assertions run.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.HashMap;
import java.util.Map;

public class MonitoredEMSResourceImpl
    implements MonitoredEMSResource
{
    private String path;
    private SGPackage pkg;

    private MonitoredEMSResource.TYPE type;
    private Map statusOnNodes;
    private TimeDuration pollingInterval;
    /**
     * Maps each normalized key to the trimmed original text.
     */
    private Map/*<String,String>*/ upValues;

    /**
     * Starts as AUTOMATIC with a polling TimeDuration of 60000000L, and with empty status and
     * up-value maps.
     */
    public MonitoredEMSResourceImpl(SGPackage sgp, String ems_path)
    {
        this.type = MonitoredEMSResource.TYPE.AUTOMATIC;
        this.pollingInterval = new TimeDuration(60000000L);
        this.path = ems_path;
        this.pkg = sgp;
        this.statusOnNodes = new HashMap();
        this.upValues = new HashMap();
    }

    public SGPackage getPackage() { return this.pkg; }
    public String getId()         { return this.path; }
    public String getPath()       { return this.path; }

    public MonitoredEMSResource.TYPE getType() { return this.type; }
    public void setType(MonitoredEMSResource.TYPE type) 
    {
        assert ((SGPackageImpl) this.pkg).mutable;
        this.type = type;
    }

    public void setPollingInterval(TimeDuration pollingInterval) 
    {
        assert ((SGPackageImpl) this.pkg).mutable;
        this.pollingInterval = pollingInterval;
    }

    public TimeDuration getPollingInterval() { return this.pollingInterval; }

    public Map getStatusOnNodes() { return this.statusOnNodes; }

    public Map/*<String,String>*/ getUpValues() { return this.upValues; }

    public String addUpValue(String upValue)
        throws DatamodelException
    {
        assert ((SGPackageImpl) this.pkg).mutable;
        // This check must come before getUpValueKey, because trim on a null reference throws
        // NullPointerException. A failure carries CRITERION_IS_NULL_OR_EMPTY together with the
        // resource path.
        if (upValue == null || upValue.trim().equals("")) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.CRITERION_IS_NULL_OR_EMPTY, new String[] {getPath()});
            throw new DatamodelException("upValue is null or empty!\n", vr);
        }
        String upValKey = getUpValueKey(upValue);
        // The empty check above also rejects values made only of whitespace, so the key is never empty.
        assert (upValKey.length() != 0);
        // After "Up" has been added, adding " UP " normalizes to "up" again and throws with
        // CANNOT_ADD_DUP_RESOURCE_UP_VALUE. Otherwise the trimmed value is stored and its key is
        // returned.
        if (upValues.containsKey(upValKey)) 
        {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_RESOURCE_UP_VALUE, new String[] {upValue});
            throw new DatamodelException("Can't add duplicate upValue=" + upValue + "!\n", vr);
        }
        else 
        {
            upValues.put(upValKey, upValue.trim());
            return upValKey;
        }
    }

    public boolean removeUpValue(String upValue) 
    {
        assert ((SGPackageImpl) this.pkg).mutable;
        assert (upValue != null || !upValue.equals(""));

        // Any spelling that normalizes to a stored key removes that entry, so "U P" removes a
        // value added as "up". Returns false when no such key exists.
        String upValKey = getUpValueKey(upValue);
        assert (upValKey.length() != 0);
        if (upValues.containsKey(upValKey))
        {
            upValues.remove(upValKey);
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getUpValueKey(String upValue)
    {
        /*
         * This is to make sure the key should follow this rule:
         * (1) All upper case characters must be converted to lower case
         * (2) All white space characters must be removed.
         */

        String upValKey = upValue.trim();
        // " Greater Than 5 " trims to "Greater Than 5", lowercases (using the default locale) to
        // "greater than 5", then loses its inner spaces to become "greaterthan5".
        upValKey        = upValKey.toLowerCase();
        upValKey        = upValKey.replaceAll("\\s", "");     // remove all white spaces
        upValKey        = upValKey.replaceAll("\\t", "");     // remove all tabs

        return upValKey;
    }
};
