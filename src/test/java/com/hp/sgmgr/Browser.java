package com.hp.sgmgr;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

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
}
