package com.jidesoft.plaf.basic;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.plaf.PeriodHeaderPainter;
import com.jidesoft.scale.Period;
import com.jidesoft.scale.PeriodConverter;
import com.jidesoft.scale.ScaleArea;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * A {@link PeriodHeaderPainter} for rendering a {@link ScaleArea} with a {@link TableCellRenderer}.
 * 使用{@link TableCellRenderer}渲染{@link ScaleArea}的{@link PeriodHeaderPainter}。
 *
 * table用于给getTableCellRendererComponent方法提供table参数，
 * renderer返回的TableCellRendererComponent作为周期头部，通过CellRendererPane绘制
 *
 * 复写了AbstractPeriodPainter的paintPeriodHeader方法
 * @see TableCellRenderer
 */
public class TableCellRendererPeriodHeaderPainter extends AbstractPeriodPainter implements PeriodHeaderPainter, UIResource {

    private static final long serialVersionUID = -141150431031887140L;

    /**
     * Holds the label's alignment between centerLabelAlignment and restoreLabelAlignment. There is
     * one slot, so each center call must be followed by its restore before the next center call.
     */
    private int savedVerticalAlignment;

    private int savedHorizontalAlignment;

    private JTable table;

    public TableCellRendererPeriodHeaderPainter() {
        // Periods narrower than 2 pixels are skipped, except when printing.
        super(BasicScaleAreaUI.MIN_PERIOD_WIDTH);
    }

    /**
     * Gets the table passed to the renderer. 获取ScaleArea的TreeTable，不存在就使用一个缓存的JideTable
     * @param scaleArea the scale area. 尺度区域
     * @return the tree table of the scale area, or a shared table if there is none. 不会为空
     */
    protected JTable getTable(ScaleArea<Object> scaleArea) {
        // The scale area's own tree table is preferred. Otherwise one JideTable is created on
        // first use and reused for every later call.
        TreeTable treeTable = scaleArea.getTreeTable();
        if (treeTable != null) {
            return treeTable;
        }
        else if (table == null) {
            table = new JideTable();
        }
        return table;
    }

    /**
     * Gets the cell renderer. 获取表渲染器
     * @param scaleArea the associated scale area. 关联的尺度区域
     * @return the cell renderer. The table header's default renderer will be returned if the
     * scaleArea's tableCellRenderer is null. 如果尺度区域的tableCellRenderer为空，就返回表头的默认渲染器
     */
    protected TableCellRenderer getRenderer(ScaleArea<Object> scaleArea) {
        TableCellRenderer renderer = scaleArea.getTableCellRenderer();
        // A null renderer on the scale area falls back to the header renderer of the table from
        // getTable.
        return renderer == null ? getTable(scaleArea).getTableHeader().getDefaultRenderer() : renderer;
    }

    public void paintPeriodHeaders(ScaleArea<Object> scaleArea, Graphics graphics) {
        // The graphics passed in must be a Graphics2D.
        paintPeriods(scaleArea, (Graphics2D) graphics, scaleArea.getVisiblePeriods());
    }

    @Override
    protected void paintPeriodHeader(ScaleArea<Object> scaleArea, Graphics2D graphics,
                                     Period period, Object gridMin, Object gridMax,
                                     int gridMinX, int gridMinY, int gridMaxX, int gridMaxY) {
        TableCellRenderer renderer = getRenderer(scaleArea);
        paintPeriodHeaderUsing(scaleArea, graphics, period, scaleArea.getPeriodConverter(period), renderer,
                gridMin, gridMax, gridMinX, gridMinY, gridMaxX, gridMaxY);
    }

