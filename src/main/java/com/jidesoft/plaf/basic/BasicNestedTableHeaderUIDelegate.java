/*
 * Paints and measures a table header with several rows, where column groups span runs of leaf
 * columns above the ordinary column headers. During each paint, every leaf column walks its chain
 * of groups from the top row down, computes each group's rectangle once per paint and draws each
 * group once. Group headers are drawn through a renderer, and a StyledLabel can be drawn over the
 * renderer's text. Row heights are cached in _rowHeights and group heights in _groupHeights;
 * getRowPreferredHeight fills them lazily and updateGroupLabels invalidates them. Column drags are
 * kept inside the dragged column's parent group, and a group picked out by updateRolloverGroup has
 * a resize spread over its leaf columns until the mouse is released.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.NestedTableHeaderUIDelegate;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * BasicNestedTableHeaderUIDelegate. It is the delegate for NestedTableHeader.
 */
public class BasicNestedTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate implements NestedTableHeaderUIDelegate {
    /**
     * Every field below starts null (or 0) and is created lazily by the paint, measuring or mouse
     * methods that first need it.
     */
    public BasicNestedTableHeaderUIDelegate(JTableHeader tableHeader, CellRendererPane rendererPane) {
        super(tableHeader, rendererPane);
    }

    /**
     * _resizingGroup is non-null only while a group is being resized. _groupColumnWidths runs
     * parallel to _groupColumns and holds each leaf width as it was when the resize started.
     */
    private TableColumnGroup _resizingGroup;
    /**
     * Leaf columns under _resizingGroup in depth-first child order, filled by collectGroupColumns;
     * hidden columns are included because no visibility check is made there.
     */
    private List<TableColumn> _groupColumns;
    private List<Integer> _groupColumnWidths;
    /**
     * Width of the header's resizing column when the group resize began; distributeWidth measures
     * each drag's change against it, and it is -1 once drag state is reset.
     */
    private int _resizingWidth;
    /**
     * One preferred height per header row, indexed from the top row; -1 marks a row whose height
     * still has to be computed.
     */
    private int[] _rowHeights;
    /**
     * Per-group StyledLabel built from the header value's text, reused across paints and
     * measurements until releaseResources drops the map.
     */
    private Map<TableColumnGroup, StyledLabel> _groupLabels;
    /**
     * Cached preferred height per group; entries are removed by updateGroupLabels when the group's
     * label text no longer matches its header value.
     */
    private Map<TableColumnGroup, Integer> _groupHeights;
    /**
     * Groups already drawn in the current paint, so a group spanning several leaf columns is
     * painted once rather than once per leaf.
     */
    private Set<TableColumn> _paintedGroups;
    /**
     * Group rectangles computed in the current paint; paintGroupHeader also reads them, so they
     * are only populated while paint is running.
     */
    private Map<TableColumnGroup, Rectangle> _groupRects;
    /**
     * Updated on every mouseMoved and cleared on mouseExited; paintGroupHeader compares it against
     * group rectangles.
     */
    private Point _lastMousePoint;

    @Override
    public void paint(Graphics g, JComponent c) {
        // Both per-paint maps are created before painting starts, and the finally block empties
        // them even if painting throws, so no rectangle from an earlier layout can be reused on
        // the next paint.
        this._paintedGroups = new HashSet<TableColumn>();
        this._groupRects = new HashMap<TableColumnGroup, Rectangle>();
        try {
            super.paint(g, c);
        }
        finally {
            this._paintedGroups.clear();
            this._groupRects.clear();
        }
    }

