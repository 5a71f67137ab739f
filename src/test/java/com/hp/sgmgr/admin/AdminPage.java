package com.hp.sgmgr.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.hp.sgmgr.Browser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper for the administration pages and the operation log: a new session on a fresh
 * sample cluster that reads the page's form as a browser would, posts it back with a button's
 * or menu entry's encoded action, and follows an operation to its entry in the operation log.
 */
public class AdminPage
{
    private static final Pattern INPUT = Pattern.compile("<(input|textarea)\\b([^>]*)>");
    private static final Pattern ACTION = Pattern.compile("vseAction\\('([\\w-]+)'\\)");

    /** Where the command engine keeps each operation's files (development mode on this machine). */
    private static final String LOG = "/var/opt/sgmgr/hpsmh/log";

    public final Browser browser = new Browser();

    private AdminPage()
    {
    }

    /** A new session on the cluster stand-in's sample, set back to its start. */
    public static AdminPage fresh() throws Exception
    {
        Browser.resetCluster();
        return new AdminPage();
    }

    /** Runs a command of the cluster stand-in (before the session reads the cluster, to set it up). */
    public AdminPage cm(String... command) throws Exception
    {
        Browser.cm(0, command);
        return this;
    }

    public String get(String url) throws Exception
    {
        browser.get(url);
        assertEquals(200, browser.page.statusCode(), text());
        return text();
    }

    /**
     * Opens a page through its menu entry on the main page, with the given rows of a summary
     * table ("Nodes" or "Packages") selected; returns the page's text.
     */
    public String menu(String url, String table, String... ids) throws Exception
    {
        get("main.do");
        List<String> changes = new ArrayList<String>();
        if (table != null)
        {
            changes.add("comp.summary" + table + "Table.table.rs");
            changes.add(String.join(",", ids));
        }
        submit("URL=" + url + "&", changes.toArray(new String[0]));
        assertTrue(browser.page.uri().getPath().endsWith("/" + url), browser.page.uri().toString());
        return text();
    }

    /**
     * Posts the page's form as a browser would, with the named fields set to the given values
     * (name, comma-separated values or "" for none, ...) and the action whose decoded form holds
     * the given text (null: a plain submit, as a click on a table row does); returns the text of
     * the page that answers.
     */
    public String submit(String action, String... changes) throws Exception
    {
        List<String[]> fields = new ArrayList<String[]>();
        List<String> changed = new ArrayList<String>();
        for (int i = 0; i < changes.length; i += 2)
        {
            changed.add(changes[i]);
            for (String v : changes[i + 1].split(","))
            {
                if (!v.isEmpty())
                {
                    fields.add(new String[] {changes[i], v});
                }
            }
        }
        String html = browser.page.body();
        Matcher m = INPUT.matcher(html);
        while (m.find())
        {
            String a = m.group(2);
            String name = attr(a, "name");
            String type = m.group(1).equals("textarea") ? "textarea" : String.valueOf(attr(a, "type"));
            if (name == null || changed.contains(name) || name.equals("vse.action") || type.equals("button")
                || a.matches("(?s).*\\sdisabled\\b.*")
                || (type.matches("checkbox|radio") && !a.matches("(?s).*\\schecked\\b.*")))
            {
                continue;
            }
            String value = type.equals("textarea")
                ? html.substring(m.end(), html.indexOf("</textarea>", m.end())) : attr(a, "value");
            fields.add(new String[] {name, value == null ? "on" : value.replace("&amp;", "&")});
        }
        if (action != null)
        {
            fields.add(new String[] {"vse.action", action(action)});
        }
        String form = attr(html.substring(html.indexOf("<form")), "action");
        browser.post(form.substring(form.lastIndexOf('/') + 1), fields);
        assertEquals(200, browser.page.statusCode(), text());
        return text();
    }

    /** Presses the page's OK button (its confirmation answered with OK); see submit. */
    public String ok(String... changes) throws Exception
    {
        return submit("OK", changes);
    }

    /** Checks that the last post ran nothing (the page answered itself, not the operation's page); its text. */
    public String refused()
    {
        assertFalse(browser.page.uri().getPath().endsWith("/opLogRedirect.do"), text());
        return text();
    }

    /** The tag of the button with the given label. */
    public String button(String label)
    {
        String button = browser.button(label);
        assertTrue(button != null, "no button " + label + ": " + text());
        return button;
    }