    /**
     * Paint the period header 渲染周期头部，目的是给出一个Component，再交给rendererPane绘制
     *
     * @param scaleArea the scale area 尺度区域
     * @param graphics the graphics 图形
     * @param period the period，如果不存在为空
     * @param converter the period converter 周期转换器
     * @param renderer the table cell header renderer. 周期头部的渲染器
     * @param gridMin the grid min start time. 网格开始时间
     * @param gridMax the grid max end time. 网格结束时间
     * @param gridMinX the min x. 最小X轴
     * @param gridMinY the min y value 最小Y轴
     * @param gridMaxX the max x 最大X轴
     * @param gridMaxY the max y 最大Y轴
     */
    protected void paintPeriodHeaderUsing(ScaleArea<Object> scaleArea, Graphics2D graphics, Period period,
                                          PeriodConverter<Object> converter, TableCellRenderer renderer, Object gridMin,
                                          Object gridMax, int gridMinX, int gridMinY, int gridMaxX, int gridMaxY) {
        // Every return path below calls restoreLabelAlignment after painting. This gives a shared
        // renderer label back its own alignment before it is reused.
        Component comp = createHeaderComponent(scaleArea, renderer, converter, period, gridMin, gridMax);
        centerLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);

        int x = gridMinX;
        // For example, gridMinX 100 and gridMaxX 160 give x 100 and w 60.
        int w = gridMaxX - x;
        int h = gridMaxY - gridMinY;

        // Components that are not a JComponent keep zero insets.
        Insets insets = new Insets(0, 0, 0, 0);
        if (comp instanceof JComponent) {
            JComponent component = (JComponent) comp;
            component.getInsets(insets);
        }

