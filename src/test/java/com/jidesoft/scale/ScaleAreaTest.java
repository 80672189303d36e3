/*
 * Tests ScaleArea, a strip with one row per visible Period over a date range, under two UIs.
 * BasicScaleAreaUI draws black labels and light gray grid lines, while
 * TableCellRendererScaleAreaUI, installed by default, paints each cell through a table header
 * renderer. Components are painted into white-filled images 400 px wide, and span() locates the
 * label pixels. The hover tests install a RepaintManager that records the dirty regions of
 * ScaleArea; the @After hook drops it again. The last test checks DateScaleModel's period
 * arithmetic on its own.
 */
package com.jidesoft.scale;

import com.jidesoft.grid.JideTable;
import com.jidesoft.plaf.basic.BasicScaleAreaUI;
import com.jidesoft.plaf.basic.TableCellRendererScaleAreaUI;
import org.junit.After;
import org.junit.Test;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import static org.junit.Assert.*;

public class ScaleAreaTest {
    /**
     * Dirty rectangles collected by the manager from recordRepaints().
     */
    private final List<Rectangle> repainted = new ArrayList<>();

    @After
    public void restoreRepaintManager() {
        // Passing null drops the recording manager, so Swing falls back to a default one.
        RepaintManager.setCurrentManager(null);
    }

    private static Date date(int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so the dates compare
        // exactly; months are 0-based as in Calendar.
        c.clear();
        c.set(2024, month, day, hour, 0);
        return c.getTime();
    }

    /** The area of the jobs: 2024-01-01 to 2024-03-01, days and months, 400 px wide. */
    private static ScaleArea<Date> area(String dayPattern) {
        // The range runs from month 0 to month 2, 60 day periods, the factor used in the
        // preferred-size test.
        ScaleArea<Date> area = new ScaleArea<>(new DateScaleModel(), date(0, 1, 0), date(2, 1, 0));
        area.setVisiblePeriods(Arrays.asList(Period.DAY, Period.MONTH));
        area.setPeriodConverter(Period.DAY, new DatePeriodConverter(dayPattern, null));
        area.setPeriodConverter(Period.MONTH, new DatePeriodConverter("MMMM yyyy", null));
        return area;
    }

    private static BufferedImage paint(JComponent c, boolean print) {
        c.setSize(400, c.getPreferredSize().height);
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        // A white fill first keeps unpainted pixels from counting as black label pixels.
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (print) c.print(g); else c.paint(g);
        g.dispose();
        return img;
    }

