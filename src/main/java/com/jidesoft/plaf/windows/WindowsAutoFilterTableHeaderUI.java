/*
 * A Windows sortable table header UI whose only change is the delegate it creates, so the
 * auto-filter behavior comes from the basic delegate built on the header and renderer pane.
 */
package com.jidesoft.plaf.windows;

import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Windows table header UI that uses a BasicAutoFilterTableHeaderUIDelegate by default.
 */
public class WindowsAutoFilterTableHeaderUI extends WindowsSortableTableHeaderUI {

    /**
     * Factory called by UIManager; it returns a new instance per component and ignores the
     * argument.
     */
    public static ComponentUI createUI(JComponent c) {
        return new WindowsAutoFilterTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createBasicDelegate() {
        return new BasicAutoFilterTableHeaderUIDelegate(header, rendererPane);
    }
}
