/*
 * Extends the editable header delegate with auto-filter drop-downs. A left press on a cell's
 * drop-down strip finds the filterable model in the table's model chain. It builds a list model of
 * (All), an optional (Custom...), the column's dynamic filters and its distinct values, and shows
 * it with a single- or multi-value chooser. The popup's state sits in package fields, and the
 * chooser, listener and action objects each receive this delegate. applyFilter swaps the column's
 * popup-made filters and refreshes the model. Many protected members are named steps that
 * overridden superclass methods forward to, so subclasses change painting, sizing, dragging and
 * caching by overriding those steps.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.EqualFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.filter.FilterFactory;
import com.jidesoft.filter.NotEqualFilter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DynamicTableFilter;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.MultipleValuesFilter;
import com.jidesoft.grid.SingleValueFilter;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.CellRendererPane;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The delegate of an AutoFilterTableHeader. A press on the drop-down strip of a cell opens a popup listing
 * "(All)", "(Custom...)" when the filterable model allows it, the column's dynamic filters and its distinct
 * values; a pick filters the table's rows through the IFilterableTableModel in its model chain.
 * <p>
 * It also names the steps of the cell-style delegate's flow that the nested and group header delegates override:
 * each step of that flow calls the named member here.
 */
public class BasicAutoFilterTableHeaderUIDelegate extends BasicEditableTableHeaderUIDelegate {
    /**
     * The x the column drag is measured from, kept in step with dragOrigin around each drag step.
     */
    protected int dragOffset;

    /**
     * The view column whose popup is open, painted as selected; -1 when none.
     */
    int columnIndex = -1;
    /**
     * The view column whose drop-down was pressed, -1 when it was not a column's.
     */
    int pressedColumnIndex = -1;
    /**
     * The target of the popup: a view column, or -(2 + i) for cell i of a group area.
     */
    int groupColumnIndex = -1;
    // Found by getSortComparator for the popup's target; copied to the fields below when the popup opens.
    IFilterableTableModel filterModel;
    int filterColumn = -1;
    TableModel tableModel;
    int actualColumn = -1;
    // Found by the group delegate's getSortComparator for a group cell: the groupable model and the cell's index.
    GroupableTableModel groupableModel;
    int comparatorColumn = -1;
    /**
     * The four fields from here hold copies of getSortComparator's results for the popup now open,
     * so a later lookup does not change the model the open popup filters.
     */
    IFilterableTableModel _filterableTableModel;
    int _filterableTableModelColumnIndex = -1;
    TableModel _actualTableModel;
    int _actualTableModelColumnIndex = -1;
    /**
     * A new popup is built on every open; the previous one is only hidden.
     */
    FilterPopup filterPopup;
    JComponent popupComponent;
    /**
     * The number of entries in possibleValues that are values; in mixed mode the array is twice as
     * long, with the contexts after the values.
     */
    private int _valueCount;

    /**
     * The popup window of the drop-down.
     */
    static class FilterPopup extends JPopupMenu {
        Border getPopupBorder() {
            return getBorder();
        }
    }

    public BasicAutoFilterTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    @Override
    protected void paintColumn(Graphics g, TableColumn column, Rectangle rect) {
        paintColumnHeaders(g, column, rect);
    }

    /**
     * Paints what belongs to a column before its cell, such as the cells of the groups above it.
     */
    protected void paintColumnHeaders(Graphics g, TableColumn column, Rectangle rect) {
    }

    @Override
    protected TableCellRenderer getColumnHeaderRenderer(TableColumn column) {
        return getColumnRenderer(column);
    }

    /**
     * @return the header's auto-filter renderer while auto-filter is on and it has one, else the column's.
     */
    protected TableCellRenderer getColumnRenderer(TableColumn column) {
        // With auto-filter on and a header renderer set, that renderer serves every column;
        // otherwise the superclass's lookup runs.
        if (header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled()
                && ((AutoFilterTableHeader) header).getAutoFilterTableHeaderRenderer() != null) {
            return ((AutoFilterTableHeader) header).getAutoFilterTableHeaderRenderer();
        }
        // Calls the superclass's getColumnHeaderRenderer directly, because this class's override
        // calls back into getColumnRenderer and would loop.
        return super.getColumnHeaderRenderer(column);
    }

