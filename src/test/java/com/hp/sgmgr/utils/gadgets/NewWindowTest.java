/*
 * Checks that redirectPage.do writes a body onload that opens newWindowUrl in a window named by
 * newWindowName, and then posts a redirect. Posting it to main.do must end on the cluster property
 * page. A second test makes sure a single quote in the URL is escaped in the script.
 */
package com.hp.sgmgr.utils.gadgets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * redirectPage.do opens the given page in a new window and takes this one to the main page.
 */
public class NewWindowTest
{
    @Test
    public void opensTheWindowAndGoesToTheMainPage() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // newWindowUrl arrives URL-encoded (%3F and %3D) and must appear decoded as
        // oplog.do?sysCmdReq= in the script.
        p.get("redirectPage.do?newWindowUrl=oplog.do%3FsysCmdReq%3D&newWindowName=oplogwin");
        String html = p.browser.page.body();
        assertTrue(html.contains("<body onload=\"vseOpenWindow('oplog.do?sysCmdReq=', 'oplogwin', "
                                 + "'toolbar=yes, location=no, width=800, resizable=yes, height=600'); vseAction('"), html);
        // the onload script then posts the redirect action
        p.submit("URL=main.do");
        // Redirecting to main.do ends where main.do itself leads, clusterProperties.do?reset=y.
        assertTrue(p.browser.page.uri().toString().endsWith("/clusterProperties.do?reset=y"), p.browser.page.uri().toString());
    }

    @Test
    public void aQuoteInTheUrlReachesTheWindowUnchanged() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // %27 is a single quote. In the script it must be escaped as \' so it cannot end the
        // JavaScript string early.
        p.get("redirectPage.do?newWindowUrl=oplog.do%3FsysCmdReq%3D%27x%27&newWindowName=oplogwin");
        String html = p.browser.page.body();
        assertTrue(html.contains("vseOpenWindow('oplog.do?sysCmdReq=\\'x\\'', 'oplogwin', "), html);
    }
}
