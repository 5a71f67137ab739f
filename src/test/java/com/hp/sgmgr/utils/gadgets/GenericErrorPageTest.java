package com.hp.sgmgr.utils.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * The generic error page, requested from the running servlet.
 */
public class GenericErrorPageTest
{
    @Test
    public void showsTheMessageAndButtonsForACode() throws Exception
    {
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
}
