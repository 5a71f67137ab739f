/*
 * Renders the role of an access policy entry by handing it to one of two enum renderers, chosen by
 * whether the entry belongs to a cluster or to a package.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class AccessPolicyEntry_RoleRenderer extends FieldRenderer
{
  /**
   * Each renderer is built for its own ROLE enum, because cluster roles and package roles are
   * separate types.
   */
  EnumRenderer clusterRoleRenderer = new EnumRenderer(ClusterAccessPolicyEntry.ROLE.class);
  EnumRenderer packageRoleRenderer = new EnumRenderer(PackageAccessPolicyEntry.ROLE.class);

  AccessPolicyEntry_RoleRenderer()
  {
    super(AccessPolicyEntry.class);
  }

  @Override
  public Gadget createGadget(final PageHelper pageHelper, final Field field,
                             final Object valueObject)
  {
    // A null value goes to the cluster renderer with a null role, so an empty cell is shown
    // however EnumRenderer treats null; every other non-cluster value is cast to a package entry.
    if (valueObject == null || valueObject instanceof ClusterAccessPolicyEntry) {
      return clusterRoleRenderer.createGadget(pageHelper, field,
                                              valueObject == null ? null
                                                  : ((ClusterAccessPolicyEntry) valueObject).getRole());
    } else {
      //Package access policy
      return packageRoleRenderer.createGadget(pageHelper, field,
                                              ((PackageAccessPolicyEntry) valueObject).getRole());
    }
  }
}
