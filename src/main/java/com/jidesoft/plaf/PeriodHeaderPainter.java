package com.jidesoft.plaf;

import com.jidesoft.scale.ScaleArea;

import java.awt.Graphics;

/**
 * Paints the period headers of a {@link ScaleArea}.
 */
public interface PeriodHeaderPainter {
    /**
     * Paints the headers of every visible period inside the clip.
     *
     * @param area the scale area
     * @param g    the graphics
     */
    void paintPeriodHeaders(ScaleArea<Object> area, Graphics g);
}
