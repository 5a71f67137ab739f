/*
 * Provides static helpers that map string tokens to values through parallel arrays, join object
 * arrays, and compare nested object arrays element by element.
 */
package com.hp.sgmgr.utils.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class Utils {
    /**
     * Scans linearly, and the first match wins. A null token matches a null entry. The values
     * array must be at least as long as tokens, and -1 is returned when nothing matches.
     */
    public static int lookup(String token, String[] tokens, int[] values) {

        for(int i = 0; i < tokens.length; i++) {

            if ((tokens[i] == null && token == null) ||
                (tokens[i] != null && token != null && tokens[i].equals(token))) {
                return values[i];
            }
        }

        return -1;
    }

    public static int lookup(String token, String[] tokens, int[] values, int defVal) {
        // Any negative stored value also falls back to the default. For example, with values {5,
        // -2}, a token matching the second entry returns defVal.
        int val = lookup(token, tokens, values);
        if (val < 0) { val = defVal; }
        return val;
    }

    public static BasicEnum lookup(String token, String[] tokens, BasicEnum[] values, BasicEnum defaultValue) {
        // A match whose stored value is null is treated the same as no match and returns the
        // default.
        BasicEnum val = lookup(token, tokens, values);
        if (val == null) { val = defaultValue; }
        return val;
    }

    public static BasicEnum lookup(String token, String[] tokens, BasicEnum[] values) {

        for(int i = 0; i < tokens.length; i++) {

            if ((tokens[i] == null && token == null) ||
                (tokens[i] != null && token != null && tokens[i].equals(token))) {
                return values[i];
            }
        }

        return null;
    }

    public static Object[] concat(Object[] a1, Object[] a2) {
        final int l1 = a1.length;
        final int l2 = a2.length;
        // The result holds all of a1 followed by all of a2. Nulls inside either array are copied
        // through.
        final Object arr[] = new Object[l1 + l2];
        System.arraycopy(a1, 0, arr, 0, l1);
        System.arraycopy(a2, 0, arr, l1, l2);
        return arr;
    }

    /**
     *  Compares that two arrays are equal. Supports multi-dimensional arrays.
     */
    public static boolean arraysEqual(Object[] arr1, Object[] arr2) {
        if (arr1.length != arr2.length) {
            return false;
        } else {
            // Walks from the last index to the first. Two nulls count as equal, but a null paired
            // with a non-null does not.
            for(int i = arr1.length - 1; i >= 0; i--) {
                Object el1 = arr1[i];
                Object el2 = arr2[i];

                if (el1 != null && el2 != null) {

                    // Requires the exact same runtime class, so an Integer 1 and a Long 1 are
                    // unequal. Nested Object[] elements recurse, and primitive arrays such as
                    // int[] fall to equals, which compares them by identity.
                    if (el1.getClass() != el2.getClass()) {
                        return false;
                    } else {
                        if (el1 instanceof Object[]) {
                            if (!arraysEqual((Object[])el1, (Object[])el2)) {
                                return false;
                            }
                        } else {
                            if (!el1.equals(el2)) {
                                return false;
                            }
                        }
                    }
                } else if (el1 != el2) {
                    return false;
                }
            }
            return true;
        }
    }
}
