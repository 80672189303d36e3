/*
 * Extends BasicAutoFilterTableHeaderUI and changes only the delegate it creates: a
 * BasicGroupTableHeaderUIDelegate given this UI's header and renderer pane.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicGroupTableHeaderUI extends BasicAutoFilterTableHeaderUI {

    /**
     * Returns a new instance on each call, so no header shares UI state with another.
     */
    public static ComponentUI createUI(JComponent h) {
        return new BasicGroupTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createDelegate() {
        return new BasicGroupTableHeaderUIDelegate(header, rendererPane);
    }
}
