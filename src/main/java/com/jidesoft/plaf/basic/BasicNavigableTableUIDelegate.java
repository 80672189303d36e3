package com.jidesoft.plaf.basic;

import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

/**
 * The delegate of BasicNavigableTableUI: it paints as BasicJideTableUIDelegate and wraps the table's mouse
 * listener.
 */
public class BasicNavigableTableUIDelegate extends BasicJideTableUIDelegate {

    public BasicNavigableTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }

    /**
     * Wraps the table UI's own mouse listener, which keeps selecting and dragging cells as usual.
     *
     * @param listener the table UI's listener
     * @return the listener to install on the table.
     */
    public MouseInputListener createMouseInputListener(MouseInputListener listener) {
        return new MouseInputListener() {
            public void mouseClicked(MouseEvent e) {
                listener.mouseClicked(e);
            }

            public void mousePressed(MouseEvent e) {
                listener.mousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                listener.mouseReleased(e);
            }

            public void mouseEntered(MouseEvent e) {
                listener.mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                listener.mouseExited(e);
            }

            public void mouseDragged(MouseEvent e) {
                listener.mouseDragged(e);
            }

            public void mouseMoved(MouseEvent e) {
                listener.mouseMoved(e);
            }
        };
    }
}
