/*
 * Accessor for the object field of an access policy entry that returns the cluster or the package
 * the entry applies to.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;

class AccessPolicyEntry_ObjectAccessor extends FieldAccessor
{
  AccessPolicyEntry_ObjectAccessor()
  {
    super(Field.ACCESSPE_OBJECT);
  }

  @Override
  public Object getValue(final Object valueObject)
  {
    final AccessPolicyEntry accessPolicyEntry = (AccessPolicyEntry) valueObject;
    // Anything that is not a cluster entry is cast as a package entry, so a null value ends in a
    // NullPointerException and another subtype in a ClassCastException.
    if (accessPolicyEntry instanceof ClusterAccessPolicyEntry)
      return ((ClusterAccessPolicyEntry) accessPolicyEntry).getCluster();
    else return ((PackageAccessPolicyEntry) accessPolicyEntry).getSGPackage();
  }
}
