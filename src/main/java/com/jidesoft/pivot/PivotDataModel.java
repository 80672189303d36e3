/*
 * Builds pivot tables from a source table: one field per source column, plus the chosen row,
 * column and data fields. calculate walks the source rows once and drops rows that a field's
 * filter excludes or that fall under a hidden row or column path. For each row it keeps, it stores
 * a row path, a column path and a data value in three parallel lists. getPaths and getValueAt read
 * only those lists, so calculate must run again after any change to fields, filters or hidden
 * paths.
 */
package com.jidesoft.pivot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * The data of a pivot table: a source table whose columns are used as fields. The source rows are grouped by
 * the values of the row fields and of the column fields, and the data field is summed in each group.
 */
public class PivotDataModel {
    private final TableModel _sourceModel;
    private final PivotField[] _fields;
    private PivotField[] _rowFields = new PivotField[0];
    private PivotField[] _columnFields = new PivotField[0];
    private PivotField _dataField;
    private boolean _showGrandTotalForRow;
    private boolean _showGrandTotalForColumn;
    /**
     * _rowPaths, _columnPaths and _data are parallel: index i of each describes the same kept
     * source row, in source order, which is why calculate always clears and fills all three
     * together.
     */
    private final List<Values> _rowPaths = new ArrayList<>();
    private final List<Values> _columnPaths = new ArrayList<>();
    private final List<Object> _data = new ArrayList<>();

    /**
     * Creates a pivot data model with one field per column of the source table.
     *
     * @param sourceModel the source table
     */
    public PivotDataModel(TableModel sourceModel) {
        _sourceModel = sourceModel;
        _fields = new PivotField[sourceModel.getColumnCount()];
        for (int i = 0; i < _fields.length; i++) {
            _fields[i] = new PivotField(sourceModel.getColumnName(i), i);
        }
    }

