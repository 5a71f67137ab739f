package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.HPVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class Cluster_SGVersionsAccessor extends FieldAccessor
{
  Cluster_SGVersionsAccessor()
  {
    super(Field.CL_SG_VERSION);
  }

  @Override
  public Object getValue(final Object valueObject)
  {
    return getClusterSGVersions((Cluster) valueObject);
  }

  /**
   * @param cluster the cluster whose nodes are examined
   * @return the list of HPVersion objects representing SG versions for
   * each node in a cluster. Node versions that are null are not included in
   * the resultant list. Duplicates are eliminated. The list is sorted.
   */
  private List getClusterSGVersions(Cluster cluster)
  {
    assert cluster != null;

    final List result = new ArrayList(2);
    for (Node node : (Collection<Node>) cluster.getNodes().values()) {
      final HPVersion ver = node.getSGversion();
      // Null versions are skipped and equal versions kept once, e.g. versions A, A and null give
      // [A].
      if (!ver.isNull() && !result.contains(ver)) result.add(ver);
    }
    // With no nodes, or only null versions, the list holds one null HPVersion, so it is never
    // empty.
    if (result.isEmpty()) result.add(new HPVersion()); //null version
    // Sorting requires HPVersion to be Comparable.
    Collections.sort(result);
    return result;
  }
}
