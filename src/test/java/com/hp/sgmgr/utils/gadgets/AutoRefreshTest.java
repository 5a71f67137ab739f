package com.hp.sgmgr.utils.gadgets;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The auto-refresh check box and the refresh button of the property pages.
 */
public class AutoRefreshTest
{
    private static final String REFRESH = "setTimeout(function(){vseRefresh();}, 60000);";

    @Test
    public void toggleAutoRefreshAndRefresh() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("main.do");
        assertTrue(p.browser.page.body().contains(REFRESH));
        assertTrue(p.text().contains("Auto refresh every 1 minute"), p.text());

        // unchecking the box turns the page refresh off, for the later pages too
        p.submit("ToggleAutoRefreshAction", "autoRefreshOn", "");
        assertFalse(p.browser.page.body().contains(REFRESH));
        assertFalse(checked(p));
        p.get("nodeProperties.do?nodeId=node1&reset=y");
        assertFalse(p.browser.page.body().contains(REFRESH));
        p.submit("ToggleAutoRefreshAction", "autoRefreshOn", "true");
        assertTrue(p.browser.page.body().contains(REFRESH));
        assertTrue(checked(p));
        // the box is in the form, so it posts its state, and it shows that state after a tab change
        String html = p.browser.page.body();
        int box = html.indexOf("id=\"autoRefreshOn\"");
        assertTrue(html.indexOf("<form") < box && box < html.indexOf("</form>"), html);
        p.submit(null, "comp.tabs", "general");
        assertTrue(p.browser.page.body().contains(REFRESH));
        assertTrue(checked(p));

        // the refresh button reads the cluster again
        p.get("main.do");
        assertTrue(p.row("comp.summaryPackagesTable.table", "pkg1").contains("Up"));
        p.cm("cmhaltpkg", "pkg1");
        p.submit("RefreshDataAction");
        assertTrue(p.row("comp.summaryPackagesTable.table", "pkg1").contains("Down"), p.text());
    }

    private static boolean checked(AdminPage p)
    {
        String html = p.browser.page.body();
        int at = html.indexOf("id=\"autoRefreshOn\"");
        return html.substring(html.lastIndexOf("<input", at), html.indexOf(">", at)).contains(" checked");
    }
}
