/*
 * Holds the state of a time-scale header and leaves painting and measuring to a ScaleAreaUI looked
 * up through UIManager. The scale model turns instants into long positions and the UI turns
 * positions into x coordinates, so getX and getInstantAt chain the model and the UI in opposite
 * orders. Visible periods, per-period converters, the preferred period size, and the renderer,
 * tree table and header painter are bound properties that fire change events when set. Start and
 * end are fixed at construction.
 */
package com.jidesoft.scale;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.plaf.PeriodHeaderPainter;
import com.jidesoft.plaf.ScaleAreaUI;
import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import java.awt.Dimension;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A time scale header: one row of period headers per visible period, from the smallest at the bottom up.
 *
 * @param <T> the type of the instants of the scale model
 */
public class ScaleArea<T> extends JComponent {
    private final ScaleModel<T> scaleModel;

    private final T start;

    private final T end;

    /**
     * Starts empty, so getSmallestVisiblePeriod returns null until periods are set.
     */
    private List<Period> visiblePeriods = Collections.emptyList();

    /**
     * Keyed by Period identity, because Period does not override equals or hashCode.
     */
    private final Map<Period, PeriodConverter<T>> periodConverters = new HashMap<>();

    /**
     * Fallback for any period without a converter. It labels with String.valueOf(start) and has no
     * prototype, so measuring falls back to the area's start.
     */
    private final PeriodConverter<T> defaultPeriodConverter = new PeriodConverter<T>() {
        public String getText(T start, T end) {
            return String.valueOf(start);
        }

        public T getPrototypeDisplayValue() {
            return null;
        }
    };

    private Dimension preferredPeriodSize;

    private TreeTable treeTable;

    private TableCellRenderer tableCellRenderer;

    private PeriodHeaderPainter periodHeaderPainter;

    /**
     * Creates a scale area that shows the range from <code>start</code> to <code>end</code>.
     *
     * @param scaleModel the scale model
     * @param start      the first instant shown
     * @param end        the last instant shown
     */
    public ScaleArea(ScaleModel<T> scaleModel, T start, T end) {
        this.scaleModel = scaleModel;
        this.start = start;
        this.end = end;
        // Installs the UI at construction, after the fields above are assigned, so the UI can
        // already read the model and the range.
        updateUI();
    }

    @Override
    public String getUIClassID() {
        return "ScaleAreaUI";
    }

    @Override
    public void updateUI() {
        // Registers this library's UI defaults on first use, so UIManager.getUI finds a delegate
        // for this class ID.
        if (UIManager.get(getUIClassID()) == null) BasicLookAndFeelExtension.addUIDefaults();
        setUI(UIManager.getUI(this));
    }

    /**
     * Sets the UI that paints this area.
     *
     * @param ui the UI
     */
    public void setUI(ScaleAreaUI ui) {
        super.setUI(ui);
    }

    public ScaleAreaUI getUI() {
        return (ScaleAreaUI) ui;
    }

    public ScaleModel<T> getScaleModel() {
        return scaleModel;
    }

    public T getStart() {
        return start;
    }

    public T getEnd() {
        return end;
    }

    /**
     * Gets the periods shown, one row each, the first at the bottom.
     *
     * @return the visible periods.
     */
    public List<Period> getVisiblePeriods() {
        return visiblePeriods;
    }

    public void setVisiblePeriods(List<Period> visiblePeriods) {
        // The list is stored as passed, not copied, so later changes made to it show here without
        // any event.
        List<Period> old = this.visiblePeriods;
        this.visiblePeriods = visiblePeriods;
        firePropertyChange("visiblePeriods", old, visiblePeriods);
    }

    /**
     * Gets the visible period of the shortest length.
     *
     * @return the smallest visible period, or null if there is none.
     */
    public Period getSmallestVisiblePeriod() {
        Period smallest = null;
        for (Period period : visiblePeriods) {
            // Compares the days field: with DAY, WEEK and MONTH visible, DAY (1) wins. On a tie,
            // the one earlier in the list is kept.
            if (smallest == null || period.days < smallest.days) {
                smallest = period;
            }
        }
        return smallest;
    }

    /**
     * Gets the converter that labels the headers of a period.
     *
     * @param period the period, may be null
     * @return the converter set for the period, or one that labels a period with its start.
     */
    public PeriodConverter<T> getPeriodConverter(Period period) {
        PeriodConverter<T> converter = periodConverters.get(period);
        // A null period looks up the map's null key, which is present only if setPeriodConverter
        // was called with a null period.
        return converter != null ? converter : defaultPeriodConverter;
    }

    public void setPeriodConverter(Period period, PeriodConverter<T> converter) {
        // The event's old value is the converter replaced for that one period, not the whole map.
        // Storing a null converter makes getPeriodConverter return the default again.
        PeriodConverter<T> old = periodConverters.put(period, converter);
        firePropertyChange("periodConverters", old, converter);
    }

    /**
     * Gets the size of one period of the smallest visible period.
     *
     * @return the size set by {@link #setPreferredPeriodSize(Dimension)}, or else the one the UI measures.
     */
    public Dimension getPreferredPeriodSize() {
        // Asks the UI on every call when no size is set; with no visible periods, the UI receives
        // null.
        return preferredPeriodSize != null ? preferredPeriodSize : getUI().getPreferredPeriodSize(getSmallestVisiblePeriod());
    }

    public void setPreferredPeriodSize(Dimension preferredPeriodSize) {
        Dimension old = this.preferredPeriodSize;
        this.preferredPeriodSize = preferredPeriodSize;
        firePropertyChange("preferredPeriodSize", old, preferredPeriodSize);
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    /**
     * Sets the tree table whose header renderer paints the period headers when no renderer is set.
     *
     * @param treeTable the tree table
     */
    public void setTreeTable(TreeTable treeTable) {
        TreeTable old = this.treeTable;
        this.treeTable = treeTable;
        firePropertyChange("treeTable", old, treeTable);
    }

    public TableCellRenderer getTableCellRenderer() {
        return tableCellRenderer;
    }

    public void setTableCellRenderer(TableCellRenderer tableCellRenderer) {
        TableCellRenderer old = this.tableCellRenderer;
        this.tableCellRenderer = tableCellRenderer;
        firePropertyChange("tableCellRenderer", old, tableCellRenderer);
    }

    public PeriodHeaderPainter getPeriodHeaderPainter() {
        return periodHeaderPainter;
    }

    public void setPeriodHeaderPainter(PeriodHeaderPainter periodHeaderPainter) {
        PeriodHeaderPainter old = this.periodHeaderPainter;
        this.periodHeaderPainter = periodHeaderPainter;
        firePropertyChange("periodHeaderPainter", old, periodHeaderPainter);
    }

    /**
     * Gets the instant at an x position.
     *
     * @param x the x position
     * @return the instant.
     */
    public T getInstantAt(int x) {
        // The UI first turns x into a model position, and the model then turns that position into
        // an instant.
        return scaleModel.getInstantAt(getUI().getPositionAt(x));
    }

    /**
     * Gets the x position of an instant, mirrored in right-to-left areas.
     *
     * @param instant the instant
     * @return the x position.
     */
    public int getX(T instant) {
        // The reverse of getInstantAt: the model gives the position first, and the UI then maps it
        // to x.
        return getUI().getX(scaleModel.getPosition(instant));
    }
}