    @Override
    protected void paintHeaderCell(Graphics g, Rectangle rect, int column, Object value, boolean isSelected,
                                   boolean hasFocus, boolean paintDecorators) {
        paintCell(g, rect, column, value, isSelected, hasFocus, paintDecorators);
    }

    /**
     * Paints one column cell.
     */
    protected void paintCell(Graphics g, Rectangle rect, int column, Object value, boolean isSelected,
                             boolean hasFocus, boolean paintDecorators) {
        // The column whose popup is open paints as selected, keeping it highlighted while the user
        // picks; the columnIndex >= 0 test keeps -1 from ever matching.
        super.paintHeaderCell(g, rect, column, value, isSelected || (columnIndex >= 0 && column == columnIndex),
                hasFocus, paintDecorators);
    }

    @Override
    protected int getMaxPreferredHeight() {
        return getHeaderHeight();
    }

    /**
     * @return the preferred height of the header.
     */
    protected int getHeaderHeight() {
        // Calls the superclass directly, because this class's getMaxPreferredHeight calls back
        // into this method and would loop.
        return super.getMaxPreferredHeight();
    }

    @Override
    protected void onResizeStart(Point point, TableColumn column) {
        updateRolloverGroup(point, column);
    }

    /**
     * Called when a column resize starts, with the header's resizing column set.
     */
    protected void updateRolloverGroup(Point point, TableColumn column) {
    }

    @Override
    protected void dragColumn(int column, int mouseX) {
        // dragOrigin is copied into dragOffset before the step and back after it, so an override
        // of dragColumns that moves dragOffset sets the origin the next drag step starts from.
        dragOffset = dragOrigin;
        dragColumns(column, mouseX);
        dragOrigin = dragOffset;
    }

    /**
     * Moves the dragged column for the mouse at mouseX.
     */
    protected void dragColumns(int column, int mouseX) {
        // The base step feeds dragOffset to the superclass as its origin and then reads back the
        // origin the superclass leaves.
        dragOrigin = dragOffset;
        super.dragColumn(column, mouseX);
        dragOffset = dragOrigin;
    }

    @Override
    void refreshCache(boolean clearHeader, boolean isInternal) {
        super.refreshCache(clearHeader, isInternal);
        // Group labels are updated after the superclass's refresh, with the same two flags.
        updateGroupLabels(clearHeader, isInternal);
    }

    /**
     * Drops cached group measurements; called whenever the header's cache is refreshed.
     */
    void updateGroupLabels(boolean forceUpdate, boolean checkText) {
    }

    @Override
    void clearHeaderLabels() {
        super.clearHeaderLabels();
        releaseResources();
    }

    /**
     * Drops cached group labels; called whenever the header's labels are cleared.
     */
    void releaseResources() {
    }

    private boolean isAutoFilterEnabled() {
        return header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled();
    }

    /**
     * @return true if the point is in the drop-down strip of a column cell.
     */
    private boolean isPointInDropDown(Point p) {
        int column = header.columnAtPoint(p);
        if (!isAutoFilterEnabled() || column < 0) {
            return false;
        }
        Rectangle rect = header.getHeaderRect(column);
        // The decorator's right inset is the strip width on either side: for a cell at x 100 with
        // width 80 and inset 16, the strip covers x 164 to 179 left-to-right and x 100 to 115
        // right-to-left.
        Insets insets = ((AutoFilterTableHeader) header).getFilterableTableHeaderCellDecorator().getInsets(null, header, column, rect);
        // Null insets mean the cell has no strip.
        if (insets == null || !rect.contains(p)) {
            return false;
        }
        return header.getComponentOrientation().isLeftToRight() ? p.x >= rect.x + rect.width - insets.right : p.x < rect.x + insets.right;
    }

    /**
     * @return true if the point is on a drop-down strip.
     */
    protected boolean isPointInGroupHeader(Point p) {
        // Both press handlers test through this method, so an override changes which points open a
        // popup.
        return isPointInDropDown(p);
    }

