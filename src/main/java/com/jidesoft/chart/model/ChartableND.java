/*
 * Generalizes a point to an indexed list of positions that can be read and replaced one dimension
 * at a time.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A Chartable with any number of positions: dimension 0 is x, 1 is y.
 */
public interface ChartableND extends Chartable {
    int getDimensionCount();

    Positionable get(int dimension);

    void set(int dimension, Positionable position);
}
