/*
 * Windows header UI that keeps the cell-style header behavior and changes only the fallback. When
 * UI defaults name no usable delegate class, a sortable header delegate is built on the header and
 * its renderer pane.
 */
package com.jidesoft.plaf.windows;

import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicSortableTableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Windows table header UI that uses a BasicSortableTableHeaderUIDelegate by default.
 */
public class WindowsSortableTableHeaderUI extends WindowsCellStyleTableHeaderUI {

    public static ComponentUI createUI(JComponent c) {
        return new WindowsSortableTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createBasicDelegate() {
        return new BasicSortableTableHeaderUIDelegate(header, rendererPane);
    }
}
