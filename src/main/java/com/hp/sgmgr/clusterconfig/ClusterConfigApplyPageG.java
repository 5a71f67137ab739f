/*
 * Builds the review page of a cluster configuration edit session. It compares the edited cluster
 * held in the configuration sandbox with its initial state and renders one summary table row per
 * area: nodes, timing parameters, subnets, cluster lock, volume groups and access roles. Each show
 * method adds its row and sets a shared changed flag. The button setup reads that flag afterwards,
 * so the constructor must build the table before the buttons. The nested action classes apply or
 * check the configuration, halt the running cluster, or discard the sandbox. Halting leaves a
 * marker in the sandbox custom data, which the next construction of this page consumes.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.datamodel.ClusterAccessPolicyEntryImpl;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.UnorderedListG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Review page for one sandbox session. The page compares two clusters: the initial one, as it was
 * when editing began, and the mutable one that holds the edits. When no cluster exists on the
 * local system, the page switches to create mode: the table has no original-value column and no
 * change detection is shown.
 */
@SuppressWarnings("serial")
public class ClusterConfigApplyPageG extends BasePageG {

  /**
   * Key placed in the sandbox custom data by executeAdminCommand after a halt command is issued.
   * The constructor reads it and removes it, so it acts only once per halt.
   */
  private static String REFRESH_NEEDED = "refreshNeeded";

  //this is the minimal reasonable nodetimeout for further warning
  private static int SUGGESTED_MIN_NODE_TIMEOUT = 5000 * 1000;

  /**
   * True when the local system reports no cluster. It is set in the constructor before any table
   * or button is built, because it chooses two or three table columns, row shapes and whether the
   * halt button exists.
   */
  private boolean createCluster = false;

  /**
   * Localized text shown in the new-value column in place of the value when a row did not change.
   * It is loaded once in the constructor before createRow first uses it.
   */
  private String unchanged;

  // flag to choose the confirmation message of the cancel button
  private boolean configurationChanged = false;

  /**
   * Setup order matters. The refresh marker is handled first, then create mode is worked out from
   * the current local system. Errors are checked, the summary is built (which sets
   * configurationChanged), and only then are the buttons created so the cancel prompt can use that
   * flag.
   */
  public ClusterConfigApplyPageG(Context context, Session session) {
    super(context, session, PageId.CLUSTER_EDIT_APPLY, true);
    DatamodelIF datamodel = modules.getDatamodel();
    Cluster cluster = null;
    Cluster initialCluster = null;
    setPageTitle(helper.getResourceString("title", "label"));
    setHelpTopic("Configuring_Cluster_Review");

    Map customData = datamodel.getClusterConfigSandbox().getCustomData();
    // After a halt, the constructor calls getLocalSystem once and then drops the key, so later
    // constructions skip this call until another halt sets the key again.
    if (customData.containsKey(REFRESH_NEEDED)) {
      datamodel.getLocalSystem();
      datamodel.getClusterConfigSandbox().getCustomData().remove(REFRESH_NEEDED);
    }

    createCluster = ! datamodel.getLocalSystemAsIs().isClusterPresent();

    ClusterConfigSandbox clusterconfigSandbox = datamodel.getClusterConfigSandbox();
    unchanged = helper.getResourceString("table", "unchanged");
    // The two clusters are read only when the sandbox reports a configuration. Otherwise both stay
    // null.
    if (clusterconfigSandbox.isConfigurationAvailable()) {
      cluster = clusterconfigSandbox.getMutableCluster();
      initialCluster = clusterconfigSandbox.getInitialCluster();
    }
    setSGObject(cluster);

    checkErrors(initialCluster, cluster);
    setPageContents(getSummaryLayout(context, initialCluster, cluster));

    createPageButtons();
  }

  /**
   * Fixed row order of the summary table: nodes, parameters, subnets, cluster lock, volume groups
   * on HP-UX only, then access roles. Each call appends its own row or rows and may set
   * configurationChanged.
   */
  private void updateSummaryTable(ColumnTableG table, Cluster initialCluster, Cluster cluster) {
    showNodes(table, initialCluster, cluster);
    showParametersChanges(table, initialCluster, cluster);
    showNetworkChanges(table, initialCluster, cluster);
    showClusterLockChanges(table, initialCluster, cluster);
    if(cluster.isHPUX()) {
      showVgs(table, initialCluster, cluster);
    }
    showUserRoles(table, initialCluster, cluster);
  }

  //check for overall errors
  private void checkErrors(Cluster initialCluster, Cluster cluster) {
    //check for 2 nodes and no other cluster lock
    ClusterLock newLock = cluster.getClusterLock();
    if (cluster.getNodes().size() == 2 &&
          newLock.getLockType().equals(ClusterLock.TYPE.LOCK_NOT_SET)) {
      context.addError(helper.getResourceString("error", "twoNodeNoLock"));
    }
  }