    /** The encoded action on the page whose decoded form holds the given text. */
    public String action(String part)
    {
        Matcher m = ACTION.matcher(browser.page.body());
        while (m.find())
        {
            String decoded = URLDecoder.decode(new String(Base64.getUrlDecoder().decode(m.group(1)),
                                                          StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            if (decoded.contains(part))
            {
                return m.group(1);
            }
        }
        fail("no action " + part + " on " + browser.page.uri() + ": " + text());
        return null;
    }

    /**
     * After OK: checks that the page went to the operation-log redirect page, opens the operation
     * log on that operation and returns the text of its row (time, description, status, user).
     * The log's detail region then shows the operation's output (see text()).
     */
    public String operation() throws Exception
    {
        Matcher m = Pattern.compile("opLogRedirect\\.do\\?cmdID=(\\d+)").matcher(browser.page.uri().toString());
        assertTrue(m.find(), "no operation ran: " + text());
        browser.awaitOperation();
        get("oplog.do?sysCmdReq=" + m.group(1));
        return row("name=\"scroller" + m.group(1) + "\"");
    }

    /**
     * After OK: checks (see operation()) that the operation ran and that its row in the operation
     * log reads "<start time> <description> <status> root", status e.g. "Completed" or "Failed".
     */
    public void assertOperation(String description, String status) throws Exception
    {
        String op = operation();
        assertTrue(op.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d " + description + " " + status + " root"),
                   op);
    }

    /** The text of the row of the given table (its selection inputs "<table>.rs") with the given key. */
    public String row(String table, String key)
    {
        Matcher m = Pattern.compile("<input[^>]*name=\"" + Pattern.quote(table + ".rs") + "\"[^>]*value=\""
                                    + Pattern.quote(key) + "\"").matcher(browser.page.body());
        assertTrue(m.find(), "no row " + key + " in " + table + ": " + text());
        return row(m.group());
    }

    private String row(String marker)
    {
        String html = browser.page.body();
        int at = html.indexOf(marker);
        assertTrue(at >= 0, "no row " + marker + ": " + text());
        return plain(html.substring(html.lastIndexOf("<tr", at), html.indexOf("</tr>", at)));
    }

    /**
     * Writes an operation's record where the command engine keeps it (LOG/<id>/metadata.log) for an
     * operation in a state a test cannot hold a real one in: display SHOW_ALWAYS or SHOW_ON_FAILURE,
     * result null while it runs. Returns its id; removeOperation deletes it.
     */
    public static String writeOperation(String display, String result) throws Exception
    {
        String id = Long.toString(System.currentTimeMillis() + 86400000L + (long) (Math.random() * 1000000));
        java.nio.file.Path dir = java.nio.file.Files.createDirectories(java.nio.file.Paths.get(LOG, id));
        java.nio.file.Files.writeString(dir.resolve("metadata.log"),
            "cid=" + id + "\ndisplay=" + display + "\ncommand=\ndescription=HALT_CLUSTER~cluster1\nuser_name=root\n"
            + "smh_role=admin\nstart_time=26:1:2:3:4:5\n"
            + (result == null ? "" : "completion_time=26:01:02:03:04:06\nfailed_subcmd_id=-1\nresult=" + result + "\n"));
        java.nio.file.Files.writeString(dir.resolve("stdmix.log"), "");
        return id;
    }

    public static void removeOperation(String id) throws Exception
    {
        java.nio.file.Path dir = java.nio.file.Paths.get(LOG, id);
        java.nio.file.Files.deleteIfExists(dir.resolve("metadata.log"));
        java.nio.file.Files.deleteIfExists(dir.resolve("stdmix.log"));
        java.nio.file.Files.deleteIfExists(dir);
    }

    /** The page's text without tags and scripts. */
    public String text()
    {
        String html = browser.page.body();
        return plain(html.substring(Math.max(0, html.indexOf("<body"))));
    }

    private static String plain(String html)
    {
        return html.replaceAll("(?s)<script.*?</script>", " ").replaceAll("<[^>]*>", " ").replace("&amp;", "&")
            .replaceAll("\\s+", " ").trim();
    }

    private static String attr(String tag, String name)
    {
        Matcher m = Pattern.compile("\\s" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }
}
