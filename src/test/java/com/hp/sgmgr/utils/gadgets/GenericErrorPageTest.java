/*
 * Requests genericError.do for its numbered codes and checks each one's message and buttons. Code
 * 4 must offer the operation-log button and code 1 the create-cluster button, never both. The
 * second test walks codes 0 to 5. It then removes the cluster and checks that main.do and Refresh
 * stay on code 1 until a cluster exists again, after which Refresh reaches the property page.
 */
package com.hp.sgmgr.utils.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The generic error page, requested from the running servlet.
 */
public class GenericErrorPageTest
{
    @Test
    public void showsTheMessageAndButtonsForACode() throws Exception
    {
        // A plain Browser is enough here, and it also exposes the HTTP status, which must be 200
        // even for an error page.
        Browser browser = new Browser();
        String html = browser.get("genericError.do?genericErrorMsg=4");
        assertEquals(200, browser.page.statusCode());
        assertTrue(html.contains("The cluster software reported an error."), html);
        assertTrue(html.contains("opLogButton"), html);
        assertFalse(html.contains("createClusterButton"), html);

        // with no cluster, the page offers refresh and cluster creation instead
        html = browser.get("genericError.do?genericErrorMsg=1");
        assertTrue(html.contains("This node is not a member of a configured cluster."), html);
        assertTrue(html.contains("createClusterButton"), html);
        assertFalse(html.contains("opLogButton"), html);
    }

    @Test
    public void eachCodeAndTheNoClusterButtons() throws Exception
    {
        // The index i is the genericErrorMsg code of messages[i], so codes 0 to 5 are covered in
        // order. For example, code 2 is the no-continental-cluster message.
        String[] messages = {"The cluster configuration could not be read.", "This node is not a member of a configured cluster.",
                             "No continental cluster is configured.", "You are not permitted to use this application on this node.",
                             "The cluster software reported an error.", "The cluster status could not be read."};
        AdminPage p = AdminPage.fresh();
        for (int i = 0; i < messages.length; i++)
        {
            assertTrue(p.get("genericError.do?genericErrorMsg=" + i).contains(messages[i]), i + ": " + p.text());
        }
        // without a cluster: main.do leads here; Refresh stays until a cluster exists, Create Cluster starts one
        Browser.resetCluster("--no-cluster");
        // With no cluster, main.do must redirect to code 1.
        p.get("main.do");
        assertTrue(p.browser.page.uri().toString().endsWith("/genericError.do?genericErrorMsg=1"), p.browser.page.uri().toString());
        // Refresh stays on code 1 while no cluster exists.
        p.submit("RefreshAndRedirectAction");
        assertTrue(p.browser.page.uri().toString().endsWith("/genericError.do?genericErrorMsg=1"), p.browser.page.uri().toString());
        // The submitted action names the target URL, so this is the Create Cluster button's post.
        p.submit("URL=createModifyCluster.do");
        assertTrue(p.browser.page.uri().toString().endsWith("/createModifyCluster.do"), p.browser.page.uri().toString());
        // Restoring the cluster makes the same Refresh go on to the cluster property page. It also
        // leaves the sample cluster in place for later tests.
        Browser.resetCluster();
        p.get("genericError.do?genericErrorMsg=1");
        p.submit("RefreshAndRedirectAction");
        assertTrue(p.browser.page.uri().toString().endsWith("/clusterProperties.do?reset=y"), p.browser.page.uri().toString());
    }
}
