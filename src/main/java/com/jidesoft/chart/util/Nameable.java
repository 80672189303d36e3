/*
 * Lets a chart element's name be read and changed.
 */
package com.jidesoft.chart.util;

/**
 * Something that has a name.
 */
public interface Nameable {
    String getName();

    void setName(String name);
}
