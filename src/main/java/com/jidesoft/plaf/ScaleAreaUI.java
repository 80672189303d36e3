package com.jidesoft.plaf;

import com.jidesoft.scale.Period;

import java.awt.Dimension;

import javax.swing.plaf.ComponentUI;

/**
 * The UI of a {@link com.jidesoft.scale.ScaleArea}. It maps the scale model's positions to pixels.
 */
public abstract class ScaleAreaUI extends ComponentUI {
    /**
     * Gets the size of one period.
     *
     * @param period the period
     * @return the size.
     */
    public abstract Dimension getPreferredPeriodSize(Period period);

    /**
     * Gets the x of a position of the scale model.
     *
     * @param position the position
     * @return the x.
     */
    public abstract int getX(long position);

    /**
     * Gets the position of the scale model at an x, the inverse of {@link #getX(long)}.
     *
     * @param x the x
     * @return the position.
     */
    public abstract long getPositionAt(int x);

    /**
     * Gets the period whose row is at a y.
     *
     * @param y the y
     * @return the period, or null if no row is there.
     */
    public abstract Period getPeriodAt(int y);
}