  /**
   * Puts together the tray content, one cell per row in a two-column layout, in this order: a
   * timestamp and status line (existing clusters only), a spacer, an optional warning about
   * all-node packages, an optional short node-timeout warning, a spacer, and the table. The row
   * counter increments after each placed cell, so optional cells never leave gaps.
   */
  private TrayContainerG getSummaryLayout(Context context, Cluster sgCluster, Cluster cluster) {
    ColumnTableG table = null;
    int row = 0;
    if (createCluster) {
      table = new ColumnTableG(context, "clusterConfigSummaryTable", 2);
      table.setTableHeaders(new String[] { helper.getResourceString("tableHeading", "parameter"),
        helper.getResourceString("tableHeading", "newValue") });
    } else {
      table = new ColumnTableG(context, "clusterConfigSummaryTable", 3);
      table.setTableHeaders(new String[] { helper.getResourceString("tableHeading", "parameter"),
        helper.getResourceString("tableHeading", "originalValue"),
        helper.getResourceString("tableHeading", "newValue") });
    }
    // Rows are added in a fixed order by updateSummaryTable, and user sorting is switched off so
    // that order is kept.
    table.setDefaultSortOrder(-1);
    table.setUserCanChangeSortOrder(false);
    table.setEmptyStr(helper.getResourceString("table", "empty"));
    updateSummaryTable(table, sgCluster, cluster);
    LayoutG layout = new LayoutG(context, helper.autoName(), 2);
    // display timestamp
    if (! createCluster) {
      // The timestamp is the time the page was built, formatted as a refresh time, followed by the
      // cluster name and its status label in bold.
      StringG timestampstr = new StringG(getContext(), helper.autoName(),
        MessageFormat.format(helper.getResourceString("ToolPage",
          "timeStamp", "label"),
          helper.formatDate(new Date(System.currentTimeMillis()),
            DateType.REFRESH_TIME)));
      timestampstr.append(new SpacerG(context, helper.autoName(), 10, 10));

      timestampstr.append(MessageFormat.format(helper.getResourceString(
        "status", "cluster"), cluster.getName(),
        helper.getLabel(this.cluster.getStatus())));
      timestampstr.setBold(true);
      layout.setCell(row++, 0, timestampstr);
    }

    // warn about packages configured on all nodes if nodes are being added
    layout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 30, 30));
    String pkgsname = needToShowPkgOnAllNodesWrn(cluster, sgCluster);
    // The helper returns null when no node was added and an empty string when nodes were added but
    // no package runs on all nodes. Both cases skip the warning, so it appears only when there is
    // at least one package name to list.
    if (pkgsname != null && pkgsname.length() > 0) {
      layout.setCell(row++, 0, helper.createString(MessageFormat.format(
        helper.getResourceString("allNodesPkg", "info"), pkgsname)));
      layout.setCell(row++, 0, helper.createString(helper.getResourceString
        ("allNodesPkg", "scriptOverwriteWarning")));
    }

    // The constant is 5000 * 1000 = 5,000,000 microseconds, which is 5 seconds. For example, a
    // node timeout of 2 seconds (2,000,000 µs) adds the warning, while exactly 5 seconds does not.
    if (cluster.getNodeTimeout().getMicroseconds() < SUGGESTED_MIN_NODE_TIMEOUT) {
      layout.setCell(row++, 0, helper.createString(MessageFormat.format(
        helper.getResourceString("wrn", "nodeTimeout"), 
        helper.getTimeDurationScale().toString(cluster.getNodeTimeout()))));
    }
    layout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 10, 10));
    layout.setCell(row++, 0, table);
    return new TrayContainerG(context, helper.autoName(), helper
      .getResourceString("main", "trayTitle"), layout, false);
  }

  /*
   * if the configuration contains a node that is not in sgCluster, the names
   * of the packages configured on all nodes are returned.
   */
  private String needToShowPkgOnAllNodesWrn(Cluster cluster, Cluster sgCluster) {
    boolean isNewNode = false;
    StringBuffer pkgList = new StringBuffer();
    for (Node node : (Collection<Node>) cluster.getNodes().values()) {
      if (sgCluster.getNode(node.getName()) == null) {
        isNewNode = true;
      }
    }
    if (! isNewNode) {
      return null;
    }
    boolean first = true;
    for (SGPackage pkg : (Collection<SGPackage>) cluster.getPackages().values()) {
      if (pkg.isConfiguredOnAllNodes()) {
        if (first) {
          first = false;
        } else {
          pkgList.append(", ");
        }
        pkgList.append(pkg.getName());
      }
    }
    return pkgList.toString();
  }

  /**
   * In create mode the initial map is never read, changed stays false and the original column is
   * omitted. For an existing cluster, the node maps are treated as keyed by node name.
   */
  private void showNodes(ColumnTableG table, Cluster initialCluster, Cluster cluster) {
    Map initialnodes = null;
    Map cfgnodes = null;
    boolean changed = false;
    if (! createCluster) {
      initialnodes = initialCluster.getNodes();
    }
    cfgnodes = cluster.getNodes();
    /*
     * for an existing cluster the node list is changed if the number of nodes
     * is different or a node in the initial nodelist is not contained in the
     * new nodelist.
     */
    if (! createCluster) {
      // When the counts are equal, it is enough to find one initial node missing from the new map.
      // For example, {a, b} against {a, c} fails on b. Different counts mean a change without any
      // scan.
      if (initialnodes.size() == cfgnodes.size()) {
        for (Iterator iter = initialnodes.values().iterator(); iter.hasNext(); ) {
          Node node = (Node) iter.next();
          if (! cfgnodes.containsKey(node.getName())) {
            changed = true;
            break;
          }
        }
      } else {
        changed = true;
      }
    }
    table.addRow(createRow(helper.getResourceString("nodesTab", "label"),
      createCluster ? null : 
      helper.createString(getNodesList(initialnodes)), 
      helper.createString(getNodesList(cfgnodes)), changed));

    if (changed) {
      configurationChanged = true;
    }

  }

  /**
   * returns the list of nodenames from the node elements in the list
   */
  String getNodesList(Map nodeList) {
    StringBuffer buffer = new StringBuffer();
    boolean first = true;
    for (Iterator iter = nodeList.values().iterator(); iter.hasNext(); ) {
      Node node = (Node) iter.next();
      if (first) {
        first = false;
      } else {
        buffer.append(", ");
      }
      buffer.append(node.getName());

    }
    return buffer.toString();
  }

  /**
   * Each parameter gets one row and one setConfigChanged call. The four time values are compared
   * in whole milliseconds, so two durations that differ by less than one millisecond count as
   * unchanged. The maximum package count is compared as a number. Network failure detection and
   * failover optimization are compared with equals and shown only on HP-UX clusters.
   */
  private void showParametersChanges(ColumnTableG table, Cluster initialCluster, Cluster cluster) {
    boolean changed = false;

    changed = cluster.getHeartbeatInterval().getMilliseconds() !=
      initialCluster.getHeartbeatInterval().getMilliseconds();
    table.addRow(createRow(helper.getResourceString("paramTab", "hbIntervalLabel"), 
      createCluster ? null : 
        helper.createString(initialCluster.getHeartbeatInterval()),
      helper.createString(cluster.getHeartbeatInterval()), changed));
    setConfigChanged(changed);

    changed = cluster.getNodeTimeout().getMilliseconds() !=
      initialCluster.getNodeTimeout().getMilliseconds();

    table.addRow(createRow(helper.getResourceString("paramTab", "nodeTimeoutLabel"),
      createCluster ? null : helper.createString(initialCluster
        .getNodeTimeout()), helper.createString(cluster.getNodeTimeout()),
      changed));
    setConfigChanged(changed);

    changed = cluster.getNetworkPollingInterval().getMilliseconds() !=
      initialCluster.getNetworkPollingInterval().getMilliseconds();
    table.addRow(createRow(helper.getResourceString("paramTab", "ntwrkPollintIntervalLabel"),
      createCluster ? null : helper.createString(initialCluster
        .getNetworkPollingInterval()),
      helper.createString(cluster.getNetworkPollingInterval()), changed));
    setConfigChanged(changed);

    changed = cluster.getAutostartTimeout().getMilliseconds() !=
      initialCluster.getAutostartTimeout().getMilliseconds();
    table.addRow(createRow(helper.getResourceString("paramTab", "autoStartLabel"),
      createCluster ? null : helper.createString(initialCluster
        .getAutostartTimeout()), helper.createString(cluster
        .getAutostartTimeout()), changed));
    setConfigChanged(changed);

    changed =
      cluster.getMaxConfiguredPackages() !=
        initialCluster.getMaxConfiguredPackages();
    table.addRow(createRow(helper.getResourceString("paramTab", "maxConfigPkgsLabel"),
      createCluster ? null : helper.createString(initialCluster
        .getMaxConfiguredPackages()),
      helper.createString(cluster.getMaxConfiguredPackages()), changed));
    setConfigChanged(changed);

    if (cluster.isHPUX()) {
      changed =
        ! cluster.getNetworkFailureDetectionMode().equals(
          initialCluster.getNetworkFailureDetectionMode());
      table.addRow(createRow(helper.getResourceString("paramTab", "ntwrkDetectionLabel"),
        createCluster ? null : helper.createString(initialCluster
          .getNetworkFailureDetectionMode()), helper.createString(cluster
          .getNetworkFailureDetectionMode()), changed));
      setConfigChanged(changed);

      changed =
        ! cluster.getFailoverOptimization().equals(
          initialCluster.getFailoverOptimization());
      table.addRow(createRow(helper.getResourceString("paramTab", "failoverOptimizationLabel"),
        createCluster ? null : helper.createString(initialCluster
          .getFailoverOptimization()), helper.createString(cluster
          .getFailoverOptimization()), changed));
      setConfigChanged(changed);
    }
  }

  /**
   * Only ever sets the flag to true. One changed row anywhere is enough to keep the "changes made"
   * cancel prompt, whatever rows follow.
   */
  private void setConfigChanged(boolean changed) {
    if (changed) {
      configurationChanged = true;
    }
  }