    /**
     * Gets a field by its source column's name.
     *
     * @param name the column name
     * @return the field, or null if there is no such column.
     */
    public PivotField getField(String name) {
        for (PivotField field : _fields) {
            // Matching uses equals, so it is case-sensitive; when several source columns share a
            // name, the leftmost column's field is returned.
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public PivotField[] getRowFields() {
        return _rowFields;
    }

    public void setRowFields(PivotField... rowFields) {
        _rowFields = rowFields;
    }

    public PivotField[] getColumnFields() {
        return _columnFields;
    }

    public void setColumnFields(PivotField... columnFields) {
        _columnFields = columnFields;
    }

    /**
     * Sets the field whose numbers are summed in the data cells.
     *
     * @param dataField the data field
     */
    public void setDataField(PivotField dataField) {
        _dataField = dataField;
    }

    public boolean isShowGrandTotalForRow() {
        return _showGrandTotalForRow;
    }

    /**
     * Sets whether the pivot table ends with a grand-total row.
     *
     * @param showGrandTotalForRow true to show the row
     */
    public void setShowGrandTotalForRow(boolean showGrandTotalForRow) {
        _showGrandTotalForRow = showGrandTotalForRow;
    }

    public boolean isShowGrandTotalForColumn() {
        return _showGrandTotalForColumn;
    }

    /**
     * Sets whether the pivot table ends with a grand-total column.
     *
     * @param showGrandTotalForColumn true to show the column
     */
    public void setShowGrandTotalForColumn(boolean showGrandTotalForColumn) {
        _showGrandTotalForColumn = showGrandTotalForColumn;
    }

    /**
     * Takes the source rows that pass the fields' filters and whose paths are not hidden, and keeps their row
     * path, column path and data value. The hidden row fields are left out of the row paths.
     */
    void calculate(List<PivotField> hiddenRowFields, List<Values> hiddenRowValues, List<Values> hiddenColumnValues) {
        _rowPaths.clear();
        _columnPaths.clear();
        _data.clear();
        // The label lets the filter check skip the whole source row from inside the field loop.
        rows:
        for (int row = 0; row < _sourceModel.getRowCount(); row++) {
            // Every field's filter applies, not only those of the row, column and data fields, so
            // excluding a value of an unused column still drops its rows.
            for (PivotField field : _fields) {
                if (field.getExcludedValues().contains(_sourceModel.getValueAt(row, field.getModelIndex()))) {
                    continue rows;
                }
            }
            Values rowPath = getPath(_rowFields, row, null);
            Values columnPath = getPath(_columnFields, row, null);
            // Hidden paths are checked against the full paths and compare only their own length,
            // so hiding the entry [East] drops every row whose row path starts with East.
            if (hiddenRowValues.stream().anyMatch(v -> v.matches(rowPath)) || hiddenColumnValues.stream().anyMatch(v -> v.matches(columnPath))) {
                continue;
            }
            // The stored row path is rebuilt with hidden row fields set to ANY, so rows that
            // differ only at a hidden level share one header path.
            _rowPaths.add(getPath(_rowFields, row, hiddenRowFields));
            _columnPaths.add(columnPath);
            _data.add(_dataField == null ? null : _sourceModel.getValueAt(row, _dataField.getModelIndex()));
        }
    }

    private Values getPath(PivotField[] fields, int row, List<PivotField> hiddenFields) {
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // With row fields [Region, Product] and Product hidden, a row holding East and Pen
            // gives the path [East, ANY].
            values[i] = hiddenFields != null && hiddenFields.contains(fields[i]) ? Values.Any.ANY : _sourceModel.getValueAt(row, fields[i].getModelIndex());
        }
        return new Values(values);
    }

    /**
     * Gets the distinct row or column paths of the rows taken by the last calculation, sorted level by level in
     * each field's sort order.
     */
    @SuppressWarnings("unchecked")
    List<Values> getPaths(boolean row) {
        PivotField[] fields = row ? _rowFields : _columnFields;
        // The LinkedHashSet drops equal paths but keeps first-seen order, which sort order 0
        // depends on.
        List<Values> paths = new ArrayList<>(new LinkedHashSet<>(row ? _rowPaths : _columnPaths));
        // The starting comparator finds every pair equal, so each level only breaks the ties left
        // by the levels before it.
        Comparator<Values> order = (a, b) -> 0;
        for (int i = 0; i < fields.length; i++) {
            int level = i;
            Map<Object, Integer> firstSeen = new HashMap<>();
            // Numbers each distinct value at this level by first appearance: values seen as B, A,
            // B map to B=0 and A=1, so sort order 0 keeps source order.
            paths.forEach(path -> firstSeen.putIfAbsent(path.get(level), firstSeen.size()));
            // A non-zero order uses natural order with nulls first; a negative order reverses
            // whichever comparator was chosen, which also moves nulls last.
            Comparator<Object> c = fields[level].getSortOrder() == 0 ? Comparator.comparing(firstSeen::get)
                    : Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
            order = order.thenComparing(path -> path.get(level), fields[level].getSortOrder() < 0 ? c.reversed() : c);
        }
        paths.sort(order);
        return paths;
    }

    /**
     * Sums the data values of the rows taken by the last calculation that fall under a row entry and a column
     * entry.
     *
     * @return the sum, or null if no such row has a number.
     */
    Object getValueAt(Values rowEntry, Values columnEntry) {
        BigDecimal sum = null;
        for (int i = 0; i < _data.size(); i++) {
            // Null and non-numeric data values are skipped; a row counts only when both entries
            // match its stored paths.
            if (_data.get(i) instanceof Number && rowEntry.matches(_rowPaths.get(i)) && columnEntry.matches(_columnPaths.get(i))) {
                // Parsing the text keeps decimal sums exact: the doubles 0.1 and 0.2 add up to
                // 0.3, not a binary approximation.
                BigDecimal value = new BigDecimal(_data.get(i).toString());
                // sum stays null until the first number, so a cell with no numeric data gets null
                // rather than 0.
                sum = sum == null ? value : sum.add(value);
            }
        }
        return sum;
    }
}
