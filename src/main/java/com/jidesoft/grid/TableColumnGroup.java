/*
 * Models a tree of header groups. Each group holds ordered children, columns or nested groups, and
 * nested groups link to their parent. A group reaches its NestedTableHeader through the top-level
 * ancestor, the only group whose header field is set. The header turns membership into view
 * positions: a group's span is found by scanning the column model for columns it holds at any
 * depth. Adding through add measures the header again once the group is attached.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.NestedTableHeaderUIDelegate;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A group of columns (and groups) with a title, shown by a {@link NestedTableHeader} above its columns.
 */
public class TableColumnGroup extends TableColumn {
    private final List<TableColumn> _children = new ArrayList<>();
    private TableColumnGroup _parent;
    /**
     * Set by NestedTableHeader.addColumnGroup on top-level groups only; package access allows
     * that.
     */
    NestedTableHeader _header;

    /**
     * Creates a group.
     *
     * @param title the title, which may have styled-label markup
     */
    public TableColumnGroup(Object title) {
        setHeaderValue(title);
    }

    /**
     * Adds a column or a group as the last child.
     *
     * @param column the column or group
     */
    public void add(TableColumn column) {
        // Only groups get a parent link. The header finds a plain column's group by searching
        // children.
        _children.add(column);
        if (column instanceof TableColumnGroup) {
            ((TableColumnGroup) column)._parent = this;
        }
        // Before the tree is attached there is no header. addColumnGroup measures it later.
        NestedTableHeader header = getHeader();
        if (header != null) {
            header.columnGroupsChanged();
        }
    }

    /**
     * @return the columns and groups of this group, in order.
     */
    public List<TableColumn> getChildren() {
        return _children;
    }

    /**
     * @return the group this group is in, or null.
     */
    public TableColumnGroup getParent() {
        return _parent;
    }

    NestedTableHeader getHeader() {
        // Climbs to the top-level group, whose header field is the only one set.
        return _parent != null ? _parent.getHeader() : _header;
    }

    /**
     * @return the group's own header renderer, or null for the header's.
     */
    public TableCellRenderer getDefaultHeaderRenderer() {
        return getHeaderRenderer();
    }

    /**
     * @return the view index of the group's first visible column, or -1.
     */
    public int getColumnIndex() {
        return viewRange()[0];
    }

    /**
     * @return the view index of the group's last visible column, or -1.
     */
    public int getLastColumnIndex() {
        return viewRange()[1];
    }

    private int[] viewRange() {
        int[] range = {-1, -1};
        NestedTableHeader header = getHeader();
        if (header == null) {
            return range;
        }
        for (int i = 0; i < header.getColumnModel().getColumnCount(); i++) {
            if (contains(header.getColumnModel().getColumn(i))) {
                // The first match fixes the start, and every match moves the end. Example:
                // contained columns at view 2 and 5 give {2, 5}. No visible column leaves {-1,
                // -1}.
                range[0] = range[0] < 0 ? i : range[0];
                range[1] = i;
            }
        }
        return range;
    }

    /**
     * @param column a column
     * @return true if the column is in this group or a group inside it.
     */
    public boolean contains(TableColumn column) {
        for (TableColumn child : _children) {
            // Compares by identity and searches nested groups depth-first.
            if (child == column || (child instanceof TableColumnGroup && ((TableColumnGroup) child).contains(column))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param table the table whose nested header shows the group
     * @return the group's width and its row's height.
     */
    public Dimension getSize(JTable table) {
        // The table's header UI must be a DelegateTableHeaderUI with a
        // NestedTableHeaderUIDelegate; otherwise the casts throw ClassCastException.
        return ((NestedTableHeaderUIDelegate) ((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate()).getSize(this);
    }
}
