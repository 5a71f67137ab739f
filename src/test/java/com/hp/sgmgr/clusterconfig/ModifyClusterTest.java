/*
 * Drives the cluster edit wizard through a ClusterConfigForms helper: each submit posts the fields
 * changed on the current tab together with the "tabs" field that moves to the next tab, OK leads
 * to the review page, and Apply starts the change. After following the started operation, each
 * test reads the configuration back with cmgetconf or Browser.view and checks the applied values.
 * Every test begins with Browser.resetCluster, so it starts from the sample cluster whatever
 * earlier tests changed.
 */
package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Change a configured cluster on every tab of createModifyCluster.do (parameters, network,
 * lock, volume groups, roles), review and apply it to the cluster stand-in.
 */
public class ModifyClusterTest
{
    @Test
    public void changesEveryTab() throws Exception
    {
        Browser.resetCluster();
        Browser.cm(0, "cmhaltcl", "-v", "-f"); // a lock can change only while the cluster is down
        ClusterConfigForms pages = new ClusterConfigForms();
        String html = pages.browser.get("createModifyCluster.do");
        assertTrue(html.contains("Edit the Cluster Configuration"), pages.text());

        // Posting only the tabs field moves to the parameters tab; the next submit saves that
        // tab's changed fields and moves to the network tab in the same request.
        html = pages.submit("tabs", "clusterparameters");
        assertEquals("150", pages.value("maxPackages"), pages.text());
        // ntInterval is entered in seconds, and the applied configuration is expected to hold
        // node_timeout=4000000, that is 4 × 1,000,000 microseconds.
        pages.submit("maxPackages", "100", "ntInterval", "4", "networkFailure", "inonly_or_inout",
                     "tabs", "clusternetwork");
        html = pages.change("10.1.1.0-clconfig_network_tab_usage_select", "heartbeat");
        assertEquals("heartbeat", pages.value("10.1.1.0-clconfig_network_tab_usage_select"), pages.text());

        pages.submit("tabs", "clusterlock");
        // Choosing the lock LUN type makes the page offer per-node LUN fields, which must be
        // present before they can be filled in.
        html = pages.change("clc_lockType", "clc_lock_lun");
        assertTrue(html.contains("node1_lockLun"), pages.text());
        html = pages.submit("node1_lockLun", "/dev/dsk/c9t0d1", "node2_lockLun", "/dev/dsk/c9t0d2",
                            "tabs", "clustervgtab");
        assertTrue(html.contains("<input checked id=\"clconfig/dev/vg01cb\""), pages.text());
        // The vg01 box arrives checked and is posted with a null value; after Apply, /dev/vg01 is
        // expected to have no cluster_id line, so it has left the cluster.
        html = pages.submit("clconfig/dev/vg01cb", null, "tabs", "clusterroles");
        // The roles table travels as one field whose value starts with "3:" and the first cell
        // oper1; a new row is added by appending its three encoded cells after a comma.
        String roles = pages.form().get("roles");
        assertTrue(roles.startsWith("3:oper1,"), roles);
        html = pages.press("OK", "roles", roles + "," + cells("admin1", "Any node of this cluster", "Package administrator"));

        // the review page shows the new values next to the old ones
        assertTrue(html.contains("Review the Cluster Configuration") && html.contains("<span>100</span>")
                   && html.contains("Inbound only or inbound and outbound") && html.contains("/dev/dsk/c9t0d2")
                   && html.contains("admin1"), pages.text());

        pages.press("Apply");
        pages.followOperation();
        String conf = Browser.cm(0, "cmgetconf", "-v", "-f", "line", "-c", "cluster1");
        assertTrue(conf.contains("max_configured_packages=100") && conf.contains("node_timeout=4000000")
                   && conf.contains("network_failure_detection=inonly_or_inout")
                   && conf.contains("node:node2|lun=/dev/dsk/c9t0d2") && conf.contains("name=admin1"), conf);
        assertTrue(conf.contains("node:node1|interface:lan2|ip_address:10.1.1.11|heartbeat=true"), conf);
        assertFalse(conf.contains("volume_group:/dev/vg01|cluster_id="), conf);
    }

    @Test
    public void keepsFailoverOptimizationAcrossATabChange() throws Exception
    {
        Browser.resetCluster();
        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusterparameters");
        // The failover optimization chosen on the parameters tab must survive the move to the
        // network tab, because the review page and the applied view are checked only after that
        // move.
        pages.submit("failoverOptimization", "2node", "tabs", "clusternetwork");
        assertTrue(pages.press("OK").contains("Two-node"), pages.text());
        pages.press("Apply");
        pages.followOperation();
        assertTrue(Browser.view().contains("failover_optimization=2node"), Browser.view());
    }

    @Test
    public void aMembershipChangeReviewsOnlyMembers() throws Exception
    {
        Browser.resetCluster(); // node3 is not a member
        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("clconfig_clusterNodesTable.rs", "node1", "tabs", "clusterparameters");
        String html = pages.press("OK");
        assertTrue(html.contains("Review the Cluster Configuration") && html.contains("10.1.1.11"), pages.text());
        assertFalse(html.contains("node3"), pages.text());

        // adding node3 lists it under the new configuration only
        Browser.cm(0, "cmhaltcl", "-f");
        pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("clconfig_clusterNodesTable.rs", "node1,node2,node3", "tabs", "clusternetwork");
        html = pages.press("OK");
        assertEquals(1, html.split("10\\.1\\.1\\.13", -1).length - 1, pages.text());
    }

    /**
     * Encodes each cell as UTF-8 form data and turns "+" back into "%20", so "Any node of this
     * cluster" becomes "Any%20node%20of%20this%20cluster"; commas inside a cell become %2C and
     * cannot be taken for separators.
     */
    private static String cells(String... cells)
    {
        StringBuilder b = new StringBuilder();
        for (String cell : cells) {
            // A comma is added only once the builder holds text, so there is no leading comma; no
            // arguments give "".
            b.append(b.length() > 0 ? "," : "").append(URLEncoder.encode(cell, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return b.toString();
    }
}
