package com.jidesoft.utils;

/**
 * Reflection helpers.
 */
public class ReflectionUtils {
}
