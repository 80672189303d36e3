/*
 * Maps between positions of the area's scale model and pixels, and between rows and periods. One
 * period of the smallest visible period, taken at the area's start, spans the preferred period
 * width. getX and getPositionAt are inverses of each other and mirror x for right-to-left
 * orientation. installUI sets the colours and a header painter and registers one Handler for
 * property changes and the mouse; uninstallUI removes them.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.PeriodHeaderPainter;
import com.jidesoft.plaf.ScaleAreaUI;
import com.jidesoft.scale.Period;
import com.jidesoft.scale.ScaleArea;
import com.jidesoft.scale.ScaleModel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.UIResource;

/**
 * The basic UI of a {@link ScaleArea}. One period of the smallest visible period is as wide as the preferred
 * period size, and the headers are painted by a {@link BasicPeriodHeaderPainter}.
 */
public class BasicScaleAreaUI extends ScaleAreaUI {
    /**
     * Periods narrower than this are not painted on screen, so they get no row either.
     */
    static final int MIN_PERIOD_WIDTH = 2;

    /**
     * Set by installUI and cleared by uninstallUI; every other method needs it set.
     */
    private ScaleArea<Object> scaleArea;

    /**
     * The size this UI returns for any period; the pixel maths below reads the area's own
     * preferred period size.
     */
    private Dimension preferredPeriodSize = new Dimension(27, 21);

    private Handler handler;

    @Override
    @SuppressWarnings("unchecked")
    public void installUI(JComponent c) {
        scaleArea = (ScaleArea<Object>) c;
        installDefaults(scaleArea);
        PeriodHeaderPainter painter = scaleArea.getPeriodHeaderPainter();
        // A painter the application set itself is kept; only an absent one or a UIResource one is
        // replaced.
        if (painter == null || painter instanceof UIResource) {
            scaleArea.setPeriodHeaderPainter(createPeriodHeaderPainter(scaleArea));
        }
        // One handler plays all three listener roles, so uninstallUI can remove the same instance
        // from each list.
        handler = createHandler();
        scaleArea.addPropertyChangeListener(handler);
        scaleArea.addMouseListener(handler);
        scaleArea.addMouseMotionListener(handler);
    }

    @Override
    public void uninstallUI(JComponent c) {
        scaleArea.removePropertyChangeListener(handler);
        scaleArea.removeMouseListener(handler);
        scaleArea.removeMouseMotionListener(handler);
        if (scaleArea.getPeriodHeaderPainter() instanceof UIResource) {
            scaleArea.setPeriodHeaderPainter(null);
        }
        handler = null;
        scaleArea = null;
    }

    protected void installDefaults(ScaleArea<Object> scaleArea) {
        LookAndFeel.installColorsAndFont(scaleArea, "Label.background", "Label.foreground", "Label.font");
    }

    protected PeriodHeaderPainter createPeriodHeaderPainter(ScaleArea<Object> scaleArea) {
        return new BasicPeriodHeaderPainter();
    }

    protected Handler createHandler() {
        return new Handler(this);
    }

    protected ScaleArea<Object> getScaleArea() {
        return scaleArea;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        scaleArea.getPeriodHeaderPainter().paintPeriodHeaders(scaleArea, g);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The absolute difference is taken because in right-to-left orientation the end lies left
        // of the start. The height gives every visible period a row.
        int width = scaleArea.getScaleModel() == null ? 0
                : Math.abs(scaleArea.getX(scaleArea.getEnd()) - scaleArea.getX(scaleArea.getStart()));
        return new Dimension(width, scaleArea.getVisiblePeriods().size() * scaleArea.getPreferredPeriodSize().height);
    }

    @Override
    public Dimension getPreferredPeriodSize(Period period) {
        return preferredPeriodSize;
    }

