/*
 * Paints task bars inside the bar rectangle, narrowed by the left and right padding only; the top
 * and bottom padding are not used and the height stays as given. Being a UIResource marks it as a
 * value supplied by the look and feel.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.gantt.TaskBar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.plaf.UIResource;

/**
 * The default {@link TaskBarPainter}: a filled bar with its completed part, a thin group bar with a downward
 * triangle at each end, and a diamond for a milestone.
 */
public class BasicTaskBarPainter implements TaskBarPainter, UIResource {
    public void paintTask(Graphics2D g, TaskBar taskBar, Rectangle bar, Insets padding, Color fill, Color border, Color percentage) {
        Rectangle r = inside(bar, padding);
        g.setColor(fill);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(percentage);
        // The completed part is the percentage times the width, rounded: 0.25 on an 80 px bar
        // fills 20 px.
        g.fillRect(r.x, r.y, (int) Math.round(r.width * taskBar.getPercentage()), r.height);
        g.setColor(border);
        g.drawRect(r.x, r.y, r.width, r.height);
    }

    public void paintTaskGroup(Graphics2D g, TaskBar taskBar, Rectangle bar, Insets padding, Color fill, Color border, Color percentage) {
        Rectangle r = inside(bar, padding);
        // half is both the depth and the width of each end triangle: for a bar at 0,0 100 px wide
        // and 10 px high the points run 0,0 100,0 100,10 95,5 5,5 0,10.
        int half = r.height / 2;
        int right = r.x + r.width;
        Polygon shape = new Polygon();
        shape.addPoint(r.x, r.y);
        shape.addPoint(right, r.y);
        shape.addPoint(right, r.y + r.height);
        shape.addPoint(right - half, r.y + half);
        shape.addPoint(r.x + half, r.y + half);
        shape.addPoint(r.x, r.y + r.height);
        g.setColor(fill);
        g.fillPolygon(shape);
        g.setColor(border);
        g.drawPolygon(shape);
    }

    public void paintMilestone(Graphics2D g, TaskBar taskBar, Rectangle bar, Insets padding, Color fill, Color border, Color percentage) {
        Rectangle r = inside(bar, padding);
        // The diamond is as wide as it is high and ignores the bar's width; an odd height loses a
        // pixel, so 11 px gives a diamond 10 px high.
        int half = r.height / 2;
        int center = r.x + r.width / 2;
        Polygon shape = new Polygon();
        shape.addPoint(center, r.y);
        shape.addPoint(center + half, r.y + half);
        shape.addPoint(center, r.y + 2 * half);
        shape.addPoint(center - half, r.y + half);
        g.setColor(fill);
        g.fillPolygon(shape);
        g.setColor(border);
        g.drawPolygon(shape);
    }

    private static Rectangle inside(Rectangle bar, Insets padding) {
        return new Rectangle(bar.x + padding.left, bar.y, bar.width - padding.left - padding.right, bar.height);
    }
}
