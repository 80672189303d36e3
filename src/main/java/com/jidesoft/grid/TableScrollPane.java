/*
 * Splits one MultiTableModel into three JTables that share the model but each keep only columns of
 * one type, trimmed by MultiTableModelUtils whenever columns are added or the column model is
 * replaced. The main table is the viewport view and the header-column table is the row header. The
 * footer-column table sits in an extra viewport that doLayout cuts from the right of the main
 * viewport and keeps at the main view's vertical position. All three share the main table's
 * selection model. A model structure change rebuilds every table's columns once, with per-column
 * resizing held off. print renders the whole pane scaled onto one page from a worker thread.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import sun.swing.PrintingStatus;

/**
 * A scroll pane that shows one {@link MultiTableModel} as three tables: the header columns in a fixed table at the
 * left, the footer columns in a fixed table at the right and the regular columns scrolling in the middle. The tables
 * share the row selection and the vertical scrolling.
 */
public class TableScrollPane extends JScrollPane {
    /**
     * Package access lets the corner updaters reach the side tables.
     */
    JTable leftTable;
    JTable rightTable;
    /**
     * Written by PrintTask under the print lock; read and cleared by print.
     */
    Throwable printException;
    private JTable mainTable;
    /**
     * True while refreshColumns runs, so TableSizer skips resizing for each added or removed
     * column.
     */
    private boolean layoutUpdating;
    /**
     * The extra viewport for the footer table. ScrollPaneLayout does not know it, so doLayout
     * places it and returns early while it is still null.
     */
    private JViewport rowFooter;

    /**
     * Creates a scroll pane that splits the model's columns into a row-header, a main and a row-footer table.
     *
     * @param model the model
     */
    public TableScrollPane(MultiTableModel model) {
        // Each table keeps the columns of its type. Only the side tables get AUTO_RESIZE_OFF and a
        // viewport that follows their column width.
        mainTable = createChildTable(model, MultiTableModel.REGULAR_COLUMN, false);
        leftTable = createChildTable(model, MultiTableModel.HEADER_COLUMN, true);
        rightTable = createChildTable(model, MultiTableModel.FOOTER_COLUMN, true);
        // One shared ListSelectionModel means selecting a row in any table selects it in all
        // three.
        leftTable.setSelectionModel(mainTable.getSelectionModel());
        rightTable.setSelectionModel(mainTable.getSelectionModel());
        setViewportView(mainTable);
        setRowHeaderView(leftTable);
        rowFooter = new JViewport();
        rowFooter.setView(rightTable);
        // Added as a plain child; doLayout gives it its bounds.
        add(rowFooter);
        // Follows only the main view's y and keeps x at 0, so footer columns never scroll
        // sideways.
        getViewport().addChangeListener(e -> rowFooter.setViewPosition(new Point(0, getViewport().getViewPosition().y)));
        // The side tables' headers have no column-header viewport, so they go in the upper
        // corners.
        setCorner(UPPER_LEFT_CORNER, leftTable.getTableHeader());
        // Puts the new header in the corner when setTableHeader replaces the left table's header.
        leftTable.addPropertyChangeListener("tableHeader", new RowHeaderCornerUpdater(this));
        setCorner(UPPER_RIGHT_CORNER, rightTable.getTableHeader());
        rightTable.addPropertyChangeListener("tableHeader", new RowFooterCornerUpdater(this));
        // Listens to the model for column structure changes.
        model.addTableModelListener(new ColumnStructureListener(this));
    }

