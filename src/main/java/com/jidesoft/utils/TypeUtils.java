/*
 * Tells whether a class holds numbers.
 */
package com.jidesoft.utils;

/**
 * Helpers about classes.
 */
public class TypeUtils {
    /**
     * Checks if the type is a number type: a subclass of Number or a numeric primitive.
     *
     * @param type the type, may be null.
     * @return true for a number type; false otherwise, and for null.
     */
    public static boolean isNumericType(Class type) {
        // Boxed types such as Integer pass through the Number check. Primitives need their own
        // checks because int.class is not a Number subtype, and char and boolean are left out.
        return type != null && (Number.class.isAssignableFrom(type) || type == int.class || type == long.class
                || type == short.class || type == byte.class || type == float.class || type == double.class);
    }
}
