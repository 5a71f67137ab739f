package com.hp.sgmgr.utils.gadgets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The page shown after an administration OK (opLogRedirect.do): it opens the operation log on
 * the operation and, when asked to wait, goes on to the success or the failure page once the
 * operation has ended.
 */
public class OpLogRedirectPageTest
{
    private static final String WAIT = "&wait=true&successURL=main.do&failureURL=clusterRun.do";

    @Test
    public void goesOnToTheSuccessOrFailurePageOnceTheOperationEnds() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("packageHalt.do?pkgName=pkg1");
        String page = p.ok();
        String id = p.browser.page.uri().getQuery().replaceAll("cmdID=(\\d+).*", "$1");
        assertTrue(page.contains("The operation has started."), page);
        assertRedirect(p, "oplog.do?sysCmdReq=" + id, "main.do");

        page = p.get("opLogRedirect.do?cmdID=" + id + WAIT);
        assertTrue(page.contains("The operation has completed."), page);
        assertRedirect(p, "oplog.do?sysCmdReq=" + id, "main.do");

        String failed = AdminPage.writeOperation("SHOW_ALWAYS", "1");
        String running = AdminPage.writeOperation("SHOW_ALWAYS", null);
        String hidden = AdminPage.writeOperation("SHOW_ON_FAILURE", "0");
        try
        {
            page = p.get("opLogRedirect.do?cmdID=" + failed + WAIT);
            assertTrue(page.contains("The operation has failed."), page);
            assertRedirect(p, "oplog.do?sysCmdReq=" + failed, "clusterRun.do");

            page = p.get("opLogRedirect.do?cmdID=" + running + WAIT);
            assertTrue(page.contains("The operation is running."), page);
            assertRedirect(p, "oplog.do?sysCmdReq=" + running, "opLogRedirect.do?noOpLog=&amp;cmdID=" + running + WAIT.replace("&", "&amp;"));

            // an operation shown only when it fails is not in the log once it succeeded
            page = p.get("opLogRedirect.do?cmdID=" + hidden + WAIT);
            assertTrue(page.contains("The operation has completed."), page);
        }
        finally
        {
            AdminPage.removeOperation(failed);
            AdminPage.removeOperation(running);
            AdminPage.removeOperation(hidden);
        }
    }

    private static void assertRedirect(AdminPage p, String opLog, String next)
    {
        String body = p.browser.page.body();
        assertTrue(body.contains("vseOpenWindow('" + opLog + "'"), body);
        assertTrue(body.contains("sURL='" + next + "';"), body);
    }
}
