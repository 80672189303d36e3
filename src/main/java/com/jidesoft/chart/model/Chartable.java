/*
 * Gives a chart point its x and y positions and makes points comparable, so they can be sorted.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * Something that can be placed on a chart by its x and y positions.
 */
public interface Chartable extends Comparable<Chartable> {
    Positionable getX();

    Positionable getY();
}
