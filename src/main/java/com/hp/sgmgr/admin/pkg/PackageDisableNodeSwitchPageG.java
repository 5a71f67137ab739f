/*
 * Builds the page for turning off node switching, on top of PackageNodeSwitchPageG, and supplies
 * the command text shown and the OK action. The action collects the selected package names and
 * node names. It sets node switching to false on the sandbox's node-switching operation, passes it
 * both lists and invokes it, returning the resulting Command to the base action.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageChgNodeSwitchingAdminOperation;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.Context;

public class PackageDisableNodeSwitchPageG
    extends PackageNodeSwitchPageG
  {
    public PackageDisableNodeSwitchPageG(Context context, Session session)
      { super (context, session, PageId.PACKAGE_DISABLE_NODE_SWITCHING); }

    protected String getCommand()
      { return "cmmodpkg -v -d"; }

    protected PackageAdminPageG.OKPackageAdminAction getOKPackageAdminAction()
      { return new OKPackageDisableNodeSwitchAction(pageId); }


    public static class OKPackageDisableNodeSwitchAction
        extends PackageAdminPageG.OKPackageAdminAction
      {
        public OKPackageDisableNodeSwitchAction()
          { super(); }

        public OKPackageDisableNodeSwitchAction(PageId pageId)
          { super(pageId); }

        /**
         * Every setting is made before invoke, so the operation holds the flag and both name lists
         * when it runs.
         */
        protected Command invokeCommand(
                Context context, DatamodelIF dif, ActionHelper helper)
            throws AdminOperationException
          {
            AdminSandbox adminSandbox = dif.getAdminSandbox();
            String[] pkgs = getPkgNames(context, dif, helper);
            String[] nodes = getNodeNames(context, dif, helper);
            PackageChgNodeSwitchingAdminOperation op = adminSandbox.getPackageChgNodeSwitchingAdminOperation();
            // false is the only difference from the enable node-switching action.
            op.setNodeSwitching(false);
            op.setPackageNames(pkgs);
            op.setNodeNames(nodes);
            return op.invoke(false);
          }
      }
  }
