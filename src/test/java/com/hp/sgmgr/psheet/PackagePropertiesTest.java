/*
 * Checks the package property page. main.do must link to pkg2's page, the menu must lead to pkg1's
 * page, and each tab must show its expected snippet when selected through comp.tabs. The services
 * tab must also switch to a matrix view. A package id that does not exist must yield a
 * does-not-exist message.
 */
package com.hp.sgmgr.psheet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The package property page, reached by a package's name link and by the menu, with each of its
 * tabs and a matrix view.
 */
public class PackagePropertiesTest
{
    @Test
    public void nameLinkMenuAndTabs() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String html = p.browser.get("main.do");
        // The link's ampersand is escaped as &amp; in the HTML, while the get below sends a plain
        // &.
        assertTrue(html.contains("href=\"packageProperties.do?packageId=pkg2&amp;reset=y\""), html);
        String text = p.get("packageProperties.do?packageId=pkg2&reset=y");
        assertTrue(p.browser.shown().contains("Package pkg2 - Properties"), text);

        text = p.menu("packageProperties.do", "Packages", "pkg1");
        assertTrue(p.browser.shown().contains("Package pkg1 - Properties"), text);
        assertTrue(p.browser.shown().contains("Current Node: node1"), text);
        // Each pair is a comp.tabs value and a snippet expected in the shown text. They are
        // visited in order on the same page.
        String[][] tabs = {
            {"services", "svc1 5 minutes Disabled"},
            {"network", "192.168.10.0 255.255.255.0 No"},
            {"ems", "/net/interfaces/lan/status/lan0 Automatic 1 minute"},
            {"roles", "oper2 Any node of this cluster"},
            {"dependencies", "mnp1_dep"},
        };
        for (String[] tab : tabs)
        {
            text = p.submit(null, "comp.tabs", tab[0]);
            assertTrue(p.browser.shown().contains(tab[1]), tab[0] + ": " + p.browser.shown());
        }
        // The loop leaves the page on the dependencies tab, so services is selected again before
        // posting its view selector, services.viewSelect.selected.
        p.submit(null, "comp.tabs", "services");
        p.submit(null, "services.viewSelect.selected", "matrix");
        assertTrue(p.browser.page.body().contains("class=\"matrix\""), p.text());
    }

    @Test
    public void reportsAPackageThatDoesNotExist() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // "gone" is no package of the sample cluster, so the page must name it as missing.
        String text = p.get("packageProperties.do?packageId=gone&reset=y");
        assertTrue(p.browser.shown().contains("Package gone does not exist."), text);
    }
}
