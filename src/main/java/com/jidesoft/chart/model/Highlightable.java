/*
 * Lets a point get, set and test its highlight, so drawing code can pick a style by highlight.
 */
package com.jidesoft.chart.model;

/**
 * Something that can carry a Highlight.
 */
public interface Highlightable {
    Highlight getHighlight();

    void setHighlight(Highlight highlight);

    /**
     * @param highlight the highlight to check.
     * @return true if this carries the given highlight.
     */
    boolean isHighlight(Highlight highlight);
}
