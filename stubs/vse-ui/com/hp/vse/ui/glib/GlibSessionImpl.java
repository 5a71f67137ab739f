// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.GlibSessionImpl.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.SelectionAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Session state: attributes, locale, the name-value store behind Context properties and gadget
 * state, the inputs each page last showed, implicit selections and the typed selection of
 * menu-bound tables.
 */
public class GlibSessionImpl implements GlibSession
{
    private final Locale locale;
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    private final Map<String, String> store = new ConcurrentHashMap<String, String>();
    /** page URL -> the inputs it last showed, with their values. */
    private final Map<String, Map<String, String>> shown = new ConcurrentHashMap<String, Map<String, String>>();
    private volatile List<SelectedObject> implicitSelections = new ArrayList<SelectedObject>();
    /** table name -> (row id -> selection types) of the menu-bound tables of the last page. */
    private volatile Map<String, Map<String, String[]>> selectionTables = new HashMap<String, Map<String, String[]>>();
    /** A selection a PersistentSelection controller validated, or null. */
    private volatile Collection validatedSelection;

    public GlibSessionImpl(Locale locale)
    {
        this.locale = locale != null ? locale : Locale.getDefault();
    }

    /** Per-request hook called by the servlet for an existing session. */
    public void update(HttpServletRequest request)
    {
    }

    public Locale getLocale()
    {
        return locale;
    }

    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value)
    {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }

    public void clearAttributes()
    {
        attributes.clear();
    }

    public Collection getImplicitSelections()
    {
        return Collections.unmodifiableList(implicitSelections);
    }

    public void clearImplicitSelections()
    {
        implicitSelections = new ArrayList<SelectedObject>();
    }

    public void clearVersionedNameValueDB()
    {
        store.clear();
        shown.clear();
        selectionTables = new HashMap<String, Map<String, String[]>>();
        validatedSelection = null;
    }

    public Collection getTypedSelection()
    {
        if (validatedSelection != null) {
            return Collections.unmodifiableCollection(validatedSelection);
        }
        List<SelectedObject> result = new ArrayList<SelectedObject>();
        for (Map.Entry<String, Map<String, String[]>> table : selectionTables.entrySet()) {
            String value = store.get(ColumnTableG.selectionField(table.getKey()));
            if (value == null || ContextImpl.EMPTY.equals(value)) {
                continue;
            }
            for (String id : value.split(",")) {
                String[] types = table.getValue().get(id);
                if (types != null) {
                    result.add(new SelectedObject(id, null, types));
                }
            }
        }
        return result;
    }

    public Collection getSelectionFor(SelectionAction action)
    {
        String[] types = action != null ? action.getSelectionTypes() : null;
        List<SelectedObject> result = new ArrayList<SelectedObject>();
        for (Iterator it = getTypedSelection().iterator(); it.hasNext();) {
            SelectedObject so = (SelectedObject) it.next();
            if (so.isOfType(types)) {
                result.add(so);
            }
        }
        return result;
    }

    // ---- used by the framework ----

    Map<String, String> getStore()
    {
        return store;
    }

    Map<String, String> getShown(String pageURL)
    {
        Map<String, String> inputs = shown.get(pageURL);
        return inputs != null ? inputs : Collections.<String, String>emptyMap();
    }

    void setShown(String pageURL, Map<String, String> inputs)
    {
        shown.put(pageURL, new HashMap<String, String>(inputs));
    }

    void setImplicitSelections(List<SelectedObject> selections)
    {
        implicitSelections = new ArrayList<SelectedObject>(selections);
    }

    void setSelectionTables(Map<String, Map<String, String[]>> tables)
    {
        selectionTables = new LinkedHashMap<String, Map<String, String[]>>(tables);
        validatedSelection = null;
    }

    void setValidatedSelection(Collection selection)
    {
        validatedSelection = selection != null ? new ArrayList(selection) : null;
    }
}
