// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ContextImpl.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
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
 * The Context of one request: parameters (merged into the session's store), locale, context
 * path, errors, the page-load notifier, help settings, selections and the recorded redirect.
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
     * Request parameters flow into the session's store (multiple values comma-joined); check
     * boxes, option groups and table selections listed in vse.inputs but not submitted are stored
     * as explicitly empty.
     */
    private void mergeParameters()
    {
        Map<String, String> store = session.getStore();
        for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
            String name = e.nextElement();
            if (name.startsWith("vse.")) {
                continue;
            }
            String value = joinedParameter(name);
            if (value != null) {
                store.put(name, value);
            }
        }
        String inputs = request.getParameter(INPUTS_FIELD);
        if (inputs != null && inputs.length() > 0) {
            for (String name : inputs.split(",")) {
                if (name.length() > 0 && request.getParameter(name) == null) {
                    store.put(name, EMPTY);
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
        Map<String, String> store = session.getStore();
        for (Iterator<String> it = store.keySet().iterator(); it.hasNext();) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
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
        return name != null ? session.getStore().get(name) : null;
    }

    void setStoredValue(String name, String value)
    {
        if (value == null) {
            session.getStore().remove(name);
        } else {
            session.getStore().put(name, value);
        }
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