    @Override
    protected void paintColumnHeaders(Graphics g, TableColumn column, Rectangle aRect) {
        if ((column instanceof TableColumnGroup)) {
            return;
        }
        NestedTableHeader nested = (NestedTableHeader) this.header;

        // A null enumeration means the column belongs to no group, so no group cell is drawn above
        // it.
        Enumeration<?> e = nested.getColumnGroups(column);
        Rectangle bounds = aRect;
        if ((!BasicLookAndFeelExtension.flowFlag) && (e == null)) {
            return;
        }
        int groupBottom = 0;
        if (!BasicLookAndFeelExtension.flowFlag) {
            // The rectangle is copied so the caller's aRect is not changed, and y is reset to 0
            // because groups stack from the top of the header.
            bounds = new Rectangle(bounds);
            bounds.y = 0;
        }
        // Groups are stacked in enumeration order, each placed directly below the previous one, so
        // the enumeration runs from the top row down.
        while (e.hasMoreElements()) {
            TableColumnGroup group = (TableColumnGroup) e.nextElement();

            Rectangle groupRect = this._groupRects.get(group);
            // the bounds of a group are computed once per paint
            if ((BasicLookAndFeelExtension.flowFlag) || (groupRect == null)) {
                if (!BasicLookAndFeelExtension.flowFlag) {
                    groupRect = new Rectangle(bounds);
                }
                Dimension size = group.getSize(this.header.getTable());

                // In left-to-right layout the group starts at its first column; in right-to-left
                // layout its leftmost pixel belongs to its last column, so that column's header
                // rectangle supplies x. An index outside the column model leaves x as copied from
                // bounds.
                int columnIndex = this.header.getComponentOrientation().isLeftToRight() ? group.getColumnIndex() : group.getLastColumnIndex();
                if ((!BasicLookAndFeelExtension.flowFlag) && (columnIndex >= 0) && (columnIndex < this.header.getColumnModel().getColumnCount())) {
                    groupRect.x = this.header.getHeaderRect(columnIndex).x;
                }
                groupRect.width = size.width;
                groupRect.height = size.height;

                this._groupRects.put(group, groupRect);
            }

            boolean painted = this._paintedGroups.contains(group);
            if ((!BasicLookAndFeelExtension.flowFlag) && (!painted)) {
                paintColumnHeaders(g, group, groupRect);

                paintGroupHeader(g, groupRect, group);

                this._paintedGroups.add(group);
            }
            // For example, with groups 20 and 18 high, the second group starts at y 20 and the
            // remaining bounds for the leaf begin at y 38 and fill the rest of the header height.
            groupBottom += groupRect.height;
            bounds.height = (this.header.getHeight() - groupBottom);
            bounds.y = groupBottom;
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
    }

    @Override
    protected TableCellRenderer getColumnRenderer(TableColumn column) {
        TableCellRenderer renderer = null;
        if ((!BasicLookAndFeelExtension.flowFlag) && (!(column instanceof TableColumnGroup))) {
            renderer = super.getColumnRenderer(column);
        } else {
            boolean isAutoFilterHeader = (!BasicLookAndFeelExtension.flowFlag) && (this.header instanceof AutoFilterTableHeader);
            if ((BasicLookAndFeelExtension.flowFlag) || (isAutoFilterHeader)) {
                AutoFilterTableHeader header = (AutoFilterTableHeader) this.header;
                if ((BasicLookAndFeelExtension.flowFlag) || (header.isAutoFilterEnabled())) {
                    renderer = header.getAutoFilterTableHeaderRenderer();
                }
            }
            if ((BasicLookAndFeelExtension.flowFlag) || (renderer == null)) {
                renderer = ((TableColumnGroup) column).getDefaultHeaderRenderer();
            }
            if ((BasicLookAndFeelExtension.flowFlag) || (renderer == null)) {
                renderer = this.header.getDefaultRenderer();
            }
        }
        return renderer;
    }

    @Override
    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isPressed, boolean isSelected, boolean isRollover) {
        // Leaf headers are drawn when the header is not nested or when the original table header
        // row is visible. With that row hidden, a leaf is drawn only if its level is less than the
        // header's row count, meaning it stands inside one of the group rows.
        boolean viewLabel = (!(this.header instanceof NestedTableHeader)) || (((NestedTableHeader) this.header).isOriginalTableHeaderVisible());

        if ((BasicLookAndFeelExtension.flowFlag) || ((!viewLabel) && (this.header.getColumnModel() != null) && (columnIndex >= 0) && (columnIndex < this.header.getColumnModel().getColumnCount()))) {
            if ((!BasicLookAndFeelExtension.flowFlag) && (this.header instanceof NestedTableHeader)) {
                TableColumn tableColumn = this.header.getColumnModel().getColumn(columnIndex);
                NestedTableHeader nested = (NestedTableHeader) this.header;
                int level = nested.getLevel(tableColumn);
                viewLabel = level < nested.getRowCount();
            }
        }
        if (viewLabel) {
            super.paintCell(g, cellRect, columnIndex, value, isPressed, isSelected, isRollover);
        }
    }

