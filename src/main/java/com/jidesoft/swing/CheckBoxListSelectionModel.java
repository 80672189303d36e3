/*
 * Keeps the checked state of a check box list as a multiple-interval selection and ties the all
 * entry to the rest. Both overrides look up the all entry's index in the model on each call. While
 * no model is set, no all entry is found and both act as the superclass does.
 */
package com.jidesoft.swing;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;

/**
 * The selection model of the check boxes of a {@link CheckBoxList}: an index is selected when its check box is
 * checked. When the list model holds {@link CheckBoxList#ALL_ENTRY}, checking it checks every entry, unchecking any
 * entry unchecks it, and checking the last unchecked entry checks it too.
 */
public class CheckBoxListSelectionModel extends DefaultListSelectionModel {
    private ListModel _model;

    public CheckBoxListSelectionModel() {
        setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Gets the list model whose entries this selection model checks.
     *
     * @return the list model.
     */
    public ListModel getModel() {
        return _model;
    }

    /**
     * Sets the list model whose entries this selection model checks. CheckBoxList sets it.
     *
     * @param model the list model.
     */
    public void setModel(ListModel model) {
        _model = model;
    }

    /**
     * Scans the model from the start and returns the first index that holds ALL_ENTRY, or -1. The
     * scan runs again on every add or remove.
     */
    private int getAllEntryIndex() {
        if (_model != null) {
            for (int i = 0; i < _model.getSize(); i++) {
                if (CheckBoxList.ALL_ENTRY.equals(_model.getElementAt(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static boolean inRange(int index, int index0, int index1) {
        return index >= Math.min(index0, index1) && index <= Math.max(index0, index1);
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        int all = getAllEntryIndex();
        if (all >= 0 && inRange(all, index0, index1)) {
            super.addSelectionInterval(all, all);
            if (all > 0) {
                // The recursive call gets a range without the all entry, which is already
                // selected, so it only adds that range. With [ALL, a, b] and add(0, 0), this
                // checks indices 1 and 2.
                addSelectionInterval(0, all - 1);
            }
            if (all < _model.getSize() - 1) {
                addSelectionInterval(all + 1, _model.getSize() - 1);
            }
            return;
        }
        super.addSelectionInterval(index0, index1);
        // Checks the all entry once nothing else is unchecked. With [ALL, a, b], a checked and
        // add(2, 2), index 2 is selected, the loop finds no gap and index 0 is added.
        if (all >= 0 && !isSelectedIndex(all)) {
            for (int i = 0; i < _model.getSize(); i++) {
                if (i != all && !isSelectedIndex(i)) {
                    return;
                }
            }
            super.addSelectionInterval(all, all);
        }
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        int all = getAllEntryIndex();
        if (all >= 0 && inRange(all, index0, index1)) {
            super.removeSelectionInterval(0, _model.getSize() - 1);
            return;
        }
        super.removeSelectionInterval(index0, index1);
        if (all >= 0) {
            // Any removal leaves the all entry unchecked, even when the removed entries were not
            // checked before.
            super.removeSelectionInterval(all, all);
        }
    }
}
