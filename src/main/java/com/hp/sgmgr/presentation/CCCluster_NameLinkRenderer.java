/*
 * Renders a cluster name with its icon and appends a link whose target depends on where the
 * cluster is. A local cluster links to the cluster type's property sheet page. A remote cluster
 * links to port 2301 on its reachable node. A remote cluster with no reachable node gets a link
 * that calls the JavaScript alert method with a message. The link is appended to the same name
 * string that sits inside the returned icon-string gadget.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCNode;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.StringNotifier;

class CCCluster_NameLinkRenderer extends FieldRenderer
{
  CCCluster_NameLinkRenderer()
  {
    super(CCCluster.class);
  }

  @Override
  public Gadget createGadget(final PageHelper pageHelper, final Field field,
                             final Object valueObject)
  {
    // A null cluster gives an empty gadget whose value is an empty string.
    if (valueObject == null) return createEmptyGadget(pageHelper, "");

    final CCCluster cluster = (CCCluster) valueObject;
    final IconG iconG = pageHelper.createIcon(SGObjectType.CLUSTER);
    final SGObjectType objectType = SGObjectType.CLUSTER;
    final StringG nameG = pageHelper.createString(cluster.getName());
    final Gadget nameGadget = pageHelper.createIconString(iconG, nameG, 8, null);
    // The tooltip resource key is built from the CLUSTER object type plus nameLinkToolTip.
    final String tooltip =
        pageHelper.getResourceString(pageHelper.getEnumKey(objectType,
                                                           "nameLinkToolTip"));
    StringG toolbarLabelG;
    ActionView linkTarget;
    if (cluster.isLocal()) {
      // If the cluster type has no property sheet page, the icon and name are returned without any
      // link.
      if (objectType.getPsheetPage() == null) return nameGadget;

      toolbarLabelG =
              pageHelper.createString(pageHelper.getResourceString("localCCClusterLink",
                                                                   "label"));
      final String psUrl = objectType.getPsheetPage().getURL();
      final GoToAction gotoAction = new GoToAction(psUrl);
      linkTarget = new ActionView(cluster.getName(), tooltip, gotoAction);
    } else {
      toolbarLabelG =
              pageHelper.createString(pageHelper.getResourceString("remoteCCClusterLink",
                                                                   "label"));

      final CCNode reachableNode = cluster.getReachableNode();
      if (reachableNode == null) {
        // With no reachable node there is no URL to go to, so the link only shows the
        // noNodeIsReachable message.
        final InvokeJSMethodNotifier notifier =
                new InvokeJSMethodNotifier(
                        "alert",
                        new Notifier[]{
                                new StringNotifier(pageHelper.getResourceString("noNodeIsReachable",
                                                                                "lable"))},
                        false);
        linkTarget = new ActionView(cluster.getName(), tooltip, notifier, null);
      } else {
        assert reachableNode != null;
        final String url = "http://" + reachableNode.getId() + ":2301";
        GoToAction gotoAction = new GoToAction(url);
        linkTarget = new ActionView(cluster.getName(), tooltip, gotoAction);
      }
    }
    // The link is added to nameG after nameG was placed in nameGadget, so returning nameGadget
    // depends on that gadget still holding this same nameG.
    nameG.append(pageHelper.createLink(linkTarget, toolbarLabelG));
    return nameGadget;
  }
}
