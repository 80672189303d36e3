/*
 * Lays out a table header in several rows. Top-level TableColumnGroups, each holding columns and
 * nested groups, fill the rows from the top. Each view column's own title cell takes the rows
 * below its innermost group. Everything rests on a column's ancestor list, found by searching
 * every group's children: its length is the column's level and first row, and entry r is the group
 * shown in row r above the column. Row heights come from a NestedTableHeaderUIDelegate when the
 * installed UI has one, otherwise 0, and a row's y is the sum of the heights above it. Adding
 * groups or hiding the title row clears the delegate's cache and lays the header out again.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.NestedTableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUIDelegate;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A header that shows groups of columns ({@link TableColumnGroup}s) in rows above the column titles. Each group
 * cell spans the group's visible columns; a column's own cell reaches from below its innermost group to the
 * bottom, so an ungrouped column spans every row.
 */
public class NestedTableHeader extends AutoFilterTableHeader {
    // Fields are read while the JTableHeader constructor installs the UI, before initializers run.
    private List<TableColumnGroup> _columnGroups;
    /**
     * The flag stores "hidden" so that its default false, in place before any initializer could
     * run, means the title row is shown.
     */
    private boolean _originalTableHeaderHidden;

    /**
     * Creates a header for a column model.
     *
     * @param columnModel the column model
     */
    public NestedTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    @Override
    public String getUIClassID() {
        return "NestedTableHeaderUI";
    }

    @Override
    public String getUIDelegateClassID() {
        return "NestedTableHeaderUIDelegate";
    }

    /**
     * Adds a top-level group.
     *
     * @param group the group, holding columns of this header's column model
     */
    public void addColumnGroup(TableColumnGroup group) {
        if (_columnGroups == null) {
            _columnGroups = new ArrayList<>();
        }
        _columnGroups.add(group);
        // Only top-level groups get the header. Nested groups reach it through their parents, and
        // a group needs it to find its view columns.
        group._header = this;
        // Called last, so the new group is already in the list when the header is measured again.
        columnGroupsChanged();
    }

    /**
     * Re-measures the header after its groups changed.
     */
    void columnGroupsChanged() {
        // Only the cell-style delegate's cache is cleared, so sizes measured for the old rows are
        // not reused by resizeAndRepaint.
        if (getUI() instanceof DelegateTableHeaderUI
                && ((DelegateTableHeaderUI) getUI()).getHeaderUIDelegate() instanceof BasicCellStyleTableHeaderUIDelegate) {
            ((BasicCellStyleTableHeaderUIDelegate) ((DelegateTableHeaderUI) getUI()).getHeaderUIDelegate()).invalidateCache(true);
        }
        resizeAndRepaint();
    }

    public boolean isOriginalTableHeaderVisible() {
        return !_originalTableHeaderHidden;
    }

    /**
     * @param visible false to hide the row of column titles below the deepest groups
     */
    public void setOriginalTableHeaderVisible(boolean visible) {
        _originalTableHeaderHidden = !visible;
        columnGroupsChanged();
    }

    /**
     * @return the number of header rows: the deepest nesting of groups, plus the row of column titles when shown.
     */
    public int getRowCount() {
        // Example: group A holding group B holding column c gives depth 2, so 3 rows with the
        // title row shown. With no groups this is 1 row, or 0 when the title row is hidden.
        return depth(_columnGroups) + (isOriginalTableHeaderVisible() ? 1 : 0);
    }

    /**
     * Only groups add depth: a plain column counts 0, and a group counts 1 plus its deepest child.
     * A null list counts as empty.
     */
    private static int depth(List<? extends TableColumn> columns) {
        int depth = 0;
        for (TableColumn column : columns == null ? Collections.<TableColumn>emptyList() : columns) {
            if (column instanceof TableColumnGroup) {
                depth = Math.max(depth, 1 + depth(((TableColumnGroup) column).getChildren()));
            }
        }
        return depth;
    }

    /**
     * @return the number of columns in the view.
     */
    public int getColumnCount() {
        return getColumnModel().getColumnCount();
    }

    /**
     * @return the width added to a group for each of its columns.
     */
    public int getMargin() {
        return 0;
    }

