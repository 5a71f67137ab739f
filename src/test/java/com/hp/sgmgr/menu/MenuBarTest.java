/*
 * For each ENTRIES row, the test reloads main.do, finds the enabled menu link by its label,
 * decodes the action carried in its vseAction call, and submits it; when the row names a summary
 * table, the row ID is posted as that table's selection. It then checks the URI the browser ends
 * on. Disabled entries are spans whose title holds the reason. The helpers read the body of the
 * page last loaded, so each call must come after the get or submit whose page it inspects.
 */
package com.hp.sgmgr.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The menu bar of the property pages: each entry, clicked with the selection it needs, leads
 * where MainActionViewFactory says; entries that cannot run are disabled with their reason.
 */
public class MenuBarTest
{
    /** label, summary table to select in (or null), row id, where the entry leads */
    private static final String[][] ENTRIES = {
        {"Node Properties", "Nodes", "node2", "nodeProperties.do?reset=y&nodeId=node2"},
        {"Package Properties", "Packages", "pkg1", "packageProperties.do?reset=y&packageId=pkg1"},
        {"About", null, null, "buildVersion.do"},
        {"Halt Cluster", null, null, "clusterHalt.do"},
        {"Run Node", "Nodes", "node2", "nodeRun.do?nodeId=node2"},
        {"Halt Node", "Nodes", "node2", "nodeHalt.do?nodeId=node2"},
        {"Run Package", "Packages", "pkg2", "packageRun.do?pkgName=pkg2"},
        {"Run Package on Node", "Packages", "pkg2", "packageRunNode.do?pkgName=pkg2"},
        {"Halt Package", "Packages", "pkg1", "packageHalt.do?pkgName=pkg1"},
        {"Halt Package on Node", "Packages", "mnp1", "packageHaltNode.do?pkgName=mnp1"},
        {"Move Package", "Packages", "pkg1", "packageMove.do?pkgName=pkg1"},
        {"Enable Package Switching", "Packages", "pkg2", "packageEnableAutoRun.do?pkgName=pkg2"},
        {"Disable Package Switching", "Packages", "pkg1", "packageDisableAutoRun.do?pkgName=pkg1"},
        {"Enable Node Switching", "Packages", "pkg1", "packageEnableNodeSwitch.do?pkgName=pkg1"},
        {"Disable Node Switching", "Packages", "pkg1", "packageDisableNodeSwitch.do?pkgName=pkg1"},
        {"Reset Service Restart Count", "Packages", "pkg1", "packageResetSrv.do?pkgName=pkg1"},
        {"Create or Modify Cluster", null, null, "createModifyCluster.do"},
        {"Create Package", null, null, "createModifyPackages.do"},
        {"Modify Package", "Packages", "pkg1", "createModifyPackages.do?pkgName=pkg1"},
        {"Delete Package", "Packages", "pkg2", "packageDeleteConfirm.do?pkgName=pkg2"},
        {"Cluster Status", null, null, "statusCluster.do"},
        {"Package Status", "Packages", "pkg1", "statusPackage.do?packageId=pkg1"},
        {"Configure Consolidated Logging", null, null, "configureDSAU.do"},
    };

