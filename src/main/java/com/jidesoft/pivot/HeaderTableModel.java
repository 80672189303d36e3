/*
 * Turns a list of header paths into the entries of a pivot table's row or column header. Each path
 * that lies under a collapsed prefix folds into that prefix, and an empty entry is appended for
 * the grand total when the data model asks for one. The set of collapsed prefixes is the state the
 * expand and collapse calls edit, and each of them ends in changed, which rebuilds the entries and
 * tells the pane. Cell lookups first map a row and column onto an entry index and a level, with
 * the roles swapped between the two headers.
 */
package com.jidesoft.pivot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * The model of a pivot table's row or column header. Each entry is a path of header values: a full path, the
 * prefix of a collapsed group (a subtotal) or the empty path (the grand total). The row header has one row per
 * entry and one column per row field; the column header has one row per column field and one column per entry.
 */
public class HeaderTableModel extends AbstractTableModel {
    private final PivotTablePane _pane;
    private final boolean _rowHeader;
    private List<Values> _paths = new ArrayList<>();
    /**
     * Prefixes the user has collapsed. setPaths does not clear this set, so collapse state carries
     * over to new paths whose prefixes match.
     */
    private final Set<Values> _collapsed = new HashSet<>();
    /**
     * Rebuilt from _paths on every setPaths and changed call, and getEntries hands out this same
     * list.
     */
    private final List<Values> _entries = new ArrayList<>();

    HeaderTableModel(PivotTablePane pane, boolean rowHeader) {
        _pane = pane;
        _rowHeader = rowHeader;
    }

    /**
     * Tells which header this model is for.
     *
     * @return true for the row header, false for the column header.
     */
    public boolean isRowHeader() {
        return _rowHeader;
    }

    void setPaths(List<Values> paths) {
        _paths = paths;
        rebuild();
    }

    List<Values> getEntries() {
        return _entries;
    }

    private void rebuild() {
        _entries.clear();
        for (Values path : _paths) {
            Values entry = path;
            // Tests the shortest prefixes first and stops at the first collapsed one, so a
            // collapsed outer group wins over any inner one; the full path itself is never tested.
            for (int length = 1; length < path.size(); length++) {
                if (_collapsed.contains(path.prefix(length))) {
                    entry = path.prefix(length);
                    break;
                }
            }
            // Only consecutive equal entries merge: paths [A,X] and [A,Y] under collapsed [A] give
            // the single entry [A].
            if (_entries.isEmpty() || !_entries.get(_entries.size() - 1).equals(entry)) {
                _entries.add(entry);
            }
        }
        PivotDataModel model = _pane.getPivotDataModel();
        if (_rowHeader ? model.isShowGrandTotalForRow() : model.isShowGrandTotalForColumn()) {
            _entries.add(new Values());
        }
    }

    private int getLevelCount() {
        PivotDataModel model = _pane.getPivotDataModel();
        return (_rowHeader ? model.getRowFields() : model.getColumnFields()).length;
    }

    @Override
    public int getRowCount() {
        return _rowHeader ? _entries.size() : getLevelCount();
    }

    @Override
    public int getColumnCount() {
        return _rowHeader ? getLevelCount() : _entries.size();
    }

    /**
     * Gets the label of a header cell: a value on the first entry of its group, "Total" after the prefix of a
     * collapsed group, "Grand Total" on the first level of the grand total, or null. A label that would fall in a
     * hidden row field's column moves to the next column.
     */
    @Override
    public Object getValueAt(int row, int column) {
        // index picks the entry and level picks the depth within it.
        int index = _rowHeader ? row : column, level = _rowHeader ? column : row;
        Values entry = _entries.get(index);
        if (level < entry.size()) {
            Values previous = index > 0 ? _entries.get(index - 1) : null;
            // Repeated group values are blanked: with entries [A,X] then [A,Y], the second one
            // shows null at level 0 and Y at level 1.
            return previous != null && previous.size() > level && previous.prefix(level + 1).equals(entry.prefix(level + 1)) ? null : entry.get(level);
        }
        // The column header gets no fields, so the loop below never runs and its label stays at
        // level entry.size().
        PivotField[] fields = _rowHeader ? _pane.getPivotDataModel().getRowFields() : new PivotField[0];
        List<PivotField> hidden = List.of(_pane.getHiddenRowFields());
        int labelLevel = entry.size();
        // Stops at the last field, so the label never moves past the final column.
        while (labelLevel < fields.length - 1 && hidden.contains(fields[labelLevel])) {
            labelLevel++;
        }
        return level != labelLevel ? null : entry.size() == 0 ? "Grand Total" : "Total";
    }

    /**
     * Gets the path that a header cell stands for: its entry up to the cell's level.
     */
    Values getValuesAt(int row, int column) {
        Values entry = _entries.get(_rowHeader ? row : column);
        // Cells past the entry's end map to the whole entry, so a Total cell stands for its
        // collapsed prefix.
        return entry.prefix(Math.min((_rowHeader ? column : row) + 1, entry.size()));
    }

    boolean isExpandable(int row, int column) {
        int level = _rowHeader ? column : row;
        // The last level has nothing beneath it, and a cell beyond its entry's length has no value
        // to expand.
        return level < getLevelCount() - 1 && level < _entries.get(_rowHeader ? row : column).size();
    }

    boolean isExpanded(int row, int column) {
        return !_collapsed.contains(getValuesAt(row, column));
    }

    void expand(int row, int column) {
        _collapsed.remove(getValuesAt(row, column));
        changed();
    }

    void collapse(int row, int column) {
        _collapsed.add(getValuesAt(row, column));
        changed();
    }

    void expand(int level) {
        setCollapsed(level, false);
        changed();
    }

    void collapse(int level) {
        setCollapsed(level, true);
        changed();
    }

    void expandAll() {
        expandAll(new int[0]);
    }

    void collapseAll() {
        collapseAll(new int[0]);
    }

    void expandAll(int[] skippedLevels) {
        setAllCollapsed(skippedLevels, false);
    }

    void collapseAll(int[] skippedLevels) {
        setAllCollapsed(skippedLevels, true);
    }

    private void setAllCollapsed(int[] skippedLevels, boolean collapsed) {
        levels:
        for (int level = 0; level < getLevelCount(); level++) {
            for (int skipped : skippedLevels) {
                if (skipped == level) {
                    // A skipped level keeps whatever collapse state it had.
                    continue levels;
                }
            }
            setCollapsed(level, collapsed);
        }
        // Rebuilds and notifies once after all levels are set, not once per level.
        changed();
    }

    private void setCollapsed(int level, boolean collapsed) {
        // Only prefixes of the current paths change, so collapsed prefixes that match no path stay
        // in the set.
        if (level < getLevelCount() - 1) {
            for (Values path : _paths) {
                if (collapsed) {
                    _collapsed.add(path.prefix(level + 1));
                }
                else {
                    _collapsed.remove(path.prefix(level + 1));
                }
            }
        }
    }

    private void changed() {
        // The entries are rebuilt before the pane is told, so the pane sees the new entry list.
        rebuild();
        _pane.headerChanged(_rowHeader);
    }
}