        Rectangle rect = scaleArea.getVisibleRect();
        int right = rect.x + rect.width;
        /*绘制的最小起始X轴 小于 可视区域的X轴*/
        if (x < rect.x) {
            // ends inside the visible area: start at the visible left edge 从可视区域左边开始绘制
            if (gridMaxX <= right) {
                // Starting at rect.x - insets.left pushes the left border just outside the view,
                // so the text centers in the visible part. For example, rect.x 50, insets.left 1
                // and gridMaxX 120 give x 49 and w 71. The scale area's UI must be a
                // TableCellRendererScaleAreaUI for the cast below.
                x = rect.x - insets.left;
                w = gridMaxX - x;
                /*配合TableCellRendererScaleAreaUI绘制*/
                ((TableCellRendererScaleAreaUI) scaleArea.getUI()).getRendererPane()
                        .paintComponent(graphics, comp, scaleArea, x, gridMinY, w, h, true);
                restoreLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);
                return;
            }
        }
        /*绘制的最小起始X轴 小于 可视区域的X轴*/
        if (x < rect.x) {
            // covers the whole visible area 覆盖整个可视区域
            if (gridMaxX > right) {
                // The header spans both edges, so both borders are pushed outside the view. For
                // example, a view from 50 to 250 with insets 1 and 1 gives x 49 and w 202.
                x = rect.x - insets.left;
                w = rect.width + insets.left + insets.right;
                /*配合TableCellRendererScaleAreaUI绘制*/
                ((TableCellRendererScaleAreaUI) scaleArea.getUI()).getRendererPane()
                        .paintComponent(graphics, comp, scaleArea, x, gridMinY, w, h, true);
                restoreLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);
                return;
            }
        }
        /*绘制的Start ≥ 可视区域的X轴*/
        if (x >= rect.x) {
            // fully visible 完全在可视区域内
            if (gridMaxX <= right) {
                /*配合TableCellRendererScaleAreaUI绘制*/
                ((TableCellRendererScaleAreaUI) scaleArea.getUI()).getRendererPane()
                        .paintComponent(graphics, comp, scaleArea, x, gridMinY, w, h, true);
                restoreLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);
                return;
            }
        }
        /*绘制的起始Start < 可视区域的X轴*/
        if (x < rect.x) {
            /*配合TableCellRendererScaleAreaUI绘制*/
            ((TableCellRendererScaleAreaUI) scaleArea.getUI()).getRendererPane()
                    .paintComponent(graphics, comp, scaleArea, x, gridMinY, w, h, true);
            restoreLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);
            return;
        }
        /*绘制的 结束X轴 > 可视区域的右边，宽度截到可视区域右边*/
        if (gridMaxX > right) {
            w = right - x + insets.right;
        }
        /*配合TableCellRendererScaleAreaUI绘制*/
        ((TableCellRendererScaleAreaUI) scaleArea.getUI()).getRendererPane()
                .paintComponent(graphics, comp, scaleArea, x, gridMinY, w, h, true);
        restoreLabelAlignment(scaleArea, converter, gridMin, gridMax, comp);
    }

    /**
     * Creates a component to be used to renderer the table header.
     * 创建一个用来绘制Table Header的 Component，目的是给rendererPane其渲染
     *
     * @param scaleArea the scale area. 尺度区域
     * @param renderer the table cell renderer. 表渲染器
     * @param period 尺度时间
     * @param converter 尺度时间转换器
     * @param gridMin 尺度区域最小Time
     * @param gridMax 尺度区域最大Time
     * @return a component. 尺度区域的头部渲染组件；gridMin或gridMax为空时文本为空，否则由时间转换器提供文本
     */
    protected Component createHeaderComponent(ScaleArea<Object> scaleArea, TableCellRenderer renderer,
                                              PeriodConverter<Object> converter, Period period, Object gridMin, Object gridMax) {
        /*周期头部渲染器使用的文本*/
        String text=(gridMin == null ? "" : gridMax == null ? "" : converter.getText(gridMin, gridMax));
        // Text is empty when either bound is null, as in the background-only call.
        TableCellRendererScaleAreaUI ui = (TableCellRendererScaleAreaUI) scaleArea.getUI();
        // The hover state is passed as isSelected, so only the hovered cell renders as selected.
        // hasFocus is always false.
        return renderer.getTableCellRendererComponent(getTable(scaleArea), text,
                ui.isHoverUnchanged(period, gridMin, gridMax), false, -1, -2);
    }

    /**
     * Restore the label alignment
     *
     * @param scaleArea the scale area 尺度区域
     * @param converter the period converter 周期转换器
     * @param gridMin the grid min start time. 网格起始最小时间
     * @param gridMax the grid max start time. 网格结束最大时间
     * @param comp the component 组件
     */
    protected void restoreLabelAlignment(ScaleArea<Object> scaleArea, PeriodConverter<Object> converter, Object gridMin, Object gridMax, Component comp) {
        // Components that are not a JLabel are left as they are, matching centerLabelAlignment.
        if (!(comp instanceof JLabel)) {
            return;
        }
        JLabel label = (JLabel) comp;
        // restore the alignment 还原label的对齐方式
        label.setHorizontalAlignment(savedHorizontalAlignment);
        label.setVerticalAlignment(savedVerticalAlignment);
    }

    /**
     * Sets the label alignment to center. 将label的对齐方式设置为居中
     *
     * @param scaleArea the scale area. 尺度区域
     * @param converter the period converter. 周期转换器
     * @param gridMin the grid min start time. 网格起始最小时间
     * @param gridMax the grid max start time. 网格结束最大时间
     * @param comp the component. 组件
     */
    protected void centerLabelAlignment(ScaleArea<Object> scaleArea, PeriodConverter<Object> converter, Object gridMin, Object gridMax, Component comp) {
        // The orientation is applied to every component, labels or not, so right-to-left areas lay
        // out the header text right to left.
        comp.setComponentOrientation(scaleArea.getComponentOrientation());

        if (!(comp instanceof JLabel)) {
            return;
        }
        JLabel label = (JLabel) comp;
        // The current values are saved before being overwritten, so that restoreLabelAlignment can
        // write them back.
        savedHorizontalAlignment = label.getHorizontalAlignment();
        savedVerticalAlignment = label.getVerticalAlignment();
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
    }
}
