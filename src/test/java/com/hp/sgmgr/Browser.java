package com.hp.sgmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: starts the web application once per test run, at context path /sgmgr with the
 * development-mode settings that the build passes as system properties (see pom.xml), and talks
 * to it as a browser would, keeping the session cookie and following redirects.
 */
public class Browser
{
    private static final Pattern FORM_TAG =
        Pattern.compile("<(input|select|option|/select|textarea)\\b([^>]*)>([^<]*)");
    private static final Pattern ATTR = Pattern.compile("([\\w.-]+)(?:=\"([^\"]*)\")?");

    private static String base;

    private final HttpClient client = HttpClient.newBuilder()
        .cookieHandler(new CookieManager())
        .followRedirects(HttpClient.Redirect.NORMAL)
        .build();

    /** The page last loaded. */
    public HttpResponse<String> page;

    public static synchronized String base() throws Exception
    {
        if (base == null)
        {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("localhost");
            server.addConnector(connector);
            WebAppContext app = new WebAppContext(new File("src/main/webapp").getAbsolutePath(), "/sgmgr");
            app.setParentLoaderPriority(true);
            server.setHandler(app);
            server.start();
            base = "http://localhost:" + connector.getLocalPort() + "/sgmgr/";
        }
        return base;
    }

    /**
     * Sets the cluster stand-in's state back to its sample (or to the given form of it, e.g.
     * "--no-cluster"), so that a test starts from a known cluster.
     */
    public static void resetCluster(String... options) throws Exception
    {
        String[] command = new String[options.length + 2];
        command[0] = new File("stubs/cluster/cmstub-init").getAbsolutePath();
        command[1] = "--reset";
        System.arraycopy(options, 0, command, 2, options.length);
        Process init = new ProcessBuilder(command).inheritIO().start();
        if (init.waitFor() != 0)
        {
            throw new IllegalStateException("cmstub-init failed");
        }
    }

    /** Loads a page, given relative to the application (e.g. "main.do"), and returns its text. */
    public String get(String url) throws Exception
    {
        page = client.send(HttpRequest.newBuilder(URI.create(base()).resolve(url)).build(),
                           HttpResponse.BodyHandlers.ofString());
        return page.body();
    }

    /** Fetches a resource of this session as bytes (e.g. a picture), leaving the page as it is. */
    public HttpResponse<byte[]> getBytes(String url) throws Exception
    {
        return client.send(HttpRequest.newBuilder(URI.create(base()).resolve(url)).build(),
                           HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Posts form fields given as {name, value} pairs, a name repeated for each value as a browser
     * sends checked boxes, and returns the text of the page that answers.
     */
    public String post(String url, java.util.List<String[]> fields) throws Exception
    {
        StringJoiner body = new StringJoiner("&");
        for (String[] field : fields)
        {
            body.add(URLEncoder.encode(field[0], StandardCharsets.UTF_8) + "="
                     + URLEncoder.encode(field[1], StandardCharsets.UTF_8));
        }
        page = client.send(HttpRequest.newBuilder(URI.create(base()).resolve(url))
                               .header("Content-Type", "application/x-www-form-urlencoded")
                               .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                           HttpResponse.BodyHandlers.ofString());
        return page.body();
    }

    /** Posts the given form fields to a page and returns the text of the page that answers. */
    public String post(String url, Map<String, String> fields) throws Exception
    {
        StringJoiner body = new StringJoiner("&");
        for (Map.Entry<String, String> field : fields.entrySet())
        {
            body.add(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8) + "="
                     + URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        page = client.send(HttpRequest.newBuilder(URI.create(base()).resolve(url))
                               .header("Content-Type", "application/x-www-form-urlencoded")
                               .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                           HttpResponse.BodyHandlers.ofString());
        return page.body();
    }

    /**
     * The text the last page shows: without tags, scripts, style sheets and the hidden contents of
     * the help popups, white space collapsed.
     */
    public String shown()
    {
        String html = page.body();
        return html.substring(Math.max(0, html.indexOf("<body")))
            .replaceAll("(?s)<script.*?</script>|<style.*?</style>", " ")
            .replaceAll("(?s)<div id=\"[^\"]*\\.popup\".*?</table></div>", " ")
            .replaceAll("<[^>]*>", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
            .replaceAll("\\s+", " ").trim();
    }

    /**
     * The page's own form values as a browser submits them (a checkbox's several values
     * comma-joined): enabled inputs but buttons and unchecked boxes and radios (one without a value
     * gives noValue), enabled selects (the selected option, else the first) and, with textareas,
     * the textareas. Attribute values and textarea contents are decoded with unescape.
     */
    public Map<String, String> form(boolean textareas, String noValue, UnaryOperator<String> unescape)
    {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String select = null;
        String firstOption = null;
        Matcher m = FORM_TAG.matcher(page.body());
        while (m.find()) {
            Map<String, String> a = attrs(m.group(2), unescape);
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
            } else if (tag.equals("textarea") && textareas && a.get("name") != null) {
                fields.put(a.get("name"), unescape.apply(m.group(3)).replaceFirst("^\n", ""));
            } else if (tag.equals("input") && a.get("name") != null && !a.containsKey("disabled")) {
                String type = a.getOrDefault("type", "text");
                if (type.equals("button")
                    || (type.equals("checkbox") || type.equals("radio")) && !a.containsKey("checked")) {
                    continue;
                }
                String old = fields.get(a.get("name"));
                String value = a.getOrDefault("value", noValue);
                fields.put(a.get("name"), old != null && type.equals("checkbox") ? old + "," + value : value);
            }
        }
        return fields;
    }

    /** A tag's attributes (name to value; "" for one without a value), values decoded with unescape. */
    public static Map<String, String> attrs(String tag, UnaryOperator<String> unescape)
    {
        Map<String, String> a = new LinkedHashMap<String, String>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            a.put(m.group(1), m.group(2) == null ? "" : unescape.apply(m.group(2)));
        }
        return a;
    }

    /**
     * Posts the given form fields to the page shown, with the named fields changed (name, value,
     * ...; value null: left out); returns the text of the page that answers.
     */
    public String submit(Map<String, String> fields, String... changes) throws Exception
    {
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) {
                fields.remove(changes[i]);
            } else {
                fields.put(changes[i], changes[i + 1]);
            }
        }
        return post(pageFile(), fields);
    }

