/*
 * Windows header UI that keeps the auto-filter header behavior and changes only the fallback. When
 * UI defaults name no usable delegate class, a nested header delegate is built on the header and
 * its renderer pane.
 */
package com.jidesoft.plaf.windows;

import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicNestedTableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Windows table header UI that uses a BasicNestedTableHeaderUIDelegate by default.
 */
public class WindowsNestedTableHeaderUI extends WindowsAutoFilterTableHeaderUI {

    public static ComponentUI createUI(JComponent c) {
        return new WindowsNestedTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createBasicDelegate() {
        return new BasicNestedTableHeaderUIDelegate(header, rendererPane);
    }
}
