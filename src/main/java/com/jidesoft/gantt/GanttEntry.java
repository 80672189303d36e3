package com.jidesoft.gantt;

/**
 * An entry of a {@link GanttChart}.
 *
 * @param <T> the type of the instants
 */
public interface GanttEntry<T> {
}
