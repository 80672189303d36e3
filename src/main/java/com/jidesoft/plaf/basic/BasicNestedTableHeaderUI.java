/*
 * Table header UI that keeps all of its superclass behaviour and changes only the delegate, built
 * from the header and renderer pane.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicNestedTableHeaderUI extends BasicAutoFilterTableHeaderUI {

    public static ComponentUI createUI(JComponent c) {
        return new BasicNestedTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createUIDelegate() {
        return new BasicNestedTableHeaderUIDelegate(header, rendererPane);
    }

}
