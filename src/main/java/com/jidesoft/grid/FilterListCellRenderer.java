/*
 * Chooses the text or component shown for each entry of an auto-filter drop-down list. The fixed
 * entries "(All)" and "(Custom...)", dynamic filters and null always render as plain list text.
 * Any other value goes through the cell renderer of the table column once setTable and
 * setColumnIndex have given a valid column; otherwise it is turned into text by
 * ObjectConverterManager with the type and converter context fixed at construction.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the items of an auto-filter drop-down: "(All)" and "(Custom...)" as they are, a dynamic filter by its
 * name, null as "(Empty)" and a value as its converted text, or through the table's renderer of the column when a
 * table is set.
 */
public class FilterListCellRenderer extends DefaultListCellRenderer {
    private final Class<?> _type;
    private final ConverterContext _converterContext;
    private JTable _table;
    /**
     * -1 means no column; delegation to the table also needs the index to be below the table's
     * current column count.
     */
    private int _columnIndex = -1;

    /**
     * @param type             the type of the values
     * @param converterContext the converter context of the values
     */
    public FilterListCellRenderer(Class<?> type, ConverterContext converterContext) {
        _type = type;
        _converterContext = converterContext;
    }

    /**
     * @param editorContext the editor context of the column's cells; the table's renderer already knows it
     */
    public void setEditorContext(Object editorContext) {
    }

    /**
     * @param table the table whose renderer shows the values
     */
    public void setTable(JTable table) {
        _table = table;
    }

    /**
     * @param columnIndex the view column whose renderer shows the values
     */
    public void setColumnIndex(int columnIndex) {
        _columnIndex = columnIndex;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // These entries are never given to the table renderer, because they are not values of the
        // column.
        boolean special = "(All)".equals(value) || "(Custom...)".equals(value) || value instanceof DynamicTableFilter || value == null;
        // The range check is made on each call, so a column index that became stale after columns
        // were removed falls back to text rendering.
        if (!special && _table != null && _columnIndex >= 0 && _columnIndex < _table.getColumnCount()) {
            TableCellRenderer renderer = _table.getColumnModel().getColumn(_columnIndex).getCellRenderer();
            if (renderer == null) {
                // With no column-specific renderer, the table's default renderer for the value
                // type is used.
                renderer = _table.getDefaultRenderer(_type);
            }
            // Row -1 and hasFocus false are passed because the value belongs to no table row.
            return renderer.getTableCellRendererComponent(_table, value, isSelected, false, -1, _columnIndex);
        }
        // The null check comes first, so the fixed entries and dynamic filters reach toString or
        // getName only when they are not null.
        String text = value == null ? "(Empty)" : value instanceof DynamicTableFilter ? ((DynamicTableFilter) value).getName()
                : special ? value.toString() : ObjectConverterManager.toString(value, _type, _converterContext);
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
