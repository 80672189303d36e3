package com.jidesoft.margin;

/**
 * Tells a margin where the view it stands beside is scrolled to, and lets the margin listen to it.
 */
public interface MarginSupport {
    /**
     * Gets the y coordinate of the view at the top of the visible area.
     *
     * @return the view position.
     */
    int getViewPosition();

    /**
     * Gets the height of the visible area.
     *
     * @return the view size.
     */
    int getViewSize();

    /**
     * Installs the listeners that call the callbacks when the margin must be repainted or relaid.
     *
     * @param repaintCallback      called when the margin needs to be repainted.
     * @param modelChangedCallback called when the model of the view changes.
     */
    void installListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback);
}
