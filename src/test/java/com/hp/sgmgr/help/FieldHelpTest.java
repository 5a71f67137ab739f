/*
 * Checks field help in two places: fieldHelp.do loaded in a brand-new Browser, so it is the
 * session's first request, and the help popups on titles of the main page's tabs, reached through
 * an admin page.
 */
package com.hp.sgmgr.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminPage;
import com.hp.sgmgr.interfaces.Field;

import org.junit.jupiter.api.Test;

/**
 * The field help: the field-help page as a session's first page, and the help popups on the
 * column and property titles.
 */
public class FieldHelpTest
{
    @Test
    public void fieldHelpPageAsFirstPage() throws Exception
    {
        Browser.resetCluster();
        Browser browser = new Browser();
        String html = browser.get("fieldHelp.do");
        assertEquals(200, browser.page.statusCode(), html);
        assertTrue(html.contains("Field Help Test"), html);
        for (Object field : Field.getAllFields())
        {
            // Each field's text must appear as the whole content of an element, between ">" and
            // "<".
            assertTrue(html.contains(">" + field + "<"), field.toString());
        }
        assertTrue(html.contains("How often each node sends its heartbeat message, in seconds."), html);
        // "Record not found" would mean some field's help entry was missing.
        assertTrue(!html.contains("Record not found"), html);
    }

    @Test
    public void helpPopupsOnTitles() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("main.do");
        String text = p.submit(null, "comp.tabs", "general");
        // text() flattens the page, so the popup's description and parameter appear inline right
        // after the title.
        assertTrue(text.contains("Heartbeat Interval: Description How often each node sends its heartbeat message, in seconds. "
                                 + "Where configured Cluster configuration file Configuration file parameter HEARTBEAT_INTERVAL"), text);
        text = p.submit(null, "comp.tabs", "packages");
        assertTrue(text.contains("Failover Policy Description How the node is chosen when the package starts or fails over."), text);
    }
}
