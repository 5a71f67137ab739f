/*
 * Each test resets the sample cluster, sometimes halting node2 first with cmhaltnode -f. It opens
 * nodeHalt.do or nodeRun.do, either from the main page's menu with node2 selected in the Nodes
 * summary table or directly with nodeId, and checks the previewed command and warnings. After OK
 * it checks the operation-log row and node2's state on the opposite page.
 */
package com.hp.sgmgr.admin.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * Running and halting nodes (nodeRun.do, nodeHalt.do) from the menu, against the cluster
 * stand-in.
 */
public class NodeAdminTest
{
    @Test
    public void haltsANode() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // Opens the halt page from the menu with node2 selected in the Nodes summary table.
        String page = p.menu("nodeHalt.do", "Nodes", "node2");
        assertTrue(page.contains("Command: cmhaltnode -v node2"), page);
        assertTrue(page.contains("A package runs on node2. It moves to another node or halts."), page);
        p.ok();
        p.assertOperation("Halt node node2", "Completed");
        assertTrue(p.text().contains("Node node2 is halted."), p.text());

        p.get("nodeRun.do?nodeId=node2");
        assertEquals("node2 Down", p.row("nodesAdminTable", "node2"));
    }

    @Test
    public void runsANodeWithoutNetworkProbing() throws Exception
    {
        AdminPage p = AdminPage.fresh().cm("cmhaltnode", "-f", "node2");
        p.menu("nodeRun.do", "Nodes", "node2");
        String page = p.submit("DisableNetworkOptionAction");
        assertTrue(page.contains("Command: cmrunnode -v -w none node2"), page);
        p.ok();
        p.assertOperation("Run node node2", "Completed");

        // Only the start of the halt page's row is checked, node name then state.
        p.get("nodeHalt.do?nodeId=node2");
        assertTrue(p.row("nodesAdminTable", "node2").startsWith("node2 Up"), p.text());
    }

    @Test
    public void refusesNodesAlreadyInTheRequestedState() throws Exception
    {
        AdminPage p = AdminPage.fresh().cm("cmhaltnode", "-f", "node2");
        String page = p.get("nodeHalt.do?nodeId=node2");
        assertTrue(page.contains("Node node2 is not running."), page);
        assertTrue(page.contains("Select at least one node."), page);
        // The halted node is not offered as a row, so nothing can be selected and the OK button is
        // disabled.
        assertFalse(page.contains("node2 Down"), page);
        assertTrue(p.button("OK").contains(" disabled"), p.button("OK"));

        // The reverse case: node1 is already up, so the run page refuses it in the same way.
        page = p.get("nodeRun.do?nodeId=node1");
        assertTrue(page.contains("Node node1 is already running."), page);
        assertTrue(p.button("OK").contains(" disabled"), p.button("OK"));
    }
}
