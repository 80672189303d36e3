/*
 * Extends JTable with optional row resizing by mouse drag and a flag for whether rows may differ
 * in height. Row resizing is on exactly while a TableRowResizer is held; turning it off uninstalls
 * that resizer and drops it. setVariousRowHeights also records that the flag was set explicitly,
 * so a default false can be told apart from a chosen false.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * A JTable with the library's extensions.
 */
public class JideTable extends JTable {
    private boolean _variousRowHeights;
    /**
     * Becomes true on the first setVariousRowHeights call and never goes back to false.
     */
    private boolean _variousRowHeightsSet;
    /**
     * Non-null exactly while rows are resizable.
     */
    private TableRowResizer _rowResizer;

    /**
     * Checks if the user can resize rows by dragging their borders.
     *
     * @return true if rows are resizable.
     */
    public boolean isRowResizable() {
        return _rowResizer != null;
    }

    /**
     * Lets the user resize rows by dragging their borders, or stops it.
     *
     * @param rowResizable true to make rows resizable.
     */
    public void setRowResizable(boolean rowResizable) {
        // Calling with true again keeps the existing resizer instead of creating a second one.
        if (rowResizable && _rowResizer == null) {
            _rowResizer = new TableRowResizer(this);
        }
        else if (!rowResizable && _rowResizer != null) {
            // The resizer is uninstalled before the reference is dropped.
            _rowResizer.uninstall();
            _rowResizer = null;
        }
    }

    /**
     * Checks if rows may have different heights. When not, a row resized by dragging gives its height to every row.
     *
     * @return true if rows may have different heights.
     */
    public boolean isVariousRowHeights() {
        return _variousRowHeights;
    }

    /**
     * Sets if rows may have different heights.
     *
     * @param variousRowHeights true if rows may have different heights.
     */
    public void setVariousRowHeights(boolean variousRowHeights) {
        _variousRowHeights = variousRowHeights;
        _variousRowHeightsSet = true;
    }

    /**
     * Checks if {@link #setVariousRowHeights(boolean)} has been called.
     *
     * @return true if the property was set.
     */
    public boolean isVariousRowHeightsSet() {
        return _variousRowHeightsSet;
    }

    @Override
    public String getUIClassID() {
        return "JideTableUI";
    }

    @Override
    public void updateUI() {
        // If the look and feel has no entry for "JideTableUI", the library's defaults are added
        // first, since super.updateUI looks up the UI delegate by that class ID.
        if (UIManager.get(getUIClassID()) == null) {
            BasicLookAndFeelExtension.addUIDefaults();
        }
        super.updateUI();
    }
}
