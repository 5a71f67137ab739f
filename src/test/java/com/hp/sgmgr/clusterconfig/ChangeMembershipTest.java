/*
 * Changes cluster membership through the nodes tab of createModifyCluster.do while the sample
 * cluster is halted. Each change goes through OK to the review page, then Apply and
 * followOperation, and the result is read from Browser.view(). The second test deletes mnp1's
 * control script first, so adding node3 fails and the view never gains node3.
 */
package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Add the sample's non-member node3 to the halted sample cluster and remove it again on the
 * nodes tab of createModifyCluster.do, applied to the cluster stand-in.
 */
public class ChangeMembershipTest
{
    @Test
    public void addsAndRemovesANode() throws Exception
    {
        Browser.resetCluster();
        // Both tests force the cluster down before any membership edit.
        Browser.cm(0, "cmhaltcl", "-f");

        ClusterConfigForms pages = new ClusterConfigForms();
        String html = pages.browser.get("createModifyCluster.do");
        assertTrue(html.contains("value=\"node3\"") && "node1,node2".equals(pages.value("clconfig_clusterNodesTable.rs")),
                   pages.text());
        // Checking node3 and moving to the network tab shows node3's address, 192.168.10.13.
        html = pages.submit("clconfig_clusterNodesTable.rs", "node1,node2,node3", "tabs", "clusternetwork");
        assertTrue(html.contains("192.168.10.13"), pages.text());
        html = pages.press("OK");
        // The review page lists the chosen nodes as node2, node3, node1.
        assertTrue(html.contains("node2, node3, node1"), pages.text());
        pages.press("Apply");
        pages.followOperation();
        assertTrue(Browser.view().contains("node:node3|name=node3"), Browser.view());

        // The second edit starts from the applied membership, so node3 is already checked;
        // unchecking it and applying removes node3 from the view.
        pages.browser.get("createModifyCluster.do");
        assertTrue("node1,node2,node3".equals(pages.value("clconfig_clusterNodesTable.rs")), pages.text());
        pages.submit("clconfig_clusterNodesTable.rs", "node1,node2", "tabs", "clusterparameters");
        pages.press("OK");
        pages.press("Apply");
        pages.followOperation();
        String view = Browser.view();
        assertTrue(view.contains("node:node2|name=node2"), view);
        assertFalse(view.contains("node:node3|"), view);
    }

    @Test
    public void refusesANodeThatThePackagesControlScriptCannotReach() throws Exception
    {
        Browser.resetCluster();
        Browser.cm(0, "cmhaltcl", "-f");
        // Without mnp1's control script there is nothing to copy to the new node, so Apply reports
        // the write failure and node3 stays out of the view.
        Files.delete(Paths.get("/etc/cmcluster/mnp1/mnp1.cntl"));

        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("clconfig_clusterNodesTable.rs", "node1,node2,node3", "tabs", "clusterparameters");
        pages.press("OK");
        pages.press("Apply");
        assertTrue(pages.text().contains("The control script /etc/cmcluster/mnp1/mnp1.cntl could not be written to node3."),
                   pages.text());
        assertFalse(Browser.view().contains("node:node3|"), Browser.view());
    }
}
