package com.hp.sgmgr.clusterconfig;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.hp.sgmgr.Browser;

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
    final Browser browser = new Browser();

    /** The page's own form values, as a browser would submit them (multiple values comma-joined). */
    Map<String, String> form()
    {
        Map<String, String> fields = browser.form(false, "", v -> v.replace("&amp;", "&"));
        String url = browser.page.uri().toString();
        fields.put("vse.page", url.substring(url.lastIndexOf('/') + 1));
        return fields;
    }

    /** Submits the page's form with the given fields changed (name, value, ...; value null: left out). */
    String submit(String... changes) throws Exception
    {
        return browser.submit(form(), changes);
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
        String button = browser.button(label);
        return button != null && Browser.attrs(button, v -> v.replace("&amp;", "&")).containsKey("disabled");
    }

    /** After an operation: the page the operation-log redirect page goes on to. */
    String followOperation() throws Exception
    {
        return browser.followOperation();
    }

    /** The operation id of the operation-log redirect page shown. */
    String operationId() throws Exception
    {
        return browser.operationId();
    }

    /** Whether the page shown is the main page (main.do, which shows the cluster's properties). */
    boolean atMainPage()
    {
        return pageFile().equals("main.do") || pageFile().equals("clusterProperties.do");
    }

    String pageFile()
    {
        return browser.pageFile();
    }

    private static String encoded(String tag)
    {
        String encoded = Browser.encoded(tag);
        assertNotNull(encoded, "no action in " + tag);
        return encoded;
    }
}
