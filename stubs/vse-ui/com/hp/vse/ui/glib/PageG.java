// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.PageG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A whole HTML page: head (title, style sheets, the runtime script, page scripts, the page
 * refresh), body with banner, errors and the form holding the hidden fields and the contents.
 */
public class PageG extends Gadget
{
    private String title;
    private String banner1;
    private Gadget bannerControls;
    private Gadget contents;
    private boolean displayErrors = true;
    private boolean form;
    private String onLoadEvent;
    private boolean pageRefresh;
    private int pageRefreshSeconds = 60;
    private final List<String> styleSheets = new ArrayList<String>();
    private final List<String> scripts = new ArrayList<String>();
    private final Map<String, String> hiddenFields = new LinkedHashMap<String, String>();
    private final List<HiddenInputG> hiddenInputs = new ArrayList<HiddenInputG>();

    public PageG(Context context, String name, String title)
    {
        super(context, name);
        this.title = title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setBanner1(String banner1)
    {
        this.banner1 = banner1;
    }

    public void setBannerControls(Gadget controls)
    {
        this.bannerControls = controls;
    }

    public void setContents(Gadget contents)
    {
        this.contents = contents;
    }

    public void setDisplayErrors(boolean displayErrors)
    {
        this.displayErrors = displayErrors;
    }

    public void addStyleSheet(String url)
    {
        styleSheets.add(url);
    }

    public void addJavascript(String code)
    {
        scripts.add(code);
    }

    public void setOnLoadEvent(String js)
    {
        this.onLoadEvent = js;
    }

    public void setPageRefresh(boolean refresh)
    {
        this.pageRefresh = refresh;
    }

    public void setPageRefreshSeconds(int seconds)
    {
        this.pageRefreshSeconds = seconds;
    }

    /** Wraps the body in the page form that posts back to the current page URL. */
    public void makeForm()
    {
        this.form = true;
    }

    public void addHiddenField(String name, String value)
    {
        hiddenFields.put(name, value);
    }

    /** Same as addHiddenField(name, value); a later field of the same name replaces the earlier one. */
    public void addHiddenField(String name, String value, boolean replace)
    {
        if (replace || !hiddenFields.containsKey(name)) {
            hiddenFields.put(name, value);
        }
    }

    public void addHiddenField(HiddenInputG input)
    {
        hiddenInputs.add(input);
    }

    public NodeList getNodeList(Document document)
    {
        ContextImpl ctx = (ContextImpl) getContext();
        Element html = document.createElement("html");
        Element head = element(document, "head", null);
        html.appendChild(head);
        head.appendChild(element(document, "title", title != null ? title : (banner1 != null ? banner1 : "")));
        for (String sheet : styleSheets) {
            Element link = document.createElement("link");
            link.setAttribute("rel", "stylesheet");
            link.setAttribute("type", "text/css");
            link.setAttribute("href", sheet);
            head.appendChild(link);
        }
        head.appendChild(script(document, Notifier.RUNTIME_JS));
        for (String code : scripts) {
            head.appendChild(script(document, code));
        }

        Element body = document.createElement("body");
        applyAttributes(body);
        html.appendChild(body);
        // The page-load notifier runs first, so a sURL it sets is what the refresh loads.
        String onload = statement(onLoadEvent) + ctx.getPageLoadNotifier().emitStatement();
        if (pageRefresh && pageRefreshSeconds > 0) {
            onload += "setTimeout(function(){vseRefresh();}, " + (pageRefreshSeconds * 1000L) + ");";
        }
        if (onload.trim().length() > 0) {
            body.setAttribute("onload", onload);
        }


        Element container = body;
        if (form) {
            container = document.createElement("form");
            container.setAttribute("id", "vseForm");
            container.setAttribute("name", "vseForm");
            container.setAttribute("method", "post");
            container.setAttribute("action", ctx.getPageURL());
            container.setAttribute("accept-charset", "UTF-8");
            container.setAttribute("onsubmit", "return false;");
            body.appendChild(container);
        }
        if (contents != null) {
            appendGadget(container, contents, document);
        }
        // Banner and errors go first but are built after the contents: rendering them may set the
        // help topic (the shown tab's) and add errors; before the hidden fields, which list the banner's check box.
        // They are inside the form, so that the banner's check box posts.
        Node first = container.getFirstChild();
        Element banner = banner(document, ctx);
        if (banner != null) {
            container.insertBefore(banner, first);
        }
        if (displayErrors) {
            Element errors = errorList(document, ctx.getErrors());
            if (errors != null) {
                container.insertBefore(errors, first);
            }
        }
        if (form) {
            // Hidden fields follow the contents: rendering registers the check inputs.
            for (Map.Entry<String, String> field : hiddenFields.entrySet()) {
                container.appendChild(hidden(document, field.getKey(), field.getValue()));
            }
            for (HiddenInputG input : hiddenInputs) {
                appendGadget(container, input, document);
            }
            container.appendChild(hidden(document, ContextImpl.ACTION_FIELD, ""));
            container.appendChild(hidden(document, ContextImpl.INPUTS_FIELD, join(ctx.getCheckInputs())));
        }
        return single(document, html);
    }

    private Element banner(Document document, ContextImpl ctx)
    {
        if (banner1 == null && bannerControls == null) {
            return null;
        }
        Element div = document.createElement("div");
        div.setAttribute("class", "vse-banner");
        ProductInfo info = ctx.getProductInfo();
        if (info != null && info.getProductName() != null) {
            Element product = element(document, "div", info.getProductName()
                + (info.getVersion() != null ? " " + info.getVersion() : ""));
            product.setAttribute("class", "vse-product");
            StringBuilder tip = new StringBuilder();
            for (String line : info.getHeaderLines()) {
                tip.append(line).append('\n');
            }
            if (info.getBuildId() != null) {
                tip.append("Build: ").append(info.getBuildId());
            }
            product.setAttribute("title", tip.toString());
            div.appendChild(product);
        }
        String help = helpURL(ctx);
        if (help != null) {
            Element a = element(document, "a", "?");
            a.setAttribute("href", help);
            a.setAttribute("target", "_blank");
            a.setAttribute("class", "vse-help");
            a.setAttribute("style", "float: right; font-weight: bold;");
            div.appendChild(a);
        }
        if (banner1 != null) {
            Element h = element(document, "h2", banner1);
            h.setAttribute("class", "vse-banner1");
            div.appendChild(h);
        }
        appendGadget(div, bannerControls, document);
        return div;
    }

    /** The help page of the current topic from the help bundle (topic -> URL), or null. */
    private static String helpURL(ContextImpl ctx)
    {
        String topic = ctx.getHelpTopicID();
        if (ctx.getHelpBundle() == null || topic == null) {
            return null;
        }
        java.util.ResourceBundle bundle = ctx.getBundle(ctx.getHelpBundle());
        if (!bundle.containsKey(topic)) {
            return null;
        }
        String url = bundle.getString(topic);
        return url.startsWith("/") || url.contains(":") ? url : ctx.getContextPath() + "/" + url;
    }

    /** The error messages of the request as a list, or null when there are none. */
    static Element errorList(Document document, Collection errors)
    {
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        Element div = document.createElement("div");
        div.setAttribute("class", "vse-errors");
        div.setAttribute("style", "color: #cc0000; font-weight: bold; margin: 6px 0px;");
        Element ul = document.createElement("ul");
        for (Object error : errors) {
            ul.appendChild(element(document, "li", String.valueOf(error)));
        }
        div.appendChild(ul);
        return div;
    }

    static Element hidden(Document document, String name, String value)
    {
        Element input = document.createElement("input");
        input.setAttribute("type", "hidden");
        input.setAttribute("name", name);
        input.setAttribute("id", name);
        input.setAttribute("value", value != null ? value : "");
        return input;
    }

    private static Element script(Document document, String code)
    {
        Element script = document.createElement("script");
        script.setAttribute("type", "text/javascript");
        script.appendChild(document.createTextNode(code != null ? code : ""));
        return script;
    }

    /** JS code as a statement ending in ';' (null gives ""). */
    static String statement(String js)
    {
        if (js == null || js.trim().length() == 0) {
            return "";
        }
        String t = js.trim();
        return (t.endsWith(";") || t.endsWith("}")) ? t : t + ";";
    }

    private static String join(Collection<String> names)
    {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(n);
        }
        return b.toString();
    }
}
