// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ContextImpl.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * The Context of one request: parameters, locale, context path, errors, the page-load notifier,
 * help settings, selections and the recorded redirect. The values of the inputs a page shows are
 * this request's only: what it posted, or for an input that the posting page showed and the
 * browser did not post (a disabled one), the value it was shown with. Other parameters (page
 * parameters, table selections and sort orders, tabs) are merged into the session's store.
 */
public class ContextImpl implements Context
{
    /** Stored for a check box (group) or table selection submitted with nothing checked. */
    static final String EMPTY = "\u0000";

    /** Hidden field listing the names of inputs that browsers omit when nothing is checked. */
    static final String INPUTS_FIELD = "vse.inputs";

    /** Hidden field carrying the encoded action. */
    static final String ACTION_FIELD = "vse.action";

    private final HttpServletRequest request;
    private final GlibSessionImpl session;
    private final ProductInfo productInfo;
    private final String servletPath;
    private final List<String> errors = new ArrayList<String>();
    private final CompoundNotifier pageLoadNotifier = new CompoundNotifier();
    private final List<SelectedObject> implicitSelections = new ArrayList<SelectedObject>();
    private final Set<String> checkInputs = new LinkedHashSet<String>();
    private final Map<String, Map<String, String[]>> selectionTables = new LinkedHashMap<String, Map<String, String[]>>();
    /** This request's values: the inputs the posting page showed, overlaid with what was posted and set. */
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    /** The inputs this request's page shows, with the values they are shown with. */
    private final Map<String, String> shown = new LinkedHashMap<String, String>();
    private String helpBundle;
    private String helpApplicationID;
    private String helpTopicID;
    private String redirectURL;

    ContextImpl(HttpServletRequest request, GlibSessionImpl session, ProductInfo productInfo, String servletPath)
    {
        this.request = request;
        this.session = session;
        this.productInfo = productInfo;
        this.servletPath = servletPath != null ? servletPath : "/";
        mergeParameters();
    }

    /**
     * Request parameters become this request's values; those that are not inputs of the posting
     * page flow into the session's store (multiple values comma-joined). Check boxes, option groups
     * and table selections listed in vse.inputs but not submitted are explicitly empty.
     */
    private void mergeParameters()
    {
        Map<String, String> store = session.getStore();
        String inputs = request.getParameter(INPUTS_FIELD);
        Map<String, String> before = inputs != null ? session.getShown(getPageURL()) : Collections.<String, String>emptyMap();
        values.putAll(before);
        for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
            String name = e.nextElement();
            if (name.startsWith("vse.")) {
                continue;
            }
            String value = joinedParameter(name);
            if (value != null) {
                values.put(name, value);
                if (!before.containsKey(name)) {
                    store.put(name, value);
                }
            }
        }
        if (inputs != null && inputs.length() > 0) {
            for (String name : inputs.split(",")) {
                if (name.length() > 0 && request.getParameter(name) == null) {
                    values.put(name, EMPTY);
                    if (!before.containsKey(name)) {
                        store.put(name, EMPTY);
                    }
                }
            }
        }
    }

    private String joinedParameter(String name)
    {
        String[] values = request.getParameterValues(name);
        if (values == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(values[i]);
        }
        return b.toString();
    }

    // ---- Context ----

    public void addError(String error)
    {
        if (error != null) {
            errors.add(error);
        }
    }

    public Collection getErrors()
    {
        return Collections.unmodifiableList(errors);
    }

    public void addImplicitSelection(SelectedObject selection)
    {
        if (selection != null) {
            implicitSelections.add(selection);
        }
    }

    /** The implicit selections added in this request. */
    public Collection getImplicitSelections()
    {
        return Collections.unmodifiableList(implicitSelections);
    }

    public String getParameter(String name)
    {
        String value = joinedParameter(name);
        return value;
    }

    public String getProperty(String name)
    {
        return Gadget.get(this, name);
    }

    public void setProperty(String name, String value)
    {
        setStoredValue(name, value);
    }

    public void clearPropertiesFor(String prefix)
    {
        values.keySet().removeIf(name -> name.startsWith(prefix));
        session.getStore().keySet().removeIf(name -> name.startsWith(prefix));
    }

    public ResourceBundle getBundle(String baseName)
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ContextImpl.class.getClassLoader();
        }
        try {
            return ResourceBundle.getBundle(baseName, getLocale(), loader);
        } catch (MissingResourceException e) {
            return new ListResourceBundle() {
                protected Object[][] getContents()
                {
                    return new Object[0][];
                }
            };
        }
    }

    public Locale getLocale()
    {
        return session.getLocale();
    }

    public String getContextPath()
    {
        return request.getContextPath();
    }

    public CompoundNotifier getPageLoadNotifier()
    {
        return pageLoadNotifier;
    }

    public void redirect(String url) throws IOException
    {
        redirectURL = url;
    }

    public void setHelpBundle(String bundle)
    {
        helpBundle = bundle;
    }

    public String getHelpBundle()
    {
        return helpBundle;
    }

    public void setHelpApplicationID(String id)
    {
        helpApplicationID = id;
    }

    public String getHelpApplicationID()
    {
        return helpApplicationID;
    }

    public void setHelpTopicID(String id)
    {
        helpTopicID = id;
    }

    public String getHelpTopicID()
    {
        return helpTopicID;
    }

    // ---- framework internals ----

    GlibSessionImpl getSession()
    {
        return session;
    }

    HttpServletRequest getRequest()
    {
        return request;
    }

    ProductInfo getProductInfo()
    {
        return productInfo;
    }

    String getRedirectURL()
    {
        return redirectURL;
    }

    /** An absolute path for a page URL such as "main.do?x=y" (absolute URLs stay as they are). */
    String resolveURL(String url)
    {
        if (url.startsWith("/") || url.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            return url;
        }
        String base = servletPath.endsWith("/") ? servletPath : servletPath + "/";
        return getContextPath() + base + url;
    }

    /** The URL of the current page without query (the form's action). */
    String getPageURL()
    {
        return request.getRequestURI();
    }

    String getStoredValue(String name)
    {
        if (name == null) {
            return null;
        }
        return values.containsKey(name) ? values.get(name) : session.getStore().get(name);
    }

    void setStoredValue(String name, String value)
    {
        if (value == null) {
            values.remove(name);
            session.getStore().remove(name);
        } else {
            values.put(name, value);
            session.getStore().put(name, value);
        }
    }

    /** Records that the page shows the named input with this value (EMPTY: unchecked). */
    void recordShown(String name, String value)
    {
        shown.put(name, value);
    }

    /** Records a checked option of a group, or with null only that the group is shown. */
    void recordShownOption(String group, String value)
    {
        String old = shown.get(group);
        if (value == null) {
            shown.putIfAbsent(group, EMPTY);
        } else {
            shown.put(group, old == null || EMPTY.equals(old) ? value : old + "," + value);
        }
    }

    Map<String, String> getShown()
    {
        return shown;
    }

    /** Registers an input that is omitted from the submission when nothing is checked. */
    void registerCheckInput(String name)
    {
        checkInputs.add(name);
    }

    Set<String> getCheckInputs()
    {
        return checkInputs;
    }

    /** Registers a menu-bound table's rows and their selection types. */
    void registerSelectionTable(String name, Map<String, String[]> rows)
    {
        selectionTables.put(name, rows);
    }

    Map<String, Map<String, String[]>> getSelectionTables()
    {
        return selectionTables;
    }

    List<SelectedObject> getImplicitSelectionList()
    {
        return implicitSelections;
    }
}
