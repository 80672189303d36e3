package com.jidesoft.margin;

/**
 * Called by a margin support when the model of the view changes or is replaced.
 */
public interface ModelChangedCallback {
    /**
     * Updates the margin after a model change.
     *
     * @param event the event that told of the change.
     */
    void modelChanged(Object event);
}
