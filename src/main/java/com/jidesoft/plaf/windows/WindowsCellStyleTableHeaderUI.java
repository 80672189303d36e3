/*
 * Windows table header UI that hands painting, sizing and mouse input to a pluggable
 * TableHeaderUIDelegate. The delegate is built during installDefaults, either from a class name
 * stored in UIManager defaults under the header's delegate class ID or, failing that, from
 * createBasicDelegate. The delegate is released and cleared in uninstallDefaults, and the mouse
 * handler checks it for null, so events after uninstall get only the inherited handling. The class
 * also keeps a rollover column index and reports changes through the inherited update hook.
 */
package com.jidesoft.plaf.windows;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUIDelegate;
import com.jidesoft.utils.ReflectionUtils;
import com.jidesoft.utils.SystemInfo;
import com.sun.java.swing.plaf.windows.WindowsTableHeaderUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

/**
 * Windows UI for CellStyleTableHeader. Painting, sizing and mouse events are forwarded to a TableHeaderUIDelegate.
 */
public class WindowsCellStyleTableHeaderUI extends WindowsTableHeaderUI implements DelegateTableHeaderUI {

    /**
     * Null before installDefaults and after uninstallDefaults; the mouse handler depends on that
     * null check.
     */
    protected TableHeaderUIDelegate headerDelegate;

    public static ComponentUI createUI(JComponent c) {
        return new WindowsCellStyleTableHeaderUI();
    }

    protected void installDefaults() {
        // The delegate is built from the header and rendererPane fields, so both must be set
        // before installDefaults runs.
        headerDelegate = createDelegate();
        super.installDefaults();
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Listeners are removed before the field is cleared, so the delegate does not keep
        // reacting to the header after uninstall.
        headerDelegate.uninstallAllListeners();
        headerDelegate = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // With any other delegate type, nothing is painted here.
        if (headerDelegate instanceof BasicCellStyleTableHeaderUIDelegate) {
            ((BasicCellStyleTableHeaderUIDelegate) headerDelegate).paint(g, c);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Other delegate types fall back to the inherited size calculation.
        if (headerDelegate instanceof BasicCellStyleTableHeaderUIDelegate) {
            return ((BasicCellStyleTableHeaderUIDelegate) headerDelegate).getPreferredSize(c);
        }
        else {
            return super.getPreferredSize(c);
        }
    }

    private TableHeaderUIDelegate createDelegateFromUIDefaults() {
        Object returnObj = null;
        // Only a CellStyleTableHeader supplies a class ID, so any other header always yields null
        // and the basic delegate is used.
        if (header instanceof CellStyleTableHeader) {
            returnObj = UIManager.getDefaults().get(((CellStyleTableHeader) header).getUIDelegateClassID());
            // Only a String value is treated as a class name, created through a (JTableHeader,
            // CellRendererPane) constructor; any other value, or an instance that does not
            // implement TableHeaderUIDelegate, gives null.
            if (returnObj instanceof String) {
                returnObj = ReflectionUtils.createInstance((String) returnObj, new Class[]{JTableHeader.class, CellRendererPane.class}, new Object[]{header, rendererPane});
                if (returnObj instanceof TableHeaderUIDelegate) {
                    return (TableHeaderUIDelegate) returnObj;
                }
            }
        }
        return null;
    }

    protected TableHeaderUIDelegate createDelegate() {
        TableHeaderUIDelegate returnObj = createDelegateFromUIDefaults();
        if (returnObj != null) {
            return returnObj;
        }
        return createBasicDelegate();
    }

    /**
     * Subclasses override this to choose their own fallback delegate.
     */
    protected TableHeaderUIDelegate createBasicDelegate() {
        return new BasicCellStyleTableHeaderUIDelegate(header, rendererPane);
    }

    /**
     * {@inheritDoc}
     */
    public TableHeaderUIDelegate getHeaderUIDelegate() {
        return headerDelegate;
    }

    /**
     * Cell rollover index.
     */
    private int rolloverColumn = -1;

    /**
     * Gets the rollover column.
     *
     * @return the rollover column index
     */
    public int getRolloverColumn() {
        return rolloverColumn;
    }

    /**
     * Sets the rollover column.
     *
     * @param columnIndex the index of the column
     */
    public void setRolloverColumn(int columnIndex) {
        // An unchanged index returns early, so the update hook does not fire twice for the same
        // column.
        if (rolloverColumn == columnIndex) {
            return;
        }
        int old = rolloverColumn;
        rolloverColumn = columnIndex;
        // When SystemInfo.isJdk6Above() is false, only the field changes and no update hook runs.
        if (!SystemInfo.isJdk6Above()) {
            return;
        }
        // For example, moving from column 2 to column 3 calls rolloverColumnUpdated(2, 3).
        rolloverColumnUpdated(old, rolloverColumn);
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        return new MouseInputHandler();
    }

    public class MouseInputHandler extends BasicTableHeaderUI.MouseInputHandler {
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            // A disabled header or a missing delegate still gets the inherited click handling, but
            // nothing is forwarded.
            if (headerDelegate == null || !header.isEnabled()) {
                return;
            }
            else {
                headerDelegate.mouseClicked(e);
            }
        }

        public void mousePressed(MouseEvent e) {
            // Pressed and dragged events go only to the delegate; the inherited handler never sees
            // them.
            if (headerDelegate == null || !header.isEnabled()) {
                return;
            }
            else {
                headerDelegate.mousePressed(e);
            }
        }

        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
            if (headerDelegate == null || !header.isEnabled()) {
                return;
            }
            else {
                headerDelegate.mouseMoved(e);
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (headerDelegate == null || !header.isEnabled()) {
                return;
            }
            else {
                headerDelegate.mouseDragged(e);
            }
        }

        /**
         * The delegate sees the release before the inherited handler does.
         */
        public void mouseReleased(MouseEvent e) {
            if (headerDelegate != null) {
                if (header.isEnabled()) {
                    headerDelegate.mouseReleased(e);
                }
            }
            super.mouseReleased(e);
        }

        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            if (headerDelegate == null || !header.isEnabled()) {
                return;
            }
            else {
                headerDelegate.mouseEntered(e);
            }
        }

        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            if (headerDelegate == null || !header.isEnabled()) {
                return;
            }
            else {
                headerDelegate.mouseExited(e);
            }
        }
    }
}
