/*
 * Table UI that hands painting to a TableUIDelegate, created when defaults are installed and
 * dropped when they are uninstalled. Subclasses change behaviour by overriding createUIDelegate,
 * and painting casts the delegate, so it must be a BasicJideTableUIDelegate.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableUIDelegate;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class BasicJideTableUI extends BasicTableUI {

    public static ComponentUI createUI(JComponent c) {
        return new BasicJideTableUI();
    }
    
    protected TableUIDelegate uiDelegate;
       
    @Override
    public void installDefaults() {
        uiDelegate = createUIDelegate();
        super.installDefaults();
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        uiDelegate = null;
    }

    /**
     * Reads the table and rendererPane fields, which BasicTableUI.installUI sets before it calls
     * installDefaults.
     */
    protected TableUIDelegate createUIDelegate() {
        return new BasicJideTableUIDelegate(table, rendererPane);
    }
    
    /**
     * Paint a representation of the <code>table</code> instance
     * that was set in installUI().
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        ((BasicJideTableUIDelegate)uiDelegate).paint(g, c);
    }
    

}
