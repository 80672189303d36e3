/*
 * Creates an object from a class name and turns every failure into null.
 */
package com.jidesoft.utils;

/**
 * Reflection helpers.
 */
public class ReflectionUtils {
    /**
     * Creates an instance of a class through the constructor with the given parameter types.
     *
     * @param className the class name
     * @param types     the constructor's parameter types
     * @param args      the arguments
     * @return the new instance, or null if the class or constructor is missing or the constructor fails.
     */
    public static Object createInstance(String className, Class<?>[] types, Object[] args) {
        try {
            return Class.forName(className).getConstructor(types).newInstance(args);
        }
        catch (Exception | LinkageError e) {
            return null;
        }
    }
}
