package com.hp.sgmgr.utils.enums;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Base class for type-safe enumerations. Every instance gets a label and
 * an ordinal that is unique within its enum class, and instances can be
 * looked up by class and ordinal or by class and label.
 */

public abstract class BasicEnum implements Comparable, Serializable {

    /**
     * One registry entry per enum class, created on first use and shared by all threads; the table
     * is guarded by its own lock when entries are created.
     */
    private static Map ourClassInfo = new Hashtable();

    /** Internal number for this enum instance */
    private final int ordinal;
    private final String label;

    /**
     * Instances are equal only if they are the same object.
     */
    public boolean equals(Object o) {
        return o == this;
    }

    public int hashCode() {
        // Identical instances always share one ordinal, so this stays consistent with the
        // identity-based equals.
        return ordinal % 10;
    }

    /**
     * Returns the label.
     */
    public String toString() {
        return label;
    }

    public final int getOrdinal() {
        return ordinal;
    }

    protected BasicEnum(String label) {
        this.label = label;
        // The ordinal is the creation index within the concrete class: the first instance
        // constructed gets 0, the next 1, and so on.
        ordinal = getEnumClassInfo(getClass()).addInstance(this);
    }

    /**
     * Returns the registry for theClass, creating it if needed; never returns null.
     */
    private static EnumClassInfo getEnumClassInfo(Class theClass) {
        EnumClassInfo e = (EnumClassInfo) ourClassInfo.get(theClass);

        if (null == e) {

            // Initialize the enum class first so that its static
            // instances are registered before the lookup.
            try {
                // Running the static initializer here registers the declared constants before a
                // lookup by label or ordinal. If the class is already being initialized by this
                // thread, as when called from a constructor, the language returns at once and does
                // not recurse.
                Class.forName(theClass.getName(), true, theClass.getClassLoader());
            } catch (ClassNotFoundException cnfe) {
                throw new RuntimeException(cnfe);
            }

            // Check again under the lock before creating the class info.
            synchronized (ourClassInfo) {
                // Re-read under the lock so two threads cannot install two registries for one
                // class, which would hand out duplicate ordinals.
                e = (EnumClassInfo) ourClassInfo.get(theClass);
                if (null == e) {
                    ourClassInfo.put(theClass, (e = new EnumClassInfo()));
                }
            }
        }

        return e;
    }

    protected static synchronized BasicEnum getByClassAndOrdinal(Class theClass, int ordinal) {
        EnumClassInfo e = getEnumClassInfo(theClass);
        // An ordinal outside 0..size-1 throws IndexOutOfBoundsException rather than returning
        // null.
        return e.getInstance(ordinal);
    }

    public static BasicEnum getByClassAndLabel(Class theClass, String label) {
        EnumClassInfo e = getEnumClassInfo(theClass);
        // Returns null when no instance of theClass has this label.
        return e.getInstance(label);
    }

    public static List getInstances(Class enumClass) {
        return getEnumClassInfo(enumClass).getInstances();
    }

    public int compareTo(Object o) {
        assert (this.getClass() == o.getClass());
        // Ordinals are non-negative list indexes, so the subtraction cannot overflow. Comparing
        // with another enum class is checked only when assertions are enabled.
        return ordinal - ((BasicEnum) o).ordinal;
    }

    private static class EnumClassInfo {
        // instances in order of creation; the index is the ordinal
        private List instances = new ArrayList();

        private HashMap labelMap = new HashMap();

        /**
         * Adds instance to internal storage. This will be only called once per instance
         * when it is initially constructed.
         */
        private synchronized int addInstance(BasicEnum anEnum) {
            // With assertions disabled a duplicate label replaces the earlier entry in labelMap,
            // while both instances keep their own ordinals.
            assert !labelMap.containsKey(anEnum.label) : "Duplicate enum label:" + anEnum.label;

            labelMap.put(anEnum.label, anEnum);

            int result = instances.size(); // index of the new instance, used as its ordinal

            instances.add(anEnum);

            return result;
        }

        public synchronized BasicEnum getInstance(int index) {
            return (BasicEnum) instances.get(index);
        }

        public synchronized BasicEnum getInstance(String label) {
            return (BasicEnum) labelMap.get(label);
        }

        public List getInstances() {
            // Read-only view of the live list, so instances registered later also show up in it.
            return Collections.unmodifiableList(instances);
        }
    }

} // class BasicEnum
