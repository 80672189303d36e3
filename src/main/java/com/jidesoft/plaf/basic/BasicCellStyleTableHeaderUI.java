/*
 * Table header UI that hands painting, preferred size and mouse handling to a separate
 * TableHeaderUIDelegate. The delegate is built in installDefaults and dropped in
 * uninstallDefaults. It comes from a class name looked up in UIManager defaults under the header's
 * delegate class ID, or else a BasicCellStyleTableHeaderUIDelegate is used. The mouse handler
 * forwards events to the delegate only while it exists and the header is enabled. The UI also
 * keeps a rollover column, -1 at start, which setRolloverColumn changes.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.utils.ReflectionUtils;
import com.jidesoft.utils.SystemInfo;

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

public class BasicCellStyleTableHeaderUI extends BasicTableHeaderUI implements DelegateTableHeaderUI {

    /**
     * Null before installDefaults and after uninstallDefaults, which is why every mouse handler
     * method checks it before forwarding.
     */
    protected TableHeaderUIDelegate headerUIDelegate;
    private int rolloverColumn = -1;

    /**
     * Returns a new instance of BasicCellStyleTableHeaderUI.
     *
     * @param c a component
     * @return a new instance
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicCellStyleTableHeaderUI();
    }

    @Override
    protected void installDefaults() {
        // BasicTableHeaderUI.installUI has already set header and rendererPane before calling
        // installDefaults, and both the reflective and the default delegate constructors need
        // those two values.
        headerUIDelegate = createHeaderUIDelegate();
        super.installDefaults();
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // The listeners the delegate added are removed before the reference is dropped, so they
        // stop calling into a discarded delegate.
        headerUIDelegate.uninstallAllListeners();
        headerUIDelegate = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Only a BasicCellStyleTableHeaderUIDelegate paints; with any other delegate type nothing
        // is drawn here, because super.paint is not called.
        if (headerUIDelegate instanceof BasicCellStyleTableHeaderUIDelegate)
            ((BasicCellStyleTableHeaderUIDelegate) headerUIDelegate).paint(g, c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (headerUIDelegate instanceof BasicCellStyleTableHeaderUIDelegate)
            return ((BasicCellStyleTableHeaderUIDelegate) headerUIDelegate).getPreferredSize(c);
        else
            return super.getPreferredSize(c);
    }

    /**
     * Returns null at each failed step: the header is not a CellStyleTableHeader, its delegate
     * class ID maps to no String class name, or the created object is not a TableHeaderUIDelegate.
     */
    private TableHeaderUIDelegate createDelegateFromUIDefaults() {
        if(!(header instanceof CellStyleTableHeader))
            return null;

        Object o = UIManager.getDefaults().get(((CellStyleTableHeader) header).getUIDelegateClassID());
        if(!(o instanceof String))
            return null;
        
        // The named class needs a constructor taking (JTableHeader, CellRendererPane); it receives
        // this UI's header and renderer pane.
        o = ReflectionUtils.createInstance((String) o, new Class[]{JTableHeader.class, CellRendererPane.class}, new Object[]{header, rendererPane});
        if(!(o instanceof TableHeaderUIDelegate))
            return null;
        return (TableHeaderUIDelegate) o;
    }

    /**
     * Creates the header UI delegate for this UI delegate.
     *
     * @return the delegate.
     */
    protected TableHeaderUIDelegate createHeaderUIDelegate() {
        TableHeaderUIDelegate delegate = createDelegateFromUIDefaults();
        if(delegate != null)
            return delegate;
        else
            return createDefaultHeaderUIDelegate();
    }

    protected TableHeaderUIDelegate createDefaultHeaderUIDelegate() {
        return new BasicCellStyleTableHeaderUIDelegate(header, rendererPane);
    }

    public TableHeaderUIDelegate getHeaderUIDelegate() {
        return headerUIDelegate;
    }

    @Override
    public int getRolloverColumn() {
        return rolloverColumn;
    }

    public void setRolloverColumn(int rolloverColumn) {
        // Setting the current value again returns early, so a change from 2 to 3 reaches
        // rolloverColumnUpdated but 3 to 3 does not.
        if (this.rolloverColumn == rolloverColumn) {
            return;
        }
        int old = this.rolloverColumn;
        this.rolloverColumn = rolloverColumn;
        // BasicTableHeaderUI has rolloverColumnUpdated only from Java 6, so on older runtimes the
        // new value is stored without that notification.
        if (SystemInfo.isJdk6Above()) {
            rolloverColumnUpdated(old, this.rolloverColumn);
        }
    }
    
    /**
     * Creates the mouse listener for the HeaderUI.
     *
     * @return the mouse listener.
     */
    @Override
    protected MouseInputListener createMouseInputListener() {
        return new MouseInputHandler();
    }

    /**
     * Clicks, moves, entries and exits run the inherited Swing handling first and then the
     * delegate. Presses and drags go only to the delegate, so the inherited handler never sees
     * them. Releases reach the delegate before the inherited handler.
     */
    public class MouseInputHandler extends BasicTableHeaderUI.MouseInputHandler {

        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            if (headerUIDelegate == null || !header.isEnabled())
                return;
            headerUIDelegate.mouseClicked(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (headerUIDelegate == null || !header.isEnabled())
                return;
            headerUIDelegate.mousePressed(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
            if (headerUIDelegate == null || !header.isEnabled())
                return;
            headerUIDelegate.mouseMoved(e);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (headerUIDelegate == null || !header.isEnabled())
                return;
            headerUIDelegate.mouseDragged(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (headerUIDelegate != null && header.isEnabled())
                headerUIDelegate.mouseReleased(e);
            super.mouseReleased(e);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            if (headerUIDelegate == null || !header.isEnabled())
                return;
            headerUIDelegate.mouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            if (headerUIDelegate == null || !header.isEnabled())
                return;
            headerUIDelegate.mouseExited(e);
        }
    }
}
