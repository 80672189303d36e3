/*
 * Limits how rows of a multi-value filter list can be checked. A row between 1 and the first value
 * row is checked only when it is selected alone. A wider interval keeps only its parts at row 0
 * and at the value rows. After any add, row 0 is checked as well once every value row is checked.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.CheckBoxListSelectionModel;

/**
 * The check-box selection of a multi-value auto-filter drop-down. Rows from 1 up to the first value row are
 * "(Custom...)" and the dynamic filters: only a single-row selection checks one of them, and "(All)" follows the
 * value rows alone.
 */
public class CustomValueFilterListSelectionModel extends CheckBoxListSelectionModel {
    private final int _indexFirstValueItem;

    /**
     * @param indexAfterCustomFilter the row of the first dynamic filter
     * @param indexFirstValueItem    the row of the first value
     */
    public CustomValueFilterListSelectionModel(int indexAfterCustomFilter, int indexFirstValueItem) {
        _indexFirstValueItem = indexFirstValueItem;
    }

    private boolean isSpecial(int index) {
        // Row 0 is never special. With the first value row at 4, rows 1 to 3 are special.
        return index >= 1 && index < _indexFirstValueItem;
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        int first = Math.min(index0, index1);
        int last = Math.max(index0, index1);
        // A single special row is the only way such a row ever becomes checked.
        if (first == last && isSpecial(first)) {
            super.addSelectionInterval(first, first);
            return;
        }
        // For addSelectionInterval(0, 6) with the first value row at 4, this selects row 0, the
        // next step selects rows 4 to 6, and rows 1 to 3 are skipped.
        if (first <= 0) {
            super.addSelectionInterval(first, Math.min(0, last));
        }
        if (last >= _indexFirstValueItem) {
            super.addSelectionInterval(Math.max(first, _indexFirstValueItem), last);
        }
        // Row 0 is checked automatically only when the list has at least one value row, row 0 is
        // not yet checked, and every value row is checked; the first unchecked value row ends the
        // method.
        if (getModel() != null && getModel().getSize() > _indexFirstValueItem && !isSelectedIndex(0)) {
            for (int i = _indexFirstValueItem; i < getModel().getSize(); i++) {
                if (!isSelectedIndex(i)) {
                    return;
                }
            }
            super.addSelectionInterval(0, 0);
        }
    }
}
