/*
 * Paints a Gantt task bar through a TaskBarPainter taken from UI defaults. installUI stores the
 * component and copies colors, padding and the painter from UI defaults. paint fits a bar at most
 * 12 pixels high inside the vertical padding and centers it. It then hands the bar to the painter
 * as a group, a milestone or a plain task, drawn translucent while rolled over.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.gantt.TaskBar;
import com.jidesoft.plaf.TaskBarUI;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicTaskBarUI extends TaskBarUI {
    /**
     * Set by installUI; paint and uninstallUI use this field rather than their component argument,
     * so installUI must run first.
     */
    private TaskBar taskBar;
    private TaskBarPainter taskBarPainter;

    public static ComponentUI createUI(JComponent c) {
        return new BasicTaskBarUI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void installUI(JComponent c) {
        taskBar = (TaskBar) c;
        installTaskBarDefaults(taskBar);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uninstallUI(JComponent c) {
        clearPainter(taskBar);
    }

    /**
     * Installs the default properties of this tasks.
     *
     * @param taskBar The task bar component.
     */
    protected void installTaskBarDefaults(TaskBar taskBar) {
        taskBar.setForeground(UIDefaultsLookup.getColor("TaskBar.foreground"));
        taskBar.setGroupForeground(UIDefaultsLookup.getColor("TaskBar.groupForeground"));
        taskBar.setBorderColor(UIDefaultsLookup.getColor("TaskBar.borderColor"));
        taskBar.setPercentageColor(UIDefaultsLookup.getColor("TaskBar.percentageColor"));
        taskBar.setPadding(UIDefaultsLookup.getInsets("TaskBar.padding"));
        taskBarPainter = (TaskBarPainter) UIDefaultsLookup.get("TaskBar.painter");
    }

    /**
     * Clears the painter from the painter cache.
     *
     * @param taskBar The task bar component.
     */
    protected void clearPainter(TaskBar taskBar) {
        taskBarPainter = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // A copy of the graphics, so the rollover composite stays local; each of the three exits
        // disposes it.
        Graphics2D g2d = (Graphics2D) g.create();
        Insets padding = taskBar.getPadding();

        final int MIN_HEIGHT = 12;
        int width = taskBar.getWidth() - 1;
        int height = taskBar.getHeight() - 1 - padding.top - padding.bottom;
        // With a bar 30 high and padding 4 at top and bottom, height is 30-1-8=21, so
        // y=4+(21-12)/2=8 and height becomes 12; an inner height under 12 is used whole, starting
        // at padding.top.
        int y = padding.top + (height < MIN_HEIGHT ? 0 : (height - MIN_HEIGHT) / 2);
        height = height < MIN_HEIGHT ? height : MIN_HEIGHT;
        if (taskBar.isRollover()) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .6f));
        }
        // Group is tested before milestone, so a bar that is both is painted as a group; groups
        // and milestones use the group foreground, plain tasks the ordinary foreground.
        if (taskBar.isGroup()) {
            taskBarPainter.paintTaskGroup(g2d, taskBar, new Rectangle(0, y, width, height), padding, taskBar.getGroupForeground(), taskBar.getBorderColor(), taskBar.getPercentageColor());
            g2d.dispose();
            return;
        }
        if (taskBar.isMilestone()) {
            taskBarPainter.paintMilestone(g2d, taskBar, new Rectangle(0, y, width, height), padding, taskBar.getGroupForeground(), taskBar.getBorderColor(), taskBar.getPercentageColor());
            g2d.dispose();
            return;
        }
        taskBarPainter.paintTask(g2d, taskBar, new Rectangle(0, y, width, height), padding, taskBar.getForeground(), taskBar.getBorderColor(), taskBar.getPercentageColor());
        g2d.dispose();
    }
}
