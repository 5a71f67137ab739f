/*
 * Builds the page for turning off auto-run on selected packages. It reuses PackageAutoRunPageG for
 * the layout and fills in three hooks: which packages to leave out of the list, the command text
 * shown to the user, and the action run on OK. The OK action reads the chosen package names, sets
 * the sandbox's autorun operation to false and invokes it.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageChgAutorunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.Context;

public class PackageDisableAutoRunPageG
    extends PackageAutoRunPageG
  {
    public PackageDisableAutoRunPageG(Context context, Session session)
      { super (context, session, PageId.PACKAGE_DISABLE_AUTO_RUN); }

    /**
     * Hides system multi-node packages and packages whose auto-run is already off, so only
     * packages that can still be switched off are listed.
     */
    protected boolean skipPackage(SGPackage sgp)
      { return (sgp.isSystemMultiNodePackage() || !sgp.isAutoRunEnabled()); }

    protected String getCommand()
      { return "cmmodpkg -v -d"; }

    /**
     * The page's own pageId goes to the action, so the action is tied to this page.
     */
    protected PackageAdminPageG.OKPackageAdminAction getOKPackageAdminAction()
      { return new OKPackageDisableAutoRunAction(pageId); }


    public static class OKPackageDisableAutoRunAction
        extends PackageAdminPageG.OKPackageAdminAction
      {
        public OKPackageDisableAutoRunAction()
          { super(); }

        public OKPackageDisableAutoRunAction(PageId pageId)
          { super(pageId); }

        protected Command invokeCommand(
                Context context, DatamodelIF dif, ActionHelper helper)
            throws AdminOperationException
          {
            AdminSandbox adminSandbox = dif.getAdminSandbox();
            String[] names = getPkgNames(context, dif, helper);
            PackageChgAutorunAdminOperation op = adminSandbox.getPackageChgAutorunAdminOperation();
            // false here is the only difference from the enable action, which sets true on the
            // same operation type.
            op.setAutorun(false);
            op.setPackageNames(names);
            return op.invoke(false);
          }
      }
  }
