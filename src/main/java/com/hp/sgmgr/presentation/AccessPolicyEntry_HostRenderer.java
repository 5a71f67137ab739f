/*
 * Renders the host part of an access policy entry as a string gadget: a localized label for
 * general host types, or the entry's own host name when it names a specific node.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class AccessPolicyEntry_HostRenderer extends FieldRenderer
{
  AccessPolicyEntry_HostRenderer()
  {
    super(AccessPolicyEntry.class);
  }

  @Override
  public Gadget createGadget(final PageHelper pageHelper, final Field field,
                             final Object valueObject)
  {
    final AccessPolicyEntry accessPolicyEntry = (AccessPolicyEntry) valueObject;
    // A null entry yields an empty gadget whose value is an empty string.
    if (accessPolicyEntry == null) return createEmptyGadget(pageHelper, "");

    AccessPolicyEntry.HOST_TYPE hostType = accessPolicyEntry.getHostType();
    // Host types other than a specified node show their label, and the type's ordinal is also
    // passed as text.
    if (hostType != AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE) {
      return pageHelper.createString(pageHelper.getLabel(hostType),
                                     Integer.toString(hostType.getOrdinal()));
    } else {
      return pageHelper.createString(accessPolicyEntry.getHostName());
    }
  }
}