    @Test
    public void eachEntryLeadsWhereTheFactorySays() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        for (String[] entry : ENTRIES)
        {
            // The previous submit left main.do, so the page is loaded again for each entry.
            p.get("main.do");
            String action = decoded(entry(p, entry[0]));
            if (entry[1] == null)
            {
                p.submit(action);
            }
            else
            {
                // The selection field is named after the table: "Nodes" gives
                // comp.summaryNodesTable.table.rs with the value node2.
                p.submit(action, "comp.summary" + entry[1] + "Table.table.rs", entry[2]);
            }
            String at = p.browser.page.uri().toString();
            // The expected value includes the query, and with the leading "/" everything from the
            // last path segment to the end must match, such as "/nodeRun.do?nodeId=node2".
            assertTrue(at.endsWith("/" + entry[3]), entry[0] + " led to " + at);
        }
        // entries that open a window
        p.get("main.do");
        // These entries open a window instead of posting an action, so only their link markup is
        // checked.
        assertTrue(entry(p, "Operation Log").contains("vseOpenWindow('oplog.do?sysCmdReq='"), p.text());
        assertTrue(entry(p, "Edit Control Script").contains("controlScriptEdit.do?pkgName="), p.text());
        // the cluster page's own entry is disabled there, and leads back to it from another page
        assertEquals("This page is already shown.", disabled(p, "Cluster Properties"));
        p.get("nodeProperties.do?nodeId=node1&reset=y");
        p.submit(decoded(entry(p, "Cluster Properties")));
        // From another page, the entry leads to clusterProperties.do with reset=y.
        assertTrue(p.browser.page.uri().toString().endsWith("/clusterProperties.do?reset=y"), p.browser.page.uri().toString());
    }

    @Test
    public void entriesThatCannotRunShowWhy() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("main.do");
        // The fresh sample cluster is running, so Run Cluster and Delete Cluster are both disabled
        // with that reason.
        assertEquals("The cluster is already running.", disabled(p, "Run Cluster"));
        assertEquals("The cluster is already running.", disabled(p, "Delete Cluster"));
        // entries that need a selection say which one they need
        String node = entry(p, "Node Properties");
        // Enabled entries that need a selection carry their condition and the reason to show as
        // attributes of the link.
        assertTrue(node.contains("data-vse-cond=\"vseSingleObjectSelected(['NODE'], true)\""), node);
        assertTrue(node.contains("data-vse-reason=\"Select one node.\""), node);
        assertTrue(entry(p, "Halt Package").contains("data-vse-reason=\"Select one or more packages.\""));

        p.cm("cmhaltcl", "-f");
        p.get("main.do");
        // Once the cluster is halted, Run Cluster must be enabled; entry fails the test if it is
        // not.
        entry(p, "Run Cluster");
        assertEquals("The cluster is not running.", disabled(p, "Halt Cluster"));
        assertEquals("The cluster is not running.", disabled(p, "Move Package"));
    }

    /** The enabled menu entry with the given label: its tag. */
    private static String entry(AdminPage p, String label)
    {
        // The label is quoted, so its characters match literally, and it must be directly followed
        // by "</a>", so "Halt Package" does not match "Halt Package on Node".
        Matcher m = Pattern.compile("<a class=\"vseMenuItem\"[^>]*>" + Pattern.quote(label) + "</a>").matcher(p.browser.page.body());
        assertTrue(m.find(), "no enabled entry " + label + ": " + p.text());
        return m.group();
    }

    /** The reason shown on the disabled menu entry with the given label. */
    private static String disabled(AdminPage p, String label)
    {
        Matcher m = Pattern.compile("<span class=\"vseMenuItem vseMenuDisabled\" title=\"([^\"]*)\">" + Pattern.quote(label) + "</span>")
            .matcher(p.browser.page.body());
        assertTrue(m.find(), "no disabled entry " + label + ": " + p.text());
        // Group 1 is the title attribute, which holds the reason.
        return m.group(1);
    }

    /** The decoded action of an entry's tag (AdminPage.submit finds the action by it). */
    private static String decoded(String tag)
    {
        // The token is matched as URL-safe Base64 characters; the decoded bytes are read as UTF-8
        // and then URL-decoded to give the action name that AdminPage.submit expects.
        Matcher m = Pattern.compile("vseAction\\('([\\w-]+)'\\)").matcher(tag);
        assertTrue(m.find(), tag);
        return URLDecoder.decode(new String(Base64.getUrlDecoder().decode(m.group(1)), StandardCharsets.UTF_8),
                                 StandardCharsets.UTF_8);
    }
}
