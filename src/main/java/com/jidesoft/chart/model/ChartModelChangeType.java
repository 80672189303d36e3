/*
 * Lists the three kinds of change: entries added, removed or changed.
 */
package com.jidesoft.chart.model;

/**
 * The kinds of change a ChartModelChangeEvent reports.
 */
public enum ChartModelChangeType {
    ADDED, REMOVED, CHANGED
}