    /** The file name of the page shown (e.g. "main.do"). */
    public String pageFile()
    {
        String path = page.uri().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The tag of the first input whose value is the given label (a button), or null. */
    public String button(String label)
    {
        Matcher m = Pattern.compile("<input\\b[^>]*value=\"" + Pattern.quote(label) + "\"[^>]*>").matcher(page.body());
        return m.find() ? m.group() : null;
    }

    /** The encoded action (vseAction('<encoded>')) in the given tag, or null. */
    public static String encoded(String tag)
    {
        Matcher m = Pattern.compile("vseAction\\('([^']*)'\\)").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    /**
     * After an operation: waits until it has ended, as the operation-log redirect page does by
     * reading its state again while it runs; the page shown stays.
     */
    public void awaitOperation() throws Exception
    {
        HttpResponse<String> shown = page;
        Matcher m = Pattern.compile("cmdID=(\\d+)").matcher(shown.uri().toString());
        assertNotNull(m.find() ? m.group(1) : null, "not an operation page: " + shown());
        while (get("opLogRedirect.do?noOpLog=&wait=true&cmdID=" + m.group(1)).contains("The operation is running."))
        {
            Thread.sleep(100);
        }
        page = shown;
    }

    /**
     * After an operation: once it has ended, reloads the operation-log redirect page as its refresh
     * does and loads the page it goes on to; its text.
     */
    public String followOperation() throws Exception
    {
        awaitOperation();
        get(page.uri().toString());
        Matcher m = Pattern.compile("sURL='([^']*)'").matcher(page.body());
        assertNotNull(m.find() ? m.group(1) : null, "not an operation page: " + shown());
        return get(m.group(1));
    }

    /** The operation id of the operation-log redirect page shown, once the operation has ended. */
    public String operationId() throws Exception
    {
        awaitOperation();
        Matcher m = Pattern.compile("sysCmdReq=(\\d+)").matcher(page.body());
        assertNotNull(m.find() ? m.group(1) : null, "not an operation page: " + shown());
        return m.group(1);
    }

    /**
     * Runs a command of the cluster stand-in (command[0] its name in stubs/cluster), checks its exit
     * code and returns its output (stdout and stderr).
     */
    public static String cm(int exitCode, String... command) throws Exception
    {
        command[0] = new File("stubs/cluster/" + command[0]).getAbsolutePath();
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(exitCode, p.waitFor(), out);
        return out;
    }

    /** The cluster stand-in's cluster view in line format. */
    public static String view() throws Exception
    {
        return cm(0, "cmviewcl", "-v", "-f", "line");
    }
}
