/*
 * Adds a third position, z, for points on three-axis charts.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

/**
 * A Chartable with a z position.
 */
public interface Chartable3D extends Chartable {
    Positionable getZ();
}