    /**
     * Finds the filterable model and the columns of the pressed column's drop-down, and the order of its values.
     */
    Comparator getSortComparator() {
        JTable table = header.getTable();
        if (table == null || pressedColumnIndex < 0) {
            // Returning here leaves the result fields as they were; showFilterPopup clears
            // filterModel first, so stale values are not used.
            return null;
        }
        TableModel model = table.getModel();
        // The pressed index is a view column; the model's column order differs from it once the
        // user moves columns.
        int modelColumn = table.convertColumnIndexToModel(pressedColumnIndex);
        // The filterable model and its column drive the filtering; the innermost model and column
        // are looked up separately for values and converter contexts.
        filterModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(model, IFilterableTableModel.class);
        filterColumn = TableModelWrapperUtils.getActualColumnAt(model, modelColumn, filterModel);
        tableModel = TableModelWrapperUtils.getActualTableModel(model);
        actualColumn = TableModelWrapperUtils.getActualColumnAt(model, modelColumn);
        // The comparator is chosen by the outer model's column class and is passed along to order
        // the popup's values.
        return ObjectComparatorManager.getComparator(model.getColumnClass(modelColumn));
    }

    private boolean isDropDownPress(MouseEvent e) {
        // Only left presses on a strip count, so other buttons and presses elsewhere in the cell
        // keep their usual sorting and editing.
        return isAutoFilterEnabled() && SwingUtilities.isLeftMouseButton(e) && isPointInGroupHeader(e.getPoint());
    }

