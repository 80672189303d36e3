package com.jidesoft.utils;

/**
 * Facts about the running Java version and operating system.
 */
public class SystemInfo {
}
