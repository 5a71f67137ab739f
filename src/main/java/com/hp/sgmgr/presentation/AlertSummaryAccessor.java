/*
 * Accessor for status-object fields that returns the row object itself, so the alert summary
 * renderer receives the full status.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;

class AlertSummaryAccessor extends FieldAccessor
{

  AlertSummaryAccessor(Field field)
  {
    super(field);
    assert field.getValueType().equals(StatusObject.class);
  }


  public Object getValue(final Object valueObject)
  {
    return (StatusObject) valueObject;
  }
}
