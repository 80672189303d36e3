/*
 * Tests that a TableScrollPane splits the columns of one MultiTableModel into a row-header table,
 * a main table and a row-footer table by column type. It also checks that the three tables share
 * row selection and vertical scrolling, that the side viewports are as wide as their columns'
 * preferred widths, and that the pane prints. JUnit builds a new instance for each test method, so
 * every test starts from a new five-column Model and a pane created from it. Tests change
 * `model.types` and fire a structure change to move a column between the parts.
 */
package com.jidesoft.grid;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.junit.Assume;
import org.junit.Test;

public class TableScrollPaneTest {
    /**
     * Five columns: one header, three regular and one footer, each with the value "row,column".
     * `types` is a mutable array, so a test can change a column's type and then fire a structure
     * change.
     */
    static class Model extends AbstractTableModel implements MultiTableModel {
        int[] types = {HEADER_COLUMN, REGULAR_COLUMN, REGULAR_COLUMN, REGULAR_COLUMN, FOOTER_COLUMN};

        public int getRowCount() { return 30; }
        public int getColumnCount() { return types.length; }
        public Object getValueAt(int row, int column) { return row + "," + column; }
        public int getColumnType(int column) { return types[column]; }
        /**
         * Every column reports table index 0.
         */
        public int getTableIndex(int column) { return 0; }
    }

    private final Model model = new Model();
    private final TableScrollPane pane = new TableScrollPane(model);

    /**
     * Gives the model index of each view column in view order. For example, the main table's three
     * middle columns give {1, 2, 3}.
     */
    private static int[] columns(JTable table) {
        int[] result = new int[table.getColumnCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = table.getColumnModel().getColumn(i).getModelIndex();
        }
        return result;
    }

    @Test
    public void splitsSharesRowsAndResplitsOnStructureChange() {
        JTable left = pane.getRowHeaderTable(), main = pane.getMainTable(), right = pane.getRowFooterTable();
        assertArrayEquals(new int[]{0}, columns(left));
        assertArrayEquals(new int[]{1, 2, 3}, columns(main));
        assertArrayEquals(new int[]{4}, columns(right));
        assertSame(left.getTableHeader(), pane.getCorner(JScrollPane.UPPER_LEFT_CORNER));
        assertSame(right.getTableHeader(), pane.getCorner(JScrollPane.UPPER_RIGHT_CORNER));
        assertSame(pane, left.getClientProperty("TableScrollPane.Parent"));

        // A selection made only in the main table also appears in both side tables, so the three
        // tables share one row selection.
        main.setRowSelectionInterval(5, 5);
        assertEquals(5, left.getSelectedRow());
        assertEquals(5, right.getSelectedRow());

        // The footer holds one column of the default 75 px width. The footer viewport is that wide
        // and starts right at the main viewport's right edge.
        pane.setSize(600, 200);
        pane.doLayout();
        JViewport footer = (JViewport) right.getParent();
        assertEquals(75, footer.getWidth());
        assertEquals(pane.getViewport().getX() + pane.getViewport().getWidth(), footer.getX());
        // Scrolling the main viewport vertically moves the row header and footer viewports to the
        // same y.
        pane.getViewport().setViewPosition(new Point(0, 100));
        assertEquals(100, pane.getRowHeader().getViewPosition().y);
        assertEquals(100, footer.getViewPosition().y);
        main.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        main.getColumnModel().getColumn(0).setPreferredWidth(600);
        pane.doLayout();
        // With auto-resize off and a 600 px first column, the main table is wider than its
        // viewport. `end` is the largest x it can scroll to. A second layout must not pull the
        // view back from there.
        int end = main.getPreferredSize().width - pane.getViewport().getWidth();
        pane.getViewport().setViewPosition(new Point(end, 100));
        pane.doLayout();
        assertEquals(end, pane.getViewport().getViewPosition().x); // the middle still scrolls to its end

        // Turning column 1 into a header column and firing a structure change re-splits the
        // columns. The left table now holds two 75 px columns, so the row header prefers 75 + 75 =
        // 150.
        model.types[1] = MultiTableModel.HEADER_COLUMN;
        model.fireTableStructureChanged();
        assertArrayEquals(new int[]{0, 1}, columns(left));
        assertArrayEquals(new int[]{2, 3}, columns(main));
        assertArrayEquals(new int[]{4}, columns(right));
        assertEquals(150, pane.getRowHeader().getPreferredSize().width);
    }

    @Test
    public void replacedTableHeaderMovesIntoItsCorner() {
        // Headers set on the side tables after the pane was built replace the old corners, so the
        // pane tracks header changes.
        JTableHeader leftHeader = new JTableHeader(), rightHeader = new JTableHeader();
        pane.getRowHeaderTable().setTableHeader(leftHeader);
        pane.getRowFooterTable().setTableHeader(rightHeader);
        assertSame(leftHeader, pane.getCorner(JScrollPane.UPPER_LEFT_CORNER));
        assertSame(rightHeader, pane.getCorner(JScrollPane.UPPER_RIGHT_CORNER));
    }

