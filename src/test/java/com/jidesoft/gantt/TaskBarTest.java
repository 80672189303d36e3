/*
 * Paints a TaskBar into a white 150 by 30 image and checks single pixels, pinning down where the
 * bar is drawn and which UIManager colours it uses for the plain, group, milestone and rollover
 * states. The paint helper clears the image to white before painting, so any pixel still white
 * afterwards was left untouched by the bar.
 */
package com.jidesoft.gantt;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import static org.junit.Assert.*;

public class TaskBarTest {
    /**
     * Fill colour of the paint helper; comparing against it proves a pixel was not painted.
     */
    private static final int WHITE = Color.WHITE.getRGB();

    private static BufferedImage paint(TaskBar bar) {
        bar.setSize(150, 30);
        BufferedImage img = new BufferedImage(150, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 150, 30);
        bar.paint(g);
        g.dispose();
        return img;
    }

    /**
     * Channel sum from 0 to 765, so two colours can be ranked lighter or darker with one number.
     */
    private static int brightness(int rgb) {
        Color c = new Color(rgb);
        return c.getRed() + c.getGreen() + c.getBlue();
    }

    @Test
    public void taskIsPaintedInsideItsPaddingWithColoursFromUIDefaults() {
        new TaskBar(); // registers the defaults
        Object old = UIManager.get("TaskBar.foreground");
        // Swapped before the bar is built, and the finally block restores it so later tests see
        // the original default.
        UIManager.put("TaskBar.foreground", new ColorUIResource(Color.RED));
        try {
            TaskBar bar = new TaskBar();
            bar.setPercentage(0.5);
            BufferedImage img = paint(bar);
            // 30 px high with padding 2: the bar is 12 px high from y 8, and starts at x 2
            assertEquals(Color.RED.getRGB(), img.getRGB(120, 14));
            // At 0.5 the left part, x 30, takes the percentage colour while x 120 keeps the
            // foreground; the top edge at y 8 is black.
            assertEquals(UIManager.getColor("TaskBar.percentageColor").getRGB(), img.getRGB(30, 14));
            assertEquals(Color.BLACK.getRGB(), img.getRGB(75, 8));
            // Rows 6 and 21 lie just outside the bar's rows 8 to 19, and x 1 is inside the 2 px
            // padding.
            assertEquals(WHITE, img.getRGB(75, 6));
            assertEquals(WHITE, img.getRGB(75, 21));
            assertEquals(WHITE, img.getRGB(1, 14));
        }
        finally {
            UIManager.put("TaskBar.foreground", old);
        }
    }

    @Test
    public void groupWinsOverMilestoneAndMilestoneIsADiamond() {
        TaskBar bar = new TaskBar();
        int group = UIManager.getColor("TaskBar.groupForeground").getRGB();
        bar.setGroup(true);
        bar.setMilestone(true);
        BufferedImage img = paint(bar);
        // With both flags set the group shape wins: the group colour reaches x 4 at y 17, yet x 75
        // at y 17 stays white.
        assertEquals(group, img.getRGB(75, 11));
        assertEquals(group, img.getRGB(4, 17));
        assertEquals(WHITE, img.getRGB(75, 17));

        bar.setGroup(false);
        img = paint(bar);
        // With only the milestone flag left, the diamond's centre is painted in the group colour,
        // but x 10 on the middle row lies outside it.
        assertEquals(group, img.getRGB(75, 14));
        assertEquals(WHITE, img.getRGB(10, 14));
    }

    @Test
    public void rolloverIsLighter() {
        TaskBar bar = new TaskBar();
        int normal = paint(bar).getRGB(75, 14);
        bar.setRollover(true);
        assertTrue(brightness(paint(bar).getRGB(75, 14)) > brightness(normal));
    }
}
