/*
 * Key listener that the check box chooser attaches to its list. It handles only Enter. On the
 * custom filter row it opens the custom filter editor with the possible values. On a dynamic
 * filter row it initializes the matching filter for the actual column, applies it or applies null,
 * then hides the popup and consumes the event.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.DynamicTableFilter;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JList;

/**
 * KeyListener for the CheckBoxList.
 */
class BasicAutoFilterCheckBoxKeyListener implements KeyListener {

    BasicAutoFilterCheckBoxKeyListener(BasicAutoFilterCheckBoxChooser chooser, JList list) {
        this.parent = chooser;
        this.list = list;
    }

    final JList list;
    final BasicAutoFilterCheckBoxChooser parent;

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {

        if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }

        // The selected row, not a checked one, picks the action.
        int index = list.getSelectedIndex();
        if (parent.isCustomFilterAllowed && index == 1) {
            parent.outer.showCustomFilterEditor(parent.outer._filterableTableModel, parent.outer._filterableTableModelColumnIndex, parent.possibleValues);
            e.consume();
        }
        // Without dynamic filters, only the custom row can be handled.
        if (parent.tableFilters == null || parent.tableFilters.length <= 0) {
            return;
        }

        // Rows from indexAfterCustomFilter up to indexFirstValueItem are dynamic filters; index 4
        // with indexAfterCustomFilter 2 uses tableFilters[2].
        if (index >= parent.indexAfterCustomFilter && index < parent.indexFirstValueItem) {
            DynamicTableFilter filter = parent.tableFilters[index - parent.indexAfterCustomFilter];

            // A failed initialization, or a negative actual column index, applies null instead of
            // the filter.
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
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {

    }
}
