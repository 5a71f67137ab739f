package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Cancel the pending configuration on the tabs page and on the review page, and clear it
 * through clusterConfigClear.do; nothing is applied and the next edit starts afresh.
 */
public class ClearClusterConfigTest
{
    @Test
    public void cancelsAndClears() throws Exception
    {
        Browser.resetCluster();
        String before = Browser.cm(0, "cmgetconf", "-v", "-f", "line", "-c", "cluster1");
        ClusterConfigForms pages = new ClusterConfigForms();

        // on the review page
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusterparameters");
        pages.press("OK", "maxPackages", "99");
        pages.press("Cancel");
        assertTrue(pages.atMainPage(), pages.browser.page.uri().toString());
        assertTrue(unchanged(pages), pages.text());

        // on the tabs page
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusterparameters");
        pages.submit("maxPackages", "98", "tabs", "clusternetwork");
        pages.press("Cancel");
        assertTrue(pages.atMainPage(), pages.browser.page.uri().toString());
        assertTrue(unchanged(pages), pages.text());

        // by URL
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusterparameters");
        pages.submit("maxPackages", "97", "tabs", "clusternetwork");
        pages.browser.get("clusterConfigClear.do");
        assertTrue(pages.atMainPage(), pages.browser.page.uri().toString());
        assertTrue(unchanged(pages), pages.text());
        assertEquals(before, Browser.cm(0, "cmgetconf", "-v", "-f", "line", "-c", "cluster1"));
    }

    /** Whether a new edit, reviewed from the network tab, starts from the cluster as it is. */
    private static boolean unchanged(ClusterConfigForms pages) throws Exception
    {
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusternetwork");
        pages.press("OK");
        return pages.text().contains("Maximum configured packages 150 Unchanged");
    }
}
