/*
 * Installs a Swing UI delegate for a ScaleArea that draws each period header through a
 * TableCellRenderer, stamping the renderer component with a CellRendererPane that this UI owns and
 * empties after each paint. Preferred period sizes are computed lazily. installUI and the
 * handler's property changes set sizeInvalid, and the next getPreferredPeriodSize call then
 * measures a renderer component for the smallest visible period and stores the result. The handler
 * also tracks the header under the mouse as a period plus its start and end instants, and repaints
 * the old and new columns whenever they change. The painter reads this state through
 * isHoverUnchanged to render the hovered header as selected.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.PeriodHeaderPainter;
import com.jidesoft.scale.Period;
import com.jidesoft.scale.PeriodConverter;
import com.jidesoft.scale.ScaleArea;
import com.jidesoft.scale.ScaleModel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableCellRenderer;

/**
 * The view for the {@link ScaleArea} that uses {@link TableCellRenderer} to paint the period headers.
 * 使用{@link TableCellRenderer}给{@link ScaleArea}绘制周期头部的View
 */
public class TableCellRendererScaleAreaUI extends BasicScaleAreaUI {

    /**
     * Holds renderer components while the painter stamps them; it is added to the scale area in
     * installUI and removed and set to null in uninstallUI.
     */
    private CellRendererPane rendererPane;

    /**
     * Hover state: the period row under the mouse and that period's start and end instants around
     * the mouse x, all null when the mouse is outside the visible rectangle or no row is found.
     */
    private Period hoverPeriod;

    private Object hoverPeriodStart;

    private Object hoverPeriodEnd;

    /**
     * The one period whose size is cached through setPreferredPeriodSize; every other period is
     * measured on each call.
     */
    private Period smallestPeriod;

    /**
     * Marks the size need to be updated. 标记需要更新的大小
     */
    private boolean sizeInvalid;

    public static ComponentUI createUI(JComponent c) {
        return new TableCellRendererScaleAreaUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ScaleArea scaleArea = (ScaleArea) c;

        rendererPane = new CellRendererPane();
        scaleArea.add(rendererPane);

        smallestPeriod = scaleArea.getSmallestVisiblePeriod();
        // Forces the first getPreferredPeriodSize call to measure the renderer.
        sizeInvalid = true;
    }

    @Override
    protected PeriodHeaderPainter createPeriodHeaderPainter(ScaleArea<Object> scaleArea) {
        return new TableCellRendererPeriodHeaderPainter();
    }

    @Override
    public void uninstallUI(JComponent c) {
        smallestPeriod = null;
        sizeInvalid = true;
        // Puts back the default 27 by 21 size, the same size calculatePeriodSize returns when
        // nothing can be measured.
        setPreferredPeriodSize(new Dimension(27, 21));

        ScaleArea scaleArea = (ScaleArea) c;
        scaleArea.remove(rendererPane);
        rendererPane = null;

        super.uninstallUI(c);
    }

