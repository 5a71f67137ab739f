package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * A lock change that the running cluster refuses; the cluster is halted from the review
 * page and the change is applied afterwards.
 */
public class HaltClusterTest
{
    @Test
    public void haltsFromTheReviewPage() throws Exception
    {
        Browser.resetCluster();
        ClusterConfigForms pages = new ClusterConfigForms();
        pages.browser.get("createModifyCluster.do");
        pages.submit("tabs", "clusterlock");
        pages.press("OK", "clc_qs_interval", "600");
        assertFalse(pages.disabled("Halt Cluster"), pages.text());

        pages.press("Apply");
        String html = pages.followOperation(); // refused: back to the review page
        assertTrue(html.contains("Review the Cluster Configuration"), pages.text());
        assertTrue(Browser.view().contains("polling_interval=300000000"));

        pages.press("Halt Cluster");
        html = pages.followOperation();
        assertTrue(html.contains("Review the Cluster Configuration") && pages.disabled("Halt Cluster"), pages.text());
        assertTrue(Browser.view().contains("\nstatus=down"), Browser.view());

        pages.press("Apply");
        pages.followOperation();
        assertTrue(Browser.view().contains("polling_interval=600000000"), Browser.view());
    }
}
