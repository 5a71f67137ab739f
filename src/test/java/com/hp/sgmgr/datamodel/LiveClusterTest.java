/*
 * Builds the data model from a new node1 session, reads the sample cluster back through the
 * LocalSystem and Cluster getters, and checks names, statuses, packages, services, dependencies,
 * the lock and subnets. Most tests call Browser.resetCluster first. The no-cluster test resets
 * with --no-cluster and restores the normal sample in finally, because later tests read the same
 * cluster. The last test casts to the implementation classes so it can run the command-line parser
 * directly with no reader.
 */
package com.hp.sgmgr.datamodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.session.SessionImpl;
import com.hp.sgmgr.utils.Status;

import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * The data model, built as the program builds it for a session of development mode, reads the
 * cluster stand-in's sample through the project's scripts (viewCluster.sh, viewUnusedNodes.sh,
 * viewLocalClusterStorage.sh) and the remote-shell stand-in.
 */
public class LiveClusterTest
{
    static DatamodelIF datamodel()
    {
        return new SessionImpl("node1", "root", Locale.US).getModuleRepository().getDatamodel();
    }

    @Test
    public void readsTheSampleCluster() throws Exception
    {
        Browser.resetCluster();
        LocalSystem ls = datamodel().getLocalSystem();
        Cluster cluster = ls.getCluster();

        assertEquals("cluster1", cluster.getName());
        assertEquals(Status.UP, cluster.getStatus());
        // Key sets are copied into TreeSets before comparing, so the compared sets hold only the
        // names.
        assertEquals(Set.of("node1", "node2"), new TreeSet<>(cluster.getNodes().keySet()));
        assertEquals(Status.UP, cluster.getNode("node2").getStatus());
        assertEquals("node1", ls.getLocalNode().getName());
        assertEquals(Set.of("mnp1", "pkg1", "pkg2"), new TreeSet<>(cluster.getPackages().keySet()));

        SGPackage pkg1 = cluster.getPackage("pkg1");
        assertTrue(pkg1.isFailoverPackage());
        assertEquals(Status.UP, pkg1.getStatus());
        assertEquals("node1", pkg1.getCurrentNode().getNode().getName());
        assertTrue(cluster.getPackage("mnp1").isMultiNodePackage());
        assertEquals(Status.DOWN, cluster.getPackage("pkg2").getStatus());

        // The services map is untyped, so its first value is cast; in the sample, svc1 is that
        // first service of pkg1.
        Service svc1 = (Service) pkg1.getServices().values().iterator().next();
        assertEquals("svc1", svc1.getName());
        // A service has one status entry per node, so node1's entry is picked out by its node
        // name.
        ServiceOnNode onNode1 = (ServiceOnNode) svc1.getStatusOnNodes().values().stream()
            .filter(s -> ((ServiceOnNode) s).getNode().getName().equals("node1")).findFirst().get();
        assertEquals(Status.UP, onNode1.getStatus());
        assertEquals(2, onNode1.getRestartsAttempted());

        // pkg1's first outgoing dependency points at mnp1, the multi-node package.
        PackageDependency dependency = (PackageDependency) pkg1.getOutgoingDependencies().values().iterator().next();
        assertEquals("mnp1", dependency.getDependee());

        ClusterLock lock = cluster.getClusterLock();
        // The lock type is checked first, so the cast to LockQuorumServer that follows is valid.
        assertEquals(ClusterLock.TYPE.LOCK_QUORUM_SERVER, lock.getLockType());
        assertEquals("qshost", ((LockQuorumServer) lock).getQsHost());
    }

    @Test
    public void withNoClusterTheUnusedNodesAreKnownAndMainAnswersNoCluster() throws Exception
    {
        Browser.resetCluster("--no-cluster");
        try
        {
            LocalSystem ls = datamodel().getLocalSystem();
            assertFalse(ls.isClusterPresent());
            // With no cluster configured, all three nodes are reported as unused.
            assertEquals(Set.of("node1", "node2", "node3"), new TreeSet<>(ls.getUnusedNodes().keySet()));
            // A missing cluster only fails when getCluster is called; isClusterPresent answers
            // without throwing.
            assertThrows(NoClusterException.class, ls::getCluster);

            Browser browser = new Browser();
            String html = browser.get("main.do");
            // main.do redirects to the generic error page with message 1.
            assertTrue(browser.page.uri().toString().endsWith("genericError.do?genericErrorMsg=1"),
                       browser.page.uri().toString());
            assertTrue(html.contains("This node is not a member of a configured cluster."), html);
        }
        finally
        {
            Browser.resetCluster();
        }
    }

    /**
     * The parser's ordering rules (a failover package's node order, netmask before subnet before
     * heartbeat, the cluster id before a volume group's cluster id) on what the scripts print: the
     * data lands where the pages read it.
     */
    @Test
    public void theLinesArriveInTheOrderTheParserNeeds() throws Exception
    {
        Browser.resetCluster();
        Cluster cluster = datamodel().getLocalSystem().getCluster();

        // pkg2's nodes must keep their configured order, node2 before node1, not alphabetical
        // order.
        assertArrayEquals(new String[] {"node2", "node1"}, cluster.getPackage("pkg2").getConfiguredNodes());
        assertEquals(2, cluster.getNodesArray().length);
        assertEquals(Subnet.USAGE.FOR_HEARTBEAT, ((Subnet) cluster.getSubnets().get("192.168.10.0")).getUsage());
        assertEquals(Set.of("/dev/vg01"), cluster.getVolumeGroups().keySet());
    }

    /** With no reader given, the parser reads its bundled default data, on every call. */
    @Test
    public void readsTheDefaultDataOnEveryParse() throws Exception
    {
        // No resetCluster is needed here, because the parse below takes its data from the bundled
        // defaults and not from the scripts.
        DatamodelModule module = (DatamodelModule) datamodel();
        ClusterImpl cluster = ((LocalSystemImpl) module.getLocalSystemAsIs()).mainCluster;
        // The cluster is made mutable before parsing, since the parses write into it.
        cluster.setMutable(true);
        module.getCmdLineParser().parse();
        module.getCmdLineParser().parse();

        // The DOWN status and the single node1 differ from the sample cluster, so they come from
        // the bundled data, and the second parse leaves the same result.
        assertEquals(Status.DOWN, cluster.getStatus());
        assertEquals(Set.of("node1"), cluster.getNodes().keySet());
    }
}
