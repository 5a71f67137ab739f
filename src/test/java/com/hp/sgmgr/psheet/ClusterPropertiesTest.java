/*
 * Drives the cluster property page through an AdminPage: main.do must end on
 * clusterProperties.do?reset=y, and then each tab is selected by posting its name in comp.tabs and
 * checked against one snippet of the shown text. The packages tab is also switched to its matrix
 * view and back. A second test reads the sort parameter that a table header's onclick would post,
 * submits it twice, and expects the package order to flip and then return. Each test builds its
 * own page with AdminPage.fresh().
 */
package com.hp.sgmgr.psheet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * main.do leads to the cluster property page; each tab of the sample cluster shows its contents,
 * and the view selector switches a tab between its table and matrix views.
 */
public class ClusterPropertiesTest
{
    @Test
    public void everyTabAndView() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String text = p.get("main.do");
        // main.do reaches the property page only through a redirect, so the final URI is checked
        // rather than the requested one.
        assertTrue(p.browser.page.uri().toString().endsWith("/clusterProperties.do?reset=y"), p.browser.page.uri().toString());
        assertTrue(p.browser.shown().contains("Cluster cluster1 - Properties"), text);
        // summary: nodes and packages tables with their status
        assertTrue(p.row("comp.summaryNodesTable.table", "node1").contains("Up"), text);
        assertTrue(p.row("comp.summaryPackagesTable.table", "pkg2").contains("Down"), text);

        // Each pair is a comp.tabs value and a snippet expected in the shown text. The loop keeps
        // one page, so every tab is reached from the previous tab's page.
        String[][] tabs = {
            {"general", "Heartbeat Interval: 1 second"},
            {"packages", "Failover Policy"},
            {"dependencies", "mnp1_dep"},
            {"network", "192.168.10.0 255.255.255.0 Heartbeat"},
            {"lock", "Quorum Server Host: qshost"},
            {"vgs", "/dev/vg01"},
            {"roles", "oper1 Any node of this cluster"},
            {"extensions", "Extension for Oracle RAC Yes Yes"},
            {"oracleDatabases", "ORCL"},
        };
        for (String[] tab : tabs)
        {
            // On failure, the message carries the tab name and the shown text, so the tab that
            // broke can be seen at once.
            text = p.submit(null, "comp.tabs", tab[0]);
            assertTrue(p.browser.shown().contains(tab[1]), tab[0] + ": " + p.browser.shown());
        }

        // the packages tab as a matrix of packages and nodes, then its "Order" data
        p.submit(null, "comp.tabs", "packages");
        // Before the view is switched, the matrix sub-tab field must be absent, which shows that
        // it appears only with the matrix view.
        assertFalse(p.browser.page.body().contains("comp.packagesTable.matrix.tabs"));
        text = p.submit(null, "packages.viewSelect.selected", "matrix");
        assertTrue(p.browser.page.body().contains("class=\"matrix\""), text);
        assertTrue(p.browser.shown().contains("Status Order Node Switching Service Restarts"), text);
        // Selecting the order sub-tab should show pkg1 with order 1 marked primary and 2 marked
        // adoptive.
        text = p.submit(null, "comp.packagesTable.matrix.tabs", "PackageOnNode.order");
        assertTrue(p.browser.shown().contains("pkg1 (FO) 1 (primary) 2 (adoptive)"), text);
        // and back to the table
        text = p.submit(null, "packages.viewSelect.selected", "table");
        assertFalse(p.browser.page.body().contains("class=\"matrix\""), text);
    }

    @Test
    public void aClickOnAHeaderSortsTheTableBothWays() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("main.do");
        String table = "comp.summaryPackagesTable.table";
        // The starting order is recorded rather than assumed, so the test holds whatever direction
        // the table is first sorted in.
        boolean ascending = mnp1First(p);
        clickHeader(p, table, 0);
        assertTrue(mnp1First(p) != ascending, p.text());
        clickHeader(p, table, 0);
        assertTrue(mnp1First(p) == ascending, p.text());
    }

    /**
     * Compares the positions of the two value attributes in the body. A value that is absent gives
     * indexOf -1 and so counts as first.
     */
    private static boolean mnp1First(AdminPage p)
    {
        String html = p.browser.page.body();
        return html.indexOf("value=\"mnp1\"") < html.indexOf("value=\"pkg2\"");
    }

    /** Submits what the onclick of the table's header cell (column) submits. */
    private static void clickHeader(AdminPage p, String table, int column) throws Exception
    {
        // Captures the parameter name (the table name plus .sort) and its value, the column index
        // followed by a or d as the header currently offers. For column 0 this gives
        // comp.summaryPackagesTable.table.sort and 0a or 0d. Pattern.quote keeps the dots of the
        // table name literal.
        Matcher m = Pattern.compile("<th[^>]*onclick=\"formSubmit\\('(" + Pattern.quote(table) + "\\.sort)=("
                                    + column + "[ad])'\\)").matcher(p.browser.page.body());
        assertTrue(m.find(), "no sort on header " + column + " of " + table);
        // Posts the same name and value that formSubmit in the onclick would post.
        p.submit(null, m.group(1), m.group(2));
    }
}
