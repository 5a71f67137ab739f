/*
 * Accessor that returns the cluster row object itself, cast to CCCluster, for whichever field it
 * is built with.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;

class CCCluster_ObjectAccessor extends FieldAccessor
{
  CCCluster_ObjectAccessor(Field field)
  {
    super(field);
  }

  @Override
  public Object getValue(final Object valueObject)
  {
    return (CCCluster) valueObject;
  }
}
