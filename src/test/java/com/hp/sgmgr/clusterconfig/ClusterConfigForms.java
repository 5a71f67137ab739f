package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.hp.sgmgr.Browser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper for the cluster configuration pages: fills and posts their forms as a browser
 * would (the values the page shows, changed where the test says, the buttons' encoded actions)
 * and runs the cluster stand-in's commands to see its configuration.
 */
class ClusterConfigForms
{
    private static final Pattern TAG = Pattern.compile("<(input|select|option|/select)\\b([^>]*)>([^<]*)");
    private static final Pattern ATTR = Pattern.compile("([\\w.-]+)(?:=\"([^\"]*)\")?");

    final Browser browser = new Browser();

    /** The page's own form values, as a browser would submit them (multiple values comma-joined). */
    Map<String, String> form()
    {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String select = null;
        String firstOption = null;
        Matcher m = TAG.matcher(browser.page.body());
        while (m.find()) {
            Map<String, String> a = attrs(m.group(2));
            String tag = m.group(1);
            if (tag.equals("select")) {
                select = a.containsKey("disabled") ? null : a.get("name");
                firstOption = null;
            } else if (tag.equals("option") && select != null) {
                if (firstOption == null) {
                    firstOption = a.get("value");
                    fields.put(select, firstOption);
                }
                if (a.containsKey("selected")) {
                    fields.put(select, a.get("value"));
                }
            } else if (tag.equals("/select")) {
                select = null;
            } else if (tag.equals("input") && a.get("name") != null && !a.containsKey("disabled")) {
                String type = a.getOrDefault("type", "text");
                if (type.equals("button")) {
                    continue;
                }
                if ((type.equals("checkbox") || type.equals("radio")) && !a.containsKey("checked")) {
                    continue;
                }
                String old = fields.get(a.get("name"));
                String value = a.getOrDefault("value", "");
                fields.put(a.get("name"), old != null && type.equals("checkbox") ? old + "," + value : value);
            }
        }
        String url = browser.page.uri().toString();
        fields.put("vse.page", url.substring(url.lastIndexOf('/') + 1));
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
        return browser.post(pageFile(), fields);
    }

    /** Presses the button with the given label (its confirmation answered with OK). */
    String press(String label, String... changes) throws Exception
    {
        String[] all = new String[changes.length + 2];
        all[0] = "vse.action";
        all[1] = action("value=\"" + label + "\"");
        System.arraycopy(changes, 0, all, 2, changes.length);
        return submit(all);
    }

    /** Changes an input whose change runs an action (a select's onchange, a radio's onclick). */
    String change(String name, String value) throws Exception
    {
        Matcher m = Pattern.compile("<(?:input|select)\\b[^>]*name=\"" + Pattern.quote(name) + "\"[^>]*>").matcher(
            browser.page.body());
        while (m.find()) {
            if (m.group().contains("value=\"" + value + "\"") || m.group().startsWith("<select")) {
                return submit(name, value, "vse.action", encoded(m.group()));
            }
        }
        throw new AssertionError("no input " + name + "=" + value + " on " + pageFile());
    }

    /** The encoded action of the button or input whose tag holds the given text. */
    String action(String attribute)
    {
        Matcher m = Pattern.compile("<input\\b[^>]*" + Pattern.quote(attribute) + "[^>]*>").matcher(browser.page.body());
        assertNotNull(m.find() ? m.group() : null, "no " + attribute + " on " + pageFile());
        return encoded(m.group());
    }

    /** The value the page shows in the given input or select. */
    String value(String name)
    {
        return form().get(name);
    }

    /** The page's text without tags, for messages. */
    String text()
    {
        String body = browser.page.body();
        body = body.substring(Math.max(0, body.indexOf("<body")));
        return body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }

    /** Whether the button with the given label is disabled. */
    boolean disabled(String label)
    {
        Matcher m = Pattern.compile("<input\\b[^>]*value=\"" + Pattern.quote(label) + "\"[^>]*>").matcher(browser.page.body());
        return m.find() && attrs(m.group()).containsKey("disabled");
    }

    /** After an operation: the page the operation-log redirect page goes on to. */
    String followOperation() throws Exception
    {
        Matcher m = Pattern.compile("sURL='([^']*)'").matcher(browser.page.body());
        assertNotNull(m.find() ? m.group(1) : null, "not an operation page: " + browser.page.body());
        return browser.get(m.group(1));
    }

    /** The operation id of the operation-log redirect page shown. */
    String operationId()
    {
        Matcher m = Pattern.compile("sysCmdReq=(\\d+)").matcher(browser.page.body());
        assertNotNull(m.find() ? m.group(1) : null, "not an operation page");
        return m.group(1);
    }

    /** Whether the page shown is the main page (main.do, which shows the cluster's properties). */
    boolean atMainPage()
    {
        return pageFile().equals("main.do") || pageFile().equals("clusterProperties.do");
    }

    String pageFile()
    {
        String path = browser.page.uri().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String encoded(String tag)
    {
        Matcher m = Pattern.compile("vseAction\\('([^']*)'\\)").matcher(tag);
        assertNotNull(m.find() ? m.group(1) : null, "no action in " + tag);
        return m.group(1);
    }

    private static Map<String, String> attrs(String tag)
    {
        Map<String, String> a = new LinkedHashMap<String, String>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            a.put(m.group(1), m.group(2) == null ? "" : m.group(2).replace("&amp;", "&"));
        }
        return a;
    }

    /** Runs a command of the cluster stand-in and returns its output; exitCode the expected exit code. */
    static String cm(int exitCode, String... command) throws Exception
    {
        command[0] = new File("stubs/cluster/" + command[0]).getAbsolutePath();
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(exitCode, p.waitFor(), out);
        return out;
    }

    /** The stand-in's cluster view in line format. */
    static String view() throws Exception
    {
        return cm(0, "cmviewcl", "-v", "-f", "line");
    }
}
