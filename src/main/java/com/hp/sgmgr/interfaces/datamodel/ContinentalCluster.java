package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Severity;

import java.util.Map;

/**
 * getName, getSummaryStatus and getId are redeclared below with unchanged signatures.
 */
public interface ContinentalCluster
    extends NamedObject,
            StatusObject,
            SoftwareExtension
{
    public String getName();
    public Severity getSummaryStatus();
    public String getId();

    
    /** 
     * A map of the clusters that are potentially referenced by this CC.
     */
    public Map getCCClusters();
    public Map getCCClustersData();
    public Map getRecoveryGroups();
    /**
     * NoCCClusterException covers the case where a continental cluster is not populated.
     */
    public boolean isPopulated();

}
