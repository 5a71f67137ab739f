package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.hp.sgmgr.Browser;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Test helper for the package configuration pages: submits their forms as a browser would (the
 * values the page shows, changed where the test says; buttons by their label; tabs and script
 * actions by the name=value pair their links submit) and reads the cluster stand-in's view.
 */
class PackageConfigForms
{
    final Browser browser = new Browser();

    /** The page's own form values as a browser submits them (several values comma-joined). */
    Map<String, String> form()
    {
        Map<String, String> fields = browser.form(true, "on", PackageConfigForms::unescape);
        fields.put("vse.action", "");
        return fields;
    }

    /** Submits the page's form with the given fields changed (name, value, ...; value null: left out). */
    String submit(String... changes) throws Exception
    {
        return browser.submit(form(), changes);
    }

    /** Presses the button with the given label (a confirmation answered with OK). */
    String press(String label, String... changes) throws Exception
    {
        String button = browser.button(label);
        assertNotNull(button, "no button " + label + ": " + text());
        String[] all = new String[changes.length + 2];
        String action = Browser.encoded(button);
        if (action != null) {
            all[0] = "vse.action";
            all[1] = action;
        } else {
            // a button that submits a name=value pair (the script editor's actions)
            Matcher pair = Pattern.compile("formSubmit\\('([^=']*)=([^']*)'\\)").matcher(button);
            assertNotNull(pair.find() ? pair.group() : null, "no action in " + button);
            all[0] = pair.group(1);
            all[1] = pair.group(2);
        }
        System.arraycopy(changes, 0, all, 2, changes.length);
        return submit(all);
    }

    /** Shows another tab of the package edit page, saving the shown one with the given changes. */
    String tab(String name, String... changes) throws Exception
    {
        String[] all = new String[changes.length + 2];
        all[0] = "pkgConfTabs";
        all[1] = name;
        System.arraycopy(changes, 0, all, 2, changes.length);
        return submit(all);
    }

    /** The value of an add-on list's hidden field holding the given rows' cells, as the page's script encodes it. */
    static String list(int columns, String... cells) throws Exception
    {
        StringBuilder value = new StringBuilder(columns + ":");
        for (int i = 0; i < cells.length; i++) {
            value.append(i > 0 ? "," : "").append(URLEncoder.encode(cells[i], "UTF-8").replace("+", "%20"));
        }
        return value.toString();
    }

    /** The page's text without tags. */
    String text()
    {
        String body = browser.page.body();
        body = body.substring(Math.max(0, body.indexOf("<body")));
        return unescape(body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
    }

    /** After an operation: the page the operation-log redirect page goes on to. */
    String followOperation() throws Exception
    {
        return browser.followOperation();
    }

    /** The operation log text (stdout and stderr) of the operation the redirect page shows. */
    String operationLog() throws Exception
    {
        return Files.readString(Paths.get("/var/opt/sgmgr/hpsmh/log", browser.operationId(), "stdmix.log"));
    }

    private static String unescape(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
            .replace("&amp;", "&");
    }

    /** Removes a folder of /etc/cmcluster (shared by all runs) that a test creates. */
    static void removeConfigFolder(String name) throws Exception
    {
        Path dir = Paths.get("/etc/cmcluster", name);
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }
}