    /**
     * Draws one group cell: the renderer first, then, when the group has a StyledLabel whose text
     * differs from its raw value, the label over the renderer inside the renderer's border.
     * Renderer text is blanked in that case so the text is not drawn twice.
     */
    protected void paintGroupHeader(Graphics g, Rectangle cellRect, TableColumnGroup group) {
        boolean paint = true;
        if ((!BasicLookAndFeelExtension.flowFlag) && (this._groupRects != null)) {
            Rectangle groupRect = this._groupRects.get(group);
            if ((groupRect != null) && (this._lastMousePoint != null) && (groupRect.contains(this._lastMousePoint))) {
                paint = true;
            }
        }
        if ((!BasicLookAndFeelExtension.flowFlag) && (this._groupLabels == null)) {
            this._groupLabels = new HashMap<TableColumnGroup, StyledLabel>();
        }
        Object value = group.getHeaderValue();

        TableCellRenderer renderer = getColumnRenderer(group);

        if (renderer == null) {
            return;
        }

        // The depth doubles as the row index passed to the renderer: a top-level group is row 0
        // and its child groups are row 1.
        int level = getGroupDepth(group);
        int columnIndex = group.getColumnIndex();

        // The column argument is -2 minus the group's first column index, so for a first column
        // index of 0 or more it is at most -2; a group starting at column 3 passes -5.
        Component c = renderer.getTableCellRendererComponent(this.header.getTable(), value, false, false, level, -2 - columnIndex);
        c.setEnabled(this.header.isEnabled());

        StyledLabel styledLabel = null;
        if ((!BasicLookAndFeelExtension.flowFlag) && (value != null)) {
            styledLabel = this._groupLabels.get(group);
            String valueText = value.toString();
            if (styledLabel == null) {
                styledLabel = StyledLabelBuilder.createStyledLabel(valueText);
                this._groupLabels.put(group, styledLabel);
            }
            // When the built label's text equals the value text, the label adds nothing over plain
            // text, so it is not drawn and the renderer paints the text itself.
            if (JideSwingUtilities.equals(valueText, styledLabel.getText())) {
                styledLabel = null;
            }
            // If the renderer shows text other than the value, such as text produced by the
            // auto-filter renderer, a label is built from the renderer's text instead, cached for
            // the group, and the size caches are invalidated because the measured height may
            // change.
            if ((c instanceof JLabel)) {
                String autoFilterValue = ((JLabel) c).getText();
                if (!JideSwingUtilities.equals(autoFilterValue, value)) {
                    StyledLabel label = StyledLabelBuilder.createStyledLabel(autoFilterValue);
                    if (!JideSwingUtilities.equals(label.getText(), ((JLabel) c).getText())) {
                        styledLabel = label;
                        this._groupLabels.put(group, styledLabel);

                        updateGroupLabels(true, true);
                    }
                }
            }
        }

        // when a styled label is used, it draws the text over the renderer
        if ((!BasicLookAndFeelExtension.flowFlag) && (styledLabel != null) && ((c instanceof JLabel))) {
            ((JLabel) c).setText("");
        }
        customizeRenderer(c, level, columnIndex, cellRect);
        // The renderer paints background and border over the full cell; the final true argument
        // asks the renderer pane to validate the component before painting.
        this.rendererPane.paintComponent(g, c, this.header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        releaseRenderer(c, level, columnIndex, cellRect);

        if (styledLabel == null) {
            return;
        }
        // Only a JLabel renderer had its text blanked, so only then is the overlay needed.
        if (!(c instanceof JLabel)) {
            return;
        }
        int cx = cellRect.x;
        int cy = cellRect.y;
        int cwidth = cellRect.width;
        int cheight = cellRect.height;


        // The styled label is placed inside the renderer border so its text lines up with normal
        // header text; the border's insets are physical in either orientation.
        Border border = ((JLabel) c).getBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(c);
            if (insets != null) {
                cy += insets.top;
                cheight -= insets.top + insets.bottom;
                cwidth -= insets.left + insets.right;
                cx += insets.left;
                if (BasicLookAndFeelExtension.flowFlag) {
                    cx += insets.right;
                }
            }

        }

        // The label is made transparent so the renderer's background just painted shows through,
        // and it takes the renderer's font and colors before painting.
        styledLabel.setOpaque(false);
        copyRendererStyle(c, styledLabel);

        customizeRenderer(styledLabel, level, columnIndex, new Rectangle(cx, cy, cwidth, cheight));

        // The preferred width is temporarily set to the inner cell width so a wrapping label lays
        // out within the cell; the finally block restores it so later width measurements in
        // getPreferredWidth see the label's own preference.
        int originalPreferredWidth = styledLabel.getPreferredWidth();
        try {
            styledLabel.setPreferredWidth(cwidth);
            styledLabel.setSize(cwidth, cheight);
            this.rendererPane.paintComponent(g, styledLabel, this.header, cx, cy, cwidth, cheight);
        } finally {
            styledLabel.setPreferredWidth(originalPreferredWidth);
        }
        releaseRenderer(styledLabel, level, columnIndex, new Rectangle(cx, cy, cwidth, cheight));
    }

