/*
 * Handles mouse input for an editable table header. A left click on a column starts a header cell
 * editor and replays the click into it, when click-to-start editing is on and no column is being
 * resized. Dragging moves the editor above the header. Releasing then either cancels editing after
 * a drag or brings the editor back. With rollover enabled, moving the mouse edits the editable
 * column under it and stops editing elsewhere or over a resize area. Each mouse handler casts the
 * header to EditableTableHeader, so this delegate expects to be installed on that type.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.EditableTableHeader;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class BasicEditableTableHeaderUIDelegate extends BasicSortableTableHeaderUIDelegate {
    public BasicEditableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    /**
     * Passes the index of the column under the point to getResizingColumn. mouseMoved treats a
     * non-null result as the mouse being on a resize area.
     */
    private TableColumn findResizingColumn(Point point) {
        return getResizingColumn(point, header.columnAtPoint(point));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        boolean skipChecks = BasicLookAndFeelExtension.skipChecks;
        boolean clickToStartEditing = ((EditableTableHeader) header).isClickToStartEditing();

        if (!skipChecks) {
            if (!clickToStartEditing) {
                // just call parent mouseClicked
                super.mouseClicked(e);
                return;
            }
            // Only a left-button click can start editing; any other button falls through to the
            // parent handler.
            clickToStartEditing = SwingUtilities.isLeftMouseButton(e);
        }

        if (!clickToStartEditing) {
            // just call parent mouseClicked
            super.mouseClicked(e);
            return;
        }

        if (!skipChecks) {
            // A non-null resizing column means a resize is in progress, and that click must not
            // open an editor.
            if (this.header.getResizingColumn() == null) {
                Point p = e.getPoint();
                int index = header.columnAtPoint(p);
                // columnAtPoint returns -1 for a point past the last column, so such clicks start
                // no editor.
                if (index != -1) {
                    // Pressed, released and clicked are replayed in that order, as Swing sends them,
                    // so the new editor sees one complete click. The event is consumed before the
                    // parent handler receives it.
                    if (((EditableTableHeader) this.header).editCellAt(index, e)) {
                        // forward the click to the editor component
                        JideSwingUtilities.retargetMouseEvent(MouseEvent.MOUSE_PRESSED, e,
                                ((EditableTableHeader) header).getEditorComponent());
                        JideSwingUtilities.retargetMouseEvent(MouseEvent.MOUSE_RELEASED, e,
                                ((EditableTableHeader) header).getEditorComponent());
                        JideSwingUtilities.retargetMouseEvent(MouseEvent.MOUSE_CLICKED, e,
                                ((EditableTableHeader) header).getEditorComponent());
                        e.consume();
                    }
                }
            }
        }
        // The parent handler still runs, even after an editor was started and the event consumed.
        super.mouseClicked(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        // move the editor out of sight while the mouse is dragged
        Component editor = ((EditableTableHeader) header).getEditorComponent();
        if (editor == null) {
            return;
        }
        // A negative y means the editor is already hidden, so it is moved only once per drag.
        if (editor.getY() < 0) {
            return;
        }
        // With a header height of 24, the editor goes to y = -48, wholly above the header's
        // visible area.
        editor.setLocation(editor.getX(), -2 * header.getHeight());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // A non-zero dragged distance means a column was dragged, so editing is cancelled rather
        // than the editor being shown again.
        if (header.getDraggedDistance() != 0) {
            ((EditableTableHeader) header).cancelEditing();
        }
        else {
            // bring a hidden editor back into the header
            Component editor = ((EditableTableHeader) header).getEditorComponent();
            if (editor != null) {
                if (editor.getY() < 0) {
                    editor.setLocation(editor.getX(), 0);
                }
            }
        }

        // A release on the header also ends any cell editing in the table body, once the table
        // exists and is editing.
        if (header.getTable() == null || !header.getTable().isEditing()) {
            return;
        }
        if (header.getTable().isEditing()) {
            // finish any editing in the table
            header.getTable().getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        if (!((EditableTableHeader) this.header).isRolloverEnabled()) {
            return;
        }
        int columnIndex = this.header.columnAtPoint(e.getPoint());
        if (columnIndex == -1) {
            // no column under the mouse, so we just stop editing.
            if (((EditableTableHeader) this.header).isEditing()) {
                ((EditableTableHeader) this.header).stopEditing();
            }
            return;
        }

        if (((EditableTableHeader) this.header).isCellEditable(columnIndex)) {
            // The resize check comes before any editor is started, so a point on a resize area
            // stops editing even inside an editable column.
            if (findResizingColumn(e.getPoint()) != null) {
                ((EditableTableHeader) this.header).stopEditing();
                return;
            }

            int editingColumn = ((EditableTableHeader) this.header).getEditingColumn();
            // Moving within the column already being edited keeps the current editor instead of
            // restarting it.
            if (editingColumn == columnIndex) {
                return;
            }

            ((EditableTableHeader) this.header).editCellAt(columnIndex, e);
            return;
        }
        ((EditableTableHeader) this.header).stopEditing();
    }
}
