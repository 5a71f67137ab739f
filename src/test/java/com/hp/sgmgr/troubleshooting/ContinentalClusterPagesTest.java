package com.hp.sgmgr.troubleshooting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The continental-cluster property and status pages (continentalClusterProperties.do,
 * ConClusterStatus.do) with the stand-in's continental cluster (cluster1 and the unmonitored
 * cluster3 recover on cluster2; recovery group rg2 has no package running), and their answer and
 * the menu entry without one.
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
}
