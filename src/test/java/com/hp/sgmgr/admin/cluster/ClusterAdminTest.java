package com.hp.sgmgr.admin.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * Running and halting the cluster (clusterRun.do, clusterHalt.do) from the menu, against the
 * cluster stand-in.
 */
public class ClusterAdminTest
{
    @Test
    public void haltsTheCluster() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // With no table given, no summary rows are selected before the menu entry is posted.
        String page = p.menu("clusterHalt.do", null);
        assertTrue(page.contains("3 package instances are running and will be halted."), page);
        assertTrue(page.contains("Command: cmhaltcl -v -f"), page);
        p.ok();
        // Waits for the operation to end, then matches its log row: start time, description,
        // status and user root.
        p.assertOperation("Halt cluster cluster1", "Completed");
        assertTrue(p.text().contains("Cluster cluster1 is halted."), p.text());

        p.get("clusterRun.do");
        assertEquals("node1 Down", p.row("runcl_nodes_table", "node1"));
        assertEquals("node2 Down", p.row("runcl_nodes_table", "node2"));
    }

    @Test
    public void runsTheClusterOnChosenNodesWithoutNetworkProbing() throws Exception
    {
        AdminPage p = AdminPage.fresh().cm("cmhaltcl", "-f");
        p.menu("clusterRun.do", null);
        // A plain submit with only node1 selected, as a row click does, narrows the run to that
        // node before the network option is posted.
        p.submit(null, "runcl_nodes_table.rs", "node1");
        String page = p.submit("DisableNetworkOptionAction");
        assertTrue(page.contains("Command: cmruncl -v -f -n node1 -w none"), page);
        p.ok();
        p.assertOperation("Run cluster cluster1 on nodes node1", "Completed");

        p.get("clusterRun.do");
        assertEquals("node1 Up", p.row("runcl_nodes_table", "node1"));
        assertEquals("node2 Down", p.row("runcl_nodes_table", "node2"));
    }

    @Test
    public void runsTheWholeClusterWhenAllNodesAreChosenAgain() throws Exception
    {
        AdminPage p = AdminPage.fresh().cm("cmhaltcl", "-f");
        p.get("clusterRun.do");
        p.submit(null, "runcl_nodes_table.rs", "node1");
        // Selecting node2 again after node1 chooses every node, so the preview ends with a bare
        // cmruncl with no -n list.
        String page = p.submit(null, "runcl_nodes_table.rs", "node1,node2");
        assertTrue(page.endsWith("Command: cmruncl -v -f"), page);
        p.ok();
        p.assertOperation("Run cluster cluster1", "Completed");

        p.get("clusterRun.do");
        assertEquals("node2 Up", p.row("runcl_nodes_table", "node2"));
    }

    @Test
    public void refusesToRunARunningClusterOrOneWithoutThisNode() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("clusterRun.do");
        // OK on a running cluster must not reach the operation-log redirect page; refused() checks
        // that the page answered itself.
        p.ok();
        assertTrue(p.refused().contains("Cluster cluster1 is already running."), p.text());

        // Choosing only node2 leaves out the local node, so the page warns at once and OK is then
        // refused with a message of its own.
        String page = p.submit(null, "runcl_nodes_table.rs", "node2");
        assertTrue(page.contains("The selection must include this node (node1)."), page);
        p.ok();
        assertTrue(p.refused().contains("The nodes must include this node (node1)."), p.text());
    }
}
