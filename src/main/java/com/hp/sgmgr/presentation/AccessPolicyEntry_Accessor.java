/*
 * Accessor for the user, role and host fields that passes the whole access policy entry on to the
 * renderer, which picks the part to show.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;

class AccessPolicyEntry_Accessor extends FieldAccessor
{
  AccessPolicyEntry_Accessor(final Field field)
  {
    super(field);
    assert field == Field.ACCESSPE_USER || field == Field.ACCESSPE_ROLE
                                        || field == Field.ACCESSPE_HOST;
  }

  @Override
  public Object getValue(final Object valueObject)
  {
    // The cast rejects any object that is not an entry; a null value passes through as null.
    return (AccessPolicyEntry) valueObject;
  }
}
