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

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

import sun.swing.PrintingStatus;

/**
 * A scroll pane that shows one {@link MultiTableModel} as three tables: the header columns in a fixed table at the
 * left, the footer columns in a fixed table at the right and the regular columns scrolling in the middle. The tables
 * share the row selection and the vertical scrolling.
 */
public class TableScrollPane extends JScrollPane {
    JTable leftTable;
    JTable rightTable;
    Throwable printException;
    private JTable mainTable;
    private boolean layoutUpdating;
    private JViewport rowFooter;

    /**
     * Creates a scroll pane that splits the model's columns into a row-header, a main and a row-footer table.
     *
     * @param model the model
     */
    public TableScrollPane(MultiTableModel model) {
        mainTable = createChildTable(model, MultiTableModel.REGULAR_COLUMN, false);
        leftTable = createChildTable(model, MultiTableModel.HEADER_COLUMN, true);
        rightTable = createChildTable(model, MultiTableModel.FOOTER_COLUMN, true);
        leftTable.setSelectionModel(mainTable.getSelectionModel());
        rightTable.setSelectionModel(mainTable.getSelectionModel());
        setViewportView(mainTable);
        setRowHeaderView(leftTable);
        rowFooter = new JViewport();
        rowFooter.setView(rightTable);
        add(rowFooter);
        getViewport().addChangeListener(e -> rowFooter.setViewPosition(new Point(0, getViewport().getViewPosition().y)));
        setCorner(UPPER_LEFT_CORNER, leftTable.getTableHeader());
        leftTable.addPropertyChangeListener("tableHeader", new TableScrollPane$1(this));
        setCorner(UPPER_RIGHT_CORNER, rightTable.getTableHeader());
        rightTable.addPropertyChangeListener("tableHeader", new TableScrollPane$2(this));
        model.addTableModelListener(new TableScrollPane$0(this));
    }

    private JTable createChildTable(MultiTableModel model, int type, boolean resizeParent) {
        JTable table = new JTable(model);
        table.setAutoCreateColumnsFromModel(false);
        if (resizeParent) {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        table.putClientProperty("TableScrollPane.Parent", this);
        table.addPropertyChangeListener("columnModel", new TableScrollPane$3(this, table, type, 0));
        TableScrollPane$4 trimmer = new TableScrollPane$4(this, table, type, 0);
        table.getColumnModel().addColumnModelListener(trimmer);
        table.addPropertyChangeListener("columnModel", new TableScrollPane$5(this, trimmer));
        MultiTableModelUtils.removeExtraColumns(table, type, 0);
        TableScrollPane$6 sizer = new TableScrollPane$6(this, table, resizeParent);
        table.getColumnModel().addColumnModelListener(sizer);
        table.addPropertyChangeListener("columnModel", new TableScrollPane$5(this, sizer));
        table.addPropertyChangeListener("columnModel", e -> resizeTable(table, resizeParent));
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
            table.createDefaultColumnsFromModel();
        }
    }

    /**
     * Lays the pane out again after a table's columns changed. A side table's viewport takes the width of its columns.
     */
    void resizeTable(JTable table, boolean resizeParent) {
        if (resizeParent && table.getParent() instanceof JViewport) {
            table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width,
                    table.getPreferredScrollableViewportSize().height));
        }
        table.revalidate();
        revalidate();
        repaint();
    }

    /**
     * Lays out the pane, then places the row-footer table at the right of the main viewport and its header above it.
     */
    @Override
    public void doLayout() {
        Point position = getViewport().getViewPosition();
        super.doLayout();
        if (rowFooter == null) {
            return;
        }
        Rectangle bounds = getViewport().getBounds();
        int width = Math.min(rowFooter.getPreferredSize().width, bounds.width);
        // The layout above decided on the horizontal bar with the footer's width still in the viewport.
        if (horizontalScrollBarPolicy == HORIZONTAL_SCROLLBAR_AS_NEEDED && !mainTable.getScrollableTracksViewportWidth()
                && mainTable.getPreferredSize().width > bounds.width - width) {
            horizontalScrollBarPolicy = HORIZONTAL_SCROLLBAR_ALWAYS;
            getViewport().setViewPosition(position);
            super.doLayout();
            horizontalScrollBarPolicy = HORIZONTAL_SCROLLBAR_AS_NEEDED;
            bounds = getViewport().getBounds();
        }
        bounds.width -= width;
        getViewport().setBounds(bounds);
        // The layout above kept the view within the wider viewport; the narrower one reaches the view's end again.
        int x = Math.max(0, Math.min(position.x, getViewport().getViewSize().width - bounds.width));
        getViewport().setViewPosition(new Point(x, getViewport().getViewPosition().y));
        rowFooter.setBounds(bounds.x + bounds.width, bounds.y, width, bounds.height);
        Component corner = getCorner(UPPER_RIGHT_CORNER);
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
        Printable printable = (graphics, format, page) -> printPage((Graphics2D) graphics, format, page);
        PrintingStatus printingStatus = PrintingStatus.createPrintingStatus(this, job);
        job.setPrintable(printingStatus.createNotificationPrintable(printable));
        PrintRequestAttributeSet copyAttr = new HashPrintRequestAttributeSet(attributes);
        Object lock = new Object();
        new Thread(new TableScrollPane$8(this, job, copyAttr, lock, printingStatus)).start();
        printingStatus.showModal(true);
        Throwable t;
        synchronized (lock) {
            t = printException;
            printException = null;
        }
        if (t == null) {
            return true;
        }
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
        throw new AssertionError(t);
    }

    private int printPage(Graphics2D g, PageFormat format, int page) {
        if (page > 0) {
            return Printable.NO_SUCH_PAGE;
        }
        g.translate(format.getImageableX(), format.getImageableY());
        double scale = Math.min(1, Math.min(format.getImageableWidth() / getWidth(), format.getImageableHeight() / getHeight()));
        g.scale(scale, scale);
        printAll(g);
        return Printable.PAGE_EXISTS;
    }
}