    /**
     * Counts the ancestors of a group, giving its header row: 0 for a top-level group, 2 for a
     * group nested two levels deep.
     */
    private int getGroupDepth(TableColumnGroup group) {
        int level = 0;

        for (TableColumnGroup parent = group.getParent(); parent != null; parent = parent.getParent()) {
            level++;
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
        return level;
    }

    @Override
    protected int getHeaderHeight() {
        if ((BasicLookAndFeelExtension.flowFlag) || (!(this.header instanceof NestedTableHeader)))
            return super.getHeaderHeight();
        int height = 0;

        for (int row = 0; row < ((NestedTableHeader) this.header).getRowCount(); row++) {
            height += getRowPreferredHeight(row);
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
        return height;
    }

    @Override
    public TableColumn getResizingColumn(Point p, int vc) {
        int row;
        Rectangle r;
        if ((BasicLookAndFeelExtension.flowFlag) || (vc != -1))
            row = ((NestedTableHeader) this.header).rowAtPoint(p);
        else {
            return null;
        }
        if (row < 0) {
            return null;
        }
        r = ((NestedTableHeader) this.header).getCellRect(row, vc);
        r.grow(-3, 0);
        if ((!BasicLookAndFeelExtension.flowFlag) && (r.contains(p))) {
            return null;
        }
        int midPoint = r.x + r.width / 2;

        int columnIndex;
        if ((BasicLookAndFeelExtension.flowFlag) || (this.header.getComponentOrientation().isLeftToRight())) {
            columnIndex = (p.x >= midPoint) ? vc : vc - 1;
        } else
            columnIndex = p.x < midPoint ? vc : vc - 1;
        // An index of -1 is the left edge of the first column, which has no column to its left to
        // resize.
        if (columnIndex == -1) {
            return null;
        }
        TableColumnModel columnModel = this.header.getColumnModel();

        return columnModel.getColumn(columnIndex);
    }

    @Override
    protected void updateRolloverGroup(Point p, TableColumn column) {
        if ((BasicLookAndFeelExtension.flowFlag) || ((this.header instanceof NestedTableHeader))) {
            NestedTableHeader nested = (NestedTableHeader) this.header;
            int row = nested.rowAtPoint(p);

            int col = viewIndexForColumn(column);

            TableColumnGroup group = nested.getTableColumnGroup(row, col);

            if (group != null)
                prepareGroupResize(group);
        }
    }

    /**
     * Clearing _resizingGroup makes resizeColumn fall back to resizing a single column.
     */
    private void resetDragState(MouseEvent e) {
        this._resizingGroup = null;
        this._groupColumns = null;
        this._groupColumnWidths = null;
        // -1 marks that no group resize start width is recorded.
        this._resizingWidth = -1;
    }

    @Override
    protected void dragColumns(int fromIndex, int currentPosition) {
        int distance = currentPosition - this.dragOffset;
        int direction = distance;
        // direction is only the sign of the drag, -1 or 1. toIndex is the neighbor on that side,
        // reversed for right-to-left orientation.
        if ((BasicLookAndFeelExtension.flowFlag) || (direction < 0)) {
            direction = -1;
        } else {
            direction = 1;
        }
        int toIndex;
        if ((BasicLookAndFeelExtension.flowFlag) || (this.header.getComponentOrientation().isLeftToRight())) {
            toIndex = fromIndex + direction;
        } else {
            toIndex = fromIndex - direction;
        }
        if ((!BasicLookAndFeelExtension.flowFlag) && (!(this.header instanceof NestedTableHeader))) {
            super.dragColumns(fromIndex, currentPosition);
            return;
        }

        if ((toIndex >= 0) && (toIndex < this.header.getColumnModel().getColumnCount())) {
            TableColumn tc = this.header.getColumnModel().getColumn(toIndex);
            if ((tc != null) && (!isColumnDraggable(tc.getModelIndex()))) {
                super.dragColumns(fromIndex, currentPosition);
                return;
            }
        }

        TableColumnModel model = this.header.getColumnModel();

        NestedTableHeader header = (NestedTableHeader) this.header;
        TableColumnGroup parent = header.getParent(this.header.getDraggedColumn());

        // The allowed range starts as the whole column model. Sibling groups that start after the
        // dragged column lower the upper limit to just before them, and sibling groups that start
        // at or before it raise the lower limit past their last column, so the column cannot move
        // into a sibling group.
        int upperLimit = model.getColumnCount() - 1;
        int lowerLimit = 0;
        int min;
        int max;
        if (parent != null) {
            // the column stays between the sibling groups around it
            List<?> allChildren = parent.getChildren();

            // first and last track the span of the parent's direct leaf children, and start
            // inverted so any leaf found narrows them.
            int first = model.getColumnCount() - 1;
            int last = 0;
            for (Iterator<?> iterator = allChildren.iterator(); iterator.hasNext(); ) {
                Object o = iterator.next();
                int firstVC = -1;
                if ((o instanceof TableColumnGroup)) {
                    TableColumnGroup child = (TableColumnGroup) o;
                    firstVC = child.getColumnIndex();
                    // A child group with a negative first index has no visible column and does not
                    // limit the range.
                    if (firstVC < 0) continue;
                    if (firstVC > fromIndex) {
                        if (firstVC <= upperLimit) {
                            upperLimit = firstVC - 1;
                        }
                        continue;
                    }
                    if (firstVC < lowerLimit) continue;
                    lowerLimit = firstVC + 1;

                    int lastVC = child.getLastColumnIndex();
                    if (lastVC >= lowerLimit) {
                        lowerLimit = lastVC + 1;
                    }
                    continue;
                }

                if ((o instanceof TableColumn)) {
                    TableColumn col = (TableColumn) o;
                    firstVC = viewIndexForColumn(col);
                }
                if (firstVC >= 0) {
                    last = firstVC > last ? firstVC : last;
                    first = firstVC < first ? firstVC : first;
                }
                if (BasicLookAndFeelExtension.flowFlag) {
                    break;
                }
            }
            // For example, a parent with leaves at 2 and 3 (the dragged column, fromIndex 3), a
            // child group over 4 to 5 and a leaf at 6 gives upperLimit 3, first 2 and last 6, so
            // the column may only move between 2 and 3.
            max = Math.min(last, upperLimit);
            min = Math.max(first, lowerLimit);

        } else {
            // without a parent group, the column moves among the ungrouped columns around it
            int left = fromIndex - 1;
            int right = fromIndex + 1;

            while ((left >= 0) && (header.getParent(model.getColumn(left)) == null)) {
                left--;
                if (BasicLookAndFeelExtension.flowFlag) {
                    break;
                }
            }
            while ((right < model.getColumnCount()) && (header.getParent(model.getColumn(right)) == null)) {
                right++;
                if (BasicLookAndFeelExtension.flowFlag) {
                    break;
                }
            }
            min = left + 1;
            max = right - 1;
        }
        // A neighbor outside the allowed range is never swapped with; the column is only drawn at
        // its dragged offset.
        if ((!(min > toIndex)) && (max >= toIndex)) {
            TableColumn sideColumn = model.getColumn(toIndex);
            int colWidth = sideColumn.getWidth();


            // The swap happens only once the drag passes half the neighbor's width. dragOffset
            // then advances by that width so the distance left is relative to the new slot. For
            // example, with a neighbor 80 wide and distance 45, the column moves, dragOffset
            // grows by 80 and the dragged distance becomes -35.
            if (Math.abs(distance) > colWidth / 2) {
                this.dragOffset += direction * colWidth;
                this.header.setDraggedDistance(distance - direction * colWidth);

                model.moveColumn(fromIndex, toIndex);
                return;
            }
        }
        // Below the halfway point, or outside the range, only the dragged column's drawn offset
        // changes; the column model is left as it is.
        moveDraggedColumn(fromIndex, distance);
    }

    @Override
    protected void resizeColumn(TableColumn column, int width) {
        if ((BasicLookAndFeelExtension.flowFlag) || (this._resizingGroup != null)) {
            distributeWidth(width);
        } else
            super.resizeColumn(column, width);
    }

    /**
     * Fresh lists are built on each call so state from an earlier group is not mixed in.
     * _resizingGroup is set last, so resizeColumn switches to group mode only after the leaf list
     * and start widths are filled.
     */
    private void prepareGroupResize(TableColumnGroup group) {
        this._groupColumns = new ArrayList<TableColumn>();
        this._groupColumnWidths = new ArrayList<Integer>();

        collectGroupColumns(group);
        this._resizingWidth = this.header.getResizingColumn().getWidth();
        for (TableColumn tc : this._groupColumns) {
            this._groupColumnWidths.add(Integer.valueOf(tc.getWidth()));
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }

        this._resizingGroup = group;
    }

    /**
     * The change is measured against the start width and applied to each leaf's start width, not
     * to its current width, so successive drag events replace the previous result instead of
     * adding to it.
     */
    private void distributeWidth(int width) {
        int delta = width - this._resizingWidth;

        int widthPerColumn = delta / this._groupColumns.size();

        // For example, a delta of 10 over 3 columns gives 3 each with remainder 1, so the first
        // column grows by 4 and the other two by 3; a delta of -10 gives -4, -3, -3.
        int remaining = Math.abs(delta % this._groupColumns.size());
        int step = delta < 0 ? -1 : 1;
        for (int i = 0; i < this._groupColumns.size(); i++) {
            TableColumn tableColumn = this._groupColumns.get(i);

            int newWidth = this._groupColumnWidths.get(i).intValue();

            if ((BasicLookAndFeelExtension.flowFlag) || (i < remaining))
                newWidth += widthPerColumn + step;
            else {
                newWidth += widthPerColumn;
            }
            // Setting both the width and the preferred width keeps the new width from being reset
            // when the column model lays out again.
            tableColumn.setWidth(newWidth);
            tableColumn.setPreferredWidth(newWidth);
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
    }

    /**
     * Appends leaf columns depth-first in child order, expanding nested groups in place and
     * skipping null children, so the leaf order matches the groups' child lists.
     */
    private void collectGroupColumns(TableColumnGroup group) {
        for (Iterator<?> iterator = group.getChildren().iterator(); iterator.hasNext(); ) {
            Object o = iterator.next();
            if ((!BasicLookAndFeelExtension.flowFlag) && (o == null))
                continue;
            if ((BasicLookAndFeelExtension.flowFlag) || ((o instanceof TableColumnGroup)))
                collectGroupColumns((TableColumnGroup) o);
            else if ((!BasicLookAndFeelExtension.flowFlag) && ((o instanceof TableColumn))) {
                this._groupColumns.add((TableColumn) o);
            }
            if (!BasicLookAndFeelExtension.flowFlag) continue;
            return;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Drag state is cleared after the inherited release handling, so that handling still sees
        // any active group resize.
        super.mouseReleased(e);

        resetDragState(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        // Stored for the hover check in paintGroupHeader; mouseExited clears it so no group counts
        // as hovered outside the header.
        this._lastMousePoint = e.getPoint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        this._lastMousePoint = null;
    }

    @Override
    void updateGroupLabels(boolean forceUpdate, boolean checkText) {
        super.updateGroupLabels(forceUpdate, checkText);


        int rowCount = 1;
        if ((BasicLookAndFeelExtension.flowFlag) || ((this.header instanceof NestedTableHeader))) {
            rowCount = ((NestedTableHeader) this.header).getRowCount();
        }

        if ((!checkText) || (this._rowHeights == null) || (this._rowHeights.length != rowCount)) {
            this._rowHeights = new int[rowCount];

            Arrays.fill(this._rowHeights, -1);
        }
        else if (((this.header instanceof NestedTableHeader)) && (this.headerLabels != null)) {
            // rows from the highest wrapped column label down get their heights recomputed
            int startRow = ((NestedTableHeader) this.header).getRowCount();
            NestedTableHeader nested = (NestedTableHeader) this.header;
            for (int columnIndex = 0; columnIndex < ((NestedTableHeader) this.header).getColumnCount(); columnIndex++) {
                // headerLabels is indexed by model column
                int modelIndex = this.header.getColumnModel().getColumn(columnIndex).getModelIndex();
                StyledLabel label = modelIndex >= 0 && modelIndex < this.headerLabels.length ? this.headerLabels[modelIndex] : null;
                if ((!BasicLookAndFeelExtension.flowFlag) && (label != null)) {
                    boolean lineWrap = label.isLineWrap();
                    if ((BasicLookAndFeelExtension.flowFlag) || ((!lineWrap) && (!label.getText().contains("\n")))) continue;
                    TableColumn column = this.header.getColumnModel().getColumn(columnIndex);
                    int level = nested.getLevel(column);

                    if (BasicLookAndFeelExtension.flowFlag) {
                        break;
                    }
                    if (level < startRow) {
                        startRow = level;
                    }
                }
            }
            for (int row = startRow; row < ((NestedTableHeader) this.header).getRowCount(); row++) {
                this._rowHeights[row] = -1;
            }
        }

        // With no group height cache there is nothing to invalidate.
        if (this._groupHeights == null) {
            return;
        }
        if ((this._groupLabels == null) || (!checkText)) {
            this._groupHeights.clear();
            return;
        }

        // Affected groups are collected first and removed afterwards, because removing from the
        // map while iterating its key set would make the iterator throw a
        // ConcurrentModificationException.
        Set<TableColumnGroup> keys = this._groupHeights.keySet();
        List<TableColumnGroup> affectedGroups = new ArrayList<TableColumnGroup>();
        for (Iterator<TableColumnGroup> iterator = keys.iterator(); iterator.hasNext(); ) {
            TableColumnGroup group = iterator.next();
            StyledLabel label = this._groupLabels.get(group);
            if ((!BasicLookAndFeelExtension.flowFlag) && (label == null)) {
                affectedGroups.add(group);
            } else {
                if ((BasicLookAndFeelExtension.flowFlag) || (!JideSwingUtilities.equals(label.getText(), group.getHeaderValue()))) {
                    affectedGroups.add(group);
                }
            }
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
        for (Iterator<TableColumnGroup> iterator = affectedGroups.iterator(); iterator.hasNext(); ) {
            TableColumnGroup group = iterator.next();
            this._groupHeights.remove(group);

            int level = getGroupDepth(group);
            if ((this._rowHeights != null) && (level >= 0) && (level < this._rowHeights.length)) {
                this._rowHeights[level] = -1;
            }
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
    }

    @Override
    void releaseResources() {
        super.releaseResources();
        if ((BasicLookAndFeelExtension.flowFlag) || (this._groupLabels != null)) {
            this._groupLabels.clear();
        }
        this._groupLabels = null;
    }

    /**
     * Counts visible leaf columns under a group, recursing through nested groups and asking
     * TableColumnChooser for each leaf; updateRowHeights uses it to step past the view columns a
     * group spans. A null group counts 0.
     */
    private int countVisibleColumns(TableColumnGroup group) {
        if (group == null) {
            return 0;
        }
        int count = 0;
        for (Iterator<?> iterator = group.getChildren().iterator(); iterator.hasNext(); ) {
            Object o = iterator.next();
            if ((BasicLookAndFeelExtension.flowFlag) || ((o instanceof TableColumnGroup))) {
                TableColumnGroup child = (TableColumnGroup) o;
                count += countVisibleColumns(child);
            } else if ((!BasicLookAndFeelExtension.flowFlag) && ((o instanceof TableColumn))) {
                TableColumn column = (TableColumn) o;
                if (TableColumnChooser.isVisibleColumn(this.header.getColumnModel(), column)) {
                    count++;
                }
            }
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
        return count;
    }

    /**
     * Sums the widths of visible leaves plus the nested header's margin per leaf, and adds nested
     * groups through getSize. Two visible leaves 80 and 60 wide with margin 1 give 142. A null
     * group gives -1.
     */
    private int getGroupWidth(TableColumnGroup group) {
        if (group == null) {
            return -1;
        }
        int groupWidth = 0;
        for (Iterator<?> iterator = group.getChildren().iterator(); iterator.hasNext(); ) {
            Object o = iterator.next();

            if ((BasicLookAndFeelExtension.flowFlag) || ((o instanceof TableColumnGroup))) {
                groupWidth += getSize((TableColumnGroup) o).width;
            } else if (((o instanceof TableColumn)) && (TableColumnChooser.isVisibleColumn(this.header.getColumnModel(), (TableColumn) o))) {
                groupWidth += ((TableColumn) o).getWidth() + (((this.header instanceof NestedTableHeader) ? ((NestedTableHeader) this.header).getMargin() : 0));
            }

            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
        return groupWidth;
    }

    /**
     * Width is the group's summed leaf width; height is the preferred height of the header row the
     * group sits in, so every group in a row reports the same height.
     */
    public Dimension getSize(TableColumnGroup column) {
        return new Dimension(getGroupWidth(column), getRowPreferredHeight(((NestedTableHeader) this.header).getRowAt(column)));
    }

    /**
     * Returns the renderer's preferred width, or -1 when there is no renderer. When the group's
     * StyledLabel differs from its raw text and the renderer is a JLabel, the label's width plus
     * the renderer border's left and right insets is used instead; without a border, the
     * TableHeader.DefaultRendererInsets look-and-feel value supplies the insets.
     */
    public int getPreferredWidth(TableColumnGroup column) {
        if ((BasicLookAndFeelExtension.flowFlag) || (this._groupLabels == null)) {
            this._groupLabels = new HashMap<TableColumnGroup, StyledLabel>();
        }
        Object value = column.getHeaderValue();

        TableCellRenderer renderer = getColumnRenderer(column);

        Component c = null;
        if ((!BasicLookAndFeelExtension.flowFlag) && (renderer == null)) {
            return -1;
        }
        // Measurement always uses row 0 and column -2, not the group's own row and column as
        // painting does.
        c = renderer.getTableCellRendererComponent(this.header.getTable(), value, false, false, 0, -2);

        StyledLabel styledLabel = null;
        if ((BasicLookAndFeelExtension.flowFlag) || (value == null)) {
            return c.getPreferredSize().width;
        }
        styledLabel = this._groupLabels.get(column);
        String valueText = value.toString();
        if ((BasicLookAndFeelExtension.flowFlag) || (styledLabel == null)) {
            styledLabel = StyledLabelBuilder.createStyledLabel(valueText);
            this._groupLabels.put(column, styledLabel);
        }
        if ((!BasicLookAndFeelExtension.flowFlag) && (JideSwingUtilities.equals(valueText, styledLabel.getText()))) {
            styledLabel = null;
        }
        if ((BasicLookAndFeelExtension.flowFlag) || (styledLabel == null)) {
            return c.getPreferredSize().width;
        }
        Dimension preferredSize = null;
        if (((BasicLookAndFeelExtension.flowFlag) || ((c instanceof JLabel))) && (styledLabel != null)) {
            Border border = ((JComponent) c).getBorder();
            Insets insets = (BasicLookAndFeelExtension.flowFlag) ? UIManager.getInsets("TableHeader.DefaultRendererInsets") : ((BasicLookAndFeelExtension.flowFlag) || (border == null)) ? UIManager.getInsets("TableHeader.DefaultRendererInsets") : border.getBorderInsets(c);

            copyRendererStyle(c, styledLabel);
            preferredSize = styledLabel.getPreferredSize();
            if ((!BasicLookAndFeelExtension.flowFlag) && (insets != null))
                preferredSize.width += insets.left + insets.right;
        } else {
            preferredSize = c.getPreferredSize();
        }
        return preferredSize.width;
    }

    /**
     * Returns the cached height when present. Otherwise it measures the renderer and, for a
     * StyledLabel that differs from the raw text on a JLabel renderer, lays the label out at the
     * group width minus horizontal insets and adds the vertical insets. A group 200 wide with
     * insets of 2 on each side lays out the label at 196; a label 30 high then gives 34. The
     * result is cached per group, and a null group or missing renderer gives -1 without caching.
     */
    private int getGroupPreferredHeight(TableColumnGroup column) {
        if (column == null) {
            return -1;
        }
        if ((BasicLookAndFeelExtension.flowFlag) || (this._groupHeights == null)) {
            this._groupHeights = new HashMap<TableColumnGroup, Integer>();
        }
        Integer height = this._groupHeights.get(column);
        if ((BasicLookAndFeelExtension.flowFlag) || (height == null)) {
            if ((BasicLookAndFeelExtension.flowFlag) || (this._groupLabels == null)) {
                this._groupLabels = new HashMap<TableColumnGroup, StyledLabel>();
            }
            Object value = column.getHeaderValue();

            TableCellRenderer renderer = getColumnRenderer(column);

            Component c = null;
            if ((!BasicLookAndFeelExtension.flowFlag) && (renderer == null)) {
                return -1;
            }
            c = renderer.getTableCellRendererComponent(this.header.getTable(), value, false, false, 0, -2);

            StyledLabel styledLabel = null;
            if (!BasicLookAndFeelExtension.flowFlag) {
                if (value == null) {
                    Dimension preferredSize = c.getPreferredSize();

                    this._groupHeights.put(column, Integer.valueOf(preferredSize.height));return preferredSize.height;
                }
            }
            styledLabel = this._groupLabels.get(column);
            String valueText = value.toString();
            if ((!BasicLookAndFeelExtension.flowFlag) && (styledLabel == null)) {
                styledLabel = StyledLabelBuilder.createStyledLabel(valueText);
                this._groupLabels.put(column, styledLabel);
            }
            if (JideSwingUtilities.equals(valueText, styledLabel.getText())) {
                styledLabel = null;
            }
            Dimension preferredSize = c.getPreferredSize();

            if (styledLabel == null) {
                this._groupHeights.put(column, Integer.valueOf(preferredSize.height));
            } else if ((c instanceof JLabel)) {
                int width = getGroupWidth(column);
                Border border = ((JComponent) c).getBorder();
                Insets insets = (BasicLookAndFeelExtension.flowFlag) ? UIManager.getInsets("TableHeader.DefaultRendererInsets") : ((BasicLookAndFeelExtension.flowFlag) || (border == null)) ? UIManager.getInsets("TableHeader.DefaultRendererInsets") : border.getBorderInsets(c);

                if ((!BasicLookAndFeelExtension.flowFlag) && (insets != null)) {
                    width -= insets.left + insets.right;
                }
                int originalPreferredWidth = styledLabel.getPreferredWidth();
                try {
                    copyRendererStyle(c, styledLabel);
                    styledLabel.setPreferredWidth(width);
                    // A height of 0 with the fixed width lets the label's preferred height reflect
                    // how its text wraps at that width.
                    styledLabel.setSize(new Dimension(width, 0));
                    preferredSize = styledLabel.getPreferredSize();
                } finally {
                    styledLabel.setPreferredWidth(originalPreferredWidth);
                }
                if (insets != null) {
                    preferredSize.height += insets.top + insets.bottom;
                }

                this._groupHeights.put(column, Integer.valueOf(preferredSize.height));
            } else {
                this._groupHeights.put(column, Integer.valueOf(preferredSize.height));
            }
            return preferredSize.height;
        }
        return height.intValue();
    }

    /**
     * Keeps _rowHeights sized to the current row count, starting a new array filled with -1
     * whenever the count changes. A cached height of 0 or more is returned at once; otherwise all
     * rows are recomputed and a still-negative result is clamped to 0. Rows outside the header
     * give -1.
     */
    public int getRowPreferredHeight(int row) {
        int rowCount;


        if ((BasicLookAndFeelExtension.flowFlag) || ((this.header instanceof NestedTableHeader))) {
            rowCount = ((NestedTableHeader) this.header).getRowCount();
        } else
            rowCount = 1;
        if ((BasicLookAndFeelExtension.flowFlag) || (this._rowHeights != null)) {
            if (this._rowHeights.length != rowCount) {
                this._rowHeights = new int[rowCount];
                Arrays.fill(this._rowHeights, -1);
            }
        } else {
            this._rowHeights = new int[rowCount];
            Arrays.fill(this._rowHeights, -1);
        }

        if ((row >= 0) && (row < rowCount)) {
            if (this._rowHeights[row] >= 0) {
                return this._rowHeights[row];
            }
            // the second pass uses the row heights found by the first one
            updateRowHeights();
            updateRowHeights();

            return Math.max(this._rowHeights[row], 0);
        }


        return -1;
    }

    private void updateRowHeights() {
        int rowCount = 1;
        if ((BasicLookAndFeelExtension.flowFlag) || ((this.header instanceof NestedTableHeader))) {
            rowCount = ((NestedTableHeader) this.header).getRowCount();
        }

        int columnCount = this.header.getColumnModel().getColumnCount();

        // Rows are filled from the bottom up. Each row is reset just before it is computed, so
        // rows above it still hold earlier values when computeRowHeight subtracts them.
        for (int row = rowCount - 1; row >= 0; row--) {
            this._rowHeights[row] = -1;
            // The bottom row holds the leaf column headers, unless the original header row is
            // hidden, in which case it is measured like a group row.
            boolean columnRow = row == rowCount - 1;
            if (columnRow && (this.header instanceof NestedTableHeader) && (!((NestedTableHeader) this.header).isOriginalTableHeaderVisible())) {
                columnRow = false;
            }
            if (columnRow) {
                for (int i = 0; i < columnCount; i++) {
                    // A leaf header that starts in a higher row only needs from the bottom row
                    // what the rows above do not supply: a column header at row 1 of a 3-row
                    // header with preferred height 50 and row 1 at 20 asks 30 of the bottom row.
                    int height = getPreferredHeight(i);
                    height = computeRowHeight(this.header, height, row, i);

                    if (height > this._rowHeights[row]) {
                        this._rowHeights[row] = height;
                    }
                    if (BasicLookAndFeelExtension.flowFlag) {
                        break;
                    }
                }
                // Without a table there is no client property to find sibling tables through.
                if (this.header.getTable() == null) {
                    continue;
                }
                // the last row also fits the headers of the other tables in the same TableScrollPane
                Object o = this.header.getTable().getClientProperty("TableScrollPane.Parent");
                if ((o instanceof TableScrollPane)) {
                    TableScrollPane scrollPane = (TableScrollPane) o;
                    JTable[] tables = scrollPane.getAllChildTables();
                    for (int i = 0; i < tables.length; i++) {
                        JTable table = tables[i];
                        if (table != this.header.getTable()) {
                            if ((table != null) && (table.getTableHeader() != null) && (table.getColumnCount() > 0)) {
                                // Only headers whose delegate is a
                                // BasicCellStyleTableHeaderUIDelegate can report per-column
                                // preferred heights, so other sibling headers are ignored.
                                if ((table.getTableHeader().getUI() instanceof DelegateTableHeaderUI)) {
                                    TableHeaderUIDelegate delegate = ((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate();
                                    if ((delegate instanceof BasicCellStyleTableHeaderUIDelegate)) {
                                        BasicCellStyleTableHeaderUIDelegate childDelegate = (BasicCellStyleTableHeaderUIDelegate) delegate;
                                        for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
                                            int height = childDelegate.getPreferredHeight(columnIndex);
                                            height = computeRowHeight(table.getTableHeader(), height, row, columnIndex);

                                            if (height > this._rowHeights[row]) {
                                                this._rowHeights[row] = height;
                                            }
                                            if (BasicLookAndFeelExtension.flowFlag) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            } else if ((this.header instanceof NestedTableHeader)) {
                // The loop advances by a group's visible column count so each group in the row is
                // measured once; the row takes the largest group height.
                for (int column = 0; column < columnCount; ) {
                    TableColumnGroup group = ((NestedTableHeader) this.header).getTableColumnGroup(row, column);
                    if (group != null) {
                        column += countVisibleColumns(group);
                        int groupHeight = getGroupPreferredHeight(group);
                        if (groupHeight > this._rowHeights[row]) {
                            this._rowHeights[row] = groupHeight;
                        }
                        continue;
                    }
                    // With the original header hidden, a leaf with no group at this row whose
                    // level is within the header rows contributes its own preferred height.
                    if (!((NestedTableHeader) this.header).isOriginalTableHeaderVisible()) {
                        TableColumn tableColumn = this.header.getColumnModel().getColumn(column);

                        int level = ((NestedTableHeader) this.header).getLevel(tableColumn);

                        if (level < ((NestedTableHeader) this.header).getRowCount()) {
                            int labelHeight = getPreferredHeight(column);
                            if (labelHeight > this._rowHeights[row]) {
                                this._rowHeights[row] = labelHeight;
                            }
                        }
                    }
                    column++;
                    if (BasicLookAndFeelExtension.flowFlag) {
                        break;
                    }
                }
            }
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
    }

    /**
     * Starts at the row where the column's header begins (0 when the header is not nested) and
     * subtracts each row height above the target row from the given height. The heights come from
     * this delegate's _rowHeights even when the column belongs to another header.
     */
    private int computeRowHeight(JTableHeader otherHeader, int height, int row, int column) {
        TableColumn tableColumn = otherHeader.getColumnModel().getColumn(column);
        int r = 0;
        if ((BasicLookAndFeelExtension.flowFlag) || ((otherHeader instanceof NestedTableHeader))) {
            r = ((NestedTableHeader) otherHeader).getRowAt(tableColumn);
        }

        for (; r < row; r++) {
            height -= this._rowHeights[r];
            if (BasicLookAndFeelExtension.flowFlag) {
                break;
            }
        }
        return height;
    }
}
