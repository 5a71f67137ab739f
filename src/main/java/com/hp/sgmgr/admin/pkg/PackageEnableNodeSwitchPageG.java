/*
 * Builds the page for turning on node switching, on top of PackageNodeSwitchPageG, and supplies
 * the command text shown and the OK action. The action collects the selected package names and
 * node names. It sets node switching to true on the sandbox's node-switching operation, passes it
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

public class PackageEnableNodeSwitchPageG
    extends PackageNodeSwitchPageG
  {
    public PackageEnableNodeSwitchPageG(Context context, Session session)
      { super (context, session, PageId.PACKAGE_ENABLE_NODE_SWITCHING); }

    protected String getCommand()
      { return "cmmodpkg -v -e"; }

    protected PackageAdminPageG.OKPackageAdminAction getOKPackageAdminAction()
      { return new OKPackageEnableNodeSwitchAction(pageId); }


    public static class OKPackageEnableNodeSwitchAction
        extends PackageAdminPageG.OKPackageAdminAction
      {
        public OKPackageEnableNodeSwitchAction()
          { super(); }

        public OKPackageEnableNodeSwitchAction(PageId pageId)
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
            // true is the only difference from the disable node-switching action.
            op.setNodeSwitching(true);
            op.setPackageNames(pkgs);
            op.setNodeNames(nodes);
            return op.invoke(false);
          }
      }
  }
