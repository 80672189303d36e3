/*
 * Adapts a JList for a row margin: it maps y positions between the viewport and list indices,
 * reports row counts and heights, and selects and scrolls to row ranges. Its listeners pass list
 * data events and model replacements to a model-changed callback. The one data listener is moved
 * onto each new model, so uninstalling removes it from whichever model the list holds at that
 * time.
 */
package com.jidesoft.margin;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListRowMarginSupport extends AbstractRowMarginSupport {

    protected JList list;

    public ListRowMarginSupport(JList list, JScrollPane scrollPane) {
        super(scrollPane);
        this.list = list;
    }

    public int getRowCount() {
        return list.getModel().getSize();
    }

    /**
     * The selection covers begin to end in either order, so begin 7 and end 3 selects rows 3
     * through 7; the scroll always targets end, the row the mouse is on during a drag.
     */
    public void scrollTo(int begin, int end, boolean select) {
        if (select) {
            list.getSelectionModel().setSelectionInterval(Math.min(begin, end), Math.max(begin, end));
        }
        list.scrollRectToVisible(list.getCellBounds(end, end));
    }

    public int getRowHeight(int line) {
        final Rectangle bounds = list.getCellBounds(line, line);
        // -1 marks a row with no cell bounds, for example an index outside the model; the margin
        // skips rows whose height is not positive.
        return bounds != null ? bounds.height : -1;
    }

    /**
     * y is measured from the top of the visible area, so the scroll offset is added to get a list
     * coordinate; with a view position of 200, y 15 looks up list y 215.
     */
    public int positionToRow(int y) {
        int viewPosition = getViewPosition();
        return list.locationToIndex(new Point(0, viewPosition + y));
    }

    public int rowToPosition(int row) {
        final Point point = list.indexToLocation(row);
        if (point != null) {
            int viewPosition = getViewPosition();
            return point.y - viewPosition;
        } else {
            // A row with no location gets the smallest int, so the margin's painter skips it as
            // lying above the visible area.
            return Integer.MIN_VALUE;
        }
    }

    private PropertyChangeListener modelListener;

    ListDataListener dataListener;

    @Override
    public void installListeners(final RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);
        // Without a model callback no data or model listeners are installed, so model changes
        // reach no one.
        if (modelChangedCallback == null)
            return;

        if (dataListener == null) {
            dataListener = new ListDataListener() {
                public void intervalAdded(ListDataEvent e) {
                    modelChangedCallback.modelChanged(e);
                }

                public void intervalRemoved(ListDataEvent e) {
                    modelChangedCallback.modelChanged(e);
                }

                public void contentsChanged(ListDataEvent e) {
                    modelChangedCallback.modelChanged(e);
                }
            };
        }

        // Find model changes
        if (modelListener == null) {
            // Moves the data listener from the replaced model to the new one before notifying, so
            // later edits to the new model still reach the callback.
            modelListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    Object oldModel = e.getOldValue();
                    if (oldModel instanceof ListModel) {
                        ((ListModel) oldModel).removeListDataListener(dataListener);
                    }

                    Object newModel = e.getNewValue();
                    if (newModel instanceof ListModel) {
                        ((ListModel) newModel).addListDataListener(dataListener);
                    }
                    modelChangedCallback.modelChanged(e);
                }
            };
        }
        list.addPropertyChangeListener("model", modelListener);

        // The model that is current at install time gets the listener directly; later models
        // receive it through the property listener.
        list.getModel().addListDataListener(dataListener);
    }

    @Override
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        // Remove listeners
        if (modelListener != null) {
            list.removePropertyChangeListener("model", modelListener);
        }
        if (dataListener != null) {
            list.getModel().removeListDataListener(dataListener);
        }

        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }

}
