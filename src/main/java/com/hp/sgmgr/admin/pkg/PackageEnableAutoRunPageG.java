/*
 * Builds the page for turning on auto-run for selected packages. It reuses PackageAutoRunPageG for
 * the layout and fills in three hooks: which packages to leave out, the command text shown, and
 * the action run on OK. The OK action reads the chosen package names, sets the sandbox's autorun
 * operation to true and invokes it.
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

public class PackageEnableAutoRunPageG
    extends PackageAutoRunPageG
  {
    public PackageEnableAutoRunPageG(Context context, Session session)
      { super (context, session, PageId.PACKAGE_ENABLE_AUTO_RUN); }

    /**
     * Hides system multi-node packages and packages whose auto-run is already on, the reverse of
     * the disable page's filter.
     */
    protected boolean skipPackage(SGPackage sgp)
      { return (sgp.isSystemMultiNodePackage() || sgp.isAutoRunEnabled()); }

    protected String getCommand()
      { return "cmmodpkg -v -e"; }

    /**
     * The page's own pageId goes to the action, so the action is tied to this page.
     */
    protected PackageAdminPageG.OKPackageAdminAction getOKPackageAdminAction()
      { return new OKPackageEnableAutoRunAction(pageId); }


    public static class OKPackageEnableAutoRunAction
        extends PackageAdminPageG.OKPackageAdminAction
      {
        public OKPackageEnableAutoRunAction()
          { super(); }

        public OKPackageEnableAutoRunAction(PageId pageId)
          { super(pageId); }

        protected Command invokeCommand(
                Context context, DatamodelIF dif, ActionHelper helper)
            throws AdminOperationException
          {
            AdminSandbox adminSandbox = dif.getAdminSandbox();
            String[] names = getPkgNames(context, dif, helper);
            PackageChgAutorunAdminOperation op = adminSandbox.getPackageChgAutorunAdminOperation();
            // true here is the only difference from the disable action, which sets false on the
            // same operation type.
            op.setAutorun(true);
            op.setPackageNames(names);
            return op.invoke(false);
          }
      }
  }
