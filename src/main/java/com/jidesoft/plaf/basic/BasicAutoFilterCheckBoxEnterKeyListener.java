/*
 * Reacts to the Enter key in the auto filter check box list. On the custom filter row it opens the
 * custom filter editor. On a dynamic filter row it initializes that filter against the actual
 * table model, applies it, or applies null when it can't be initialized, and hides the popup. All
 * state comes from the chooser's fields and its header delegate. keyTyped and keyReleased do
 * nothing.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.DynamicTableFilter;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JList;

/**
 * Handles the Enter key in the CheckBoxList.
 */
class BasicAutoFilterCheckBoxEnterKeyListener implements KeyListener {
    BasicAutoFilterCheckBoxEnterKeyListener(BasicAutoFilterCheckBoxChooser chooser, JList list) {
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

        // The list's selected index decides the row acted on, not any check state.
        int index = list.getSelectedIndex();
        if (parent.isCustomFilterAllowed && index == 1) {
            parent.outer.showCustomFilterEditor(parent.outer._filterableTableModel, parent.outer._filterableTableModelColumnIndex, parent.possibleValues);
            e.consume();
        }
        // With no dynamic filters, only the custom row could be handled.
        if (parent.tableFilters == null || parent.tableFilters.length <= 0) {
            return;
        }

        // With indexAfterCustomFilter 2 and indexFirstValueItem 5, index 3 maps to
        // tableFilters[1].
        if (index >= parent.indexAfterCustomFilter && index < parent.indexFirstValueItem) {
            DynamicTableFilter filter = parent.tableFilters[index - parent.indexAfterCustomFilter];

            // With a negative actual column index, no initialization is tried and null is applied,
            // the same call that (All) makes.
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
            // The popup hides after any dynamic filter row, whether the filter was applied or
            // cleared.
            parent.outer.hidePopup();
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {

    }
}
