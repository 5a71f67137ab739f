package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.hp.sgmgr.Browser;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.LinkedHashMap;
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
    private static final Pattern TAG =
        Pattern.compile("<(input|select|option|/select|textarea)\\b([^>]*)>([^<]*)");
    private static final Pattern ATTR = Pattern.compile("([\\w.-]+)(?:=\"([^\"]*)\")?");

    final Browser browser = new Browser();

    /** The page's own form values as a browser submits them (several values comma-joined). */
    Map<String, String> form()
    {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String select = null;
        Matcher m = TAG.matcher(browser.page.body());
        while (m.find()) {
            Map<String, String> a = attrs(m.group(2));
            String tag = m.group(1);
            if (tag.equals("select")) {
                select = a.containsKey("disabled") ? null : a.get("name");
            } else if (tag.equals("option") && select != null) {
                if (!fields.containsKey(select) || a.containsKey("selected")) {
                    fields.put(select, a.get("value"));
                }
            } else if (tag.equals("/select")) {
                select = null;
            } else if (tag.equals("textarea") && a.get("name") != null) {
                fields.put(a.get("name"), unescape(m.group(3)).replaceFirst("^\n", ""));
            } else if (tag.equals("input") && a.get("name") != null && !a.containsKey("disabled")) {
                String type = a.getOrDefault("type", "text");
                if (type.equals("button")
                    || (type.equals("checkbox") || type.equals("radio")) && !a.containsKey("checked")) {
                    continue;
                }
                String old = fields.get(a.get("name"));
                String value = a.getOrDefault("value", "on");
                fields.put(a.get("name"), old != null && type.equals("checkbox") ? old + "," + value : value);
            }
        }
        fields.put("vse.action", "");
        return fields;
    }

    /** Submits the page's form with the given fields changed (name, value, ...; value null: left out). */
    String submit(String... changes) throws Exception
    {
        Map<String, String> fields = form();
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) {
                fields.remove(changes[i]);
            } else {
                fields.put(changes[i], changes[i + 1]);
            }
        }
        String path = browser.page.uri().getPath();
        return browser.post(path.substring(path.lastIndexOf('/') + 1), fields);
    }

    /** Presses the button with the given label (a confirmation answered with OK). */
    String press(String label, String... changes) throws Exception
    {
        Matcher m = Pattern.compile("<input\\b[^>]*value=\"" + Pattern.quote(label) + "\"[^>]*>")
            .matcher(browser.page.body());
        assertNotNull(m.find() ? m.group() : null, "no button " + label + ": " + text());
        String[] all = new String[changes.length + 2];
        Matcher action = Pattern.compile("vseAction\\('([^']*)'\\)").matcher(m.group());
        if (action.find()) {
            all[0] = "vse.action";
            all[1] = action.group(1);
        } else {
            // a button that submits a name=value pair (the script editor's actions)
            Matcher pair = Pattern.compile("formSubmit\\('([^=']*)=([^']*)'\\)").matcher(m.group());
            assertNotNull(pair.find() ? pair.group() : null, "no action in " + m.group());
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
        Matcher m = Pattern.compile("sURL='([^']*)'").matcher(browser.page.body());
        assertNotNull(m.find() ? m.group(1) : null, "not an operation page: " + text());
        return browser.get(m.group(1));
    }

    /** The operation log text (stdout and stderr) of the operation the redirect page shows. */
    String operationLog() throws Exception
    {
        Matcher m = Pattern.compile("sysCmdReq=(\\d+)").matcher(browser.page.body());
        assertNotNull(m.find() ? m.group(1) : null, "not an operation page: " + text());
        return Files.readString(Paths.get("/var/opt/sgmgr/hpsmh/log", m.group(1), "stdmix.log"));
    }

    private static Map<String, String> attrs(String tag)
    {
        Map<String, String> a = new LinkedHashMap<String, String>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            a.put(m.group(1), m.group(2) == null ? "" : unescape(m.group(2)));
        }
        return a;
    }

    private static String unescape(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
            .replace("&amp;", "&");
    }

    /** The stand-in's cluster view in line format. */
    static String view() throws Exception
    {
        Process p = new ProcessBuilder(new File("stubs/cluster/cmviewcl").getAbsolutePath(), "-v", "-f", "line")
            .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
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