    /** Bounds {minX, maxX} of the pixels of the colour in the rows y0 to y1 and columns 0 to x1, or null. */
    private static int[] span(BufferedImage img, Color color, int x1, int y0, int y1) {
        int[] span = null;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < x1; x++) {
                if (img.getRGB(x, y) == color.getRGB()) {
                    // Rows are the outer loop, so x is not monotonic across matches and both min
                    // and max are needed.
                    span = span == null ? new int[]{x, x} : new int[]{Math.min(span[0], x), Math.max(span[1], x)};
                }
            }
        }
        return span;
    }

    private void recordRepaints() {
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                // super is never called, so regions are only recorded and nothing is scheduled for
                // repaint; other components are ignored.
                if (c instanceof ScaleArea) repainted.add(new Rectangle(x, y, w, h));
            }
        });
    }

    private static void move(ScaleArea<?> area, int x, int y) {
        MouseEvent e = new MouseEvent(area, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
        // Calling the listeners directly skips the event queue, so the effects are in place when
        // this returns.
        for (MouseMotionListener l : area.getMouseMotionListeners()) l.mouseMoved(e);
    }

    @Test
    public void basicUIPaintsOneRowPerPeriod() {
        ScaleArea<Date> area = area("d");
        area.setUI(new BasicScaleAreaUI());
        BufferedImage img = paint(area, false);
        // Two period rows of 21 px each.
        assertEquals(42, img.getHeight());
        // day 1 in the bottom row, day 2 starts with a grid line one period (27 px) later
        int[] day1 = span(img, Color.BLACK, 27, 21, 42);
        assertTrue(day1[0] > 0 && day1[1] < 27);
        // x = 27 in the bottom row is the grid line at the end of day 1.
        assertEquals(Color.LIGHT_GRAY.getRGB(), img.getRGB(27, 30));
        // January runs past the view and its label is centred in the 400 px shown
        int[] month = span(img, Color.BLACK, 400, 0, 21);
        // The centre of the month label is within 3 px of 200, the middle of the visible width.
        assertEquals(200, (month[0] + month[1]) / 2, 3);
    }

    @Test
    public void labelsThatDoNotFitAreShortened() {
        ScaleArea<Date> area = area("EEEE d");
        area.setUI(new BasicScaleAreaUI());
        BufferedImage img = paint(area, false);
        for (int y = 21; y < 41; y++) {
            // The columns around the grid line at x = 27 hold no black, so a long day label does
            // not spill into the next period.
            for (int x = 25; x <= 28; x++) {
                assertNotEquals(Color.BLACK.getRGB(), img.getRGB(x, y));
            }
        }
    }

    @Test
    public void narrowPeriodsAreSkippedExceptWhenPrinting() {
        ScaleArea<Date> area = area("d");
        area.setUI(new BasicScaleAreaUI());
        // 1 px wide periods leave no room for labels.
        area.setPreferredPeriodSize(new Dimension(1, 21));
        BufferedImage screen = paint(area, false);
        // On screen the top row has no black pixels while the bottom row has some; printing does
        // draw the top row.
        assertNull(span(screen, Color.BLACK, 400, 0, 21));
        assertNotNull(span(screen, Color.BLACK, 400, 21, 42));
        assertSame(Period.MONTH, area.getUI().getPeriodAt(30));
        assertNotNull(span(paint(area, true), Color.BLACK, 400, 0, 21));
    }

    @Test
    public void tableCellRendererUIPaintsHeaderCells() {
        ScaleArea<Date> area = area("d");
        // No setUI call here: this UI is the default.
        assertTrue(area.getUI() instanceof TableCellRendererScaleAreaUI);
        BufferedImage img = paint(area, false);
        Color text = UIManager.getColor("TableHeader.foreground");
        // The image is split evenly between the two period rows.
        int h = img.getHeight() / 2;
        int[] day1 = span(img, text, 14, h, 2 * h);
        assertTrue(day1[0] > 0 && day1[1] < 14);
        int[] month = span(img, text, 400, 0, h);
        assertEquals(200, (month[0] + month[1]) / 2, 3);
    }

    @Test
    public void periodSizeIsMeasuredFromTheRendererAndAgainOnChange() {
        ScaleArea<Date> area = area("d");
        JideTable table = new JideTable();
        Dimension one = table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, "1", false, false, -1, -2).getPreferredSize();
        // The period size is the header renderer's preferred size for "1", widened by 4 px.
        assertEquals(new Dimension(one.width + 4, one.height), area.getPreferredPeriodSize());
        // 60 day periods wide and two rows tall.
        assertEquals(new Dimension(60 * (one.width + 4), 2 * one.height), area.getPreferredSize());

        // Replacing the converter makes the area measure its period size again.
        area.setPeriodConverter(Period.DAY, new DatePeriodConverter("d", date(0, 28, 0)));
        int wide = area.getPreferredPeriodSize().width;
        assertTrue(wide > one.width + 4);
        assertEquals(60 * wide, area.getPreferredSize().width);

        area.setVisiblePeriods(Collections.singletonList(Period.MONTH));
        // With only months visible, the period size is measured from month labels, which are
        // wider.
        assertTrue(area.getPreferredPeriodSize().width > wide);
    }

    @Test
    public void hoverRendersTheCellSelectedAndRepaintsOldAndNew() {
        ScaleArea<Date> area = area("d");
        area.setTableCellRenderer(new DefaultTableCellRenderer());
        // The selection colour a JideTable uses, expected on the hovered cell.
        int selected = new JideTable().getSelectionBackground().getRGB();
        int w = area.getPreferredPeriodSize().width;
        // Three pixels above the bottom, in the day row.
        int y = paint(area, false).getHeight() - 3;
        recordRepaints();
        // Day cell 1 spans w to 2w − 1, so x = w + 3 is inside it and its full-height strip is
        // marked dirty.
        move(area, w + 3, y);
        assertTrue(repainted.contains(new Rectangle(w, 0, w, area.getHeight())));
        assertEquals(selected, paint(area, false).getRGB(w + 3, y));

        repainted.clear();
        // Moving into cell 2 repaints both the old cell and the new one.
        move(area, 2 * w + 3, y);
        assertTrue(repainted.contains(new Rectangle(w, 0, w, area.getHeight())));
        assertTrue(repainted.contains(new Rectangle(2 * w, 0, w, area.getHeight())));
        BufferedImage img = paint(area, false);
        assertNotEquals(selected, img.getRGB(w + 3, y));
        assertEquals(selected, img.getRGB(2 * w + 3, y));
    }

    @Test
    public void rightToLeftHoverRepaintsAPositiveRange() {
        ScaleArea<Date> area = area("d");
        area.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        int w = area.getPreferredPeriodSize().width;
        paint(area, false);
        recordRepaints();
        // Right to left, x = 397 is in the first day cell, which spans 400 − w to 400, so the
        // dirty rectangle starts at 400 − w with a positive width.
        move(area, 397, area.getHeight() - 3);
        assertTrue(repainted.contains(new Rectangle(400 - w, 0, w, area.getHeight())));
    }

    @Test
    public void emptyLabelDrawsOnlyTheBorder() {
        // No model and no range, so there are no labels to draw.
        ScaleArea<Date> area = new ScaleArea<>(null, null, null);
        area.setUI(new BasicScaleAreaUI());
        area.setSize(400, 21);
        BufferedImage img = new BufferedImage(400, 21, BufferedImage.TYPE_INT_RGB);
        area.paint(img.createGraphics());
        // (200, 20) is on the bottom border line.
        assertEquals(Color.LIGHT_GRAY.getRGB(), img.getRGB(200, 20));
    }

    @Test
    public void dateModelBoundaries() {
        DateScaleModel model = new DateScaleModel();
        // the last boundary is the first one at or after the end, so a partly shown period gets a header
        List<Date> days = model.getPeriodBoundaries(Period.DAY, date(0, 1, 10), date(0, 3, 9));
        // From hour 10 of day 1 to hour 9 of day 3, the boundaries are midnight of days 1 to 4,
        // the last one closing the partly shown day 3.
        assertEquals(Arrays.asList(date(0, 1, 0), date(0, 2, 0), date(0, 3, 0), date(0, 4, 0)), days);
        // An end that falls exactly on a boundary yields only the start boundary and that end.
        assertEquals(2, model.getPeriodBoundaries(Period.DAY, date(0, 1, 0), date(0, 2, 0)).size());
        Collections.reverse(days); // the painter reverses the list in right-to-left areas
        // Hour 23 of the last day of month 0 ends at the start of month 1.
        assertEquals(date(1, 1, 0), model.getPeriodEnd(Period.MONTH, date(0, 31, 23)));
        assertEquals(date(0, 1, 0), model.getPeriodStart(Period.YEAR, date(5, 15, 12)));
        Date week = model.getPeriodStart(Period.WEEK, date(0, 10, 12));
        Calendar c = Calendar.getInstance();
        c.setTime(week);
        // The week starts on the Calendar's first day of the week for the default locale.
        assertEquals(c.getFirstDayOfWeek(), c.get(Calendar.DAY_OF_WEEK));
        // A week spans 7 × 24 × 3600000 = 604800000 ms.
        assertEquals(7 * 24 * 3600000L, model.getPeriodEnd(Period.WEEK, week).getTime() - week.getTime());
        // Converting an instant to a position and back returns the same instant.
        assertEquals(model.getInstantAt(model.getPosition(week)), week);
    }
}
