/*
 * Builds the review page shown before a package configuration held in the sandbox is applied to
 * the cluster. The page compares the sandbox's last managed package with the package of the same
 * name in the sandbox's initial cluster; when there is none it is a create, otherwise an edit, and
 * a third "original" column appears. A fixed sequence of update methods appends one table row per
 * setting or resource group, and the getRow overloads turn each pair of values into a row with an
 * "<unchanged>" marker where nothing differs. Apply, check, edit and cancel buttons follow, and
 * apply and check run PackageConfigAction against the same sandbox.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.UnorderedListG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class PackageConfigApplyPageG extends BasePageG
{
  /**
   * Create and edit mode are told apart only by whether the initial cluster still holds a package
   * with the managed package's name; that null or non-null origPkg then drives the page title and
   * the extra "original" column in every row.
   */
  public PackageConfigApplyPageG(Context context, Session session)
  {
    super(context, session, PageId.PACKAGE_EDIT_APPLY);

    DatamodelIF datamodel = modules.getDatamodel();
    // The platform check needs the concrete DatamodelModule; the HP-UX flag decides whether the
    // LAN failover row and the EMS resources row are added.
    boolean hpux = ((DatamodelModule)datamodel).getPlatform().isHPUX();
    PackageConfigSandbox sandbox = datamodel.getPackageConfigSandbox();

    // The assert runs only when assertions are enabled; without them a missing managed package
    // would instead fail with a NullPointerException at pkg.getName() below.
    assert sandbox.isConfigurationAvailable() && sandbox.getLastManagedPackage() != null;

    SGPackage pkg = sandbox.getLastManagedPackage();

    // A null result here means the package does not exist in the initial cluster yet, so the page
    // is in create mode.
    SGPackage origPkg = sandbox.getInitialCluster().getPackage(pkg.getName());

    setPageTitle(helper.getResourceString(
      origPkg == null ? "createTitle" : "editTitle",
      "label"));
    setHelpTopic("Configuring_Creating_Pkg_Review");
    setSGObject(pkg);

    // Contents are built before the buttons; both use the same managed package.
    setPageContents(getLayout(context, hpux, origPkg, pkg));
    createPageButtons(context, pkg);
  }

  /**
   * Builds the comparison table and wraps it in a one-cell layout inside a tray container; row
   * order on the page is the call order of the update methods below.
   */
  private TrayContainerG getLayout(Context context, boolean hpux, SGPackage origPkg, SGPackage pkg)
  {
    boolean displayChanges = origPkg != null;
    // Columns are parameter and new value, plus the original value in edit mode: 2 for a create, 3
    // for an edit.
    int numColumns = 2;
    if (displayChanges)
    {
      numColumns++;
    }

    ColumnTableG table = new ColumnTableG(context, helper.autoName(), numColumns);
    table.setDefaultSortOrder(-1);
    // Users cannot re-sort the table, so rows keep the grouping the update methods produce.
    table.setUserCanChangeSortOrder(false);
    // The header goes through getRow with modified true so the "new" heading is kept instead of
    // being replaced by the "<unchanged>" marker; in create mode the null original heading drops
    // out, giving two headers.
    table.setTableHeaders(getRow(
      helper.getResourceString("main", "parameter"),
      displayChanges ? helper.createString(helper.getResourceString("main", "original")) : null,
      helper.createString(helper.getResourceString("main", "new")),
      true));

    updateParameters(context, hpux, table, origPkg, pkg);
    updateSubnets(context, table, origPkg, pkg);
    updateServices(context, table, origPkg, pkg);
    // EMS resources are only listed on HP-UX, matching the platform check in the constructor.
    if (hpux)
    {
      updateEMSResources(context, table, origPkg, pkg);
    }
    updateACPs(context, table, origPkg, pkg);
    updateDependencies(context, table, origPkg, pkg);

    LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
    layout.setCell(0, 0, table);
    return new TrayContainerG(
      context,
      helper.autoName(),
      helper.getResourceString("main", "trayTitle"),
      layout,
      false);
  }

  /******************************************************************************************************************
   * Parameter update
   *****************************************************************************************************************/
  private void updateParameters(
    Context context,
    boolean hpux,
    ColumnTableG table,
    SGPackage origPkg,
    SGPackage pkg)
  {
    // Every update method repeats this test: an original package exists only in edit mode, and
    // every original-side value stays null otherwise so getRow builds a two-column row.
    boolean displayChanges = origPkg != null;

    SGPackage.TYPE pkgType = pkg.getPackageType();

    StringG tmpString = helper.createString(pkgType);
    StringG origString = null;
    boolean modified = false;

    if (displayChanges)
    {
      SGPackage.TYPE origType = origPkg.getPackageType();
      origString = helper.createString(origType);
      // The type row is marked modified only by comparing the two type values with equals.
      modified = !origType.equals(pkgType);
    }
    table.addRow(getRow(helper.getResourceString("param", "type"), origString, tmpString, modified));

    // Setup nodes
    String allNodesString = helper.getResourceString("param", "allNodes");
    String[] pkgNodes = null;
    String[] origNodes = null;

    tmpString = null;
    origString = null;
    pkgNodes = pkg.getConfiguredNodes();

    modified = false;
    // A package configured on all nodes shows a single "all nodes" label instead of its node list.
    if (pkg.isConfiguredOnAllNodes())
    {
      tmpString = helper.createString(allNodesString);
    }
    else
    {
      tmpString = helper.createString("");
      // Each node name is followed by a line break so the nodes stack one per line in the cell.
      for (int i = 0; i < pkgNodes.length; i++)
      {
        tmpString.append(pkgNodes[i]);
        tmpString.addLineBreak();
      }
    }

    if (displayChanges)
    {
      // If the original ran on all nodes, the row is modified only when the new package no longer
      // does; all nodes on both sides counts as unchanged.
      if (origPkg.isConfiguredOnAllNodes())
      {
        origString = helper.createString(allNodesString);
        if (!pkg.isConfiguredOnAllNodes())
        {
          modified = true;
        }
      }
      else
      {
        origNodes = origPkg.getConfiguredNodes();

        origString = helper.createString("");
        for (int i = 0; i < origNodes.length; i++)
        {
          origString.append(origNodes[i]);
          origString.addLineBreak();
        }

        // Compare nodes, if available
        if (pkg.isConfiguredOnAllNodes() || origNodes.length != pkgNodes.length)
        {
          modified = true;
        }
        else
        {
          for (int i = 0; i < origNodes.length; i++)
          {
            if (!origNodes[i].equals(pkgNodes[i]))
            {
              modified = true;
              break;
            }
          }
        }

      }
    }

    table.addRow(getRow(helper.getResourceString("param", "nodes"), origString, tmpString, modified));

    // Start Automatically
    String enabledString = helper.getResourceString("main", "enabled");
    String disabledString = helper.getResourceString("main", "disabled");
    // Boolean settings are turned into enabled/disabled labels and passed to the three-argument
    // getRow, which decides modified by comparing the label text.
    String origBooleanString = displayChanges ? (origPkg.isInitialAutoRunEnabled() ? enabledString : disabledString) : null;
    String tmpBooleanString = pkg.isInitialAutoRunEnabled() ? enabledString : disabledString;
    table.addRow(getRow(helper.getResourceString("param", "autoRun"), origBooleanString, tmpBooleanString));

    // LAN failover, HP-UX only
    if (hpux)
    {
      origBooleanString = displayChanges ? (origPkg.isLANFailoverEnabled() ? enabledString : disabledString) : null;
      tmpBooleanString = pkg.isLANFailoverEnabled() ? enabledString : disabledString;
      table.addRow(getRow(helper.getResourceString("param", "lanFailover"), origBooleanString, tmpBooleanString));
    }

    // Node fail fast
    origBooleanString = displayChanges ? (origPkg.isNodeFailFastEnabled() ? enabledString : disabledString) : null;
    tmpBooleanString = pkg.isNodeFailFastEnabled() ? enabledString : disabledString;
    table.addRow(getRow(helper.getResourceString("param", "nodeFailFast"), origBooleanString, tmpBooleanString));

    // Failover and failback are only available for FAILOVER packages
    if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER)
    {
      // Failover policy
      SGPackage.FAILOVER_POLICY pkgFailoverPolicy = pkg.getFailoverPolicy(); 
      SGPackage.FAILOVER_POLICY originalFailoverPolicy = null;

      tmpString = helper.createString(pkgFailoverPolicy);
      origString = null;
      modified = false;

      if (displayChanges)
      {
        if (origPkg.getPackageType() == SGPackage.TYPE.FAILOVER)
        {
          originalFailoverPolicy = origPkg.getFailoverPolicy();
          origString = helper.createString(originalFailoverPolicy);
          modified = !originalFailoverPolicy.equals(pkgFailoverPolicy);
        }
        else
        {
          // Previous package was not a failover package
          origString = helper.createString(helper.getResourceString("main", "NA"));
          modified = true;
        }
      }
      table.addRow(getRow(helper.getResourceString("param", "failover"), origString, tmpString, modified));

      // Failback policy
      SGPackage.FAILBACK_POLICY pkgFailbackPolicy = pkg.getFailbackPolicy(); 
      SGPackage.FAILBACK_POLICY originalFailbackPolicy = null;

      tmpString = helper.createString(pkgFailbackPolicy);
      origString = null;
      modified = false;

      if (displayChanges)
      {
        if (origPkg.getPackageType() == SGPackage.TYPE.FAILOVER)
        {
          originalFailbackPolicy = origPkg.getFailbackPolicy();
          origString = helper.createString(originalFailbackPolicy);
          modified = !originalFailbackPolicy.equals(pkgFailbackPolicy);
        }
        else
        {
          // Previous package was not a failover package
          origString = helper.createString(helper.getResourceString("main", "NA"));
          modified = true;
        }
      }
      table.addRow(getRow(helper.getResourceString("param", "failback"), origString, tmpString, modified));
    }

    // Run timeout
    TimeDuration pkgTimeDuration = pkg.getRunScriptTimeout();
    TimeDuration origTimeDuration = null;
    tmpString = helper.createString(pkgTimeDuration);
    origString = null;
    modified = false;
    if (displayChanges)
    {
      origTimeDuration = origPkg.getRunScriptTimeout();
      origString = helper.createString(origTimeDuration);
      modified = !origTimeDuration.equals(pkgTimeDuration);
    }
    table.addRow(getRow(helper.getResourceString("param", "runTimeout"), origString, tmpString, modified));

    // Halt timeout
    pkgTimeDuration = pkg.getHaltScriptTimeout();
    origTimeDuration = null;
    tmpString = helper.createString(pkgTimeDuration);
    origString = null;
    modified = false;
    if (displayChanges)
    {
      origTimeDuration = origPkg.getHaltScriptTimeout();
      origString = helper.createString(origTimeDuration);
      modified = !origTimeDuration.equals(pkgTimeDuration);
    }
    table.addRow(getRow(helper.getResourceString("param", "haltTimeout"), origString, tmpString, modified));

    // Run Script path
    String origPath = displayChanges ? origPkg.getRunScriptPath() : null;
    String pkgPath = pkg.getRunScriptPath();
    table.addRow(getRow(helper.getResourceString("param", "runPath"), origPath, pkgPath));

    // Halt Script path
    origPath = displayChanges ? origPkg.getHaltScriptPath() : null;
    pkgPath = pkg.getHaltScriptPath();
    table.addRow(getRow(helper.getResourceString("param", "haltPath"), origPath, pkgPath));

    // Log Script path
    String defaultString = helper.getResourceString("main", "default");
    origPath = null;
    pkgPath = defaultString;
    if (displayChanges)
    {
      if (origPkg.isSpecifyDifferentScriptLogPath())
      {
        origPath = origPkg.getScriptLogPath();
      }
      else
      {
        origPath = defaultString;
      }
    }
    if (pkg.isSpecifyDifferentScriptLogPath())
    {
      pkgPath = pkg.getScriptLogPath();
    }
    table.addRow(getRow(helper.getResourceString("param", "logPath"), origPath, pkgPath));
  }

  /******************************************************************************************************************
   * Subnet update
   *****************************************************************************************************************/
  private void updateSubnets(Context context, ColumnTableG table, SGPackage origPkg, SGPackage pkg)
  {
    boolean displayChanges = origPkg != null;

    // Setup subnets
    StringG tmpString = helper.createString("");
    Map tmpSubnets = null;
    boolean origMultipleSubnets = false;
    boolean pkgMultipleSubnets = false;

    if (displayChanges)
    {
      // Subnets are shown with an interconnect/regular label only for a multi-node package in an
      // SGeRAC cluster; the flag is worked out for each package separately, so the two columns can
      // use different formats.
      origMultipleSubnets = origPkg.getCluster().isSGeRAC() && origPkg.isMultiNodePackage();
    }
    pkgMultipleSubnets = pkg.getCluster().isSGeRAC() && pkg.isMultiNodePackage();
    tmpSubnets = pkg.getMonitoredSubnets();

    // Display in alphabetical order
    if (tmpSubnets.size() > 0)
    {
      java.util.List sortedSet = new ArrayList(tmpSubnets.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      MonitoredSubnet subnet;

      while (iter.hasNext())
      {
        subnet = (MonitoredSubnet)tmpSubnets.get(iter.next());
        tmpString.append(getSubnetItem(context, subnet, pkgMultipleSubnets));
      }
    }
    else
    {
      // An empty new subnet map shows a "<notSet>" placeholder, while an empty original map leaves
      // its cell as an empty string.
      tmpString.append(new StringBuffer("<").append(
        helper.getResourceString("main", "notSet")).append(">").toString());
    }

    // Setup original subnets
    StringG origString = null;
    boolean modified = false;
    Map origSubnets = null;

    if (displayChanges)
    {
      origString = helper.createString("");
      origSubnets = origPkg.getMonitoredSubnets();

      // Display in alphabetical order
      java.util.List sortedSet = new ArrayList(origSubnets.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      MonitoredSubnet subnet;

      while (iter.hasNext())
      {
        subnet = (MonitoredSubnet)origSubnets.get(iter.next());
        origString.append(getSubnetItem(context, subnet, origMultipleSubnets));
      }

      // A size mismatch marks the row modified at once. With equal sizes, every original key must
      // also be present in the new map, which makes the key sets equal; then only the interconnect
      // flag of each matching subnet is compared, and the loop stops at the first difference.
      if (origSubnets.size() != tmpSubnets.size())
      {
        modified = true;
      }
      else
      {
        Iterator iter2 = origSubnets.keySet().iterator();
        MonitoredSubnet workSubnet;
        MonitoredSubnet workPkgSubnet;

        while (iter2.hasNext() && !modified)
        {
          String key = (String)iter2.next();
          if (!tmpSubnets.containsKey(key))
          {
            modified = true;
          }
          else
          {
            workSubnet = (MonitoredSubnet)origSubnets.get(key);
            workPkgSubnet = (MonitoredSubnet)tmpSubnets.get(key);
            if (workSubnet.isInterconnectSubnet() != workPkgSubnet.isInterconnectSubnet())
            {
              modified = true;
            }
          }
        }
      }
    }

    table.addRow(getRow(helper.getResourceString("resource", "subnets"), origString, tmpString, modified));
  }

  /******************************************************************************************************************
   * Services update
   *****************************************************************************************************************/
  private void updateServices(Context context, ColumnTableG table, SGPackage origPkg, SGPackage pkg)
  {
    boolean displayChanges = origPkg != null;

    // Services
    StringG tmpString = helper.createString("");
    Map tmpServices = pkg.getServices();
    if (tmpServices.size() > 0)
    {
      java.util.List sortedSet = new ArrayList(tmpServices.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      Service service;
      while (iter.hasNext())
      {
        service = (Service)tmpServices.get(iter.next());
        tmpString.append(getServiceItem(context, service));
      }
    }
    else
    {
      tmpString.append(new StringBuffer("<").append(
        helper.getResourceString("main", "notSet")).append(">").toString());
    }

    StringG origString = null;
    boolean modified = false;
    Map origServices = null;

    if (displayChanges)
    {
      origString = helper.createString("");
      origServices = origPkg.getServices();

      // Display in alphabetical order
      java.util.List sortedSet = new ArrayList(origServices.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      Service service;
      while (iter.hasNext())
      {
        service = (Service)origServices.get(iter.next());
        origString.append(getServiceItem(context, service));
      }

      // Compare services
      if (origServices.size() != tmpServices.size())
      {
        // Same pattern as subnets: different counts mean modified, otherwise every original name
        // must exist in the new map.
        modified = true;
      }
      else
      {
        Iterator iter2 = origServices.keySet().iterator();
        Service workService;
        Service workPkgService;

        while (iter2.hasNext() && !modified)
        {
          String key = (String)iter2.next();
          if (!tmpServices.containsKey(key))
          {
            modified = true;
          }
          else
          {
            workService = (Service)origServices.get(key);
            workPkgService = (Service)tmpServices.get(key);

            // A service with a matching name is unchanged only when both its node fail fast flag
            // and its halt timeout agree; other service settings are not part of this comparison.
            if (!(workService.isNodeFailFastEnabled() == workPkgService.isNodeFailFastEnabled() &&
                  workService.getHaltTimeout().equals(workPkgService.getHaltTimeout())))
            {
              modified = true;
            }
          }
        }
      }
    }

    table.addRow(getRow(helper.getResourceString("resource", "services"), origString, tmpString, modified));
  }

  /******************************************************************************************************************
   * EMS resources update
   *****************************************************************************************************************/
  private void updateEMSResources(Context context, ColumnTableG table, SGPackage origPkg, SGPackage pkg)
  {
    boolean displayChanges = origPkg != null;

    // EMS Res.
    StringG tmpString = helper.createString("");
    Map tmpEms = pkg.getMonitoredEMSResources();
    if (tmpEms.size() > 0)
    {
      java.util.List sortedSet = new ArrayList(tmpEms.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      MonitoredEMSResource ems;
      while (iter.hasNext())
      {
        ems = (MonitoredEMSResource)tmpEms.get(iter.next());
        tmpString.append(getEMSItem(context, ems));
      }
    }
    else
    {
      tmpString.append(new StringBuffer("<").append(
        helper.getResourceString("main", "notSet")).append(">").toString());
    }

    StringG origString = null;
    boolean modified = false;
    Map origEms = null;

    if (displayChanges)
    {
      origString = helper.createString("");
      origEms = origPkg.getMonitoredEMSResources();

      // Display in alphabetical order
      java.util.List sortedSet = new ArrayList(origEms.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      MonitoredEMSResource ems;
      while (iter.hasNext())
      {
        ems = (MonitoredEMSResource)origEms.get(iter.next());
        origString.append(getEMSItem(context, ems));
      }

      // Compare EMS resources
      if (origEms.size() != tmpEms.size())
      {
        modified = true;
      }
      else
      {
        Iterator iter2 = origEms.keySet().iterator();
        MonitoredEMSResource workOrigResource;
        MonitoredEMSResource workPkgResource;
        String value;

        while (iter2.hasNext() && !modified)
        {
          String key = (String)iter2.next();
          if (!tmpEms.containsKey(key))
          {
            modified = true;
          }
          else
          {
            workOrigResource = (MonitoredEMSResource)origEms.get(key);
            workPkgResource = (MonitoredEMSResource)tmpEms.get(key);

            // A resource with a matching key is modified when its polling interval or its type
            // differs; only when both agree are its up values checked.
            if (!(workOrigResource.getPollingInterval().equals(workPkgResource.getPollingInterval()) &&
                  workOrigResource.getType().equals(workPkgResource.getType())))
            {
              modified = true;
            }
            else
            {
              // Compare the up values
              Map origUpValues = workOrigResource.getUpValues();
              Map pkgUpValues = workPkgResource.getUpValues();

              // Up values are compared by count and membership: each original value must occur
              // somewhere among the new values, keys of the up-value maps are ignored, and the
              // loop stops at the first miss.
              if (origUpValues.size() != pkgUpValues.size())
              {
                modified = true;
              }
              else
              {
                Iterator iter3 = origUpValues.values().iterator();

                while (iter3.hasNext() && !modified)
                {
                  value = (String)iter3.next();

                  if (!pkgUpValues.containsValue(value))
                  {
                    modified = true;
                  }
                }
              }
            }
          }
        }
      }
    }

    table.addRow(getRow(helper.getResourceString("resource", "emsResources"),
                        origString, tmpString, modified));
  }

  /******************************************************************************************************************
   * ACP update
   *****************************************************************************************************************/
  private void updateACPs(Context context, ColumnTableG table, SGPackage origPkg, SGPackage pkg)
  {
    boolean displayChanges = origPkg != null;

    // ACPs
    StringG tmpString = helper.createString("");
    Map tmpAcps = pkg.getAccessPolicyEntries();
    if (tmpAcps.size() > 0)
    {
      java.util.List sortedSet = new ArrayList(tmpAcps.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      PackageAccessPolicyEntry acp;
      while (iter.hasNext())
      {
        acp = (PackageAccessPolicyEntry)tmpAcps.get(iter.next());
        tmpString.append(getACPItem(context, acp));
      }
    }
    else
    {
      tmpString.append(new StringBuffer("<").append(
        helper.getResourceString("main", "notSet")).append(">").toString());
    }

    StringG origString = null;
    boolean modified = false;
    Map origAcps = null;

    if (displayChanges)
    {
      origString = helper.createString("");
      origAcps = origPkg.getAccessPolicyEntries();

      // Display in alphabetical order
      java.util.List sortedSet = new ArrayList(origAcps.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      PackageAccessPolicyEntry acp;
      while (iter.hasNext())
      {
        acp = (PackageAccessPolicyEntry)origAcps.get(iter.next());
        origString.append(getACPItem(context, acp));
      }

      // Compare ACPs
      if (origAcps.size() != tmpAcps.size())
      {
        modified = true;
      }
      else
      {
        Iterator iter2 = origAcps.keySet().iterator();
        PackageAccessPolicyEntry workOrigAcp;
        PackageAccessPolicyEntry workPkgAcp;

        while (iter2.hasNext() && !modified)
        {
          String key = (String)iter2.next();
          if (!tmpAcps.containsKey(key))
          {
            modified = true;
          }
          else
          {
            workOrigAcp = (PackageAccessPolicyEntry)origAcps.get(key);
            workPkgAcp = (PackageAccessPolicyEntry)tmpAcps.get(key);

            // An entry with a matching key is unchanged when user name and host type agree and,
            // only for a SPECIFIED_NODE host type, the host names agree too; for other host types
            // the host name is not compared.
            if (!(workOrigAcp.getUserName().equals(workPkgAcp.getUserName()) &&
                  workOrigAcp.getHostType() == workPkgAcp.getHostType() &&
                  (workPkgAcp.getHostType() != AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE ||
                    workOrigAcp.getHostName().equals(workPkgAcp.getHostName()))))
            {
              modified = true;
            }
          }
        }
      }
    }

    table.addRow(getRow(helper.getResourceString("role", "roles"), origString, tmpString, modified));
  }

  /******************************************************************************************************************
   * Dependency update
   *****************************************************************************************************************/
  private void updateDependencies(Context context, ColumnTableG table, SGPackage origPkg, SGPackage pkg)
  {
    boolean displayChanges = origPkg != null;

    // Dependencies
    StringG tmpString = helper.createString("");
    // Only outgoing dependencies are shown; the map keys give the display order after sorting.
    Map tmpDep = pkg.getOutgoingDependencies();
    if (tmpDep.size() > 0)
    {
      java.util.List sortedSet = new ArrayList(tmpDep.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      PackageDependency dep;
      while (iter.hasNext())
      {
        dep = (PackageDependency)tmpDep.get(iter.next());
        tmpString.append(getDependencyItem(context, dep));
      }
    }
    else
    {
      tmpString.append(new StringBuffer("<").append(
        helper.getResourceString("main", "notSet")).append(">").toString());
    }

    StringG origString = null;
    boolean modified = false;
    Map origDep = null;

    if (displayChanges)
    {
      origString = helper.createString("");
      origDep = origPkg.getOutgoingDependencies();

      // Display in alphabetical order
      java.util.List sortedSet = new ArrayList(origDep.keySet());
      Collections.sort(sortedSet);
      Iterator iter = sortedSet.iterator();

      PackageDependency dep;
      while (iter.hasNext())
      {
        dep = (PackageDependency)origDep.get(iter.next());
        origString.append(getDependencyItem(context, dep));
      }

      // Compare dependencies
      if (origDep.size() != tmpDep.size())
      {
        modified = true;
      }
      else
      {
        Iterator iter2 = origDep.keySet().iterator();
        PackageDependency workOrigDep;
        PackageDependency workPkgDep;

        while (iter2.hasNext() && !modified)
        {
          String key = (String)iter2.next();
          if (!tmpDep.containsKey(key))
          {
            modified = true;
          }
          else
          {
            workOrigDep = (PackageDependency)origDep.get(key);
            workPkgDep = (PackageDependency)tmpDep.get(key);

            // A dependency with a matching key counts as unchanged when its dependee, condition
            // and location, the values the review shows, agree.
            if (!(workOrigDep.getDependee().equals(workPkgDep.getDependee()))
                || !workOrigDep.getCondition().equals(workPkgDep.getCondition())
                || workOrigDep.getLocation() != workPkgDep.getLocation())
            {
              modified = true;
            }
          }
        }
      }
    }

    table.addRow(getRow(helper.getResourceString("dep", "dependencies"), origString, tmpString, modified));

    // Dependency priority, always available
    Priority pkgPriority = pkg.getPriority();
    Priority origPriority = null;

    tmpString = helper.createString(pkgPriority);
    origString = null;
    modified = false;

    if (displayChanges)
    {
      origPriority = origPkg.getPriority();
      origString = helper.createString(origPriority);
      modified = !origPriority.equals(pkgPriority);
    }
    table.addRow(getRow(helper.getResourceString("dep", "priority"), origString, tmpString, modified));

    // Dependency halt timeout (successor halt timeout), always available
    TimeDuration pkgTimeDuration = pkg.getSuccessorHaltTimeout();
    tmpString = helper.createString(pkgTimeDuration);
    origString = null;
    modified = false;
    if (displayChanges)
    {
      TimeDuration origTimeDuration = origPkg.getSuccessorHaltTimeout();
      origString = helper.createString(origTimeDuration);
      modified = !origTimeDuration.equals(pkgTimeDuration);
    }
    table.addRow(getRow(helper.getResourceString("dep", "timeout"), origString, tmpString, modified));
  }

  /**
   * Create a table row from 2 Strings with comparison between original package and modified. The
   * row counts as modified when the original String is set and differs from the new one.
   */
  private Object[] getRow(String title, String origString, String pkgString)
  {
    return getRow(title, origString, pkgString,
                  (origString != null && !origString.equals(pkgString)) ? true : false);
  }

  /**
   * Create a table row from 2 Strings with a boolean on whether the second is modified from the first.
   */
  private Object[] getRow(String title, String origString, String modifiedString, boolean modified)
  {
    return getRow(title, origString == null ? null : helper.createString(origString),
      helper.createString(modifiedString), modified);
  }

  /**
   * Create a table row from 2 StringG with a boolean on whether the second is modified from the first.
   */
  private Object[] getRow(String title, StringG origString, StringG modifiedString, boolean modified)
  {
    ArrayList list = new ArrayList();

    list.add(title);

    // A null original, not the modified flag, is what selects the two-entry create-mode row.
    if (origString != null)
    {
      list.add(origString);
      if (modified)
      {
        list.add(modifiedString);
      }
      else
      {
        list.add(helper.createString(
          new StringBuffer("<").append(
            helper.getResourceString("main", "unchanged")).append(">").toString()));
      }
    }
    else
    {
      list.add(modifiedString);
    }

    return list.toArray(new Object[list.size()]);
  }

  /******************************************************************************************************************
   * Functions to display parameter changes
   *****************************************************************************************************************/
  private Gadget getSubnetItem(Context context, MonitoredSubnet subnet, boolean multipleSubnets)
  {
    if (multipleSubnets)
    {
      // In the multiple-subnet case the address is the list heading and a single element says
      // whether the subnet is an interconnect or a regular subnet.
      UnorderedListG item = new UnorderedListG(context, helper.autoName(), subnet.getSubnet().getAddress());
      if (subnet.isInterconnectSubnet())
      {
        item.appendListElement(helper.getResourceString(
          "resource", "interconnectSubnet"));
      }
      else
      {
        item.appendListElement(helper.getResourceString(
          "resource", "regularSubnet"));
      }
      return item;
    }
    else
    {
      StringG item = helper.createString(subnet.getSubnet().getAddress());
      // Plain subnets end with a line break so successive addresses appended to the same cell
      // stack vertically.
      item.addLineBreak();
      return item;
    }
  }

  /**
   * Renders a service as a list headed by its name, with node fail fast state and halt timeout as
   * elements, the same two values updateServices compares.
   */
  private UnorderedListG getServiceItem(Context context, Service service)
  {
    UnorderedListG item = new UnorderedListG(context, helper.autoName(), service.getName());

    item.appendListElement(service.isNodeFailFastEnabled() ? 
      helper.getResourceString("resource", "ffEnabled") :
      helper.getResourceString("resource", "ffDisabled"));
    // The halt timeout is formatted with the helper's time duration scale and substituted into the
    // localized "haltTimeout" text.
    item.appendListElement(helper.getResourceString("resource", "haltTimeout",
      new String[] { helper.getTimeDurationScale().toString(service.getHaltTimeout()) }));

    return item;
  }

  /**
   * Renders an EMS resource as a list headed by its path, with polling interval, type and up
   * values as elements.
   */
  private UnorderedListG getEMSItem(Context context, MonitoredEMSResource resource)
  {
    UnorderedListG item = new UnorderedListG(context, helper.autoName(), resource.getPath());

    // Polling interval
    item.appendListElement(helper.getResourceString("resource", "emsPolling",
      new String[] { helper.getTimeDurationScale().toString(resource.getPollingInterval()) }));

    // Type
    item.appendListElement(helper.createString(resource.getType()));

    // Up values
    StringG upValueItem = helper.createString("");
    Map upValues = resource.getUpValues();
    // Up values are listed in the map's own iteration order, not sorted, each on its own line
    // inside one list element.
    Iterator iter = upValues.values().iterator();
    String value;

    while (iter.hasNext())
    {
      value = (String)iter.next();
      upValueItem.append(value);
      upValueItem.addLineBreak();
    }

    item.appendListElement(upValueItem);

    return item;
  }

  /**
   * Renders an access policy entry headed by its host, with the user and role as elements.
   */
  private UnorderedListG getACPItem(Context context, PackageAccessPolicyEntry acp)
  {
    // Only a SPECIFIED_NODE entry shows its own host name; other host types show the localized
    // label of the type.
    String hostName = acp.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE ? acp.getHostName() :
                      helper.getLabel(acp.getHostType());
    UnorderedListG item = new UnorderedListG(context, helper.autoName(), hostName);

    // User
    String userName = acp.getUserName();
    // The user name "ANY_USER" is replaced by a localized label; any other name is shown as
    // stored.
    item.appendListElement(userName.equals("ANY_USER") ? 
      helper.getResourceString("role", "anyUser") : userName);

    // Role
    item.appendListElement(helper.createString(acp.getRole()));

    return item;
  }

  /**
   * Renders a dependency as a list headed by its name, with condition and location as elements.
   */
  private UnorderedListG getDependencyItem(Context context, PackageDependency dep)
  {
    UnorderedListG item = new UnorderedListG(context, helper.autoName(), dep.getName());

    // Condition
    item.appendListElement(dep.getCondition());

    // Location
    item.appendListElement(helper.createString(dep.getLocation()));

    return item;
  }

  /**
   * Adds the four page buttons in order: apply, check, edit and cancel.
   */
  private void createPageButtons(Context context, SGPackage pkg)
  {
    // Apply changes
    Confirmation applyConfirm = new Confirmation(helper.getResourceString(
      "message", "apply"));
    // Apply goes through a ConditionalNotifier with a confirmation message, so the apply action
    // only runs once the user confirms.
    addPageButton(new NotifierButtonG(context, helper.autoName(), helper.getResourceString(
      "action", "apply"), new ConditionalNotifier(applyConfirm,
      new ActionNotifier(new PackageConfigAction(pageId, true)))));

    // Check changes
    addPageButton(new NotifierButtonG(context, helper.autoName(), helper.getResourceString(
      "action", "check"), new ActionNotifier(
      new PackageConfigAction(pageId, false))));

    // Edit changes
    LocalGoToAction goToAction = new LocalGoToAction(PageId.PACKAGE_EDIT.getURL());
    // The edit page is told which package to reopen through the pkgName parameter, taken from the
    // package's datamodel name rather than its display name.
    goToAction.appendParameter("pkgName", pkg.getDatamodelName());
    addPageButton(new NotifierButtonG(
      context,
      helper.autoName(),
      helper.getResourceString("action", "edit"),
      new ActionNotifier(goToAction)));

    // Cancel changes
    Confirmation cancelConfirm = new Confirmation(helper.getResourceString(
      "message", "cancel"));
    // Cancel also requires confirmation and reuses the cancel action defined in
    // CreateModifyPackagesPageG.
    addPageButton(new NotifierButtonG(context, helper.autoName(), helper.getResourceString(
      "action", "cancel"), new ConditionalNotifier(cancelConfirm,
      new ActionNotifier(new CreateModifyPackagesPageG.CancelPackageConfigAction()))));
  }

  /**********************************************************************************************
   * Custom actions
   *********************************************************************************************/
  public static class PackageConfigAction extends BaseAction
  {
    /**
     * Defaults to true, so an instance made with the no-argument constructor applies unless
     * setApply(false) is called.
     */
    private boolean apply = true;

    public PackageConfigAction()
    {
    }

    /**
     * The button code passes the page id and true for apply or false for check.
     */
    public PackageConfigAction(PageId pageId, boolean apply)
    {
      super(pageId);

      setApply(apply);
    }

    public void setApply(boolean apply)
    {
      this.apply = apply;
    }

    public boolean getApply()
    {
      return apply;
    }

    /**
     * Reads the sandbox from the session's datamodel at the time the action runs, not when the
     * button was built.
     */
    public Action perform(Context context, Session session, ActionHelper helper)
    {
      DatamodelIF datamodel = session.getModuleRepository().getDatamodel();

      try
      {
        // Applying hands the sandbox's apply result to an operation log action together with the
        // package-config-clear and apply-page URLs; checking passes the check result with only the
        // apply-page URL.
        if (getApply())
        {
          return helper.createOperationLogAction(
            datamodel.getPackageConfigSandbox().applyPackages(),
            PageId.PACKAGE_CONFIG_CLEAR.getURL(),
            PageId.PACKAGE_EDIT_APPLY.getURL());
        }
        else
        {
          return helper.createOperationLogAction(
            datamodel.getPackageConfigSandbox().checkPackages(),
            PageId.PACKAGE_EDIT_APPLY.getURL());
        }
      }
      catch (DatamodelException ex)
      {
        // Report the failure on the current page
        helper.addErrorMessage(context, ex);
      }

      // Reached only after a DatamodelException; null is returned in place of a follow-up action.
      return null;
    }
  }
}