    /**
     * A press on a drop-down strip opens the popup; neither it nor its click sorts or edits the column.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (isDropDownPress(e)) {
            e.consume();
            showFilterPopup(e.getPoint());
            return;
        }
        super.mousePressed(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (isDropDownPress(e)) {
            e.consume();
            return;
        }
        super.mouseClicked(e);
    }

    /**
     * Opens the drop-down pressed at the point.
     */
    void showFilterPopup(Point p) {
        // Any open popup closes before the state it uses is overwritten.
        hidePopup();
        // Outside a column strip this gives -1, so with filterModel cleared the method returns
        // below without opening a popup.
        pressedColumnIndex = isPointInDropDown(p) ? header.columnAtPoint(p) : -1;
        groupColumnIndex = pressedColumnIndex;
        filterModel = null;
        Comparator comparator = getSortComparator();
        _filterableTableModel = filterModel;
        _filterableTableModelColumnIndex = filterColumn;
        _actualTableModel = tableModel;
        _actualTableModelColumnIndex = actualColumn;
        // Returns quietly when the model chain has no filterable model or the column does not map
        // into it.
        if (_filterableTableModel == null || _filterableTableModelColumnIndex < 0) {
            return;
        }
        Object[] values = _filterableTableModel.getPossibleValues(_filterableTableModelColumnIndex, comparator);
        _valueCount = values.length;
        // Contexts are read from the innermost model when its column is known, otherwise from the
        // filterable model.
        TableModel model = _actualTableModelColumnIndex >= 0 ? _actualTableModel : _filterableTableModel;
        int modelColumn = _actualTableModelColumnIndex >= 0 ? _actualTableModelColumnIndex : _filterableTableModelColumnIndex;
        // Mixed mode: the values' converter contexts differ, so the list shows their texts and the contexts
        // follow the values in possibleValues.
        Object[] contexts = new Object[values.length];
        boolean mixed = false;
        if (model instanceof ContextSensitiveTableModel) {
            for (int i = 0; i < values.length; i++) {
                // Each value takes the context of the first row holding it; this scan costs rows
                // times values and runs on every open.
                for (int row = 0; row < model.getRowCount(); row++) {
                    if (JideSwingUtilities.equals(values[i], model.getValueAt(row, modelColumn))) {
                        contexts[i] = ((ContextSensitiveTableModel) model).getConverterContextAt(row, modelColumn);
                        break;
                    }
                }
                // contexts[0] is the reference: with contexts c1, c1, c2, the third value turns
                // mixed on.
                mixed |= !JideSwingUtilities.equals(contexts[i], contexts[0]);
            }
        }
        Object[] possibleValues = values;
        if (mixed) {
            // Values [a, b] with contexts [x, y] give possibleValues [a, b, x, y], so value i's
            // context sits at i + values.length.
            possibleValues = Arrays.copyOf(values, values.length * 2);
            System.arraycopy(contexts, 0, possibleValues, values.length, values.length);
        }
        DynamicTableFilter[] dynamicFilters = _filterableTableModel.getDynamicTableFilters(_filterableTableModelColumnIndex);
        boolean custom = _filterableTableModel.isAllowCustomFilter(_filterableTableModelColumnIndex);
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
        comboBoxModel.addElement("(All)");
        if (custom) {
            comboBoxModel.addElement("(Custom...)");
        }
        int indexAfterCustomFilter = comboBoxModel.getSize();
        for (DynamicTableFilter filter : dynamicFilters) {
            comboBoxModel.addElement(filter);
        }
        // With (Custom...) allowed and two dynamic filters, indexAfterCustomFilter is 2 and
        // indexFirstValueItem is 4, marking where each group of items starts.
        int indexFirstValueItem = comboBoxModel.getSize();
        for (int i = 0; i < values.length; i++) {
            // In mixed mode each value is shown as its text under its own context; otherwise the
            // values themselves are added.
            comboBoxModel.addElement(mixed ? getDisplayValue(values[i], (ConverterContext) contexts[i]) : values[i]);
        }
        Class valueType = model.getColumnClass(modelColumn);
        ListChooserPanel chooser;
        // The header's multiple-values setting chooses the check-box chooser, which also gets the
        // group start indices, or the single-pick list.
        if (((AutoFilterTableHeader) header).isAllowMultipleValues()) {
            chooser = new BasicAutoFilterCheckBoxChooser(this, comboBoxModel, valueType, mixed, model, modelColumn, null,
                    indexAfterCustomFilter, indexFirstValueItem, custom, dynamicFilters, possibleValues);
            chooser.addItemListener(new BasicAutoFilterMultiItemListener(this, comboBoxModel, null, mixed, possibleValues));
        }
        else {
            chooser = new BasicAutoFilterListChooser(this, comboBoxModel, valueType, mixed, model, modelColumn, null, possibleValues);
            chooser.addItemListener(new BasicAutoFilterSingleItemListener(this, possibleValues, null, comboBoxModel, mixed));
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(new JButton(new BasicAutoFilterCloseAction(this, UIManager.getString("InternalFrame.closeButtonToolTip", header.getLocale()))));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(chooser, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.AFTER_LAST_LINE);
        // Escape anywhere in the panel hides the popup through the named action.
        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hidePopup");
        panel.getActionMap().put("hidePopup", new BasicAutoFilterHidePopupAction(this, "hidePopup"));
        // Kept so getPopupLocation can use the panel's preferred width.
        popupComponent = panel;
        filterPopup = new FilterPopup();
        filterPopup.setLayout(new BorderLayout());
        filterPopup.add(panel);
        filterPopup.addPopupMenuListener(new BasicAutoFilterPopupMenuListener(this));
        // Set only once the popup is built, so the column is highlighted while the popup shows.
        columnIndex = pressedColumnIndex;
        header.repaint();
        filterPopup.setInvoker(header);
        // A popup's location is in screen coordinates, which getPopupLocation returns.
        filterPopup.setLocation(getPopupLocation());
        filterPopup.setVisible(true);
        // Focus goes to the list so its keys and the Escape binding work at once; that binding
        // applies only while focus is inside the panel.
        chooser.getList().requestFocusInWindow();
    }

    /**
     * @return the screen location of the popup, below the pressed column cell.
     */
    protected Point getPopupLocation() {
        Rectangle rect = header.getHeaderRect(groupColumnIndex);
        int width = popupComponent.getPreferredSize().width;
        // Left-to-right, the popup's left edge meets the cell's; right-to-left, its right edge
        // does: a cell at x 200 with width 80 and a popup width of 150 puts the popup at x 130.
        Point location = new Point(header.getComponentOrientation().isLeftToRight() ? rect.x : rect.x + rect.width - width, rect.y + rect.height);
        SwingUtilities.convertPointToScreen(location, header);
        return location;
    }

    /**
     * Hides the popup, which clears the header's highlight.
     */
    void hidePopup() {
        if (filterPopup != null) {
            filterPopup.setVisible(false);
        }
    }

    /**
     * @return the popup column's filters.
     */
    Filter[] getFilters() {
        // Reads from the model of the open popup, so it works only after showFilterPopup found
        // one.
        return _filterableTableModel.getFilters(_filterableTableModelColumnIndex);
    }

    /**
     * Customizes the list of a popup; does nothing here.
     *
     * @param list the list
     */
    protected void customizeList(JList list) {
    }

    /**
     * @return the context handed to a dynamic filter when it is set up: the header's table.
     */
    Object getFilterContext() {
        return header.getTable();
    }

    String getDisplayValue(Object value) {
        ConverterContext context = null;
        // Uses the first row's context for the whole column; an empty model or unknown column
        // gives a null context.
        if (_actualTableModel instanceof ContextSensitiveTableModel && _actualTableModelColumnIndex >= 0 && _actualTableModel.getRowCount() > 0) {
            context = ((ContextSensitiveTableModel) _actualTableModel).getConverterContextAt(0, _actualTableModelColumnIndex);
        }
        return getDisplayValue(value, context);
    }

    String getDisplayValue(Object value, ConverterContext context) {
        // A null value shows as (Empty); the converter always gets the filterable model's column
        // class, whichever model supplied the context.
        return value == null ? "(Empty)" : ObjectConverterManager.toString(value, _filterableTableModel.getColumnClass(_filterableTableModelColumnIndex), context);
    }

    void applyFilter(Filter filter, int column) {
        // Keeps the column's filters that no popup made.
        applyFilter(filter, column, false);
    }

    /**
     * Puts a filter on a column of the popup's filterable model and filters the rows again.
     *
     * @param filter the filter, null for none
     * @param column the column of the filterable model
     * @param all    true to remove every filter of the column first, false for only those a popup makes (value,
     *               dynamic and custom ones)
     */
    void applyFilter(Filter filter, int column, boolean all) {
        // all also removes filters the popup did not make; the custom editor uses it so its filter
        // stands alone.
        if (filter == null || all) {
            _filterableTableModel.removeAllFilters(column);
        }
        else {
            for (Filter f : _filterableTableModel.getFilters(column)) {
                // Popup-made means single-value, multi-value, dynamic, negated multi-value, or any
                // filter with a factory, such as the custom editor's.
                if (f instanceof SingleValueFilter || f instanceof MultipleValuesFilter || f instanceof DynamicTableFilter
                        || (f instanceof NotFilter && ((NotFilter) f).getFilter() instanceof MultipleValuesFilter) || f.getFilterFactory() != null) {
                    _filterableTableModel.removeFilter(column, f);
                }
            }
        }
        if (filter != null) {
            _filterableTableModel.addFilter(column, filter);
        }
        // The model is refreshed once, after every change, so the rows are filtered a single time.
        _filterableTableModel.refresh();
        header.repaint();
    }

    /**
     * An operator of the custom filter editor.
     */
    static class Operator implements FilterFactory {
        private final boolean _equal;

        Operator(boolean equal) {
            _equal = equal;
        }

        public String getName() {
            return _equal ? "equals" : "does not equal";
        }

        @Override
        public String toString() {
            return getName();
        }

        public Filter createFilter(Object... values) {
            // Only the first value is used; the factory set here marks the filter as popup-made,
            // so applyFilter removes it on the next pick.
            AbstractFilter filter = _equal ? new EqualFilter(values[0]) : new NotEqualFilter(values[0]);
            filter.setFilterFactory(this);
            return filter;
        }
    }

    /**
     * Opens a dialog in which the user picks an operator and a value; OK puts the filter they make on the column
     * in place of its filters.
     */
    void showCustomFilterEditor(IFilterableTableModel model, int column, Object[] possibleValues) {
        JComboBox operators = new JComboBox(new Object[]{new Operator(true), new Operator(false)});
        // Only the first _valueCount entries are values, so in mixed mode the contexts after them
        // are left out.
        JComboBox values = new JComboBox(Arrays.copyOf(possibleValues, Math.min(_valueCount, possibleValues.length)));
        // Editable so a value that does not occur in the column can be typed.
        values.setEditable(true);
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(header), "(Custom...)");
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText", header.getLocale()));
        ok.addActionListener(e -> {
            Object value = values.getSelectedItem();
            Class<?> type = model.getColumnClass(column);
            // Typed text is converted when the column is not a String column; if conversion gives
            // null, the text itself becomes the filter value.
            Object converted = value instanceof String && type != String.class ? ObjectConverterManager.fromString((String) value, type, null) : null;
            if (converted != null) {
                value = converted;
            }
            // The operator's filter replaces every filter of the column.
            applyFilter(((Operator) operators.getSelectedItem()).createFilter(value), column, true);
            dialog.dispose();
        });
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(operators);
        panel.add(values);
        panel.add(ok);
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(header);
        // The dialog is modeless, so this returns at once and the filter is applied later from the
        // OK handler.
        dialog.setVisible(true);
    }

    /**
     * @return the value of the filter decorator's column range while the group area paints: no view column.
     */
    Object getGroupAreaFilterColumnRange() {
        // Both ends are -1, so no view column falls inside the range.
        return new int[]{-1, -1};
    }
}
