package com.jidesoft.gantt;

import com.jidesoft.scale.ScaleArea;

import javax.swing.JComponent;

/**
 * A chart of entries laid out along the time scale of a {@link ScaleArea}.
 *
 * @param <S> the type of the instants
 * @param <E> the type of the entries
 */
public abstract class GanttChart<S, E extends GanttEntry<S>> extends JComponent {
    /**
     * Gets the scale area that gives the chart its time scale.
     *
     * @return the scale area.
     */
    public abstract ScaleArea<S> getScaleArea();
}
