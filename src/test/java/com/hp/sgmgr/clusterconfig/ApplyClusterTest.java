package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Apply a changed configuration to the running cluster: the stand-in reads the file the
 * program writes, the pending configuration is cleared and the next view shows the change.
 */
public class ApplyClusterTest
{
    @Test
    public void appliesAndShowsTheChange() throws Exception
    {
        Browser.resetCluster();
        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusterparameters");
        pages.press("OK", "maxPackages", "120", "autoStartInterval", "300");
        pages.press("Apply");
        assertTrue(pages.browser.page.uri().toString().contains("successURL=clusterConfigClear.do"), pages.text());
        String html = pages.followOperation();
        assertTrue(pages.atMainPage() && html.contains("cluster1"), pages.text());

        String conf = Browser.cm(0, "cmgetconf", "-v", "-f", "line", "-c", "cluster1");
        assertTrue(conf.contains("max_configured_packages=120") && conf.contains("auto_start_timeout=300000000"), conf);
        // the next configuration starts from the applied one
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusterparameters");
        assertEquals("120", pages.value("maxPackages"), pages.text());
        assertEquals("300", pages.value("autoStartInterval"), pages.text());
    }
}
