/*
 * Checks that each tab of the cluster configuration pages refuses bad input. Each test submits the
 * tab or presses OK with invalid values, asserts the error text, and checks that a field of the
 * same tab is still on the page. Where it matters, it also checks that the cluster view or
 * cmviewcl shows no change. onTab opens a new session already on one tab, and resetCluster at the
 * start of each test restores the sample cluster.
 */
package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * The input checks of the cluster configuration pages that refuse: the message shows, the tab
 * stays and nothing reaches the cluster stand-in.
 */
public class ClusterConfigChecksTest
{
    /** A new session on the cluster edit page (createModifyCluster.do) with the given tab shown. */
    private static ClusterConfigForms onTab(String tab) throws Exception
    {
        // A new ClusterConfigForms brings its own new Browser, so nothing edited in an earlier
        // test is carried over.
        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", tab);
        return pages;
    }

    @Test
    public void nodesTabRefusesWithoutLocalNodeOrName() throws Exception
    {
        // With no cluster, the page is in create mode and offers the cluster name field checked
        // below.
        Browser.resetCluster("--no-cluster");
        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        // Selecting only node2 leaves out the local node node1, which the nodes tab refuses.
        String html = pages.submit("clcreate_clName_field", "newcl", "clconfig_clusterNodesTable.rs", "node2",
                                   "tabs", "clusterparameters");
        assertTrue(html.contains("The local node must be a member of the cluster:node1"), pages.text());
        html = pages.submit("clcreate_clName_field", "", "clconfig_clusterNodesTable.rs", "node1",
                            "tabs", "clusterparameters");
        assertTrue(html.contains("Enter a cluster name."), pages.text());
        // From here on, only the name changes; the node selection comes from the values the page
        // shows, as form() reads them.
        html = pages.submit("clcreate_clName_field", "new cl", "tabs", "clusterparameters");
        assertTrue(html.contains("A name may not contain spaces"), pages.text());
        html = pages.submit("clcreate_clName_field", "-newcl", "tabs", "clusterparameters");
        assertTrue(html.contains("A name may not start or end with"), pages.text());
        // After the last refusal, OK is still disabled and the name field is still there, so the
        // tab did not move on.
        assertTrue(pages.disabled("OK") && html.contains("id=\"clcreate_clName_field\""), pages.text());
        // The closing cmviewcl call checks the cluster state after the refusals, as
        // DeleteClusterTest does after a deletion.
        Browser.cm(1, "cmviewcl", "-v", "-f", "line");
    }

    @Test
    public void parametersTabRefusesBadValues() throws Exception
    {
        Browser.resetCluster();
        String before = Browser.view();
        ClusterConfigForms pages = onTab("clusterparameters");
        // Each field gets a different kind of bad value (text, zero, negative, a fraction), and
        // all five errors must show on one page.
        String html = pages.press("OK", "hbInterval", "x", "ntInterval", "abc", "autoStartInterval", "0",
                                  "networkPollingInterval", "-1", "maxPackages", "2.5");
        for (String error : new String[] {"heartbeat interval must be", "node timeout must be a positive",
                                          "auto start timeout must be", "network polling interval must be",
                                          "maximum number of configured packages must be"}) {
            assertTrue(html.contains(error), error + ": " + pages.text());
        }
        // Each value is acceptable on its own, but a node timeout of 3 is below twice the
        // heartbeat interval of 2, which is 4, so the cross-field check refuses.
        html = pages.press("OK", "hbInterval", "2", "ntInterval", "3", "autoStartInterval", "600",
                           "networkPollingInterval", "2", "maxPackages", "150");
        assertTrue(html.contains("The node timeout must be at least twice the heartbeat interval."), pages.text());
        assertTrue(html.contains("id=\"maxPackages\""), pages.text());
        // cluster_formation_time lines are blanked on both sides, so only a configuration change
        // would make the views differ.
        assertEquals(before.replaceAll("cluster_formation_time=.*", ""),
                     Browser.view().replaceAll("cluster_formation_time=.*", ""));
    }

    @Test
    public void networkTabNeedsAHeartbeatSubnet() throws Exception
    {
        Browser.resetCluster();
        ClusterConfigForms pages = onTab("clusternetwork");
        pages.change("192.168.10.0-clconfig_network_tab_usage_select", "monitored");
        String html = pages.press("OK");
        assertTrue(html.contains("At least one subnet must be used for the heartbeat."), pages.text());
        assertTrue(html.contains("clconfig_subnetsTable"), pages.text());
    }

    @Test
    public void lockTabRefusesMissingValues() throws Exception
    {
        Browser.resetCluster();
        ClusterConfigForms pages = onTab("clusterlock");
        // A host of a single space counts as missing.
        String html = pages.press("OK", "clc_qsname", " ");
        assertTrue(html.contains("Enter the quorum server host."), pages.text());
        // Each press fixes the previous field and breaks the next one, so exactly one message is
        // expected each time.
        html = pages.press("OK", "clc_qsname", "qshost", "clc_qs_interval", "x");
        assertTrue(html.contains("polling interval must be a number"), pages.text());
        html = pages.press("OK", "clc_qs_interval", "300", "clc_qs_extension", "x");
        assertTrue(html.contains("timeout extension must be a number"), pages.text());

        // Switching the lock type brings up per-node lock LUN fields; leaving node2's empty is
        // refused, and that field is still shown.
        pages.change("clc_lockType", "clc_lock_lun");
        html = pages.press("OK", "node1_lockLun", "/dev/dsk/c9t0d1", "node2_lockLun", "");
        assertTrue(html.contains("Enter a lock LUN path for every node.") && html.contains("node2_lockLun"),
                   pages.text());
    }

    @Test
    public void rolesTabRefusesADuplicateRole() throws Exception
    {
        Browser.resetCluster();
        ClusterConfigForms pages = onTab("clusterroles");
        String roles = pages.form().get("roles");
        // The new value is the current roles text followed by its own part from the first colon
        // on, with every colon turned into a comma. For "a:b" that gives "a:b,b", which the tab
        // must refuse as a duplicate role.
        String html = pages.press("OK", "roles", roles + roles.substring(roles.indexOf(':')).replace(':', ','));
        assertTrue(html.contains("This role is already configured for that user and host."), pages.text());
        assertTrue(html.contains("id=\"roles\""), pages.text());
    }

    @Test
    public void deletePageRefusesARunningCluster() throws Exception
    {
        Browser.resetCluster();
        ClusterConfigForms pages = new ClusterConfigForms();
        // After the reset the sample cluster is running, so the delete page shows the halt message
        // and disables OK.
        String html = pages.browser.get("clusterDeleteConfirm.do");
        assertTrue(html.contains("The cluster is running. Halt it before deleting its configuration."), pages.text());
        assertTrue(pages.disabled("OK"), pages.text());
    }
}
