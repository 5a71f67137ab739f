/*
 * Opens the About page through the main page's menu action, checks its version text and that the
 * splash image it references is served, then goes back through the main-page action and checks the
 * page the followed redirects end on.
 */
package com.hp.sgmgr.about;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The About page, opened from the menu, and its way back to the main page.
 */
public class AboutPageTest
{
    @Test
    public void showsVersionAndBuild() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("main.do");
        String text = p.submit("URL=buildVersion.do");
        assertTrue(p.browser.page.uri().toString().endsWith("/buildVersion.do"), p.browser.page.uri().toString());
        assertTrue(text.contains("About Version: B.01.01.05 Build time: "), text);
        assertTrue(p.browser.page.body().contains("src=\"/sgmgr/images/splash.gif\""));
        assertTrue(p.browser.getBytes("images/splash.gif").statusCode() == 200);
        p.submit("URL=main.do");
        // The main-page action ends on clusterProperties.do with reset=y, since the client follows
        // redirects.
        assertTrue(p.browser.page.uri().toString().endsWith("/clusterProperties.do?reset=y"), p.browser.page.uri().toString());
    }
}
