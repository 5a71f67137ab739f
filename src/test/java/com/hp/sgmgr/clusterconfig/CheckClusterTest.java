package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Check a pending configuration from the review page: the cluster stand-in's cmcheckconf
 * errors reach the operation log, nothing is applied, and the review page comes back.
 */
public class CheckClusterTest
{
    @Test
    public void showsTheErrorsOfTheCheck() throws Exception
    {
        Browser.resetCluster("--no-cluster");
        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("clcreate_clName_field", "newcl", "clconfig_clusterNodesTable.rs", "node1,node2",
                     "tabs", "clusterparameters");
        String html = pages.press("OK");
        // two nodes and no lock: the review page says so, and the check finds it too
        assertTrue(html.contains("A two-node cluster needs a cluster lock."), pages.text());

        pages.press("Check");
        String log = Files.readString(Paths.get("/var/opt/sgmgr/hpsmh/log", pages.operationId(), "stdmix.log"));
        assertTrue(log.contains("A two-node cluster needs a cluster lock."), log);
        html = pages.followOperation();
        assertTrue(html.contains("Review the Cluster Configuration"), pages.text());
        Browser.cm(1, "cmviewcl", "-v", "-f", "line");
    }
}
