// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.SelectedObject.
package com.hp.vse.ui.glib;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * One selected object: its id, an optional label and its selection types.
 */
public class SelectedObject
{
    private final String id;
    private final String label;
    private final String[] types;

    public SelectedObject(String id, String label, String[] types)
    {
        this.id = id;
        this.label = label;
        this.types = types != null ? types : new String[0];
    }

    public String getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label != null ? label : id;
    }

    public String[] getTypes()
    {
        return types.clone();
    }

    /** True if this object has any of the given types (null or empty = any type). */
    public boolean isOfType(String[] wanted)
    {
        if (wanted == null || wanted.length == 0) {
            return true;
        }
        for (String w : wanted) {
            for (String t : types) {
                if (t.equals(w)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The ids of a collection of SelectedObjects, comma-separated. */
    public static String getSelectedObjectIds(Collection selection)
    {
        StringBuilder b = new StringBuilder();
        if (selection != null) {
            for (Iterator it = selection.iterator(); it.hasNext();) {
                SelectedObject so = (SelectedObject) it.next();
                if (b.length() > 0) {
                    b.append(',');
                }
                b.append(so.getId());
            }
        }
        return b.toString();
    }

    public boolean equals(Object o)
    {
        return o instanceof SelectedObject && ((SelectedObject) o).id.equals(id)
            && Arrays.equals(((SelectedObject) o).types, types);
    }

    public int hashCode()
    {
        return id.hashCode();
    }

    public String toString()
    {
        return id + Arrays.toString(types);
    }
}