    @Override
    protected void installDefaults(ScaleArea<Object> scaleArea) {
        super.installDefaults(scaleArea);
        LookAndFeel.installColorsAndFont(scaleArea, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
        LookAndFeel.installProperty(scaleArea, "opaque", Boolean.TRUE);
    }

    /**
     * Calculate the preferred size for a period 为周期计算首选大小
     *
     * @param period the period 周期
     * @return the size 大小
     */
    protected Dimension calculatePeriodSize(Period period) {
        ScaleArea scaleArea = getScaleArea();
        ScaleModel model = scaleArea.getScaleModel();
        if (period == null || model == null) { // no period or no scale model
            return new Dimension(27, 21);  // 返回默认区域
        }
        /*周期头部渲染器*/
        PeriodHeaderPainter headerPainter = scaleArea.getPeriodHeaderPainter();
        if (!(headerPainter instanceof TableCellRendererPeriodHeaderPainter)) { // 确保是表格渲染器
            // Calls the superclass version rather than the override below, so this path does not
            // re-enter the sizeInvalid check.
            return super.getPreferredPeriodSize(period);
        }
        TableCellRendererPeriodHeaderPainter painter = (TableCellRendererPeriodHeaderPainter) headerPainter;
        TableCellRenderer renderer = painter.getRenderer(scaleArea); // 找到渲染的renderer
        if (renderer != null) {
            /*周期转换器*/
            PeriodConverter converter = scaleArea.getPeriodConverter(period);
            // A converter without a prototype value falls back to the scale area's start instant,
            // so the measured text is the label of the period that contains that start.
            Object value = converter.getPrototypeDisplayValue();
            if (value == null) {
                value = scaleArea.getStart();
            }
            /*原型值所在周期的开始和结束*/
            Object gridMin = model.getPeriodStart(period, value);
            Object gridMax = model.getPeriodEnd(period, value);
            /*获得尺度区域的头部渲染组件*/
            Component comp = painter.createHeaderComponent(scaleArea, renderer, converter, period, gridMin, gridMax);
            painter.centerLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);
            Dimension dim = comp.getPreferredSize(); // 获得首选大小
            // Adds 4 pixels of horizontal room, so a prototype component preferring 40 by 18
            // yields 44 by 18.
            dim.width += 4;
            // Alignment is restored because the renderer may return the same component for later
            // cells, and the saved alignment values live in the painter's fields.
            painter.restoreLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);
            return dim;
        }
        else {
            return new Dimension(27, 21);
        }
    }

    @Override
    public Dimension getPreferredPeriodSize(Period period) {
        if (sizeInvalid) { // 假如需要更新
            // The flag is cleared before recalculating, so any nested getPreferredPeriodSize call
            // made while measuring or resizing takes the cached path instead of recursing.
            sizeInvalid = false;
            ScaleArea scaleArea = getScaleArea();
            smallestPeriod = scaleArea.getSmallestVisiblePeriod(); // get the smallest visible period 获取最小的可见周期
            /*用最小可见周期的大小更新首选大小*/
            setPreferredPeriodSize(calculatePeriodSize(smallestPeriod));
            // let the associated scale area update its size
            updateScaleAreaSize(scaleArea);
        }

        // Identity comparison: only the exact smallestPeriod instance uses the stored size.
        if (period == smallestPeriod) { // 如果period就是smallest，使用上面设置的首选大小
            return super.getPreferredPeriodSize(period);
        }
        /*否则，进行本身计算*/
        return calculatePeriodSize(period);
    }

    @Override
    public void paint(Graphics graphics, JComponent component) {
        super.paint(graphics, component);
        // CellRendererPane.paintComponent adds each stamped component to the pane; clearing it
        // detaches them once painting is done.
        rendererPane.removeAll();
    }

    protected CellRendererPane getRendererPane() {
        return rendererPane;
    }

    @Override
    protected Handler createHandler() {
        return new RendererPropertyChangeHandler(this);
    }

    /**
     * Returns true only for a non-null period that is the same instance as hoverPeriod with equal
     * start and end, so a null period always reads as changed.
     */
    protected boolean isHoverUnchanged(Period period, Object start, Object end) {
        if (period == null || period != hoverPeriod || !JideSwingUtilities.equals(hoverPeriodStart, start) ||!JideSwingUtilities.equals(hoverPeriodEnd, end)) {
            return false;
        }
        if (JideSwingUtilities.equals(hoverPeriodEnd, end)){
            return true;
        }
        return false;
    }

    protected void repaintRange(Object period, Object start, Object end) {
        // A null period means no hover was set, so nothing is repainted.
        if (period != null) {
            ScaleArea scaleArea = getScaleArea();
            ScaleModel scaleModel = scaleArea.getScaleModel();
            // Instants are converted to model positions and then to x pixels; with x1 at 120 and
            // x2 at 80 the repaint covers x 80 to 120 over the full height.
            int x1 = getX(scaleModel.getPosition(start));
            int x2 = getX(scaleModel.getPosition(end));
            // In right-to-left areas x2 is left of x1.
            scaleArea.repaint(Math.min(x1, x2), 0, Math.abs(x2 - x1), scaleArea.getHeight());
        }
    }

    protected static class RendererPropertyChangeHandler extends Handler {
        public RendererPropertyChangeHandler(TableCellRendererScaleAreaUI ui) {
            super(ui);
        }

        /*相关属性变化时，标记大小需要重新计算*/
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            String property = event.getPropertyName();
            // Converters, visible periods, preferred size and tree table all affect the measured
            // header, so each only marks the size stale, and recalculation waits for the next
            // getPreferredPeriodSize call.
            if ("periodConverters".equals(property)) {
                ((TableCellRendererScaleAreaUI) ui).sizeInvalid = true;
            }
            else if ("visiblePeriods".equals(property)) {
                ((TableCellRendererScaleAreaUI) ui).sizeInvalid = true;
            }
            else if ("preferredPeriodSize".equals(property)) {
                ((TableCellRendererScaleAreaUI) ui).sizeInvalid = true;
            }
            else if ("treeTable".equals(property)) { // the property of ScaleArea
                ((TableCellRendererScaleAreaUI) ui).sizeInvalid = true;
            }
            super.propertyChange(event);
        }

        protected TableCellRendererScaleAreaUI getUI() {
            return (TableCellRendererScaleAreaUI) ui;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            updateHover(e);
        }

        @Override
        /*鼠标退出*/
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            updateHover(e);
        }

        @Override
        /*拖动事件*/
        public void mouseDragged(MouseEvent e) {
            super.mouseDragged(e);
            // While a drag is in progress the hover stays where it was.
            if (getDragState() != 0) {
                return;
            }
            updateHover(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
            updateHover(e); // 再更新悬浮
        }

        /**
         * Update the hover effect. 更新悬浮的效果
         * @param e the mouse event 鼠标事件
         */
        protected void updateHover(MouseEvent e) {
            TableCellRendererScaleAreaUI ui = getUI();
            Period period;
            // The row is looked up by y only while the point lies inside the visible rectangle;
            // otherwise the hover clears.
            if (ui.getScaleArea().getVisibleRect().contains(e.getPoint())) {
                period = getUI().getPeriodAt(e.getY()); // 获取鼠标Y轴所在的周期
            }
            else {
                period = null;
            }

            Object start; // gridMin
            Object end;   // gridMax
            if (period != null) { // 如果不是null
                ScaleModel model = getUI().getScaleArea().getScaleModel(); // ui的ScaleModel
                Object value = model.getInstantAt(getUI().getPositionAt(e.getX())); // 获取鼠标X点时间
                start = model.getPeriodStart(period, value);
                end = model.getPeriodEnd(period, value);
            }
            else { // period为空，start和end也为空
                start = null;
                end = null;
            }
            /*值没有变之前不用改变*/
            if (getUI().isHoverUnchanged(period, start, end)) {
                return;
            }
            /*重新绘制UI*/
            Period oldPeriod = getUI().hoverPeriod;
            Object oldStart = getUI().hoverPeriodStart;
            Object oldEnd = getUI().hoverPeriodEnd;
            getUI().hoverPeriod = period;
            getUI().hoverPeriodStart = start;
            getUI().hoverPeriodEnd = end;
            getUI().repaintRange(oldPeriod, oldStart, oldEnd);
            getUI().repaintRange(getUI().hoverPeriod, getUI().hoverPeriodStart, getUI().hoverPeriodEnd);
        }
    }
}
