package com.jidesoft.plaf.basic;

import com.jidesoft.gantt.GanttChart;
import com.jidesoft.gantt.GanttEntry;
import com.jidesoft.scale.Period;
import com.jidesoft.scale.ScaleArea;
import com.jidesoft.scale.ScaleModel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for rendering {@link ScaleArea} and {@link GanttChart} 渲染尺度区域和甘特图的工具类。
 * 只绘制剪裁区域内的周期头部。
 */
abstract class AbstractPeriodPainter implements Serializable {
    private static final long serialVersionUID = -7494681359197722718L;

    /**
     * Indicates the painter is used to paint for print.
     * 是否正在为打印而渲染
     */
    private boolean paintingForPrint;

    /**
     * A period will be hidden if its width is too small (less than this minimum width). 宽度小于此值的周期不绘制
     */
    private final int minPeriodWidth;

    /**
     * Creates an AbstractPeriodPainter. 创建周期渲染器
     *
     * @param minWidth 周期头部分配到的最小宽度
     */
    public AbstractPeriodPainter(int minWidth) {
        minPeriodWidth = minWidth;
    }

    /**
     * Paints the chart. 渲染图表
     *
     * @param gantt gantt chart 甘特图
     * @param graphics the graphics. must not be null 图形
     * @param periods the visible periods. 可见的周期
     */
    @SuppressWarnings("unused")
    protected void paintChart(GanttChart<Object, GanttEntry<Object>> gantt, Graphics2D graphics, List<Period> periods) {
        // The finally block resets the flag even if painting throws, so later screen painting does
        // not treat periods as printed.
        try {
            paintingForPrint = gantt.isPaintingForPrint(); // 是否为打印渲染
            paintPeriods(gantt.getScaleArea(), graphics, periods);    // 尺度区域 绘制计算
        }
        finally {
            paintingForPrint = false;
        }
    }

    /**
     * Paints the period headers row by row. 按序渲染时间头部
     *
     * @param scaleArea the scale area 尺度区域
     * @param graphics the graphics. must not be null 图形
     * @param periods the visible periods. 可见的周期头部
     */
    protected void paintPeriods(ScaleArea<Object> scaleArea, Graphics2D graphics, List<Period> periods) {
        final boolean isLeftToRight = scaleArea.getComponentOrientation().isLeftToRight();
        // The graphics must carry a clip, because clip.x is read without a null check. Only the
        // clip's x range is painted.
        final Rectangle clip = graphics.getClipBounds();   // 获取剪裁区域
        final int h = scaleArea.getPreferredPeriodSize().height; // 获取周期头部的首选高度
        // Rows fill from the bottom up, with the first period at the bottom. For example, height
        // 63, row height 21 and three periods give rows 42-63, 21-42 and 0-21.
        int H = scaleArea.getHeight();                    // 获取尺度区域高度
        final int left = clip.x;                                  // 获取矩形左边
        final int right = clip.x + clip.width;                     // 获取矩形右边

        ScaleModel<Object> scaleModel = scaleArea.getScaleModel();

        if (scaleModel == null) { // just paint background
            // With no model, a single header with null period and bounds fills the bottom row
            // across the clip.
            paintPeriodHeader(scaleArea, graphics, null, null, null, left, H - h, right, H);
            return;
        }
        // paint every period row one by one 循环渲染每一行周期
        for (Period period : periods) {
            /*按方位确定起止x*/
            final int start = isLeftToRight ? left : right;
            final int end = isLeftToRight ? right : left;
            /*起止x对应的时间*/
            Object startTime = scaleArea.getInstantAt(start);
            Object endTime = scaleArea.getInstantAt(end);
            /*周期太窄则跳过*/
            if (isPeriodTooNarrow(graphics, scaleArea, scaleModel, period, startTime)) continue;

            List<Object> times = scaleModel.getPeriodBoundaries(period, startTime, endTime);
            if (!isLeftToRight) {
                // In right-to-left areas consecutive entries are reversed. The gridMin and gridMax
                // arguments below are swapped back, so the header gets them in the list's original
                // order.
                Collections.reverse(times);
            }
            int count = times.size();
            // n boundaries give n - 1 headers. An empty list also leaves H unchanged.
            if (count < 1) continue;
            startTime = times.get(0);
            int startx = scaleArea.getX(startTime);
            for (int i = 1; i < count; i++) {
                Object nextTime = times.get(i);
                int endx = scaleArea.getX(nextTime);
                paintPeriodHeader(scaleArea, graphics, period,
                        isLeftToRight ? startTime : nextTime, isLeftToRight ? nextTime : startTime,
                        startx, H - h, endx, H);

                startTime = nextTime;
                startx = endx;
            }
            /*渲染完成后，向上偏移*/
            H -= h;
        }
    }

    /**
     * Gets whether a period is too narrow to be painted.
     * 判断周期头部层是否偏小，因为一个ScaleArea是面向多个period的，判断是否渲染它
     * @param g            the graphics to paint on 要绘制的图形
     * @param scaleArea    the scale area 尺度区域
     * @param scaleModel   the scale model 尺度模型
     * @param period       the period 周期
     * @param instant      a time instant inside the period 周期内的一个时间
     * @return true if the period is too narrow to be painted, otherwise is false. 若周期太窄无法渲染，返回为true
     */
    @SuppressWarnings("unused")
    protected boolean isPeriodTooNarrow(Graphics2D g, ScaleArea<Object> scaleArea,
                                        ScaleModel<Object> scaleModel, Period period, Object instant) {
        // Printing never hides a period.
        if (scaleArea.isPaintingForPrint() || paintingForPrint) { // 是打印的渲染
            return false;
        }
        else {
            AffineTransform transform = g.getTransform();
            // The transform's x scale measures the width in device pixels. For example, a 1-pixel
            // period at scale 2 measures 2 and is not too narrow for a minimum of 2.
            double scaleX = transform == null ? 1 : transform.getScaleX();
            Object periodStart = scaleModel.getPeriodStart(period, instant);
            Object periodEnd = scaleModel.getPeriodEnd(period, instant);
            // The absolute value keeps the width positive in right-to-left areas.
            double w = Math.abs(scaleX * scaleArea.getX(periodEnd) - scaleX * scaleArea.getX(periodStart));
            return w < minPeriodWidth;
        }
    }

    /**
     * Paints a period header. 渲染周期头部
     *
     * @param scaleArea the scale area 尺度区域
     * @param graphics the graphics 需要渲染的Graphics
     * @param period the period 尺度周期
     * @param gridMin the first visible time instant, corresponding to startx
     * @param gridMax the last visible time instant, corresponding to endx
     * @param startx first visible x position when period and gridMin is not null; left of the
     * whole scale area when both period and gridMin is null.
     * @param starty the y to start painting. it equals to the height of all period headers above this one.
     * @param endx last visible x position when period and gridMin is not null; right of the
     * whole scale area when both period and gridMin is null.
     * @param endy the y to end painting, often it is the height of the scale area
     */
    @SuppressWarnings("unused")
    protected abstract void paintPeriodHeader(ScaleArea<Object> scaleArea, Graphics2D graphics,
                                              Period period, Object gridMin, Object gridMax, int startx, int starty, int endx, int endy);
}
