/*
 * Converts between enum constants and their ordinals, singly or for whole collections, the form
 * used to store enums as integers.
 */
package com.cybebex;

import java.util.ArrayList;
import java.util.Collection;

public class EnumUtils {
    /**
     * Indexes the constants array directly, so an ordinal outside 0 to count-1, including -1,
     * throws ArrayIndexOutOfBoundsException.
     */
    static public <T extends Enum<?>> T getValue(Class<T> enumClass, int ordinal) {
        return enumClass.getEnumConstants()[ordinal];
    }

    /**
     * Null or empty input returns an empty list, never null; order follows the collection's
     * iteration order.
     */
    static public <T extends Enum<?>> ArrayList<T> getValues(Class<T> enumClass, Collection<Integer> ordinals) {
        ArrayList<T> result = new ArrayList<T>();
        if (ordinals != null && ordinals.size() > 0) {
            for (Integer val : ordinals) {
                result.add(getValue(enumClass, val));
            }
        }
        return result;
    }

    /**
     * Inverse of getValues, with the same handling of null and empty input; for an enum RED,
     * GREEN, BLUE, the list [RED, BLUE] gives [0, 2].
     */
    public static <T extends Enum<?>> ArrayList<Integer> ordinalArray(Collection<T> values) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (values != null && values.size() > 0) {
            for (T val : values) {
                result.add(val.ordinal()); 
            }
        }
        return result;
    }
}