    @Test
    public void sideWidthFollowsColumnResizeAddAndRemove() {
        JTable left = pane.getRowHeaderTable();
        // The row header's preferred width is the sum of its columns' preferred widths. Here 200
        // becomes 200 + 75 = 275 with a default column added and drops back to 200 when that
        // column is removed.
        left.getColumnModel().getColumn(0).setPreferredWidth(200);
        assertEquals(200, pane.getRowHeader().getPreferredSize().width);
        TableColumn added = new TableColumn(0);
        left.addColumn(added);
        assertEquals(275, pane.getRowHeader().getPreferredSize().width);
        left.removeColumn(added);
        assertEquals(200, pane.getRowHeader().getPreferredSize().width);
    }

    @Test
    public void sideWidthFollowsReplacedColumnModel() {
        DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
        columnModel.addColumn(new TableColumn(0, 100));
        columnModel.addColumn(new TableColumn(0, 100));
        // Two 100 px columns give 200. Resizing one column to 130 gives 230, which shows the pane
        // listens to the new column model and not only the one it created.
        pane.getRowHeaderTable().setColumnModel(columnModel);
        assertEquals(200, pane.getRowHeader().getPreferredSize().width);
        columnModel.getColumn(0).setPreferredWidth(130);
        assertEquals(230, pane.getRowHeader().getPreferredSize().width);
    }

    @Test
    public void middleTableWiderThanItsViewportBesideTheFooterGetsHorizontalBar() {
        JTable main = pane.getMainTable();
        main.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // without the footer the viewport would hold the three 75 px columns
        pane.setSize(330, 200);
        pane.doLayout();
        assertTrue(pane.getViewport().getWidth() < main.getPreferredSize().width);
        assertTrue(pane.getHorizontalScrollBar().isVisible());
        // 1000 is past the bar's maximum, and the bar's range model clamps it. The main view
        // scrolls right, while the footer keeps x = 0.
        pane.getHorizontalScrollBar().setValue(1000);
        assertTrue(pane.getViewport().getViewPosition().x > 0);
        assertEquals(0, ((JViewport) pane.getRowFooterTable().getParent()).getViewPosition().x);
        // each move of the vertical bar brings a layout, which must keep the last row reachable
        pane.getVerticalScrollBar().setValue(1000);
        // After scrolling to the bottom and laying out again, the view's bottom edge must equal
        // the view height, and the row header must stay at the same y.
        pane.doLayout();
        assertEquals(pane.getViewport().getViewSize().height, pane.getViewport().getViewPosition().y + pane.getViewport().getHeight());
        assertEquals(pane.getViewport().getViewPosition().y, pane.getRowHeader().getViewPosition().y);
    }

    @Test
    public void replacedColumnModelIsTrimmedAndKeptWatched() {
        // A new model holding all five columns is put on the footer table. The pane trims it down
        // to the footer column, model index 4.
        DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
        for (int i = 0; i < 5; i++) {
            columnModel.addColumn(new TableColumn(i));
        }
        JTable right = pane.getRowFooterTable();
        DefaultTableColumnModel old = (DefaultTableColumnModel) right.getColumnModel();
        right.setColumnModel(columnModel);
        assertArrayEquals(new int[]{4}, columns(right));
        // Columns added later are filtered as well: index 1 is dropped and index 4 is kept, so the
        // new model is watched.
        columnModel.addColumn(new TableColumn(1));
        columnModel.addColumn(new TableColumn(4));
        assertArrayEquals(new int[]{4, 4}, columns(right));
        // The replaced model is no longer watched. Its one column plus the added one stays at 2,
        // with no trimming.
        old.addColumn(new TableColumn(1));
        assertEquals(2, old.getColumnCount());
    }

    /**
     * Runs the call on the event thread and blocks until it is done. Slot 0 holds the result and
     * slot 1 holds any exception the call threw. That exception is rethrown here as it was, so a
     * test can expect a PrinterException from the call.
     */
    private <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            }
            catch (Exception e) {
                result[1] = e;
            }
        });
        if (result[1] != null) {
            throw (Exception) result[1];
        }
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    @Test
    public void printsToPostScriptStream() throws Exception {
        // Asks for a stream print service that turns a Printable into PostScript, so printing
        // needs no real printer.
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
        // The output goes to a temporary file that is deleted when the JVM exits.
        File file = File.createTempFile("pane", ".ps");
        file.deleteOnExit();
        pane.setSize(400, 300);
        pane.doLayout();
        try (OutputStream out = new FileOutputStream(file)) {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(factories[0].getPrintService(out));
            // The pane's print call runs on the event thread and must report success.
            assertTrue(onEdt(() -> pane.print(job, new HashPrintRequestAttributeSet())));
        }
        // More than 1000 bytes of PostScript shows that page content was written, not just an
        // empty job.
        assertTrue(file.length() > 1000);
    }

    @Test(expected = PrinterException.class)
    public void printWithoutPrinterThrowsToCaller() throws Exception {
        // The test runs only when the machine has no default print service. In that case `print()`
        // must throw a PrinterException, which reaches the test through `onEdt`.
        Assume.assumeTrue(PrinterJob.getPrinterJob().getPrintService() == null);
        onEdt(() -> pane.print());
    }
}