// create a row in table in case of ColumnTable
  private Object[] createRow(String parameter, StringG initvalue,
    StringG cfgvalue, boolean changed) {
    ArrayList data = new ArrayList();
    data.add(parameter);
    if (initvalue != null) {
      data.add(initvalue);
    }
    if (! changed && ! createCluster) {
      data.add(helper.createString(unchanged));
    } else {
      data.add(cfgvalue);
    }

    return data.toArray(new Object[data.size()]);
  }

  /**
   * The subnets count as changed as soon as one original subnet has no identical match in the new
   * configuration. That matching is two-way at the address level (see isTheSameSubnet), so subnets
   * that were only added, with no original subnet losing its match, do not set the flag here.
   */
  private void showNetworkChanges(ColumnTableG table, Cluster origCluster, Cluster cluster) {
    boolean changed = false;
    StringG initaldata = null;
    StringG newsubnetdata = null;

    Map cfgsubnets = cluster.getSubnets();
    newsubnetdata = getSubnetsInfo(cfgsubnets);

    if (! createCluster) {
      Map origSubnets = origCluster.getSubnets();
      for (Iterator iter = origSubnets.values().iterator(); iter.hasNext(); ) {
        Subnet subnet = (Subnet) iter.next();
        if (! isTheSameSubnet(subnet, cfgsubnets)) {
          changed = true;
          break;
        }
      }
      initaldata = getSubnetsInfo(origSubnets);
    }
    table.addRow(createRow(helper.getResourceString("table", "subnets"), createCluster ? null
      : initaldata, newsubnetdata, changed));
    setConfigChanged(changed);
  }

  /**
   * create StringG element that will show the subnet data
   * below is an example of subnets representation:
   * <pre>
   *  172.16.0.0 - Heartbeat
   *   * node1.example
   *      ** lan0
   *          *** 172.16.0.1
   *   * node2.example
   *      ** lan0
   *          *** 172.16.0.2
   *
   *  203.0.113.0 - Primary
   *   * node1.example
   *      ** lan1
   *          *** 203.0.113.1
   *   * node2.example
   *      ** lan1
   *          *** 203.0.113.2
   * </pre>
   */
  StringG getSubnetsInfo(Map subnetdata) {
    UnorderedListG subnetlist = null;
    StringG subnettext = helper.createString("");
    for (Iterator iter = subnetdata.values().iterator(); iter.hasNext(); ) {
      Subnet subnetdatamodel = (Subnet) iter.next();
      subnetlist = new UnorderedListG(context, helper.autoName(), 
        subnetdatamodel.getAddress() + " - " + subnetdatamodel.getUsage().toString());
      if (!subnetdatamodel.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED)) {
        //create node list
        for (Iterator ipit = subnetdatamodel.getIPAddresses().values().iterator();
          ipit.hasNext(); ) {
          IPAddress ipel = (IPAddress) ipit.next();
          UnorderedListG nodepart = getSubnetOnNodeInfo(ipel);
          // no need to show not configured items
          if (nodepart == null) {
            continue;
          }
          subnetlist.appendListElement(nodepart);
        }
        subnettext.append(subnetlist);
      }
      subnettext.addLineBreak();
    }
    return subnettext;
  }

  /**
   * create the part for the given node
   */
  UnorderedListG getSubnetOnNodeInfo(IPAddress ipel) {
    UnorderedListG nodelementtxt = null;

    if (! ipel.getNetworkInterface().isConfigured()) {
      return null;
    }
    // display first only hostname of the node
    nodelementtxt = new UnorderedListG(context, helper.autoName(), ipel
      .getNetworkInterface().getComputerSystem().getHostName());
    nodelementtxt.appendListElement(ipel.getNetworkInterface().getName());
    nodelementtxt.appendListElement(ipel.getAddress());
    if (! ipel.getNetworkInterface().getStandbys().isEmpty()) {
      String standbylist = getStandbysList(ipel.getNetworkInterface().getStandbys());
      nodelementtxt.appendListElement(standbylist);
    }
    return nodelementtxt;
  }

  /**
   * the String containing the list of standby interfaces is created for
   * user to explain which interfaces are standby one.
   */
  private String getStandbysList(Map standbyInterfaces) {
    StringBuffer buff = new StringBuffer();
    for (Iterator iter = standbyInterfaces.values().iterator(); iter.hasNext(); ) {
      NetworkInterface netiface = (NetworkInterface) iter.next();
      buff.append(netiface.getName() + " ");
    }
    return buff.toString();
  }

  /**
   * checks that the subnet exists in the map with the same usage and the same
   * configured interfaces and standby interfaces
   */
  private boolean isTheSameSubnet(Subnet a, Map subnetst) {
    Subnet bsub;
    //check for existence
    bsub = (Subnet) subnetst.get(a.getId());

    if (bsub == null || ! bsub.getUsage().equals(a.getUsage())) {
      return false;
    }
    for (Iterator iter = a.getIPAddresses().values().iterator(); iter.hasNext(); ) {
      IPAddress origadr = (IPAddress) iter.next();
      IPAddress newadr = (IPAddress) bsub.getIPAddresses().get(origadr.getAddress());
      if (origadr.isConfigured() && (newadr == null || ! newadr.isConfigured())) {
        return false;
      }
    }
    for (Iterator iter = bsub.getIPAddresses().values().iterator(); iter.hasNext(); ) {
      IPAddress ipadr = (IPAddress) iter.next();
      IPAddress aipadr = (IPAddress) a.getIPAddresses().get(ipadr.getAddress());
      if (aipadr == null || ! aipadr.isConfigured()) {
        return false;
      }
      if (! ipadr.getNetworkInterface().getName().equals(
        aipadr.getNetworkInterface().getName())) {
        return false;
      }
      if (ipadr.getNetworkInterface().getStandbys().size() !=
        ipadr.getNetworkInterface().getStandbys().size()) {
        return false;
      }
      for (Iterator iter1 = ipadr.getNetworkInterface().getStandbys().values()
        .iterator(); iter1.hasNext(); ) {
        NetworkInterface iface = (NetworkInterface) iter1.next();
        if (! isStandbyPresent(aipadr.getNetworkInterface().getStandbys(), iface
          .getId())) {
          return false;
        }
      }
      for (Iterator iter1 = aipadr.getNetworkInterface().getStandbys().values()
        .iterator(); iter1.hasNext(); ) {
        NetworkInterface iface = (NetworkInterface) iter1.next();
        if (! isStandbyPresent(ipadr.getNetworkInterface().getStandbys(), iface
          .getId())) {
          return false;
        }
      }

    }
    return true;
  }

  /**
   * Linear search of the standby map by interface id rather than by map key, so it works whatever
   * the map is keyed by. An empty map always gives false.
   */
  private boolean isStandbyPresent(Map standbys, String id) {
    for (Iterator iter = standbys.values().iterator(); iter.hasNext(); ) {
      NetworkInterface iface = (NetworkInterface) iter.next();
      if (iface.getId().equals(id)) {
        return true;
      }

    }
    return false;
  }

  /**
   * Works out the change before building the row, because checkLockLun may add a missing-LUN error
   * to the context during that check.
   */
  private void showClusterLockChanges(ColumnTableG table, Cluster origCluster, Cluster cluster) {
    boolean changed = checkClusterLock(cluster, cluster.getClusterLock(), 
      origCluster.getClusterLock());
    table.addRow(createRow(helper.getResourceString("table", "clusterLock"),
        createCluster ? null : getClusterLockEntry(origCluster), 
        getClusterLockEntry(cluster), changed));
    setConfigChanged(changed);
  }

  /**
   * A different lock type is a change by itself. With the same type, the data specific to that
   * type is compared. The last branch handles the remaining types, the single and dual disk locks
   * that checkDiskLock expects.
   */
  private boolean checkClusterLock(Cluster cluster,
      ClusterLock newdata, ClusterLock olddata) {
    if (newdata.getLockType() != olddata.getLockType()) {
      return true;
    }
    ClusterLock.TYPE type = newdata.getLockType();
    Collection nodes = cluster.getNodes().values();
    if (type == ClusterLock.TYPE.LOCK_NOT_SET) {
      return false;
    } else if (type == ClusterLock.TYPE.LOCK_QUORUM_SERVER) {
      return checkQuorumServer((LockQuorumServer) newdata, (LockQuorumServer) olddata);
    } else if (type == ClusterLock.TYPE.LOCK_LUN) {
      return checkLockLun((LockLun) newdata, (LockLun) olddata, nodes);
    } else {
      return checkDiskLock(newdata, olddata, nodes);
    }
  }

  /**
   * show cluster lock in as UL element for purposes of viewing the change on
   * difference panel.
   */
  private StringG getClusterLockEntry(Cluster cluster) {
    StringG entry = helper.createString("");
    ClusterLock clusterlock = cluster.getClusterLock();
    ClusterLock.TYPE type = clusterlock.getLockType();

    if (type == ClusterLock.TYPE.LOCK_NOT_SET) {
      entry.append(helper.createString(type));
    } else if (type == ClusterLock.TYPE.LOCK_QUORUM_SERVER) {
      LockQuorumServer lock = (LockQuorumServer) cluster.getClusterLock();
      UnorderedListG qslist = new UnorderedListG(context, helper.autoName(), lock
          .getQsHost());
      if (lock.getQsAddr() != null) {
        qslist.appendListElement(helper.createString(lock.getQsAddr()));
      }
      qslist.appendListElement(helper.createString(lock.getPollingInterval()));
      qslist.appendListElement(helper.createString(lock
          .getTimeoutExtension()));
      entry.append(qslist);
    } else if (type == ClusterLock.TYPE.LOCK_LUN) {
      LockLun lock = (LockLun) clusterlock;
      UnorderedListG lockluns = new UnorderedListG(context, helper.autoName(), "");
      for (Iterator iter = cluster.getNodes().values().iterator(); iter.hasNext(); ) {
        Node node = (Node) iter.next();
        if (lock.getLockLun(node.getName()) != null) {
          lockluns.appendListElement(node.getName() + " : " +
              lock.getLockLun(node.getName()));
        } else {
          lockluns.appendListElement(node.getName() + " : " + 
            helper.getResourceString("main", "valueNotSet"));
        }
      }

      entry.append(lockluns);
    } else {

      boolean isDual = false;
      if (type == ClusterLock.TYPE.LOCK_DISK_DUAL) {
        isDual = true;
      }

      // Both adapters are fetched whatever the type, but the second one is read only when the lock
      // is dual.
      ClusterLockTab.LockDiskPVAdapter pv1 =
        ClusterLockTab.getLockDiskPVAdapter(clusterlock, true);
      ClusterLockTab.LockDiskPVAdapter pv2 =
        ClusterLockTab.getLockDiskPVAdapter(clusterlock, false);

      UnorderedListG pv1list = new UnorderedListG(context, helper.autoName(), pv1.getVGName());
      UnorderedListG pv2list = null;
      if (isDual) {
        pv2list = new UnorderedListG(context, helper.autoName(), pv2.getVGName());
      }
      for (Iterator iter = cluster.getNodes().values().iterator(); iter.hasNext(); ) {
        Node node = (Node) iter.next();
        pv1list.appendListElement(createLockDiskConfigOnNode(node, pv1));
        if (isDual) {
          pv2list.appendListElement(createLockDiskConfigOnNode(node, pv2));
        }
      }
      entry.append(pv1list);
      if (isDual) {
        entry.addLineBreak();
        entry.append(pv2list);
      }
    }
    return entry;
  }

  private StringG createLockDiskConfigOnNode(Node node, 
      ClusterLockTab.LockDiskPVAdapter pv) {
    // A node with no physical volume shows as "node : " with an empty value rather than a not-set
    // label.
    String node_pv_name = pv.getPVName(node.getName());
    return helper.createString(node.getName() + " : " + 
        (node_pv_name == null ? "" : node_pv_name));
  }

  private boolean checkQuorumServer(LockQuorumServer newdata,
    LockQuorumServer origData) {
    boolean changed = ! newdata.getQsHost().equals(origData.getQsHost());
    changed =
      changed ||
        newdata.getPollingInterval().compareTo(
          origData.getPollingInterval()) != 0;
    changed =
      changed ||
        newdata.getTimeoutExtension().compareTo(
          origData.getTimeoutExtension()) != 0;
    changed =
      changed ||
        ! (((newdata.getQsAddr() == null) && (origData.getQsAddr() == null)) ||
        ((newdata.getQsAddr() != null) && (origData.getQsAddr() != null) && newdata
          .getQsAddr().equals(origData.getQsAddr())));
    return changed;
  }

  /**
   * Nodes are checked in collection order and the loop stops at the first difference. A node with
   * no LUN in the new data also adds a lockLunIsNotSet error and counts as a change, so only the
   * first such node is reported.
   */
  private boolean checkLockLun(LockLun newdata, LockLun origdata,
    Collection nodes) {
    boolean changed = false;
    // and if lock luns are changed from the initial values
    for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
      String nodename = ((Node) iter.next()).getName();
      if (newdata.getLockLun(nodename) == null) {
        changed = true;
        context.addError(helper.getResourceString("error", "lockLunIsNotSet"));
        break;
      } else {
        if (! newdata.getLockLun(nodename).equals(
          origdata.getLockLun(nodename))) {
          changed = true;
          break;
        }
      }
    }
    return changed;
  }

  /**
   * Both locks have the same disk type, because checkClusterLock only calls this method after
   * comparing the types. The first physical volume is always compared across the given nodes, and
   * the second one only for dual locks.
   */
  private boolean checkDiskLock(ClusterLock newdata, ClusterLock origdata, Collection nodes) {
    ClusterLock.TYPE type = newdata.getLockType();
    assert type == origdata.getLockType();
    assert type == ClusterLock.TYPE.LOCK_DISK_SINGLE ||
      type == ClusterLock.TYPE.LOCK_DISK_DUAL;
    //       if cluster locks don't match this means change
    if (! ClusterLockTab.getLockDiskPVAdapter(newdata, true).isEqual(
      ClusterLockTab.getLockDiskPVAdapter(origdata, true), nodes)) {
      return true;
    }
    if (newdata.getLockType() == ClusterLock.TYPE.LOCK_DISK_DUAL &&
      ! ClusterLockTab.getLockDiskPVAdapter(newdata, false).isEqual(
          ClusterLockTab.getLockDiskPVAdapter(origdata, false), nodes)) {
      return true;
    }
    return false;
  }

  private boolean checkSubnet(Map subnets, Subnet subnet) {
    boolean found = false;
    boolean changed = false;
    Subnet origsubnet = null;
    for (Iterator iter = subnets.values().iterator(); iter.hasNext(); ) {
      origsubnet = (Subnet) iter.next();
      if (origsubnet.getId().equals(subnet.getId())) {
        found = true;
        break;
      }
    }
    // changed if the subnet is not found or its usage differs
    if (! found || 
        (! origsubnet.getUsage().equals(subnet.getUsage()))
        ) {
      changed = true;
    } else {
      changed = false;
    }
    return changed;
  }

  private void showUserRolesChanges(ColumnTableG table,
      Cluster origCluster, Cluster cluster) {
    boolean changed = false;
    //check for all deletions and changes happens
    if (cluster.getAccessPolicyEntriesCount() == 
      origCluster.getAccessPolicyEntriesCount()) {
      for (Iterator iter = origCluster.getAccessPolicyEntries().values()
          .iterator(); iter.hasNext(); ) {
        ClusterAccessPolicyEntry entry =
          (ClusterAccessPolicyEntry) iter.next();
        String id =
          ClusterAccessPolicyEntryImpl.mkClusterAccessPolicyEntryId(entry
          .getHostType(), entry.getHostName(), entry.getUserName(), entry
          .getRole());
        if (! cluster.getAccessPolicyEntries().containsKey(id)) {
          changed = true;
          break;
        }
      }
    } else {
      changed = true;
    }

    if (! changed) {
      for (Iterator iter = cluster.getAccessPolicyEntries().values().iterator(); iter
        .hasNext(); ) {
        ClusterAccessPolicyEntry entry =
          (ClusterAccessPolicyEntry) iter.next();
        String id =
          ClusterAccessPolicyEntryImpl.mkClusterAccessPolicyEntryId(entry
          .getHostType(), entry.getHostName(), entry.getUserName(), entry
          .getRole());
        if (origCluster.getAccessPolicyEntries().containsKey(id)) {
          continue;
        } else {
          changed = true;
          break;
        }
      }
    }
    if (changed) {
      table.addRow(new Object[] {
        helper.getResourceString("table", "roles"),
        "",
        helper.getResourceString("value", "changed")});
    }
    setConfigChanged(changed);
  }

  /**
   * Both columns list one entry per access policy entry, or the not-set label when the map is
   * empty. The change check treats the maps as keyed by entry id: sizes must match, every initial
   * key must exist in the new map, and each matched pair must agree on user, host type and role.
   * The host name is compared only when the new entry targets a specified node.
   */
  private void showUserRoles(ColumnTableG table, Cluster initialCluster,
    Cluster cluster) {
    StringG newdata = null;
    Map userRoleMap = cluster.getAccessPolicyEntries();
    if (userRoleMap.isEmpty()) {
      newdata = helper.createString(helper.getResourceString("main", "valueNotSet"));
    } else {
      newdata = helper.createString("");
    }
    for (Iterator iter = userRoleMap.values().iterator(); iter.hasNext(); ) {
      UnorderedListG userRole = getUserRole(context, 
        (ClusterAccessPolicyEntry) iter.next());
      newdata.append(userRole);
    }
    boolean changed = false;
    StringG initialdata = null;
    if (! createCluster) {
      Map initlist = initialCluster.getAccessPolicyEntries();
      if (initlist.isEmpty()) {
        initialdata = helper.createString(helper.getResourceString("main", "valueNotSet"));
      } else {
        initialdata = helper.createString("");
      }
      for (Iterator iter = initlist.values().iterator(); iter.hasNext(); ) {
        UnorderedListG userRole = getUserRole(context, 
          (ClusterAccessPolicyEntry) iter.next());
        initialdata.append(userRole);
      }

      if (initlist.size() == userRoleMap.size()) {
        for (Iterator iter = initlist.keySet().iterator(); iter.hasNext(); ) {
          String key = (String) iter.next();
          if (! userRoleMap.containsKey(key)) {
            changed = true;
            break;
          } else {
            ClusterAccessPolicyEntry initialEntry = (ClusterAccessPolicyEntry) 
              initlist.get(key);
            ClusterAccessPolicyEntry newEntry = (ClusterAccessPolicyEntry) userRoleMap
              .get(key);

            if (! initialEntry.getUserName().equals(newEntry.getUserName()) ||
              initialEntry.getHostType() != newEntry.getHostType() ||
              !initialEntry.getRole().equals(newEntry.getRole()) ||
              (newEntry.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE &&
              !initialEntry.getHostName().equals(newEntry.getHostName()))) {
              changed = true;
              break;
            }
          }
        }
      } else {
        changed = true;
      }

    } else {
      // In create mode initialdata stays null, so createRow builds a two-column row that matches
      // the create-mode table.
      changed = false;
    }
    table.addRow(createRow(helper.getResourceString("table", "roles"),
      initialdata, newdata, changed));
    setConfigChanged(changed);
  }

  /**
   * Builds a list headed by the user name, where the literal ANY_USER becomes its localized label.
   * The list entries are the host name for a specified node (the host type label otherwise), then
   * the role.
   */
  private UnorderedListG getUserRole(Context context, 
      ClusterAccessPolicyEntry entry) {
    String userdata = entry.getUserName();
    if (userdata.equals("ANY_USER")) {
      userdata = helper.getResourceString("role", "anyUser");
    }
    UnorderedListG userRole = new UnorderedListG(context, helper.autoName(), userdata);
    if (entry.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE) {
      String hostname = entry.getHostName();
      userRole.appendListElement(hostname);
    } else {
      StringG value = helper.createString(entry.getHostType());
      userRole.appendListElement(value);
    }
    StringG role_text = helper.createString(entry.getRole());
    userRole.appendListElement(role_text);
    return userRole;
  }

  /**
   * Volume groups are matched by id in both directions through isVGPresent, and the scan stops at
   * the first mismatch. Groups that are not cluster-aware also take part in this comparison, even
   * though getVgsList shows only cluster-aware ones.
   */
  private void showVgs(ColumnTableG table, Cluster initialCluster, Cluster cluster) {
    boolean changed = false;
    Map cfgVgs = cluster.getVolumeGroups();
    Map initVgs = initialCluster.getVolumeGroups();
    for (Iterator iter = cfgVgs.values().iterator(); iter.hasNext(); ) {
      VolumeGroup vg = (VolumeGroup) iter.next();
      if (! isVGPresent(initVgs, vg)) {
        changed = true;
        break;
      }
    }
    if (! changed) {
      for (Iterator iter = initVgs.values().iterator(); iter.hasNext(); ) {
        VolumeGroup vg = (VolumeGroup) iter.next();
        if (! isVGPresent(cfgVgs, vg)) {
          changed = true;
          break;
        }
      }

    }

    table.addRow(createRow(helper.getResourceString("table", "vgs"),
            createCluster ?
              null : getVgsList(initialCluster),
            getVgsList(cluster), changed));
    setConfigChanged(changed);
  }

  /**
   * Writes one line per cluster-aware volume group, as "name ; activation mode". When no group is
   * cluster-aware, the not-set label is written instead, so the cell is never blank.
   */
  private StringG getVgsList(Cluster cluster) {
    StringG vgData = helper.createString("");
    int clusterAwareVgCount = 0;
    for (Iterator iter = cluster.getVolumeGroups().values().iterator(); iter.hasNext();) {
      VolumeGroup vg = (VolumeGroup) iter.next();
      if (vg.isClusterAware()) {
        clusterAwareVgCount++;
        vgData.append(vg.getName() + " ; ");
        vgData.append(helper.createString(vg.getCfgActivationMode()));
        vgData.addLineBreak();
      }
    }
    if (clusterAwareVgCount == 0) {
      vgData.append(helper.getResourceString("main", "valueNotSet"));
    }
    return vgData;
  }

  /**
   * A group counts as present only when the other map has the same id with the same cluster-aware
   * flag and an equal configured activation mode.
   */
  private boolean isVGPresent(Map origvgs, VolumeGroup vg) {
    VolumeGroup originalVg = (VolumeGroup) origvgs.get(vg.getId());
    if (originalVg == null ||
            originalVg.isClusterAware() != vg.isClusterAware() ||
            !originalVg.getCfgActivationMode().equals(vg.getCfgActivationMode())) {
      return false;
    } else {
      return true;
    }
  }

  // creates the apply, check, cancel, edit and halt buttons of the page
  private void createPageButtons() {
    NotifierButtonG haltbutton = null;

    ActionNotifier applyAction =
      new ActionNotifier(new ApplyClusterConfigAction());
    ConditionalNotifier notifier =
      new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "apply")),
        applyAction);

    NotifierButtonG apply = new NotifierButtonG(context, helper.autoName(),
        helper.getResourceString("button", "apply"), notifier);
    Action checkAction = new CheckClusterConfigAction();
    ActionNotifier checkNotifier =
      new ActionNotifier(new CheckClusterConfigAction());
    NotifierButtonG checkbutton =
      new NotifierButtonG(getContext(), "check_cl_config", helper.getResourceString("button", "check"), checkNotifier);

    Action haltClusterAction = new HaltClusterConfigAction();
    ActionNotifier haltclnotifier =
      new ActionNotifier(haltClusterAction);


    CompoundNotifier ccompoundNotifier = new CompoundNotifier();
    ccompoundNotifier.addNotifier(helper.createOperationLogWindow());
    ccompoundNotifier.addNotifier(haltclnotifier);
    if (! createCluster) {
      haltbutton = new NotifierButtonG(getContext(), helper.autoName(),
          helper.getResourceString("button", "haltCluster"), ccompoundNotifier);
      if (cluster.getStatus().equals(Status.UP)) {
        haltbutton.setDisabled(false);
      } else {
        haltbutton.setDisabled(true);
      }
    }

    // Edit button
    ActionNotifier returnNotifier = new ActionNotifier(new ReturnAction());
    NotifierButtonG backbutton = new NotifierButtonG(getContext(), helper.autoName(),
        helper.getResourceString("button", "edit"), returnNotifier);

    // Cancel button
    String cancelMessage;
    if (configurationChanged) {
      cancelMessage =
        helper.getResourceString("prompt", "cancelClusterChangesMsg");
    } else {
      cancelMessage =
        helper.getResourceString("prompt", "cancelClusterNoChangesMsg");
    }
    ActionNotifier discardAction =
      new ActionNotifier(new CancelClusterConfigAction());
    // Confirming runs the discard action. The third notifier is the one used when the confirmation
    // is not accepted.
    ConditionalNotifier cancelnotifier =
      new ConditionalNotifier(
        new Confirmation(cancelMessage),
        discardAction,
        new SimpleNotifier(""));

    NotifierButtonG cancel = new NotifierButtonG(getContext(), helper.autoName(), 
      helper.getResourceString("button", "cancel"), cancelnotifier);

    // Buttons are added in display order: apply, check, cancel, edit, and halt last when present.
    addPageButton(apply);
    addPageButton(checkbutton);
    addPageButton(cancel);
    addPageButton(backbutton);
    if (! createCluster) {
      addPageButton(haltbutton);
    }
  }

  /**
   * Apply and check both run a command from the sandbox and wrap it in an operation log action.
   * After an apply, the action is given the configuration-clear page URL as well as this page's
   * URL. A check gets only this page's URL. When the datamodel throws, the error goes into the
   * context and the method returns null instead of an action.
   */
  public static Action executeConfigCommand(boolean apply, Context context,
      Session session, ActionHelper helper) {
    Command comm = null;

    DatamodelIF datamodel = session.getModuleRepository().getDatamodel();
    try {
      if (apply == true) {
        comm = datamodel.getClusterConfigSandbox().applyCluster();
        return helper.createOperationLogAction(comm, PageId.CLUSTER_CONFIG_CLEAR.getURL(),
                PageId.CLUSTER_EDIT_APPLY.getURL());
      } else {
        comm = datamodel.getClusterConfigSandbox().checkCluster();
        return helper.createOperationLogAction(comm, PageId.CLUSTER_EDIT_APPLY.getURL());
      }
    } catch (DatamodelException e) {
      helper.addErrorMessage(context, e);
      return null;
    }
  }

  /**
   * Issues the cluster halt through the admin sandbox with invoke(false). On failure it reports
   * the error and returns null without setting the marker. On success it sets REFRESH_NEEDED
   * before returning, so the next construction of this page consumes it.
   */
  public static Action executeAdminCommand(Context context,
      Session session, ActionHelper helper) {
    Command comm = null;
    DatamodelIF datamodel = session.getModuleRepository().getDatamodel();
    ClusterHaltAdminOperation adminSandbox =
      datamodel.getAdminSandbox().getClusterHaltAdminOperation();
    try {
      comm = adminSandbox.invoke(false);
    } catch (AdminOperationException ex) {
      helper.addErrorMessage(context, ex);
      return null;
    }
    Map customData = datamodel.getClusterConfigSandbox().getCustomData();
    customData.put(REFRESH_NEEDED, "true");

    return helper.createOperationLogAction(comm, true, PageId.CLUSTER_EDIT_APPLY.getURL());
  }

  /**
   * Bound to the apply button behind a confirmation. It delegates with apply set to true.
   */
  public static class ApplyClusterConfigAction extends BaseAction {
    public Action perform(Context context, Session session,
      ActionHelper helper) {
      return executeConfigCommand(true, context, session, helper);
    }
  }

  /**
   * Runs the configuration check and returns to this page through the operation log.
   */
  static public class CheckClusterConfigAction extends BaseAction {
    @Override
    public Action perform(Context context, Session session,
      ActionHelper helper) {
      return executeConfigCommand(false, context, session, helper);
    }
  }

  /**
   * Bound to the halt button through a compound notifier that first shows the operation log
   * window.
   */
  public static class HaltClusterConfigAction extends BaseAction {
    @Override
    public Action perform(Context context, Session session,
      ActionHelper helper) {
      return executeAdminCommand(context, session, helper);
    }
  }

  /**
   * Clears the whole configuration sandbox and goes to the main page. The cancel button reaches it
   * only after the user confirms.
   */
  public static class CancelClusterConfigAction extends BaseAction {
    @Override
    public Action perform(Context context, Session session,
      ActionHelper helper) {
      DatamodelIF datamodel = session.getModuleRepository().getDatamodel();
      datamodel.getClusterConfigSandbox().clear();
      return new LocalGoToAction(PageId.MAIN.getURL());
    }
  }

}
