/*
 * Drives the operation log page through AdminPage. The first test runs a package halt that fails
 * and one that succeeds, then checks the log list, the selected operation's output and the
 * bookmark that scrolls to its row. The second test writes a running operation with
 * AdminPage.writeOperation and checks that it is listed as Running and that the page refreshes
 * itself. Each test starts from AdminPage.fresh(), and the second removes its operation in finally
 * so that later tests never list it.
 */
package com.hp.sgmgr.oplog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The operation log (oplog.do): the list of operations, the output of the selected one and the
 * bookmark that scrolls to it.
 */
public class OpLogPageTest
{
    @Test
    public void listsOperationsAndShowsTheOutputOfTheSelectedOne() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // Halting mnp1 fails because pkg1 depends on it, as the output checked later shows. The
        // operation ends on oplog.do with query sysCmdReq=<id>, so dropping the key leaves the
        // operation's id.
        p.get("packageHaltNode.do?pkgName=mnp1");
        p.ok("nodesTable.rs", "node1");
        p.assertOperation("Halt package mnp1", "Failed");
        String failedId = p.browser.page.uri().getQuery().replace("sysCmdReq=", "");

        p.get("packageHalt.do?pkgName=pkg1");
        p.ok();
        p.assertOperation("Halt package pkg1", "Completed");
        String page = p.text();
        assertTrue(page.matches(".*Output of the selected operation Started: .* Package pkg1 halted on node node1\\."
                                + " Operation Completed: .*"), page);
        String doneId = p.browser.page.uri().getQuery().replace("sysCmdReq=", "");
        // The page both defines the scroller<id> anchor and jumps to it with a script, so the
        // selected row is scrolled into view.
        assertTrue(p.browser.page.body().contains("window.location='#scroller" + doneId + "'"), "bookmark");
        assertTrue(p.browser.page.body().contains("name=\"scroller" + doneId + "\""), "bookmark");

        // choosing another row shows its output and scrolls to it
        page = p.submit(null, "summaryTable.rs", failedId);
        assertTrue(page.matches(".*Package mnp1 cannot be halted on node node1: pkg1 depends on it\\."
                                + " Operation Failed: .*"), page);
        assertTrue(p.browser.page.body().contains("window.location='#scroller" + failedId + "'"), "bookmark");
    }

    @Test
    public void showsARunningOperationAsRunningAndRefreshes() throws Exception
    {
        String id = AdminPage.writeOperation("SHOW_ALWAYS", null);
        try
        {
            AdminPage p = AdminPage.fresh();
            p.get("oplog.do?sysCmdReq=" + id);
            String row = p.row("summaryTable", id);
            // The expected row is the written operation's time, description, status and user,
            // joined by single spaces.
            assertTrue(row.equals("2026-01-02 03:04:05 Halt cluster cluster1 Running root"), row);
            assertTrue(p.browser.page.body().contains("vseRefresh();}, 5000)"), "refresh");
        }
        finally
        {
            AdminPage.removeOperation(id);
        }
    }
}