    /**
     * Sets the period size this UI gives, without changing the area's own preferred period size.
     *
     * @param preferredPeriodSize the size
     */
    protected void setPreferredPeriodSize(Dimension preferredPeriodSize) {
        this.preferredPeriodSize = preferredPeriodSize;
    }

    /**
     * Lets the area take its new size.
     *
     * @param scaleArea the scale area
     */
    protected void updateScaleAreaSize(ScaleArea<?> scaleArea) {
        scaleArea.revalidate();
        scaleArea.repaint();
    }

    /**
     * Gets the pixels per position: the preferred period width over the length of the smallest visible period
     * that contains the area's start.
     */
    private double getPixelsPerPosition() {
        Period period = scaleArea.getSmallestVisiblePeriod();
        // With no visible period the scale is 0 and getPositionAt returns the start position for
        // any x.
        if (period == null) {
            return 0;
        }
        ScaleModel<Object> model = scaleArea.getScaleModel();
        Object start = scaleArea.getStart();
        // For a period 9 positions long and a preferred width of 27 this gives 3 pixels per
        // position.
        long length = model.getPosition(model.getPeriodEnd(period, start)) - model.getPosition(model.getPeriodStart(period, start));
        return (double) scaleArea.getPreferredPeriodSize().width / length;
    }

    @Override
    public int getX(long position) {
        long origin = scaleArea.getScaleModel().getPosition(scaleArea.getStart());
        // With the start at position 100 and 3 pixels per position, position 109 lands at x 27, or
        // at 273 on a 300 px area in right-to-left orientation.
        int x = (int) Math.round((position - origin) * getPixelsPerPosition());
        return scaleArea.getComponentOrientation().isLeftToRight() ? x : scaleArea.getWidth() - x;
    }

    @Override
    public long getPositionAt(int x) {
        long origin = scaleArea.getScaleModel().getPosition(scaleArea.getStart());
        double pixelsPerPosition = getPixelsPerPosition();
        // Mirroring x first undoes getX: on a 300 px right-to-left area x 273 becomes 27, which
        // divided by 3 and added to 100 gives position 109.
        if (!scaleArea.getComponentOrientation().isLeftToRight()) {
            x = scaleArea.getWidth() - x;
        }
        return pixelsPerPosition == 0 ? origin : origin + Math.round(x / pixelsPerPosition);
    }

    @Override
    public Period getPeriodAt(int y) {
        int height = scaleArea.getPreferredPeriodSize().height;
        if (y < 0 || y >= scaleArea.getHeight() || height <= 0) {
            return null;
        }
        // rows are counted from the bottom, skipping the periods too narrow to be painted
        int row = (scaleArea.getHeight() - 1 - y) / height;
        ScaleModel<Object> model = scaleArea.getScaleModel();
        Object start = scaleArea.getStart();
        for (Period period : scaleArea.getVisiblePeriods()) {
            int width = Math.abs(scaleArea.getX(model.getPeriodEnd(period, start)) - scaleArea.getX(model.getPeriodStart(period, start)));
            // The short-circuit means a period narrower than MIN_PERIOD_WIDTH uses up no row, so
            // the first wide period in the visible list is the bottom row.
            if (width >= MIN_PERIOD_WIDTH && row-- == 0) {
                return period;
            }
        }
        return null;
    }

    /**
     * Listens to the scale area: a change of its properties revalidates and repaints it.
     */
    protected static class Handler extends MouseInputAdapter implements PropertyChangeListener {
        protected BasicScaleAreaUI ui;

        public Handler(BasicScaleAreaUI ui) {
            this.ui = ui;
        }

        /**
         * Any property change revalidates and repaints, whichever property it was.
         */
        public void propertyChange(PropertyChangeEvent event) {
            ui.updateScaleAreaSize(ui.getScaleArea());
        }

        /**
         * Gets the state of the drag in progress.
         *
         * @return 0, as this handler starts no drag.
         */
        protected int getDragState() {
            return 0;
        }
    }
}
