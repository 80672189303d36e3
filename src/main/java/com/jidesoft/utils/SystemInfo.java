/*
 * Reads a system property and the runtime version to tell the operating system and the Java
 * release.
 */
package com.jidesoft.utils;

/**
 * Facts about the running Java version and operating system.
 */
public class SystemInfo {
    /**
     * @return true on macOS.
     */
    public static boolean isMacOSX() {
        // The "" default makes an unset os.name give false instead of failing.
        return System.getProperty("os.name", "").startsWith("Mac OS X");
    }

    /**
     * @return true if the running Java version is 7 or later.
     */
    public static boolean isJdk7Above() {
        // feature() is the major release number, such as 17 for Java 17.
        return Runtime.version().feature() >= 7;
    }

    /**
     * @return true if the running Java version is 8 or later.
     */
    public static boolean isJdk8Above() {
        return Runtime.version().feature() >= 8;
    }

    /**
     * @return true if the running Java version is 6 or later.
     */
    public static boolean isJdk6Above() {
        return Runtime.version().feature() >= 6;
    }
}
