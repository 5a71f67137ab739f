package com.hp.sgmgr.troubleshooting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The continental-cluster property and status pages (continentalClusterProperties.do,
 * ConClusterStatus.do) with the stand-in's continental cluster (cluster1 and the unmonitored
 * cluster3 recover on cluster2; recovery group rg2 has no package running), its summary status as
 * the clusters and packages change and its configured events, and the pages' answer and the menu
 * entry without one.
 */
public class ContinentalClusterPagesTest
{
    @Test
    public void showTheContinentalClusterOrSayThereIsNone() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        Browser.resetCluster("--continental");
        String text = p.get("main.do");
        assertTrue(text.contains("Continental Cluster Properties"), text);
        text = p.get("continentalClusterProperties.do");
        assertTrue(text.contains("Cluster Manager - continental cluster cc1"), text);
        assertTrue(text.contains("cluster1 (this cluster) Up cluster2 (remote cluster) Up"), text);
        assertTrue(text.contains("cluster3 (remote cluster) Unmonitored"), text);
        text = p.get("ConClusterStatus.do");
        assertTrue(text.contains("cluster3 The primary cluster is not monitored."), text);
        assertTrue(text.contains("rg2 pkg2 pkg2r Neither the primary nor the recovery package is running."), text);
        assertFalse(text.contains("rg1"), text);

        AdminPage none = AdminPage.fresh();
        text = none.get("main.do");
        assertFalse(text.contains("Continental Cluster Properties"), text);
        for (String url : new String[] {"continentalClusterProperties.do", "ConClusterStatus.do"})
        {
            text = none.get(url);
            assertTrue(none.browser.page.uri().toString().endsWith("genericError.do?genericErrorMsg=2"), url);
            assertTrue(text.contains("No continental cluster is configured."), text);
        }
    }

    @Test
    public void summaryStatusFollowsTheClustersAndRecoveryGroups() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        Browser.resetCluster("--continental");
        p.get("continentalClusterProperties.do");
        assertTrue(p.browser.page.body().contains("alt=\"Critical problems: show the status\""), p.text());
        String text = p.submit(null, "comp.tabs", "configuredEvents");
        assertTrue(text.contains("cluster1 (this cluster) Up cluster2 (remote cluster) Up normal 1 minute"), text);
        assertTrue(text.contains("1 5 minutes Alert 1 10 minutes Alarm 2 2 minutes Alarm"), text);

        // rg2's package runs: only the unmonitored cluster3 is left
        p.cm("cmrunpkg", "pkg2").get("main.do");
        p.get("continentalClusterProperties.do");
        assertTrue(p.browser.page.body().contains("alt=\"Problems: show the status\""), p.text());
        p.cm("cmhaltcl", "-f").get("main.do");
        p.get("continentalClusterProperties.do");
        assertTrue(p.browser.page.body().contains("alt=\"Critical problems: show the status\""), p.text());
    }
}