    private JTable createChildTable(MultiTableModel model, int type, boolean resizeParent) {
        // The JTable constructor builds columns for every model column. The trim below removes
        // those of other types.
        JTable table = new JTable(model);
        // Turned off so a structure change does not rebuild the columns. ColumnStructureListener
        // rebuilds them through refreshColumns.
        table.setAutoCreateColumnsFromModel(false);
        if (resizeParent) {
            // With auto-resize off, the table's preferred width is the sum of its column widths,
            // which its viewport then takes.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        table.putClientProperty("TableScrollPane.Parent", this);
        // A replacement column model is trimmed too.
        table.addPropertyChangeListener("columnModel", new ColumnModelTrimmer(this, table, type, 0));
        AddedColumnTrimmer trimmer = new AddedColumnTrimmer(this, table, type, 0);
        table.getColumnModel().addColumnModelListener(trimmer);
        // The trimmer is registered on the current column model and moved when that model is
        // replaced.
        table.addPropertyChangeListener("columnModel", new ColumnModelListenerMover(this, trimmer));
        // The columns were made before the trimmer listened, so the first trim is done here.
        MultiTableModelUtils.removeExtraColumns(table, type, 0);
        TableSizer sizer = new TableSizer(this, table, resizeParent);
        table.getColumnModel().addColumnModelListener(sizer);
        table.addPropertyChangeListener("columnModel", new ColumnModelListenerMover(this, sizer));
        // After a column model is replaced, the table is sized for its new columns.
        table.addPropertyChangeListener("columnModel", e -> resizeTable(table, resizeParent));
        // Starts from the trimmed table's preferred size. resizeTable later changes only the
        // width.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        return table;
    }

    /**
     * Gets the table of the regular columns, in the middle.
     *
     * @return the main table
     */
    public JTable getMainTable() {
        return mainTable;
    }

    /**
     * Gets the table of the header columns, at the left.
     *
     * @return the row-header table
     */
    public JTable getRowHeaderTable() {
        return leftTable;
    }

    /**
     * Gets the table of the footer columns, at the right.
     *
     * @return the row-footer table
     */
    public JTable getRowFooterTable() {
        return rightTable;
    }

    /**
     * Gets the column-header table. This pane has none.
     *
     * @return null
     */
    public JTable getColumnHeaderTable() {
        return null;
    }

    /**
     * Gets the column-footer table below the main table. This pane has none.
     *
     * @return null
     */
    public JTable getColumnFooterTable() {
        return null;
    }

    /**
     * Gets the column-footer table below the row-header table. This pane has none.
     *
     * @return null
     */
    public JTable getRowHeaderColumnFooterTable() {
        return null;
    }

    /**
     * Gets the column-footer table below the row-footer table. This pane has none.
     *
     * @return null
     */
    public JTable getRowFooterColumnFooterTable() {
        return null;
    }

    /**
     * Gets the tables of this pane: the row-header, main and row-footer tables.
     *
     * @return the tables
     */
    public JTable[] getAllTables() {
        return new JTable[]{leftTable, mainTable, rightTable};
    }

    /**
     * Gets all the child tables of this pane.
     *
     * @return the tables, as {@link #getAllTables()}
     */
    public JTable[] getAllChildTables() {
        return getAllTables();
    }

    boolean isLayoutUpdating() {
        return layoutUpdating;
    }

    void setLayoutUpdating(boolean layoutUpdating) {
        this.layoutUpdating = layoutUpdating;
    }

    /**
     * Creates the columns of every table again from the model; each table keeps only its own columns.
     */
    void refreshColumns() {
        for (JTable table : getAllTables()) {
            // Each table rebuilds all model columns, and its AddedColumnTrimmer drops the other
            // types as they are added.
            table.createDefaultColumnsFromModel();
        }
    }

    /**
     * Lays the pane out again after a table's columns changed. A side table's viewport takes the width of its columns.
     */
    void resizeTable(JTable table, boolean resizeParent) {
        // Only a table already in a viewport is resized, and only its width changes. Example: side
        // columns 75 and 60 wide give a viewport 135 wide.
        if (resizeParent && table.getParent() instanceof JViewport) {
            table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width,
                    table.getPreferredScrollableViewportSize().height));
        }
        table.revalidate();
        // Revalidating the pane lets doLayout give the row footer its new width.
        revalidate();
        repaint();
    }

    /**
     * Lays out the pane, then places the row-footer table at the right of the main viewport and its header above it.
     */
    @Override
    public void doLayout() {
        // Saved before layout, because the layouts below may move the view.
        Point position = getViewport().getViewPosition();
        super.doLayout();
        if (rowFooter == null) {
            return;
        }
        Rectangle bounds = getViewport().getBounds();
        // The footer gets its preferred width but never more than the viewport. Example: a 500
        // viewport with a 135 footer leaves 365 for the main table.
        int width = Math.min(rowFooter.getPreferredSize().width, bounds.width);
        // The layout above decided on the horizontal bar with the footer's width still in the viewport.
        if (horizontalScrollBarPolicy == HORIZONTAL_SCROLLBAR_AS_NEEDED && !mainTable.getScrollableTracksViewportWidth()
                && mainTable.getPreferredSize().width > bounds.width - width) {
            // Example: a main table 400 wide fits in 500 but not in 365, so the layout is redone
            // with the bar forced on. Setting the field directly fires no property change or
            // revalidate.
            horizontalScrollBarPolicy = HORIZONTAL_SCROLLBAR_ALWAYS;
            // Puts back the saved position before the second layout.
            getViewport().setViewPosition(position);
            super.doLayout();
            horizontalScrollBarPolicy = HORIZONTAL_SCROLLBAR_AS_NEEDED;
            // The bar now takes height, so the bounds are read again.
            bounds = getViewport().getBounds();
        }
        bounds.width -= width;
        // The main viewport gives up the footer's strip on its right.
        getViewport().setBounds(bounds);
        // The layout above kept the view within the wider viewport; the narrower one reaches the view's end again.
        int x = Math.max(0, Math.min(position.x, getViewport().getViewSize().width - bounds.width));
        // Example: a view 800 wide in a 365 viewport allows x up to 435, so a saved x of 500
        // becomes 435.
        getViewport().setViewPosition(new Point(x, getViewport().getViewPosition().y));
        // The footer shares the main viewport's y and height, so its rows line up.
        rowFooter.setBounds(bounds.x + bounds.width, bounds.y, width, bounds.height);
        Component corner = getCorner(UPPER_RIGHT_CORNER);
        // The column header is cut to the main viewport's width. The upper-right corner, the
        // footer table's header, fills the strip above the footer.
        if (getColumnHeader() != null) {
            Rectangle header = getColumnHeader().getBounds();
            header.width = bounds.width;
            getColumnHeader().setBounds(header);
            if (corner != null) {
                corner.setBounds(header.x + header.width, header.y, width, header.height);
            }
        }
    }

    /**
     * Prints the pane on the default printer, showing a progress dialog.
     *
     * @return true if printed, false if the user aborted
     * @throws PrinterException if printing fails, for example when there is no printer
     */
    public boolean print() throws PrinterException {
        return print(PrinterJob.getPrinterJob(), new HashPrintRequestAttributeSet());
    }

    /**
     * Prints the pane with the job, showing a modal progress dialog while a separate thread prints. An error on that
     * thread is thrown here.
     *
     * @param job        the printer job
     * @param attributes the print attributes
     * @return true if printed, false if the user aborted
     * @throws PrinterException if printing fails
     */
    public boolean print(PrinterJob job, PrintRequestAttributeSet attributes) throws PrinterException {
        // printPage prints only page 0.
        Printable printable = (graphics, format, page) -> printPage((Graphics2D) graphics, format, page);
        PrintingStatus printingStatus = PrintingStatus.createPrintingStatus(this, job);
        // The job prints through the status's notification printable rather than the printable
        // itself.
        job.setPrintable(printingStatus.createNotificationPrintable(printable));
        // The worker prints with its own copy of the attributes.
        PrintRequestAttributeSet copyAttr = new HashPrintRequestAttributeSet(attributes);
        Object lock = new Object();
        // Printing runs on a separate thread while this one shows the modal dialog. The task
        // disposes the status in every case.
        new Thread(new PrintTask(this, job, copyAttr, lock, printingStatus)).start();
        printingStatus.showModal(true);
        Throwable t;
        synchronized (lock) {
            // Read and cleared under the lock PrintTask writes with, so a later print starts
            // without the old error.
            t = printException;
            printException = null;
        }
        if (t == null) {
            return true;
        }
        // An abort counts as a user cancel and gives false, not an error.
        if (t instanceof PrinterAbortException) {
            return false;
        }
        if (t instanceof PrinterException) {
            throw (PrinterException) t;
        }
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        // No checked exception other than PrinterException is expected, so anything else is
        // wrapped in an AssertionError.
        throw new AssertionError(t);
    }

    private int printPage(Graphics2D g, PageFormat format, int page) {
        if (page > 0) {
            return Printable.NO_SUCH_PAGE;
        }
        g.translate(format.getImageableX(), format.getImageableY());
        // Scales down to fit both sides, never up. Example: a 1000×500 pane on a 500×700 area
        // gives min(1, 0.5, 1.4) = 0.5.
        double scale = Math.min(1, Math.min(format.getImageableWidth() / getWidth(), format.getImageableHeight() / getHeight()));
        g.scale(scale, scale);
        // Paints the pane as laid out, so only what its viewports show is printed.
        printAll(g);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Rebuilds all three tables' columns when the model reports a structure change.
     */
    static class ColumnStructureListener implements TableModelListener {
        final TableScrollPane scrollPane;

        ColumnStructureListener(TableScrollPane scrollPane) {
            this.scrollPane = scrollPane;
        }

        public void tableChanged(TableModelEvent e) {
            // Only events covering all columns matter here.
            if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                // we only interested in column structure changed.

                return;
            }

            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                // The layout-updating flag makes the column listeners skip their own resizing. The
                // finally block clears it even if the refresh throws, then resizes each table once.
                try {
                    scrollPane.setLayoutUpdating(true);
                    scrollPane.refreshColumns();
                }
                finally {
                    scrollPane.setLayoutUpdating(false);
                    for (JTable table : scrollPane.getAllTables()) {
                        // TableSizer skipped its work during the refresh, so each viewport size is
                        // reset to the rebuilt preferred size here. getColumnFooterTable and
                        // getColumnHeaderTable return null, so only the main table keeps its
                        // viewport size.
                        table.setPreferredScrollableViewportSize(table.getPreferredSize());
                        // The parent is resized only for tables other than the main, footer and header
                        // tables.
                        scrollPane.resizeTable(table, table != scrollPane.getMainTable() && table != scrollPane.getColumnFooterTable() && table != scrollPane.getColumnHeaderTable());
                    }
                }
            }
        }
    }

    /**
     * setCorner replaces the previous corner component, so the old header leaves the corner.
     */
    static class RowHeaderCornerUpdater implements PropertyChangeListener {
        final TableScrollPane scrollPane;

        RowHeaderCornerUpdater(TableScrollPane scrollPane) {
            this.scrollPane = scrollPane;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Reinstalls the left table's header as the upper-left corner whenever the observed
            // property changes.
            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, scrollPane.leftTable.getTableHeader());
        }
    }

    static class RowFooterCornerUpdater implements PropertyChangeListener {
        final TableScrollPane scrollPane;

        RowFooterCornerUpdater(TableScrollPane scrollPane) {
            this.scrollPane = scrollPane;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Reinstalls the right table's header as the upper-right corner whenever the observed
            // property changes.
            scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, scrollPane.rightTable.getTableHeader());
        }
    }

    /**
     * Registered for the columnModel property, so it trims a new column model as it is set.
     */
    static class ColumnModelTrimmer implements PropertyChangeListener {
        final JTable table;
        final int type;
        final int tableIndex;
        final TableScrollPane scrollPane;

        ColumnModelTrimmer(TableScrollPane scrollPane, JTable table, int type, int tableIndex) {
            this.scrollPane = scrollPane;
            this.table = table;
            this.type = type;
            this.tableIndex = tableIndex;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Any observed property change reruns column trimming for this table, using its type and
            // index.
            MultiTableModelUtils.removeExtraColumns(table, type, tableIndex);
        }
    }

    /**
     * Trimming each column as it is added is how a rebuild by createDefaultColumnsFromModel ends
     * with only the table's own columns.
     */
    static class AddedColumnTrimmer implements TableColumnModelListener {
        final JTable table;
        final int type;
        final int tableIndex;
        final TableScrollPane scrollPane;

        AddedColumnTrimmer(TableScrollPane scrollPane, JTable table, int type, int tableIndex) {
            this.scrollPane = scrollPane;
            this.table = table;
            this.type = type;
            this.tableIndex = tableIndex;
        }

        public void columnAdded(TableColumnModelEvent e) {
            // Each added column triggers trimming, passing the index where it landed. The other column
            // events are ignored.
            MultiTableModelUtils.removeExtraColumns(table, type, tableIndex, e.getToIndex());
        }

        public void columnRemoved(TableColumnModelEvent e) {

        }

        public void columnMoved(TableColumnModelEvent e) {

        }

        public void columnMarginChanged(ChangeEvent e) {

        }

        public void columnSelectionChanged(ListSelectionEvent e) {

        }
    }

    /**
     * Used for both AddedColumnTrimmer and TableSizer, which would otherwise stay on a column
     * model the table no longer uses.
     */
    static class ColumnModelListenerMover implements PropertyChangeListener {
        final TableColumnModelListener columnModelListener;
        final TableScrollPane scrollPane;

        ColumnModelListenerMover(TableScrollPane scrollPane, TableColumnModelListener columnModelListener) {
            this.scrollPane = scrollPane;
            this.columnModelListener = columnModelListener;
        }

        /**
         * Moves the listener from the old column model to the new one so it keeps receiving events.
         * This expects both values to be non-null.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            ((TableColumnModel) evt.getOldValue()).removeColumnModelListener(columnModelListener);
            ((TableColumnModel) evt.getNewValue()).addColumnModelListener(columnModelListener);
        }
    }

    /**
     * Keeps a table's viewport size in step with its columns as they are added or removed.
     */
    static class TableSizer implements TableColumnModelListener {
        final JTable table;
        final boolean resizeParent;
        final TableScrollPane scrollPane;

        TableSizer(TableScrollPane scrollPane, JTable table, boolean resizeParent) {
            this.scrollPane = scrollPane;
            this.table = table;
            this.resizeParent = resizeParent;
        }

        public void columnAdded(TableColumnModelEvent e) {
            // Skipped during a bulk column refresh, which resizes every table itself once it finishes.
            if (scrollPane.isLayoutUpdating()) {
                return;
            }

            // The preferred viewport size is reset to the table's new preferred size before resizing.
            table.setPreferredScrollableViewportSize(table.getPreferredSize());
            scrollPane.resizeTable(table, resizeParent);
        }

        public void columnRemoved(TableColumnModelEvent e) {
            // Removal mirrors columnAdded and is skipped during a refresh too.
            if (scrollPane.isLayoutUpdating()) {
                return;
            }

            table.setPreferredScrollableViewportSize(table.getPreferredSize());
            scrollPane.resizeTable(table, resizeParent);
        }

        public void columnMoved(TableColumnModelEvent e) {

        }

        public void columnMarginChanged(ChangeEvent e) {
            // A margin change resizes the table without resetting its viewport size.
            scrollPane.resizeTable(table, resizeParent);
        }

        public void columnSelectionChanged(ListSelectionEvent e) {

        }
    }

    /**
     * Runs job.print on its own thread. It shares the lock and the status with print, which reads
     * printException once the dialog is done.
     */
    static class PrintTask implements Runnable {
        final PrinterJob job;
        final PrintRequestAttributeSet copyAttr;
        final Object lock;
        final PrintingStatus printingStatus;
        final TableScrollPane scrollPane;

        PrintTask(TableScrollPane scrollPane, PrinterJob job, PrintRequestAttributeSet copyAttr, Object lock,
                PrintingStatus printingStatus) {
            this.scrollPane = scrollPane;
            this.job = job;
            this.copyAttr = copyAttr;
            this.lock = lock;
            this.printingStatus = printingStatus;
        }

        /**
         * Any Throwable from printing is stored under the lock for another thread to read. The
         * printing status is disposed whether printing succeeds or fails.
         */
        public void run() {
            try {
                job.print(copyAttr);
            }
            catch (Throwable t) {
                synchronized (lock) {
                    scrollPane.printException = t;
                }
            }
            finally {
                printingStatus.dispose();
            }
        }
    }
}
