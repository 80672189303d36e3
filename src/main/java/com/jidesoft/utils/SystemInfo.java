package com.jidesoft.utils;

/**
 * Facts about the running Java version and operating system.
 */
public class SystemInfo {
    /**
     * Tells whether the running Java is version 1.6 or later.
     *
     * @return true on Java 6 and later.
     */
    public static boolean isJdk6Above() {
        String version = System.getProperty("java.specification.version", "1.6");
        return !version.startsWith("1.") || version.compareTo("1.6") >= 0;
    }
}
