package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * J17: add a node to a cluster and remove it again on the nodes tab of createModifyCluster.do,
 * applied to the cluster stand-in.
 */
public class ChangeMembershipTest
{
    @Test
    public void addsAndRemovesANode() throws Exception
    {
        // a one-node cluster of node1, made with the stand-in's own commands
        Browser.resetCluster("--no-cluster");
        File ascii = File.createTempFile("cl2", ".ascii");
        Files.writeString(ascii.toPath(), "CLUSTER_NAME cl2\nQS_HOST qs1\nQS_POLLING_INTERVAL 300000000\n"
                          + "QS_TIMEOUT_EXTENSION 0\nNODE_NAME node1\nNETWORK_INTERFACE lan0\nHEARTBEAT_IP 192.168.10.11\n");
        Browser.cm(0, "cmapplyconf", "-f", "-v", "-C", ascii.getPath());
        ascii.delete();

        ClusterConfigForms pages = new ClusterConfigForms();
        String html = pages.browser.get("createModifyCluster.do");
        assertTrue(html.contains("value=\"node2\"") && "node1".equals(pages.value("clconfig_clusterNodesTable.rs")),
                   pages.text());
        html = pages.submit("clconfig_clusterNodesTable.rs", "node1,node2", "tabs", "clusternetwork");
        assertTrue(html.contains("192.168.10.12"), pages.text());
        html = pages.press("OK");
        assertTrue(html.contains("node1, node2") || html.contains("node2, node1"), pages.text());
        pages.press("Apply");
        pages.followOperation();
        assertTrue(Browser.view().contains("node:node2|name=node2"), Browser.view());

        pages.browser.get("createModifyCluster.do");
        assertTrue("node1,node2".equals(pages.value("clconfig_clusterNodesTable.rs"))
                   || "node2,node1".equals(pages.value("clconfig_clusterNodesTable.rs")), pages.text());
        pages.submit("clconfig_clusterNodesTable.rs", "node1", "tabs", "clusterparameters");
        pages.press("OK");
        pages.press("Apply");
        pages.followOperation();
        String view = Browser.view();
        assertTrue(view.contains("node:node1|name=node1"), view);
        assertFalse(view.contains("node:node2|"), view);
    }
}
