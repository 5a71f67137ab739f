/*
 * Builds rows for a cluster troubleshooting table, adding a row for a package only when it shows a
 * problem. checkPackageStatus picks one of three checkers by package kind, and each writes its
 * rows into the supplied ColumnTableG. When highlightProblems is true, each row gets an extra
 * leading package-name cell. The failover checker also judges whether another configured node
 * could take the package over, using per-node problem lists from isNodeProblems, which relies on
 * the EMS and dependency helpers. Every row ends with a gadget from createPackageLogLink that
 * either links to the package log or says why no log can be shown.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.UnorderedListG;

import java.text.MessageFormat;
import java.util.Iterator;

public class PkgStatusUtils
{
    private final static String dsauPrefix = ":2301/cgi-bin/clog/clog.cgi/?logfile=";
    private final static String dsauSuffix = ".log&type=package";

    Context context;

    public PkgStatusUtils()
    {
        super();
    }

    /**
     * Only the first matching kind check is used, so a package answering true to several is
     * handled once. A package matching none of the three adds no row.
     */
    public static void checkPackageStatus(Context context, Session session, ColumnTableG ptable, 
                                          SGPackage sgp, PageHelper pageHelper, boolean highlightProblems)
    {
        if (sgp.isFailoverPackage())
        {
            checkFailoverPackageStatus(context, session, ptable, sgp,
                        pageHelper, highlightProblems);
        }
        else if (sgp.isMultiNodePackage())
        {
            checkMultiNodePackageStatus(context, session, ptable, sgp,
                        pageHelper, highlightProblems);
        }
        else if (sgp.isSystemMultiNodePackage())
        {
            checkSystemMultiNodePackageStatus(context, session, ptable, sgp,
                        pageHelper, highlightProblems);
        }
    }

    /**
     * Can add two rows for one package: a state row as soon as its status is not UP, then a detail
     * row when the summary severity is not OK and the package is not DOWN.
     */
    private static void checkFailoverPackageStatus(Context context, Session session, 
                                            ColumnTableG ptable, SGPackage sgp,
                                            PageHelper pageHelper, boolean highlightProblems)
    {
        StringG statusG = null;
        UnorderedListG problems = null;

        // to check for HA status of the package
        // 1. the pkg itself should be up and running
        // 2. the pkg should be configured on at least one NON-local node that is UP and on which
        // 3. the PackageOnNode switching is enabled,
        // 4. subnets are up,
        // 5. EMS resources are up
        // 6. and pkg's dependencies are met
        // 7. package should be enabled to run
        boolean isHighlyAvailable = true;
        // The key is lowercased before the lookup under "ClusterStatus"/"pkgs", so those resource
        // entries must use lowercase keys.
        String pStateKey = sgp.getState().getLocalizeKey();
        pStateKey = pStateKey.toLowerCase();

        if(!sgp.getStatus().equals(Status.UP))
        {
            if(highlightProblems)
            {
                // In highlight mode each row has four cells (name, icon, text, log link);
                // otherwise it has three. Every row this class adds follows the same layout for
                // the given mode.
                ptable.addRow(new Object[]{ sgp.getName(), 
                                pageHelper.createIcon(sgp.getSummaryStatus()),
                                pageHelper.getResourceString("ClusterStatus", "pkgs", pStateKey),
                                createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
            }
            else
            {
                ptable.addRow(new Object[]{ pageHelper.createIcon(sgp.getSummaryStatus()),
                                pageHelper.getResourceString("ClusterStatus", "pkgs", pStateKey),
                                createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
            }
        }

        // A DOWN package stops after its state row, with no failover analysis.
        if(sgp.getStatus().equals(Status.DOWN))
            return;

        // Detail text is built only for a non-OK summary. With an OK summary, statusG stays null
        // and no detail row is added below.
        Severity status = sgp.getSummaryStatus();
        if(status != Severity.OK)
        {
            statusG = new StringG(context, pageHelper+sgp.getName(), "");
            // Collects the problem lists of candidate nodes. They reach statusG only when no
            // candidate node qualifies.
            StringG sptables = new StringG(context, pageHelper.autoName(), "");

            if(!sgp.getStatus().equals(Status.UP))
            {
                statusG.append(pageHelper.getResourceString("ClusterStatus", "pkgs", pStateKey));
                statusG.addLineBreak();
            }
            // A package configured on exactly one node gets the single-node message instead of a
            // node analysis. isHighlyAvailable stays true there, so the not-highly-available text
            // can appear only if auto-run is off.
            if(sgp.getConfiguredNodes().length==1)
            {
                statusG.append(pageHelper.getResourceString("pkgs", "singleNodePackage"));
            }
            else
            {
                int nodesWithoutProblems = 0;
                for(Iterator mapIter=sgp.getNodes().values().iterator(); mapIter.hasNext(); )
                {
                    PackageOnNode pkgOnNode = (PackageOnNode)mapIter.next();
                    Node node = pkgOnNode.getNode();
                    // The node currently running the package is skipped, because only other nodes
                    // can take it over; with no current node, every node is checked. Example:
                    // package on A, B has a down subnet, C has no problems. The count is 1, so the
                    // package stays highly available and B's list is not shown.
                    if(sgp.getCurrentNode()==null || !sgp.getCurrentNode().getNode().equals(node))
                    {
                        UnorderedListG nodeProblems = isNodeProblems(node, sgp, pageHelper, context);
                        if(nodeProblems == null)
                            nodesWithoutProblems++;
                        else
                            sptables.append(nodeProblems);
                    }
                }
                // HA only if at least one non-local node can take over the package
                if(nodesWithoutProblems == 0)
                    isHighlyAvailable = false;
            }
            // Disabled auto-run alone triggers the not-highly-available message even when a
            // takeover node exists. Per-node problem lists are added only when no node qualifies.
            if(!isHighlyAvailable || !sgp.isAutoRunEnabled())
            {
                statusG.append(pageHelper.getResourceString("pkgs", "packageIsNotHighlyAvailable"));
                statusG.addLineBreak();
                statusG.addLineBreak();

                if(!sgp.isAutoRunEnabled())
                {
                    statusG.append(pageHelper.getResourceString("pkgs", "packageAutoRunDisabled"));
                    statusG.addLineBreak();
                    statusG.addLineBreak();
                }

                if(!isHighlyAvailable)
                    statusG.append(sptables);
            }
        }

        if(statusG != null)
            if(highlightProblems)
            {
                ptable.addRow(new Object[]{ sgp.getName(),
                            pageHelper.createIcon(sgp.getSummaryStatus()),
                            statusG, 
                            createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
            }
            else
            {
                ptable.addRow(new Object[]{ pageHelper.createIcon(sgp.getSummaryStatus()),
                             statusG, 
                             createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
            }
    }

    // returns the list of problems on the node, or null if there are none
    private static UnorderedListG isNodeProblems(Node node, SGPackage sgp, PageHelper pageHelper, 
                                        Context c)
    {
        // Starts true and is cleared by any failed check below. The result decides between
        // returning null and returning the list.
        boolean isHighlyAvailable = true;

        // The list is labelled with the node name filled into the nodeList label pattern before
        // any check runs, so each failed check can append one entry.
        UnorderedListG list = new UnorderedListG(c, pageHelper.autoName(),
                    MessageFormat.format(pageHelper.getResourceString("nodeList", "label"), node.getName()));
        // A node that is not UP returns at once with only the nodeDown entry; switching, subnet,
        // EMS and dependency checks are skipped for it.
        if(!node.getStatus().equals(Status.UP))
        {
            isHighlyAvailable = false;
            list.appendListElement(pageHelper.getResourceString("pkgs", "nodeDown"));
            return list;
        }
        // Scans every PackageOnNode of the package to find those for this node. Each one with
        // switching disabled adds an entry.
        for(Iterator iter=sgp.getNodes().values().iterator(); iter.hasNext(); )
        {
            PackageOnNode pkgOnNode = (PackageOnNode)iter.next();
            if(pkgOnNode.getNode().equals(node))
            {
                if(!pkgOnNode.isSwitchingEnabled())
                {
                    isHighlyAvailable = false;
                    list.appendListElement(pageHelper.getResourceString("pkgs", "nodeSwitchingDisabled"));
                }
            }
        }
        // For each monitored subnet, only IP addresses whose interface is on a host with this
        // node's host name are checked. Each such interface not UP adds its own entry, so two down
        // interfaces in one subnet list that subnet twice.
        for(Iterator iter=sgp.getMonitoredSubnets().values().iterator(); iter.hasNext(); )
        {
            MonitoredSubnet subnet = (MonitoredSubnet)iter.next();
            for(Iterator it=subnet.getSubnet().getIPAddresses().values().iterator(); it.hasNext(); )
            {
                IPAddress addr = (IPAddress)it.next();
                NetworkInterface intf = addr.getNetworkInterface();
                if(intf.getComputerSystem().getHostName()
                            .equals(node.getComputerSystem().getHostName()))
                {
                    if(intf.getStatus()!=Status.UP)
                    {
                        isHighlyAvailable = false;
                        list.appendListElement(MessageFormat.format(pageHelper.getResourceString("pkgs", "subnetDown"), subnet.getId()));
                    }
                }
            }
        }
        for(Iterator i=sgp.getMonitoredEMSResources().values().iterator(); i.hasNext();)
        {
            MonitoredEMSResource res = (MonitoredEMSResource)i.next();
            // Only EMS resources whose owning package equals sgp are checked against the node.
            if(res.getPackage().equals(sgp))
            {
                if(!checkEMSStatusOnNode(res, node))
                {
                    isHighlyAvailable = false;
                    list.appendListElement(MessageFormat.format(pageHelper.getResourceString("pkgs", "emsDown"), res.getId()));
                }
            }
        }
        // Each outgoing dependency not met on this node adds an entry naming the dependency.
        for(Iterator iter=sgp.getOutgoingDependencies().values().iterator(); iter.hasNext();)
        {
            PackageDependency dep = (PackageDependency)iter.next();
            if(!checkDependencyOnNode(dep, node))
            {
                isHighlyAvailable = false;
                list.appendListElement(MessageFormat.format(pageHelper.getResourceString("pkgs", "depDown"), dep.getName()));
            }
        }
        // Null tells the caller the node has no problems, so it counts as able to take the package
        // over.
        if(isHighlyAvailable)
            return null;
        return list;
    }

    /**
     * Returns false only if an entry for this node exists and is not UP. A resource with no entry
     * for the node counts as up.
     */
    private static boolean checkEMSStatusOnNode(MonitoredEMSResource emsRes, Node node)
    {
        for(Iterator it=emsRes.getStatusOnNodes().values().iterator(); it.hasNext();)
        {
            MonitoredEMSResourceOnNode o = (MonitoredEMSResourceOnNode)it.next();
            if(o.getNode().equals(node))
            {
                if(!o.getStatus().equals(Status.UP))
                    return false;
            }
        }
        return true;
    }

    private static boolean checkDependencyOnNode(PackageDependency dep, Node node)
    {
        // The status map is keyed by node id. A missing entry, or any status other than NOT_MET,
        // counts as met.
        PackageDependencyOnNode depOnNode = (PackageDependencyOnNode)dep.getStatusOnNodes().get(node.getId());
        return depOnNode == null || depOnNode.getStatus() != PackageDependencyOnNode.STATUS.NOT_MET;
    }


    /**
     * Returns with no row when the summary is OK. Otherwise it adds a state row when the status is
     * not UP, stops if DOWN, and then adds a row naming the nodes where the package instance is
     * DOWN.
     */
    public static void checkMultiNodePackageStatus(Context context, Session session, 
                            ColumnTableG ptable, SGPackage sgp, PageHelper pageHelper, boolean highlightProblems)
    {
        StringG nodeList = null;

        if(sgp.getSummaryStatus() == Severity.OK)
            return;

        if(!sgp.getStatus().equals(Status.UP))
        {
            // The status key is used as is under "pkgs", without the lowercasing and
            // "ClusterStatus" section used in the failover path.
            String key = sgp.getStatus().getLocalizeKey();
            if(highlightProblems)
            {
                ptable.addRow(new Object[]{ sgp.getName(),
                            pageHelper.createIcon(sgp.getSummaryStatus()),
                            pageHelper.getResourceString("pkgs", key), 
                            createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
            }
            else
            {
                ptable.addRow(new Object[]{ pageHelper.createIcon(sgp.getSummaryStatus()),
                            pageHelper.getResourceString("pkgs", key), 
                            createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
            }
        }

        if(sgp.getStatus().equals(Status.DOWN))
            return;

        nodeList = pageHelper.createString(pageHelper.getResourceString("pkgs", "pkgDownNodes"));
        // first marks the opening name; every later name gets separator text prepended. Example:
        // DOWN on n1 and n2 appends "n1", then the separator and "n2", both in bold.
        boolean first = true;
        for(Iterator it=sgp.getNodes().values().iterator(); it.hasNext(); )
        {
            PackageOnNode pkgOnNode = (PackageOnNode)it.next();
            if(pkgOnNode.getStatus().equals(Status.DOWN))
            {
                StringG node = null;
                if(first)
                {
                    node = pageHelper.createString(pkgOnNode.getNode().getName()); 
                    first = false;
                }
                else
                    node = pageHelper.createString(" ,"+pkgOnNode.getNode().getName());

                node.setBold(true);
                nodeList.append(node);
            }
        } 
             
        // This row is added even when no node instance is DOWN; it then holds only the label text.
        if(highlightProblems)
            ptable.addRow(new Object[]{ sgp.getName(),
                            pageHelper.createIcon(sgp.getSummaryStatus()),
                            nodeList,
                            createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
        else
            ptable.addRow(new Object[]{ pageHelper.createIcon(sgp.getSummaryStatus()),
                            nodeList,
                            createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
    }

    /**
     * Only reports the package state: one row when the status is not UP and the summary is not OK.
     * No per-node detail is built.
     */
    public static void checkSystemMultiNodePackageStatus(Context context, Session session, 
                            ColumnTableG ptable, SGPackage sgp, PageHelper pageHelper, boolean highlightProblems)
    {
        if(sgp.getSummaryStatus() == Severity.OK)
            return;

        if(!sgp.getStatus().equals(Status.UP))
        {
            String key = sgp.getStatus().getLocalizeKey();
            if(highlightProblems)
                ptable.addRow(new Object[]{ sgp.getName(),
                                pageHelper.createIcon(sgp.getSummaryStatus()),
                                pageHelper.getResourceString("pkgs", key), 
                                createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });
            else
                ptable.addRow(new Object[]{ pageHelper.createIcon(sgp.getSummaryStatus()),
                                pageHelper.getResourceString("pkgs", key), 
                                createPackageLogLink(context, session, pageHelper, sgp, highlightProblems) });

        }
        if(sgp.getStatus().equals(Status.DOWN))
            return;
    }

    private static Gadget createPackageLogLink(Context context, Session session, PageHelper pageHelper,
                            SGPackage sgp, boolean highlightProblems)
    {
        // The sandbox is initialised lazily before its CLog configuration is read, so the first
        // call may trigger the initialisation.
        CLogSandbox clSan = session.getModuleRepository().getDatamodel().getCLogSandbox();
        if(!clSan.isConfigurationAvailable())
            clSan.initialize();

        CLogData clogConfig = clSan.getCLogDataConfig();
        // check clog package availability
        SGPackage clogPkg = session.getModuleRepository().getDatamodel().getLocalSystemAsIs()
                                .getCluster().getPackage("clog");
        if(clogConfig.isCLogConfigured() && clogPkg!=null)
        {
            // check clog package status - if down - can't display log 
	    if(!clogPkg.getStatus().equals(Status.UP))
            {
                return pageHelper.createString(pageHelper.getResourceString("conslog", "clogDown"));
            }

            // The viewer action is built from the package id. The view uses the package name with
            // the packageLogLink tooltip, and the link text is the packageLogLink label.
            BaseAction action = session.getModuleRepository().logViewer().displayPackageLog(sgp.getId());
            ActionView av = new ActionView( sgp.getName(), pageHelper.getResourceString("packageLogLink", "ttip"), action );
            return new LinkG( context, pageHelper.autoName(), av,
                pageHelper.createString(pageHelper.getResourceString("packageLogLink", "label")));
        }
        return pageHelper.createString(pageHelper.getResourceString("conslog", "na"));
    }
}
