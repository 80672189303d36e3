/*
 * Defines how the three kinds of gantt bars are painted: ordinary tasks, task groups and
 * milestones. Each method receives the same graphics, bar bounds, padding, and fill, border and
 * percentage colors, so an implementation can give each kind its own shape.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.gantt.TaskBar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Paints the shapes of a {@link TaskBar}. The rectangle has the top and bottom padding applied; the painter applies
 * the left and right padding.
 */
public interface TaskBarPainter {
    void paintTask(Graphics2D g, TaskBar taskBar, Rectangle bar, Insets padding, Color fill, Color border, Color percentage);

    void paintTaskGroup(Graphics2D g, TaskBar taskBar, Rectangle bar, Insets padding, Color fill, Color border, Color percentage);

    void paintMilestone(Graphics2D g, TaskBar taskBar, Rectangle bar, Insets padding, Color fill, Color border, Color percentage);
}
