/*
 * Paints and measures the grouping band above a table header. Each grouped column is drawn as a
 * cell in a stepped staircase, with optional connector lines between cells, and a hint string is
 * drawn when nothing is grouped. Cell sizes come from two lazily filled caches: widths of the
 * columns in the model beneath the group model, and heights of the group cells. Table,
 * column-model and label events clear those caches. Header client properties tell renderers and
 * decorators which group cell is being handled. The hovered group cell, recorded on mouse moves,
 * drives the filter drop-down hit test, the sort comparator and popup placement, with group cells
 * addressed by the negative index -2 - groupIndex.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CompoundTableModelEvent;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.GroupModelProvider;
import com.jidesoft.grid.GroupTableHeader;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableHeaderCellDecorator;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.plaf.GroupTableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * BasicUIDelegate for GroupTableHeader.
 */
public class BasicGroupTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate implements GroupTableHeaderUIDelegate {
    /**
     * Styled labels for the group column names. The nth entry is a StyledLabel when the name of the nth group
     * column is styled text, otherwise it is null.
     */
    private StyledLabel[] headerLabels;

    /**
     * Cached preferred height of each group cell, indexed by group position; -1 marks a cell not
     * yet measured. It is reallocated when the group column count changes and dropped by
     * updateGroupLabels.
     */
    private int[] groupColumnHeights;

    /**
     * Cached width of each column of the model beneath the group model, indexed by that model's
     * column. Null means stale; updateActualColumnWidths rebuilds it on the next read, starting
     * every slot at 75.
     */
    private int[] actualColumnWidths;

    /**
     * Creates a new BasicGroupTableHeaderUIDelegate object.
     *
     * @param header the GroupTableHeader
     * @param rendererPane the CellRendererPane
     */
    public BasicGroupTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    /**
     * Invokes the superclass paint method, then paints the group area and
     * a cell for each group column.
     *
     * @param g the graphics object
     * @param c which is a GroupTableHeader
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        // The do/while(false) lets each guard break straight to the end, so group cells are
        // skipped while the normal header painted by super.paint stays.
        do {
            if (!(header instanceof GroupTableHeader) || !((GroupTableHeader) header).isGroupHeaderEnabled())
                break;

            // The value of getGroupAreaFilterColumnRange is exposed under this key only while the
            // group area is painted; the finally block clears it even if painting throws.
            header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", getGroupAreaFilterColumnRange());
            try {
                paintGroupArea(g);
                boolean isLeftToRight = header.getComponentOrientation().isLeftToRight();

                if (header.getTable() == null) {
                    break; // a header on no table has no group model
                }
                // The group model is found by unwrapping the table's model chain. It must also be
                // a wrapper, because cell texts are the column names of the model beneath it.
                GroupModelProvider groupModel = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
                if (!(groupModel instanceof TableModelWrapper)) {
                    break; // the model doesn't have any group information
                }
                boolean isRollOverGroup = false;

                // A table or column-model event may have cleared the width cache, so it is rebuilt
                // before the loop reads widths.
                if (actualColumnWidths == null) {
                    updateActualColumnWidths();
                }

                // Cells form a staircase. x advances by each cell's width plus the left and right
                // margins. y advances by the cell's height minus the next cell's vertical offset.
                // For example, with 20-pixel cells and a vertical indention of 5, the offset is
                // 15, so each cell starts 5 pixels below the one before.
                int x = getLeadingMargin();
                int y = ((GroupTableHeader) header).getMargin().top;

                final int groupColumnCount = groupModel.getGroupColumnCount();
                int[] headerWidths = new int[groupColumnCount];
                for (int i = 0; i < groupColumnCount; i++) {
                    int actualColumn = groupModel.getGroupColumnAt(i);
                    // Only the cell whose index equals the header's roll-over group column is
                    // drawn as hovered; the flag is reset for every other cell.
                    if (((GroupTableHeader) header).getRollOverGroupColumn() == i) {
                        isRollOverGroup = true;
                    }
                    else {
                        isRollOverGroup = false;
                    }
                    // In right-to-left orientation, x is measured from the right edge and the
                    // rectangle is shifted left by its width. With a header 500 wide, x 4 and a
                    // cell width of 80, cellX is 496 and r.x becomes 416.
                    int cellX = isLeftToRight ? x : header.getWidth() - x;
                    Rectangle r = new Rectangle(cellX, y, getActualModelPreferredWidth(actualColumn),
                            getGroupColumnPreferredHeight(i));
                    if (!isLeftToRight)
                        r.x -= r.width;
                    // The roll-over flag is passed both as the selected state and as the roll-over
                    // state.
                    paintGroupColumn(g, r, i, ((TableModelWrapper) groupModel).getActualModel().getColumnName(actualColumn), isRollOverGroup, isRollOverGroup);

                    if (i < groupColumnCount - 1 && ((GroupTableHeader) header).isConnectionLineVisible())
                        paintConnectionLine(g, r);
                    // The horizontal space used by each cell, margins included, is collected and
                    // handed to the header after the loop.
                    headerWidths[i] = r.width + ((GroupTableHeader) header).getMargin().left + ((GroupTableHeader) header).getMargin().right;
                    x += headerWidths[i];

                    y += getGroupColumnPreferredHeight(i);

                    if (i < groupColumnCount - 1)
                        y -= getVerticalOffset(i + 1);
                }
                ((GroupTableHeader) header).setGroupedWidths(headerWidths);

                // With no grouped columns, the localized hint is drawn instead. Its baseline sits
                // 5 pixels above the band's bottom margin, and it is inset 5 pixels from the
                // leading edge. In right-to-left orientation it is right-aligned by its measured
                // width. The font and color are restored afterwards.
                if (groupColumnCount == 0) {
                    Color oldColor = g.getColor();
                    Font oldFont = g.getFont();
                    if (((GroupTableHeader) header).getLabelFont() != null)
                        g.setFont(((GroupTableHeader) header).getLabelFont());
                    g.setColor(((GroupTableHeader) header).getGroupAreaForeground());
                    String hint = ((GroupTableHeader) header).getResourceString("GroupTable.dragColumns");
                    g.drawString(hint, isLeftToRight ? 5 : header.getWidth() - 5 - g.getFontMetrics().stringWidth(hint), ((GroupTableHeader) header).getActualHeaderY() - 5 - ((GroupTableHeader) header).getMargin().bottom);
                    g.setColor(oldColor);
                    g.setFont(oldFont);
                }
            }
            finally {
                header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
            }
            return;
        }
        while (false);
    }

    /**
     * Paints the background of the group table header.
     *
     * @param g the graphic object
     */
    protected void paintGroupArea(Graphics g) {
        // A null background leaves the band unfilled, so whatever super.paint drew there shows
        // through.
        Color bk = ((GroupTableHeader) header).getGroupAreaBackground();
        if (bk == null) {
            return;
        }
        final Color oldC = g.getColor();

        // The fill spans from the left margin to the right margin in either orientation, as the cells do.
        int x = ((GroupTableHeader) header).getMargin().left;
        int y = ((GroupTableHeader) header).getMargin().top;
        int width = header.getWidth() - x - ((GroupTableHeader) header).getMargin().right;
        // The height runs from the top margin down to the bottom margin above the normal header.
        // For example, a top margin of 2, a bottom margin of 3 and an actual header y of 60 give a
        // fill 55 pixels high starting at y 2.
        int height = ((GroupTableHeader) header).getActualHeaderY() - ((GroupTableHeader) header).getMargin().bottom - y;

        g.setColor(((GroupTableHeader) header).getGroupAreaBackground());
        g.fillRect(x, y, width, height);
        g.setColor(oldC);
    }

