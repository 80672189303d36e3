/*
 * Shows a sortable, filterable table with row numbers next to a docked notes frame in one window.
 * Six rows of fruit data go into a table model. The model is wrapped for filtering and shown in a
 * SortableTable, whose header gets filter drop-downs. The table's scroll pane gets a row-number
 * margin and is placed in the docking manager's workspace. A text frame is docked on the west
 * side, and the window is sized, centered and shown.
 */
import com.jidesoft.docking.DefaultDockableHolder;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.margin.RowNumberMargin;
import com.jidesoft.margin.TableRowMarginSupport;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;

/**
 * A window that shows the library's parts working together: a sortable table with auto-filter drop-downs in its
 * header and a row-number margin, beside a docked frame.
 */
public class Example {
    public static void main(String[] args) {
        // Swing components must be built and shown on the event dispatch thread, so all of the
        // setup runs there.
        SwingUtilities.invokeLater(() -> {
            DefaultTableModel data = new DefaultTableModel(new Object[][]{
                    {"Apple", "Red", 3}, {"Pear", "Green", 5}, {"Plum", "Purple", 2},
                    {"Apple", "Green", 7}, {"Banana", "Yellow", 4}, {"Plum", "Red", 1}
            }, new Object[]{"Fruit", "Colour", "Count"}) {
                @Override
                public Class<?> getColumnClass(int column) {
                    // Count reports Integer so the table treats its values as numbers. Every other
                    // column reports String.
                    return column == 2 ? Integer.class : String.class;
                }
            };
            SortableTable table = new SortableTable(new FilterableTableModel(data));
            AutoFilterTableHeader header = new AutoFilterTableHeader(table.getColumnModel());
            header.setAutoFilterEnabled(true);
            // The new header is built from the table's own column model, so the table must exist
            // first. Installing the header replaces the table's default header.
            table.setTableHeader(header);
            JScrollPane scrollPane = new JScrollPane(table);
            // The margin support is given both the table and the scroll pane. The margin goes into
            // the row header, where it scrolls vertically with the rows.
            scrollPane.setRowHeaderView(new RowNumberMargin(new TableRowMarginSupport(table, scrollPane)));

            DefaultDockableHolder holder = new DefaultDockableHolder("Example");
            // Closing the window ends the program.
            holder.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            DefaultDockingManager manager = holder.getDockingManager();
            manager.getWorkspace().add(scrollPane);
            DockableFrame notes = new DockableFrame("Notes");
            notes.setInitSide(SwingConstants.WEST);
            notes.getContentPane().add(new JScrollPane(new JTextArea("Click a header to sort;\npress its arrow to filter.")));
            manager.addFrame(notes);
            // This runs after the Notes frame is added, so the default layout it applies includes
            // that frame at its west side.
            manager.resetToDefault();
            holder.setSize(800, 400);
            // A null component centers the window on the screen.
            holder.setLocationRelativeTo(null);
            holder.setVisible(true);
        });
    }
}
