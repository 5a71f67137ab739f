/*
 * Holds one continental cluster as a software extension of type CC: its id and name, a status and
 * a summary severity parsed from raw strings, three maps that package code fills through the live
 * getters, and a flag recording whether that filling has finished. The setters are protected, so
 * only classes in this package can change the state.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

public class ContinentalClusterImpl extends SoftwareExtensionImpl
    implements ContinentalCluster {


    private String id; 
    private String name;
    private Status status = Status.UNKNOWN;
    private Severity summaryStatus = Severity.UNKNOWN;
    
    private Map CCClusters;
    private Map CCClustersData;
    private Map recoveryGroups;
    /**
     * Stays false until package code calls setPopulatedFlag(true), so isPopulated reports false
     * for an object whose maps are still being loaded.
     */
    private boolean populatedFlag = false;


    // Constructor.
    public ContinentalClusterImpl() {
        // Passing TYPE.CC to the superclass tags this extension as a continental cluster.
        super(SoftwareExtension.TYPE.CC);
        CCClusters = new HashMap();
        CCClustersData = new HashMap();
        recoveryGroups = new HashMap();
        populatedFlag = false;
    }


    public String getName() {
        return name;
    }
    
    
   protected void setName(String name) {
        this.name = name;
    }

   
    public String getId() {
        return id;
    }
    
    
    /**
     * Orders by name in natural String order; obj must be a NamedObject or the cast throws
     * ClassCastException, and a null name on this object throws NullPointerException.
     */
    public int compareTo(Object obj) {
        String otherName = ((NamedObject)obj).getName();
        return getName().compareTo(otherName);
    }
    
    
    protected void setId(String id) {
        this.id = id;
    }


    public Status getStatus() {
        return status;
    }


    /**
     * The two arrays are paired by index; only one pair is listed, and both it and the fallback
     * give Status.UNKNOWN.
     */
    protected void setStatus(String status) {
        // Map raw string to Status object.
        String[] rawValues = new String[] { "unknown" };
        BasicEnum[] enumValues = new BasicEnum[] { Status.UNKNOWN };
        this.status = (Status) Utils.lookup(status, 
                                     rawValues, 
                                     enumValues, 
                                     Status.UNKNOWN);
    }
    
    
    public Severity getSummaryStatus() {
        return summaryStatus;
    }


    protected void setSummaryStatus(String summaryStatus) {
        // Map raw string to Severity object.
        String[] rawValues = { "unknown", "ok", "critical", "warning" };
        // Paired by index with rawValues, so "warning" maps to Severity.DEGRADED; there is no
        // separate warning value.
        BasicEnum[] enumValues = { Severity.UNKNOWN, Severity.OK,
                                   Severity.CRITICAL, Severity.DEGRADED };
        this.summaryStatus =
            (Severity)Utils.lookup(summaryStatus,
                                     rawValues,
                                     enumValues,
                                     Severity.UNKNOWN);
    }
    
    /**
     * Returns the field itself rather than a copy, so callers that add or remove entries change
     * this object's state directly.
     */
    public Map getCCClusters() {
        return CCClusters;
    }
    
    
    public Map getCCClustersData() {
        return CCClustersData;
    }
    
    
    public Map getRecoveryGroups() {
        return recoveryGroups;
    } 
    
    
    public boolean isPopulated() {
        return populatedFlag;
    }
    
    
    protected void setPopulatedFlag(boolean flag) {
        populatedFlag = flag;
    }
    
    
}
