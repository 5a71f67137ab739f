/*
 * Renders the user name of an access policy entry and replaces the ANY_USER marker with localized
 * text.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class AccessPolicyEntry_UserRenderer extends FieldRenderer
{
  AccessPolicyEntry_UserRenderer()
  {
    super(AccessPolicyEntry.class);
  }

  @Override
  public Gadget createGadget(final PageHelper pageHelper, final Field field,
                             final Object valueObject)
  {
    final AccessPolicyEntry accessPolicyEntry = (AccessPolicyEntry) valueObject;
    // A null entry produces an empty gadget with an empty string value.
    if (accessPolicyEntry == null) return createEmptyGadget(pageHelper, "");

    // Only the exact, case-sensitive name ANY_USER is swapped for the anyUser string in the
    // PropertyPage accessPolicyEntry resources.
    if (accessPolicyEntry.getUserName().equals("ANY_USER"))
      return pageHelper.createString(
          pageHelper.getResourceString("PropertyPage",
                                       "accessPolicyEntry",
                                       "anyUser"));

    // Any other name is shown as stored.
    return pageHelper.createString(accessPolicyEntry.getUserName());

  }
}
