package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Create a cluster when the local node belongs to none, through createModifyCluster.do and
 * the review page, against the cluster stand-in.
 */
public class CreateClusterTest
{
    @Test
    public void createsAClusterFromTheChosenNodes() throws Exception
    {
        Browser.resetCluster("--no-cluster");
        ClusterConfigForms pages = new ClusterConfigForms();
        String html = pages.browser.get("createModifyCluster.do");
        assertTrue(html.contains("Create a Cluster"), pages.text());
        assertTrue(html.contains("<input checked name=\"clconfig_clusterNodesTable.rs\" type=\"checkbox\" value=\"node1\">"), pages.text());

        // name it, choose both nodes and look at their networks
        html = pages.submit("clcreate_clName_field", "newcl", "clconfig_clusterNodesTable.rs", "node1,node2",
                            "tabs", "clusternetwork");
        assertTrue(html.contains("Create Cluster newcl"), pages.text());
        assertTrue(html.contains("192.168.10.12") && html.contains("10.1.1.0"), pages.text());

        // a new cluster needs a lock: the quorum server
        pages.submit("tabs", "clusterlock");
        pages.change("clc_lockType", "clc_quorum_server_lock");
        html = pages.press("OK", "clc_qsname", "qs1");
        assertTrue(html.contains("Review the Cluster Configuration") && html.contains("node2, node1"), pages.text());

        pages.press("Apply");
        html = pages.followOperation();
        assertTrue(pages.atMainPage() && html.contains("newcl"), pages.text());
        String view = Browser.view();
        assertTrue(view.contains("name=newcl") && view.contains("node:node2|name=node2")
                   && view.contains("quorum_server:qs1|name=qs1"), view);
    }
}
