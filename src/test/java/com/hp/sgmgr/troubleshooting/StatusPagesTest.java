package com.hp.sgmgr.troubleshooting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The cluster and package status pages, from the running servlet, on the stand-in's sample and on
 * the sample with faults (node2 down, node1's standby interface lan1 down, the quorum server out of
 * node1's reach).
 */
public class StatusPagesTest
{
    @Test
    public void listTheProblemsTheClusterHas() throws Exception
    {
        AdminPage healthy = AdminPage.fresh();
        String text = healthy.get("statusCluster.do");
        assertTrue(text.contains("Nodes: There are no problems."), text);
        // pkg2 of the sample is halted, with package switching disabled
        assertTrue(text.matches(".*Packages: .*pkg2 .*The package is halted\\..*"), text);
        text = healthy.get("statusPackage.do?packageId=pkg1");
        assertTrue(text.contains("There are no problems."), text);

        AdminPage p = AdminPage.fresh();
        Browser.resetCluster("--faults");
        text = p.get("statusCluster.do");
        assertTrue(text.contains("node1 lan1 : the network interface is not up."), text);
        assertTrue(text.contains("node1 The node cannot reach the quorum server qshost."), text);
        assertTrue(text.contains("node2 The node is not up."), text);
        assertTrue(text.contains("mnp1 Not running on: node2"), text);
        assertTrue(text.contains("pkg1 The package is not highly available. Node node2: The node is down."), text);
        assertFalse(text.contains("Nodes: There are no problems."), text);

        text = p.get("statusPackage.do?packageId=pkg1");
        assertTrue(text.contains("Package pkg1 - Package Status"), text);
        assertTrue(text.contains("The package is not highly available. Node node2: The node is down."), text);
        assertTrue(text.contains("Consolidated log not configured"), text);
        text = p.get("statusPackage.do?packageId=pkg2");
        assertTrue(text.contains("The package is halted."), text);
    }
}
