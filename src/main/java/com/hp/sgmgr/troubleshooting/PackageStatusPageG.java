/*
 * Shows the status of one package, named by the packageId property of the request context. The
 * constructor refreshes the datamodel and looks the package up in the cluster. It then shows
 * either an info message when the summary status is OK or a three-column table that
 * PkgStatusUtils.checkPackageStatus fills with the package's problems. The page refreshes itself
 * automatically and offers a single OK button.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.styles.Length;

/**
 * Displays summary and detailed status for a package.
 * <p>
 * The detailed status table is filled by PkgStatusUtils.checkPackageStatus().
 */
public class PackageStatusPageG extends BasePageG {

  public PackageStatusPageG(Context context, Session session) {
    super(context, session, PageId.PACKAGE_ALERTS);

    String packageName = context.getProperty("packageId");
    setPageTitle(helper.getResourceString("title", "label"));
    
    setHelpTopic("Troubleshooting_Package_Status");
    
    // The datamodel is refreshed before the lookup so that the package and its status come from
    // current data.
    updateDataModel();

    SGPackage thispackage = cluster.getPackage(packageName);

    setAutoRefresh(true);
    setPageContents(displayPackageSummaryStatus(thispackage));

    addMainPageButton(helper.getResourceString("button", "ok"));

    // The package is attached to the page only after the contents have been built from it.
    setSGObject(thispackage);
  }

  private Gadget displayPackageSummaryStatus(SGPackage thispackage) {

    // Only Severity.OK counts as no problems; any other level shows the detail table.
    if (thispackage.getSummaryStatus().equals(Severity.OK)) {
      return noProblems();
    } else {
      return getDetailedPackageStatus(thispackage);
    }
  }

  private Gadget noProblems() {
    // The info text reuses the table's empty-string resource, so it reads the same as an empty
    // detail table.
    return helper.createMessage(MessageType.INFO, 
                                helper.getResourceString("table", "emptyString")); 
  }

  private Gadget getDetailedPackageStatus(SGPackage thispackage) {

    int NUM = 3;
    ColumnTableG clPkgStatus = new ColumnTableG(context, "clPkgStatus", NUM);
    clPkgStatus.setTableHeaders(
      new String []{
                    helper.getResourceString("pkgs", "summaryStatusHeading"), 
                    helper.getResourceString("pkgs", "problemsListHeading"), 
                    helper.getResourceString("pkgs", "pkgLogFileHeading")});
    
    helper.setTableColumnWidths(clPkgStatus, new int[] { 200, -1 });
    clPkgStatus.setEmptyStr(helper.getResourceString("table", "emptyString"));
    // The table is filled in place; the emptyString resource set just above serves as its empty
    // text.
    PkgStatusUtils.checkPackageStatus(context, session, clPkgStatus, thispackage, helper, false);

    PanelG clPanel = new PanelG(context, helper.autoName());
    clPanel.setWidth(Length.pixels(600));
    clPanel.setContents(clPkgStatus);
    return clPkgStatus;
  }
}
