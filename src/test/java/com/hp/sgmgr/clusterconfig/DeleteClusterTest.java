/*
 * Halts the sample cluster and deletes its configuration from clusterDeleteConfirm.do. The test
 * then checks that the follow-up page, cmviewcl and the create page all show that no cluster
 * exists.
 */
package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Delete the configuration of a halted cluster through clusterDeleteConfirm.do; afterwards
 * the no-cluster page and the unused nodes.
 */
public class DeleteClusterTest
{
    @Test
    public void deletesAHaltedCluster() throws Exception
    {
        Browser.resetCluster();
        // The cluster is halted first, since the delete page refuses a running cluster.
        Browser.cm(0, "cmhaltcl", "-v", "-f");
        ClusterConfigForms pages = new ClusterConfigForms();
        String html = pages.browser.get("clusterDeleteConfirm.do");
        assertTrue(html.contains("Delete the configuration of cluster cluster1?"), pages.text());

        pages.press("OK");
        html = pages.followOperation();
        assertTrue(html.contains("This node is not a member of a configured cluster."), pages.text());
        Browser.cm(1, "cmviewcl", "-v", "-f", "line");
        // The create page afterwards offers node2 again as a node to choose.
        html = pages.browser.get("createModifyCluster.do");
        assertTrue(html.contains("Create a Cluster") && html.contains("value=\"node2\""), pages.text());
    }
}