    /**
     * Paints an individual group column.
     * <p/>
     * This method should be called from the <code>paint(Graphics, JComponent)</code>
     * method used to paint one of the group columns in the JTableHeader.
     *
     * @param g             the graphics object
     * @param r             where to paint the cell
     * @param column        the group column index
     * @param obj           the object to render
     * @param isColSelected the column selection state
     * @param isColRollOver the column roll over state
     */
    protected void paintGroupColumn(Graphics g, Rectangle r, int column, Object obj, boolean isColSelected, boolean isColRollOver) {
        // Group cells painted from paint always include their decorators.
        paintGroupColumnCell(g, r, column, obj, isColSelected, isColRollOver, true);
    }

    /**
     * Renders one group cell through the header's default renderer, passing row 0 and column -2.
     * Border and decorator code receive the index -2 - column, so group 0 becomes -2 and group 1
     * becomes -3, kept apart from normal column indexes of 0 and above. The two client properties
     * are set before the renderer runs and are cleared in the finally block. When paintDecorators
     * is false, only the cell itself is drawn.
     */
    protected void paintGroupColumnCell(Graphics g, Rectangle r, int column, Object obj, boolean isColSelected, boolean isColRollOver, boolean paintDecorators) {
        header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", column);
        header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", new Object[]{isColSelected, isColRollOver});
        try {
            TableCellRenderer renderer = header.getDefaultRenderer();
            Component comp = renderer.getTableCellRendererComponent(header.getTable(), obj, isColSelected, isColRollOver, 0, -2);
            comp.setEnabled(header.isEnabled());
            comp.applyComponentOrientation(header.getComponentOrientation());
            // Padding from getBorderInsets is merged into the renderer's own border. If the
            // renderer does not keep the new border, the component is wrapped in a panel whose
            // empty border gives the same padding.
            final Insets cellInsets = getBorderInsets(g, -2 - column, r);
            JPanel panel = null;
            if (cellInsets != null) {
                final Border oldBorder = ((JComponent) comp).getBorder();
                final Border cellBorder = createPaddedBorder(cellInsets, oldBorder);
                ((JComponent) comp).setBorder(cellBorder);
                if (((JComponent) comp).getBorder() != cellBorder) {
                    panel = new JPanel(new BorderLayout());
                    panel.add(comp);
                    panel.setBorder(BorderFactory.createEmptyBorder(cellInsets.top, cellInsets.left, cellInsets.bottom, cellInsets.right));
                }
            }
            if (headerLabels != null && column < headerLabels.length && headerLabels[column] != null && comp instanceof JLabel) {
                ((JLabel) comp).setText(""); // we don't want JLabel to paint the text. We want StyledLabel to paint the text.
            }
            // When a wrapper panel was made, the panel is painted rather than the bare renderer,
            // so the padding comes from the panel's border.
            if (panel != null) {
                customizeRenderer(panel, -1, -1, r);
                rendererPane.paintComponent(g, panel, header, r.x, r.y, r.width, r.height, true);
                releaseRenderer(panel, -1, -1, r);
            }
            else {
                customizeRenderer(comp, -1, -1, r);
                rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
                releaseRenderer(comp, -1, -1, r);
            }

            // The styled label is painted over the now text-less renderer, inside the renderer
            // border's insets. For example, with r = (10, 0, 100, 24) and insets top 2, left 4,
            // bottom 2, right 6, the label gets y 2, width 90 and height 20. Its x is 14 left to
            // right, or 16 right to left, where the right inset is used.
            if (headerLabels != null && column < headerLabels.length && headerLabels[column] != null && comp instanceof JLabel) {
                StyledLabel sl = headerLabels[column];
                int x = r.x;
                int y = r.y;
                int width = r.width;
                int height = r.height;
                Insets insets = null;
                Border border = ((JLabel) comp).getBorder();
                if (border != null) {
                    insets = border.getBorderInsets(comp);
                }
                if (insets != null) {
                    y += insets.top;
                    height -= (insets.top + insets.bottom);
                    width -= (insets.left + insets.right);
                    if (header.getComponentOrientation().isLeftToRight()) {
                        x += insets.left;
                    }
                    else {
                        x += insets.right;
                    }
                }
                sl.setOpaque(false);
                copyRendererStyle(comp, sl);
                sl.setSize(width, height);
                customizeRenderer(sl, -1, -1, new Rectangle(x, y, width, height));
                // The label's preferred width is pinned to the cell width while it paints. It is
                // restored in the finally block because the same label object is reused when group
                // cell heights are measured.
                int oldPreferredWidth = sl.getPreferredWidth();
                try {
                    sl.setPreferredWidth(width);
                    rendererPane.paintComponent(g, sl, header, x, y, width, height);
                }
                finally {
                    sl.setPreferredWidth(oldPreferredWidth);
                }
                releaseRenderer(sl, -1, -1, new Rectangle(x, y, width, height));
            }

            // Decorators paint in array order, and each one receives the bounds left after the
            // insets of the earlier ones are applied. A decorator whose insets are null gets the
            // whole cell, and null entries are skipped. The hover flag comes from isInBorderArea,
            // tested with the last recorded mouse point.
            if (header instanceof SortableTableHeader && paintDecorators) {
                Rectangle bounds = new Rectangle(r);
                TableHeaderCellDecorator[] cellDecorators = ((SortableTableHeader) header).getCellDecorators();
                for (TableHeaderCellDecorator decorator : cellDecorators) {
                    if (decorator == null) continue;
                    Insets insets = decorator.getInsets(g, header, -2 - column, bounds);
                    Rectangle newBounds = new Rectangle(bounds);
                    if (insets == null) {
                        newBounds = new Rectangle(r);
                    }
                    decorator.paint(g, header, -2 - column, newBounds, isInBorderArea(lastPoint, newBounds, insets));
                    bounds = applyInsets(bounds, insets);
                }
            }
        }
        finally {
            header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", null); // clear paintingGroupColumnIndex property
            header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null); // clear cell decorator property
        }
    }

    /**
     * Returns the margin on the side where group cells begin: the left margin left to right, the
     * right margin right to left, and 0 for a header that is not a GroupTableHeader.
     */
    private int getLeadingMargin() {
        int x = 0;
        if (header instanceof GroupTableHeader) {
            if (header.getComponentOrientation().isLeftToRight()) {
                x = ((GroupTableHeader) header).getMargin().left;
            }
            else {
                x = ((GroupTableHeader) header).getMargin().right;
            }
        }
        return x;
    }

    /**
     * Mirror of getLeadingMargin: returns the margin on the side where group cells end.
     */
    private int getTrailingMargin() {
        int x = 0;
        if (header instanceof GroupTableHeader) {
            if (header.getComponentOrientation().isLeftToRight()) {
                x = ((GroupTableHeader) header).getMargin().right;
            }
            else {
                x = ((GroupTableHeader) header).getMargin().left;
            }
        }
        return x;
    }

    /**
     * Returns how far a group cell overlaps the cell above it. A negative vertical indention
     * overlaps half the cell height; otherwise the overlap is the cell height minus the indention,
     * so the indention is the visible step. A 22-pixel cell with an indention of 6 overlaps by 16,
     * and with an indention of -1 it overlaps by 11.
     */
    private int getVerticalOffset(int column) {
        if (((GroupTableHeader) header).getVerticalIndention() < 0) {
            return getGroupColumnPreferredHeight(column) / 2;
        }
        else {
            return getGroupColumnPreferredHeight(column) - ((GroupTableHeader) header).getVerticalIndention();
        }
    }

    /**
     * Reads the line color from the "GroupTableHeader.lineColor" UIManager key and falls back to
     * gray.
     */
    private Color getLineColor() {
        Color color = UIManager.getColor("GroupTableHeader.lineColor");
        if (color == null) {
            color = Color.GRAY;
        }
        return color;
    }

    /**
     * Paints the line to connect two group columns.
     *
     * @param g the graphic object.
     * @param r the bounds of a normal group column.
     */
    protected void paintConnectionLine(Graphics g, Rectangle r) {
        // No line is drawn for a vertical indention of 0 or 1. Otherwise a 2-pixel tick drops from
        // the cell's bottom, 6 pixels in from its trailing edge. A horizontal line then runs 2
        // pixels below the cell, past its trailing edge by the left margin, toward the next cell.
        // In right-to-left orientation the drawing is mirrored.
        if (!(header instanceof GroupTableHeader) || ((((GroupTableHeader) header).getVerticalIndention() < 2) && (((GroupTableHeader) header).getVerticalIndention() >= 0))) {
            return;
        }
        Color c = getLineColor();
        Color oldC = g.getColor();
        if (c != null) {
            g.setColor(c);
        }
        if (header.getComponentOrientation().isLeftToRight()) {
            g.drawLine(r.x + r.width - 6, r.y + r.height, r.x + r.width - 6, r.y + r.height + 2);
            g.drawLine(r.x + r.width - 6, r.y + r.height + 2, r.x + r.width + ((GroupTableHeader) header).getMargin().left, r.y + r.height + 2);
        }
        else {
            g.drawLine(r.x + 6, r.y + r.height, r.x + 6, r.y + r.height + 2);
            g.drawLine(r.x + 6, r.y + r.height + 2, r.x - ((GroupTableHeader) header).getMargin().left, r.y + r.height + 2);
        }
        g.setColor(oldC);
    }

    /**
     * Updates {@link #headerLabels}. See the document for {@link #headerLabels}.
     *
     * @param groupModel the group model.
     */
    private void updateHeaderLabels(GroupModelProvider groupModel) {
        // Allocates one slot per group column. A slot keeps a StyledLabel only when parsing the
        // column name with StyledLabelBuilder changes the text, which means the name carried style
        // markup. Plain names, null names and out-of-range columns leave the slot null. With no
        // table, no model or a group model that is not a wrapper, the result is an empty array.
        headerLabels = null;
        if (header.getTable() == null || header.getTable().getModel() == null) {
            headerLabels = new StyledLabel[0];
        }
        else if (!(groupModel instanceof TableModelWrapper)) {
            headerLabels = new StyledLabel[0];
        }
        else {
            int groupColumnCount = groupModel.getGroupColumnCount();
            TableModel actualModel = ((TableModelWrapper) groupModel).getActualModel();
            headerLabels = new StyledLabel[groupColumnCount];
            for (int i = 0; i < groupColumnCount; i++) {
                int actualColumn = groupModel.getGroupColumnAt(i);
                if (actualColumn >= 0 && actualColumn < actualModel.getColumnCount()) {
                    String s = actualModel.getColumnName(actualColumn);
                    if (s != null) {
                        StyledLabel label = StyledLabelBuilder.createStyledLabel(s);
                        if (!JideSwingUtilities.equals(s, label.getText())) {
                            headerLabels[i] = label;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the height of the normal header alone, without the group band.
     */
    public int getActualHeaderHeight() {
        return super.getPreferredSize(header).height;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The group band is added only when the group header is enabled, the table's model chain
        // holds a GroupModelProvider, and the normal height is positive. The band adds the top and
        // bottom margins. With no groups it adds the label height, or the normal height again if
        // the label height is not positive. Otherwise it adds the first cell's height plus each
        // later cell's step. For example, a normal height of 24, margins of 2 and 2, and three
        // 20-pixel cells with an indention of 5 give 24 + 4 + 20 + 5 + 5 = 58.
        Dimension retval = super.getPreferredSize(c);
        if (header instanceof GroupTableHeader && header.getTable() != null && ((GroupTableHeader) header).isGroupHeaderEnabled()) {
            TableModel groupModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
            if (groupModel instanceof GroupModelProvider) {
                if (retval.height > 0) {
                    Insets insets = ((GroupTableHeader) header).getMargin();
                    retval.height += insets.top + insets.bottom;
                    int groupColumnCount = ((GroupModelProvider) groupModel).getGroupColumnCount();
                    if (groupColumnCount < 1) {
                        retval.height += (((GroupTableHeader) header).getLabelHeight() <= 0 ? retval.height : ((GroupTableHeader) header).getLabelHeight());
                    }
                    else {
                        retval.height += getGroupColumnPreferredHeight(0);
                        for (int i = 1; i < groupColumnCount; i++) {
                            retval.height += getGroupColumnPreferredHeight(i) - getVerticalOffset(i);
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Returns the height (the actual height of the label) of a group column.
     *
     * @param column the column index.
     * @return the height of the group column.
     */
    public int getGroupColumnPreferredHeight(int column) {
        // Returns the cached height when one exists; otherwise it measures the renderer on the
        // group column's name and caches the result. The method returns -1 when there is no
        // header, no table or no wrapping group model, when the group index is out of range, or
        // when the mapped column lies outside the model beneath the group model.
        if (header == null)
            return -1;
        final JTable table = header.getTable();
        if (table == null)
            return -1;
        TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(table.getModel(), GroupModelProvider.class);
        if (actualTableModel instanceof GroupModelProvider) {
            GroupModelProvider groupModel = (GroupModelProvider) actualTableModel;
            if (groupModel instanceof TableModelWrapper) {
                int groupingColumnCount = groupModel.getGroupColumnCount();
                // A change in the group column count discards every cached height, not just the
                // affected ones.
                if (groupColumnHeights == null || groupColumnHeights.length != groupingColumnCount) {
                    groupColumnHeights = new int[groupingColumnCount];
                    Arrays.fill(groupColumnHeights, -1);
                }
                if (column >= 0 && column < groupingColumnCount) {
                    if (groupColumnHeights[column] >= 0) {
                        return groupColumnHeights[column];
                    }
                    // if the cache is not right or the column height hasn't been calculated yet
                    if (headerLabels == null || column >= headerLabels.length) {
                        updateHeaderLabels(groupModel);
                    }
                    TableCellRenderer renderer = header.getDefaultRenderer();
                    if (renderer != null) {
                        int actualColumn = groupModel.getGroupColumnAt(column);
                        // A mapped column outside the model beneath the group model is treated as
                        // invalid, and the method falls through to return -1.
                        int actualModelIndex = actualColumn >= 0 && actualColumn < ((TableModelWrapper) groupModel).getActualModel().getColumnCount() ? actualColumn : -1;
                        if (actualModelIndex >= 0) {
                            Component comp = renderer.getTableCellRendererComponent(header.getTable(), ((TableModelWrapper) groupModel).getActualModel().getColumnName(actualColumn), false, false, 0, -2);
                            Dimension comp_d = comp.getPreferredSize();
                            if (headerLabels != null && column < headerLabels.length && column >= 0) {
                                final StyledLabel label = headerLabels[column];
                                if (label != null) {
                                    // For a styled name with a JLabel renderer, the label is
                                    // measured at the column's width minus the horizontal insets,
                                    // so the layout width can change the height. The vertical
                                    // insets are added back afterwards.
                                    if (comp instanceof JLabel) {
                                        // the renderer uses jlabel, then we will use the preferred size of the model column.
                                        int modelPreferredWidth = getActualModelPreferredWidth(actualColumn);

                                        Border b = ((JComponent) comp).getBorder();
                                        Insets inset = null;
                                        // When the renderer has no border, the insets come from
                                        // the "TableHeader.DefaultRendererInsets" UIManager key.
                                        if (b == null) {
                                            inset = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                                        }
                                        else {
                                            inset = b.getBorderInsets(comp);
                                        }
                                        if (inset != null) {
                                            modelPreferredWidth -= inset.left + inset.right;
                                        }
                                        // The shared label's preferred width is restored in the
                                        // finally block, so painting later starts from its own
                                        // setting.
                                        final int oldPreferredWidth = label.getPreferredWidth();
                                        try {
                                            copyRendererStyle(comp, label);
                                            label.setPreferredWidth(modelPreferredWidth);
                                            label.setSize(new Dimension(modelPreferredWidth, 0));
                                            comp_d = label.getPreferredSize();
                                        }
                                        finally {
                                            label.setPreferredWidth(oldPreferredWidth);
                                        }
                                        if (inset != null) {
                                            comp_d.height += inset.top + inset.bottom;
                                        }
                                    }
                                }

                                groupColumnHeights[column] = comp_d.height;
                            }
                            else {
                                // When the label array is still too short after the rebuild, the
                                // renderer's plain preferred height is cached.
                                groupColumnHeights[column] = comp_d.height;
                            }

                            return comp_d.height;
                        }
                    }
                    else {
                        // This branch is reached only when there is no default renderer. The slot
                        // still holds -1, since any measured value would already have been
                        // returned above.
                        return groupColumnHeights[column];
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Gets the preferred width of a column in the actual model.
     * <p/>
     * The widths of all columns are cached in an array, so calling this method will hit the cache
     * unless the cache has been cleared.
     *
     * @param modelIndex the model column index.
     * @return preferred model width.
     */
    public int getActualModelPreferredWidth(int modelIndex) {
        // The cache is rebuilt on demand. An index out of range, or a cache that could not be
        // built because there is no table or wrapping group model, yields the default of 75.
        if (actualColumnWidths == null) {
            updateActualColumnWidths();
        }
        return actualColumnWidths != null && modelIndex < actualColumnWidths.length && modelIndex >= 0 ? actualColumnWidths[modelIndex] : 75;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // Only a null event or a header-row, all-columns update clears the widths. Swing fires
        // that form for a structure change, so ordinary row and cell edits keep the cache.
        if (e != null && (e.getFirstRow() != TableModelEvent.HEADER_ROW || e.getColumn() != TableModelEvent.ALL_COLUMNS || e.getType() != TableModelEvent.UPDATE)) {
            return;
        }
        // A compound event clears the widths only when it reports that the original model changed.
        if (e instanceof CompoundTableModelEvent && !((CompoundTableModelEvent) e).isOriginalChanged()) {
            return;
        }
        clearActualColumnWidths(); // we need to clear the widths so the value will be recalculated when getActualModelPreferredWidth is called
    }

    /**
     * For each column of the model beneath the group model, a column still mapped into the table's
     * model takes the width of its view column. If that column is not in the header's column
     * model, the slot keeps its previous value. A column that is unmapped but grouped is measured
     * from the renderer instead.
     */
    private void updateActualColumnWidths() {
        if (header == null)
            return;
        final JTable table = header.getTable();
        if (table == null)
            return;
        TableModel groupModel = TableModelWrapperUtils.getActualTableModel(table.getModel(), GroupModelProvider.class);
        if (!(groupModel instanceof GroupModelProvider))
            return;
        if (!(groupModel instanceof TableModelWrapper))
            return;

        TableModel model = ((TableModelWrapper) groupModel).getActualModel();
        // The array is reallocated only when the column count differs; otherwise the old values
        // serve as the starting point.
        if (actualColumnWidths == null || actualColumnWidths.length != model.getColumnCount()) {
            actualColumnWidths = new int[model.getColumnCount()];
            Arrays.fill(actualColumnWidths, 75);
        }

        for (int i = 0; i < actualColumnWidths.length; i++) {
            int modelColumn = TableModelWrapperUtils.getColumnAt(header.getTable().getModel(), model, i);
            if (modelColumn >= 0) {
                int convertedIndex = header.getTable().convertColumnIndexToView(modelColumn);
                if (convertedIndex >= 0 && convertedIndex < header.getColumnModel().getColumnCount()) {
                    actualColumnWidths[i] = header.getColumnModel().getColumn(convertedIndex).getWidth();
                }
                continue;
            }

            int groupIndex = -1;
            for (int j = 0; j < ((GroupModelProvider) groupModel).getGroupColumnCount(); j++) {
                if (((GroupModelProvider) groupModel).getGroupColumnAt(j) == i) { // i is the actual model index
                    groupIndex = j;
                    break;
                }
            }

            if (groupIndex >= 0) {
                // The group position is published so the renderer knows which group cell it is
                // sizing, and it is cleared in the finally block.
                header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", groupIndex);
                try {
                    final TableCellRenderer renderer = header.getDefaultRenderer();
                    if (renderer != null) {
                        // The width is the renderer's preferred width plus the intercell spacing
                        // plus the horizontal insets of each decorator. It replaces the cached
                        // value only if it is at least as large. For example, 60 + 1 + 16 gives
                        // 77, which replaces the default of 75.
                        int w = renderer.getTableCellRendererComponent(table, model.getColumnName(i), false, false, -1, -1).getPreferredSize().width;
                        w = w + table.getIntercellSpacing().width;

                        if (header instanceof SortableTableHeader) {
                            final TableHeaderCellDecorator[] decorators = ((SortableTableHeader) header).getCellDecorators();
                            for (TableHeaderCellDecorator decorator : decorators) {
                                // The insets are queried with a null Graphics and an empty
                                // rectangle, using the group cell index -2 - groupIndex.
                                Insets insets = decorator.getInsets(null, header, -2 - groupIndex, new Rectangle());
                                if (insets != null) {
                                    w += insets.left + insets.right;
                                }
                            }
                        }

                        if (w >= actualColumnWidths[i])
                            actualColumnWidths[i] = w;
                    }
                }
                finally {
                    header.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", null); // clear paintingGroupColumnIndex property
                }
            }
        }
    }

    /**
     * Adding a column changes view widths and mappings, so the width cache is cleared and
     * re-derived on the next read.
     */
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
        clearActualColumnWidths();
    }

    /**
     * Removing a column likewise invalidates the cached widths.
     */
    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        super.columnRemoved(e);
        clearActualColumnWidths();
    }

    /**
     * A margin change alters column widths, so the cached widths are cleared.
     */
    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        clearActualColumnWidths();
    }

    /**
     * Setting the cache to null is enough, because every reader rebuilds a null cache before use.
     */
    private void clearActualColumnWidths() {
        actualColumnWidths = null;
    }

    /**
     * Also drops the styled labels; getGroupColumnPreferredHeight rebuilds them when it needs
     * them.
     */
    @Override
    void clearHeaderLabels() {
        super.clearHeaderLabels();
        headerLabels = null;
    }

    @Override
    void updateGroupLabels(boolean structureChanged, boolean selectionChanged) {
        super.updateGroupLabels(structureChanged, selectionChanged);

        // Unless the call reports a selection change and the label array matches the height cache
        // in size, the whole height cache is dropped. Otherwise only the cells with a styled label
        // are reset to -1 for re-measuring, and plain cells keep their heights.
        if (groupColumnHeights != null) {
            if (!selectionChanged || headerLabels == null || headerLabels.length != groupColumnHeights.length) {
                groupColumnHeights = null;
                return;
            }

            // reset the heights of the cells that have a styled label
            for (int i = 0; i < headerLabels.length; i++) {
                if (headerLabels[i] != null) {
                    groupColumnHeights[i] = -1;
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // customized Filterable Group TableHeader methods
    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void mouseMoved(MouseEvent e) {
        // After the superclass handling, the group cell under the mouse is stored as the hovered
        // index. This happens only when the group header is enabled and the model chain holds a
        // group model with a filterable model beneath it. Each guard returns before the repaint,
        // so the header is repainted only when the index was stored.
        super.mouseMoved(e);

        if (!(header instanceof GroupTableHeader && ((GroupTableHeader) header).isGroupHeaderEnabled())) {
            return; // the group header is not enabled
        }

        do {
            if (header.getTable() == null) {
                return;
            }

            TableModel groupModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);

            if (groupModel == null) {
                return;
            }

            final TableModel model = TableModelWrapperUtils.getActualTableModel(groupModel, FilterableTableModel.class);

            if (model == null) {
                return;
            }

            header.putClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex", ((GroupTableHeader) header).groupedColumnAtPoint(e.getPoint()));
            header.invalidate();
        }
        while (false);
        header.repaint();
    }

    /**
     * Checks if the mouse point is in the drop down area of a group column cell.
     *
     * @param p the mouse point.
     * @return true if inside the drop down area.
     */
    @Override
    protected boolean isPointInGroupHeader(Point p) {
        // The group cell is chosen from the hovered index that mouseMoved stored, and p is then
        // tested against that cell's drop-down strip. Left to right, the strip is the decorator's
        // right inset at the cell's right edge. For a cell with x 100, width 80 and a right inset
        // of 16, p.x must lie in 164 to 179, within the cell's height. Right to left, the
        // decorator's right inset is placed at the cell's left edge. Null insets give false.
        if (super.isPointInGroupHeader(p)) { // in the drop down of a normal column
            return true;
        }
        else {
            Object property = header.getClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex");
            if (property instanceof Integer && header instanceof GroupTableHeader) {
                int groupColumnIndex = (Integer) property;
                if (groupColumnIndex < 0) {
                    return false;
                }

                Rectangle rect = ((GroupTableHeader) header).getGroupedHeaderRect(groupColumnIndex);
                Insets insets = ((AutoFilterTableHeader) header).getFilterableTableHeaderCellDecorator().getInsets(null, header, -2 - groupColumnIndex, rect);
                if (insets != null) {
                    int left = header.getComponentOrientation().isLeftToRight() ? insets.left : insets.right;
                    int right = header.getComponentOrientation().isLeftToRight() ? insets.right : insets.left;
                    if (header.getComponentOrientation().isLeftToRight()) {
                        if (p.x < rect.x + rect.width - right) {
                            return false;
                        }
                        if (p.x >= rect.x + rect.width) {
                            return false;
                        }
                        if (p.y < rect.y) {
                            return false;
                        }
                        return !(p.y >= rect.y + rect.height);
                    }
                    else {
                        if (p.x < rect.x) {
                            return false;
                        }
                        if (p.x >= rect.x + left) {
                            return false;
                        }
                        if (p.y < rect.y) {
                            return false;
                        }
                        return !(p.y >= rect.y + rect.height);
                    }
                }
            }
        }
        return false;
    }

    /**
     * A pressed normal column is handled by the superclass. Otherwise the hovered group position
     * is turned into a negative groupColumnIndex, so hover 1 becomes -3. The inherited filter and
     * sort fields are set to describe that group column. The comparator comes from
     * ObjectComparatorManager while the column is still in the table's model chain, from a
     * DefaultGroupTableModel otherwise, and is null in every other case.
     */
    @Override
    Comparator getSortComparator() {
        Object column;
        // A pressed normal column takes precedence over the hovered group column.
        if (pressedColumnIndex >= 0) {
            return super.getSortComparator();
        }
        else {
            column = header.getClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex");
        }
        if (column instanceof Integer) {
            groupColumnIndex = -(2 + (Integer) column);
        }

        final GroupModelProvider groupModel = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
        if (!(groupModel instanceof TableModel)) {
            return null;
        }
        if (!(groupModel instanceof TableModelWrapper)) {
            return null;
        }

        // The hovered index stored by mouseMoved is read back as the group position.
        final int actualColumn = groupModel.getGroupColumnAt((Integer) column);

        // These inherited fields are set as a side effect of this call, describing the hovered
        // group column.
        filterModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel((TableModel) groupModel, IFilterableTableModel.class);
        filterColumn = TableModelWrapperUtils.getActualColumnAt(((TableModelWrapper) groupModel).getActualModel(), actualColumn, filterModel);
        groupableModel = (GroupableTableModel) TableModelWrapperUtils.getActualTableModel((TableModel) groupModel, GroupableTableModel.class);
        comparatorColumn = (Integer) column;
        tableModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel());
        this.actualColumn = TableModelWrapperUtils.getActualColumnAt(((TableModelWrapper) groupModel).getActualModel(), actualColumn);

        int columnAt = TableModelWrapperUtils.getColumnAt(header.getTable().getModel(), ((TableModelWrapper) groupModel).getActualModel(), actualColumn);
        // A non-negative result means the grouped column is still present in the table's model
        // chain. It is then mapped through the sortable model, whose column class and comparator
        // context are used when it is a SortableTableModel.
        if (columnAt >= 0) {
            ISortableTableModel sortableTableModel = (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), ISortableTableModel.class);
            columnAt = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), columnAt, sortableTableModel);
            if (sortableTableModel instanceof SortableTableModel) {
                return ObjectComparatorManager.getComparator(sortableTableModel.getColumnClass(columnAt), ((SortableTableModel) sortableTableModel).getColumnComparatorContext(columnAt));
            }
            else {
                return ObjectComparatorManager.getComparator(filterModel.getColumnClass(filterColumn));
            }
        }
        else {
            if (groupModel instanceof DefaultGroupTableModel) {
                return ((DefaultGroupTableModel) groupModel).getComparator(actualColumn);
            }
        }
        return null;
    }

    @Override
    protected Point getPopupLocation() {
        // A non-negative groupColumnIndex means a normal column, placed by the superclass. For a
        // group cell, -2 - groupColumnIndex recovers the group position, so -3 gives 1.
        if (groupColumnIndex >= 0) {
            return super.getPopupLocation();
        }
        final Border border = filterPopup.getPopupBorder();
        int margin_x = 0;
        int margin_y = 0;
        if (border != null) {
            Insets insets = border.getBorderInsets(popupComponent);
            if (insets != null) {
                margin_x = insets.left + insets.right;
                margin_y = insets.top + insets.bottom;
            }
        }

        Rectangle rect = ((GroupTableHeader) header).getGroupedHeaderRect(-2 - groupColumnIndex);
        Point location = new Point(rect.x, rect.y + rect.height);

        SwingUtilities.convertPointToScreen(location, header);
        Dimension size = popupComponent.getPreferredSize();
        // The popup is right-aligned to the cell: x moves left by the popup width minus the cell
        // width plus the border's horizontal insets. For a cell at screen x 300 that is 80 wide, a
        // popup 150 wide and insets of 2, x becomes 300 - 72 = 228.
        location.x -= (size.width - rect.width + margin_x);
        int h = location.y + size.height;
        Rectangle bounds = PortingUtils.getContainingScreenBounds(new Rectangle(location, size), true);
        // If the popup would run past the bottom of the screen holding it, it is flipped above the
        // cell. The result is then clamped into the screen bounds.
        if (h > bounds.y + bounds.height) {
            location.y -= (size.height + rect.height + margin_y);
        }
        Rectangle newBounds = PortingUtils.containsInScreenBounds(header, new Rectangle(location, size));
        location.x = newBounds.x;
        location.y = newBounds.y;
        return location;
    }

}
