/*
 * Checks the node property page. main.do must link to node2's page, the menu must lead to node1's
 * page, and each tab, selected in turn through comp.tabs, must show its expected snippet. A node
 * id that does not exist must yield a does-not-exist message instead of a page.
 */
package com.hp.sgmgr.psheet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The node property page, reached by a node's name link and by the menu, with each of its tabs.
 */
public class NodePropertiesTest
{
    @Test
    public void nameLinkMenuAndTabs() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String html = p.browser.get("main.do");
        // In the raw HTML the ampersand of the link is escaped as &amp;, while the request below
        // uses a plain &.
        assertTrue(html.contains("href=\"nodeProperties.do?nodeId=node2&amp;reset=y\""), html);
        String text = p.get("nodeProperties.do?nodeId=node2&reset=y");
        assertTrue(p.browser.shown().contains("Node node2 - Properties"), text);

        text = p.menu("nodeProperties.do", "Nodes", "node1");
        assertTrue(p.browser.shown().contains("Node node1 - Properties"), text);
        assertTrue(p.browser.shown().contains("Hardware Partition: 1"), text);
        // Each pair is a comp.tabs value and a snippet of the shown text. The tabs are visited in
        // this order on one page.
        String[][] tabs = {
            {"packages", "Node Switching"},
            {"network", "lan0 Up Ethernet 0/0/1/0 0x0013210a0101 Primary lan1 Up Ethernet 0/0/2/0 0x0013210a0102 Standby"},
            {"storage", "/dev/vg01 Yes Exclusive Active"},
            {"general", "Operating System: HP-UX"},
        };
        for (String[] tab : tabs)
        {
            text = p.submit(null, "comp.tabs", tab[0]);
            assertTrue(p.browser.shown().contains(tab[1]), tab[0] + ": " + p.browser.shown());
        }
    }

    @Test
    public void reportsANodeThatDoesNotExist() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // "gone" is not a node of the sample cluster, so the page must report it by name.
        String text = p.get("nodeProperties.do?nodeId=gone&reset=y");
        assertTrue(p.browser.shown().contains("Node gone does not exist."), text);
    }
}
