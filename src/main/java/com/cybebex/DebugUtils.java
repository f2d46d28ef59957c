/*
 * Maps an int value back to the name of a static int field declared in a given class, for readable
 * debug output. On the first lookup for a class it builds a value-to-name index and caches it for
 * later calls.
 */
package com.cybebex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DebugUtils {
    static Map<Class<?>, Map<Integer, String>> idMap = new HashMap<Class<?>, Map<Integer, String>>();

    public static String constName(int value, Class<?> constClass) {
        // Only the class's own declared fields are indexed, and fields that are not static ints
        // are logged and skipped. If two constants share a value, the one later in
        // getDeclaredFields order wins. A value with no match returns "#NotFound#".
        if (!idMap.containsKey(constClass)) {
            Map<Integer, String> index = new HashMap<Integer, String>();
            Field[] fields = constClass.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                try {
                    if ((fields[i].getModifiers() & Modifier.STATIC) == Modifier.STATIC && fields[i].getType() == Integer.TYPE) {
                        index.put((Integer)fields[i].get(null), fields[i].getName());
                    } else {
                        App.debug(DebugUtils.class, "invalid field %s %s %s", (fields[i].getModifiers() & Modifier.STATIC) == Modifier.STATIC, fields[i].getType() == Integer.TYPE, fields[i].getType());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            idMap.put(constClass, index);
        }
        Map<Integer, String> index = idMap.get(constClass);
        return index.containsKey(value) ? index.get(value) : "#NotFound#";
    }
}
