/*
 * Describes each kind of model object (cluster, node, package, continental cluster) as a labelled
 * BasicEnum constant. Each constant ties the object's Java class to the page showing its
 * properties, the page showing its alerts, the parameter names those pages are given, and the
 * model object types used for selection. typeFor finds the constant for a given model object by
 * testing it against each constant's class.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Iterator;

public class SGObjectType extends BasicEnum 
{
	private Class objectClass;

	private PageId psheetPage;

	private String psheetParamName;

	private PageId statusPage;

	private String statusParamName;

	private ModelObjectTypes[] selTypes;

    /**
     * The constructor is private, so the four constants below are the only SGObjectType instances;
     * the label goes to BasicEnum.
     */
    private SGObjectType(String label, Class objectClass, PageId psheetPage,
      String psheetParamName, PageId statusPage, String statusParamName,
	  ModelObjectTypes[] selTypes)
	{
		super(label);
		this.objectClass = objectClass;
		this.psheetPage = psheetPage;
		this.psheetParamName = psheetParamName;
		this.statusPage = statusPage;
		this.statusParamName = statusParamName;
		this.selTypes = selTypes;
	}

	public PageId getPsheetPage()
	{
		return psheetPage;
	}

	public String getPsheetParamName()
	{
		return psheetParamName;
	}

	public PageId getStatusPage()
	{
		return statusPage;
	}

	public String getStatusParamName()
	{
		return statusParamName;
	}

	public Class getObjectClass()
	{
		return objectClass;
	}

	public ModelObjectTypes[] getSelTypes()
	{
		return selTypes;
	}

	/**
	 * Walks the instances BasicEnum holds for this class and returns the first whose class accepts
	 * the object through isInstance. A null object, or an object of none of the four classes,
	 * gives null; for example, any SGPackage gives PACKAGE.
	 */
	public static SGObjectType typeFor(SGObject modelObject)
	{
        for (Iterator i = getInstances(SGObjectType.class).iterator(); 
            i.hasNext(); ) 
        {
			SGObjectType type = (SGObjectType) i.next();

            if (type.getObjectClass().isInstance(modelObject))
            {
			    return type;
            }
		}

		return null;
	}

	/**
	 * Leaves both parameter names null, unlike NODE and PACKAGE, which name an id parameter.
	 */
	public static final SGObjectType CLUSTER = new SGObjectType("cluster", 
		Cluster.class, PageId.CLUSTER_VIEW, null, 
        PageId.CLUSTER_ALERTS, null,
		new ModelObjectTypes[] { 
		ModelObjectTypes.CLUSTER});

	/**
	 * Shares the cluster alerts page with CLUSTER and passes no status parameter, while its
	 * property page takes "nodeId".
	 */
	public static final SGObjectType NODE = new SGObjectType("node", 
		Node.class, PageId.NODE_VIEW,
		"nodeId", PageId.CLUSTER_ALERTS, null, 
		new ModelObjectTypes[] { 
		ModelObjectTypes.NODE});

	/**
	 * One constant covers three selection types, so failover, multi-node and system multi-node
	 * packages all map to PACKAGE.
	 */
	public static final SGObjectType PACKAGE = new SGObjectType("package", 
		SGPackage.class, PageId.PACKAGE_VIEW, "packageId", 
        PageId.PACKAGE_ALERTS, "packageId",
		new ModelObjectTypes[] { 
		ModelObjectTypes.FAILOVER_PACKAGE, ModelObjectTypes.MULTINODE_PACKAGE,
		ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE });

	public static final SGObjectType CONTINENTAL_CLUSTER = new SGObjectType("ContinentalCluster", 
		ContinentalCluster.class, PageId.CONTINENTAL_CLUSTER_VIEW, null, 
        PageId.CONTINENTAL_CLUSTER_ALERTS, null,
		new ModelObjectTypes[] { 
		ModelObjectTypes.CONTINENTAL_CLUSTER });
}
