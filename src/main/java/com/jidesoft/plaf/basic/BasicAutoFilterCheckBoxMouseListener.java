/*
 * Mouse handling for the check box list; the chooser inserts it ahead of the list's other mouse
 * listeners. mousePressed consumes presses on the custom filter row and on each dynamic filter
 * row. mouseClicked then acts on those rows. The custom row opens the custom filter editor, and a
 * dynamic filter row is initialized, applied or cleared, after which the popup hides. Value rows
 * are left to the list's own handling.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.DynamicTableFilter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * MouseListener for the CheckBoxList.
 */
class BasicAutoFilterCheckBoxMouseListener extends MouseAdapter {

    BasicAutoFilterCheckBoxMouseListener(BasicAutoFilterCheckBoxChooser chooser, JList list) {
        this.parent = chooser;
        this.list = list;
    }

    final JList list;
    final BasicAutoFilterCheckBoxChooser parent;

    @Override
    public void mousePressed(MouseEvent e) {

        // Bounds of row 1, which is the custom filter row when it is allowed.
        if (parent.isCustomFilterAllowed && list.getCellBounds(1, 1).contains(e.getPoint())) {
            e.consume();
        }
        if (parent.tableFilters == null) {
            return;
        }
        if (parent.tableFilters.length <= 0) {
            return;
        }
        // i walks list rows from the first dynamic filter row while j walks tableFilters. The loop
        // stops at the model size, so no bounds are asked for past the last row.
        int i = parent.indexAfterCustomFilter;
        int max = list.getModel().getSize();
        for (int j = 0; j < parent.tableFilters.length; i++, j++) {
            if (i >= max) {
                break;
            }
            if (list.getCellBounds(i, i).contains(e.getPoint())) {
                e.consume();
                break;
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        if (parent.isCustomFilterAllowed && list.getCellBounds(1, 1).contains(e.getPoint())) {
            parent.outer.showCustomFilterEditor(parent.outer._filterableTableModel, parent.outer._filterableTableModelColumnIndex, parent.possibleValues);
            e.consume();
        }

        if (parent.tableFilters == null) {
            return;
        }
        if (parent.tableFilters.length <= 0) {
            return;
        }
        // Same row walk as mousePressed, so a press and a click on the same row are both handled.
        int max = list.getModel().getSize();
        int i = parent.indexAfterCustomFilter;
        for (int j = 0; j < parent.tableFilters.length; i++, j++) {
            if (i >= max) {
                break;
            }
            if (list.getCellBounds(i, i).contains(e.getPoint())) {
                // Row i and tableFilters[j] advance together; with indexAfterCustomFilter 2, a
                // click on row 4 picks tableFilters[2].
                DynamicTableFilter filter = parent.tableFilters[j];

                // A failed initialization, or a negative actual column index, applies null
                // instead.
                if (parent.outer._actualTableModelColumnIndex >= 0) {
                    if (filter.initializeFilter(parent.outer._actualTableModel, parent.outer._actualTableModelColumnIndex, parent.outer.getFilterContext())) {
                        parent.outer.applyFilter(filter, parent.outer._filterableTableModelColumnIndex, true);
                    }
                    else {
                        parent.outer.applyFilter(null, parent.outer._filterableTableModelColumnIndex, true);
                    }
                }
                else {
                    parent.outer.applyFilter(null, parent.outer._filterableTableModelColumnIndex, true);
                }
                parent.outer.hidePopup();
                e.consume();
                break;
            }
        }
    }
}