    /**
     * @param column a column or group
     * @return the group the column is directly in, or null.
     */
    public TableColumnGroup getParent(TableColumn column) {
        // A group knows its parent. A plain column does not, so every group in the tree is
        // searched on each call. A top-level group's parent is null, because addColumnGroup does
        // not set it.
        if (column instanceof TableColumnGroup) {
            return ((TableColumnGroup) column).getParent();
        }
        // Groups are visited depth-first with a parent before its children, and the first group
        // listing the column is returned.
        for (TableColumnGroup group : allGroups(_columnGroups, new ArrayList<>())) {
            if (group.getChildren().contains(column)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Appends groups depth-first into the given list and returns that same list, so one list
     * gathers the whole tree.
     */
    private static List<TableColumnGroup> allGroups(List<? extends TableColumn> columns, List<TableColumnGroup> groups) {
        for (TableColumn column : columns == null ? Collections.<TableColumn>emptyList() : columns) {
            if (column instanceof TableColumnGroup) {
                groups.add((TableColumnGroup) column);
                allGroups(((TableColumnGroup) column).getChildren(), groups);
            }
        }
        return groups;
    }

    private List<TableColumnGroup> ancestors(TableColumn column) {
        List<TableColumnGroup> ancestors = new ArrayList<>();
        for (TableColumnGroup group = getParent(column); group != null; group = group.getParent()) {
            // Inserting at the front while walking up puts the outermost group first, so index r
            // is the group in header row r.
            ancestors.add(0, group);
        }
        return ancestors;
    }

    /**
     * @param column a column
     * @return the groups the column is in, outermost first, or null if it is in none.
     */
    public Enumeration<?> getColumnGroups(TableColumn column) {
        List<TableColumnGroup> ancestors = ancestors(column);
        return ancestors.isEmpty() ? null : Collections.enumeration(ancestors);
    }

    /**
     * @param column a column or group
     * @return the number of groups it is in.
     */
    public int getLevel(TableColumn column) {
        // Each enclosing group takes one row above the cell. That is why getRowAt equals the
        // level: a column inside A, which is inside B, starts at row 2.
        return ancestors(column).size();
    }

    /**
     * @param column a column or group
     * @return the first header row of its cell.
     */
    public int getRowAt(TableColumn column) {
        return getLevel(column);
    }

    /**
     * @param row    the header row
     * @param column the view column
     * @return the group shown in that row above the column, or null.
     */
    public TableColumnGroup getTableColumnGroup(int row, int column) {
        // Out-of-range rows and columns give null rather than an exception.
        if (row < 0 || column < 0 || column >= getColumnCount()) {
            return null;
        }
        List<TableColumnGroup> ancestors = ancestors(getColumnModel().getColumn(column));
        // Rows at or past the column's level show the column's own cell, so null. Example: row 1
        // for a column only in group A.
        return row < ancestors.size() ? ancestors.get(row) : null;
    }

    private int rowHeight(int row) {
        // Without a NestedTableHeaderUIDelegate every row is 0 high. Negative preferred heights
        // are clamped to 0.
        Object delegate = getUI() instanceof DelegateTableHeaderUI ? ((DelegateTableHeaderUI) getUI()).getHeaderUIDelegate() : null;
        return delegate instanceof NestedTableHeaderUIDelegate ? Math.max(0, ((NestedTableHeaderUIDelegate) delegate).getRowPreferredHeight(row)) : 0;
    }

    private int rowY(int row) {
        int y = 0;
        // Row y is the sum of the heights above it, recomputed on each call. With heights 20 and
        // 18, row 2 starts at y 38.
        for (int r = 0; r < row; r++) {
            y += rowHeight(r);
        }
        return y;
    }

    /**
     * @param point a point in the header
     * @return the header row at the point, the last row reaching to the bottom; -1 outside the rows.
     */
    public int rowAtPoint(Point point) {
        int y = 0;
        int rowCount = getRowCount();
        for (int row = 0; row < rowCount; row++) {
            y += rowHeight(row);
            // The last row also takes any header height beyond the sum of the row heights.
            // Example: heights 20, 20 in a 50-high header; y 45 gives row 1, y 55 gives -1, and
            // negative y gives -1.
            if (point.y >= 0 && (point.y < y || (row == rowCount - 1 && point.y < getHeight()))) {
                return row;
            }
        }
        return -1;
    }

    /**
     * @param row    the header row
     * @param column the view column
     * @return the cell of the group in that row above the column, or else the column's own cell.
     */
    public Rectangle getCellRect(int row, int column) {
        TableColumnGroup group = getTableColumnGroup(row, column);
        // Rows at and below the column's level fall to its own cell, which spans to the bottom.
        if (group == null) {
            return getHeaderRect(column);
        }
        // The group is an ancestor of this visible column, so both of its indexes are at least 0.
        // The union covers every view column from the first to the last.
        Rectangle rect = super.getHeaderRect(group.getColumnIndex()).union(super.getHeaderRect(group.getLastColumnIndex()));
        // The x and width come from the columns. The y and height are those of the group's own
        // row.
        rect.y = rowY(row);
        rect.height = rowHeight(row);
        return rect;
    }

    /**
     * The column's own cell, from below its innermost group to the bottom of the header.
     */
    @Override
    public Rectangle getHeaderRect(int column) {
        // The x and width come from the superclass. The y and height are replaced so the cell
        // starts at the column's level. Example: a column in one group, with row 0 20 high, in a
        // 60-high header gets y 20 and height 40.
        Rectangle rect = super.getHeaderRect(column);
        if (column >= 0 && column < getColumnCount()) {
            rect.y = rowY(getLevel(getColumnModel().getColumn(column)));
            // Clamped for a header not yet laid out, whose height may be less than y.
            rect.height = Math.max(0, getHeight() - rect.y);
        }
        return rect;
    }
}
