/*
 * Supplies the auto-filter header delegate through a chain of three factory methods, each calling
 * the next, so a subclass can replace the delegate by overriding whichever level suits it.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The header UI of an AutoFilterTableHeader. Its default delegate comes from {@link #createUIDelegate()}, which
 * calls {@link #createDelegate()}; subclasses override either one. A delegate named in UIDefaults still wins.
 */
public class BasicAutoFilterTableHeaderUI extends BasicCellStyleTableHeaderUI {

    public static ComponentUI createUI(JComponent c) {
        return new BasicAutoFilterTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createDefaultHeaderUIDelegate() {
        return createUIDelegate();
    }

    protected TableHeaderUIDelegate createUIDelegate() {
        return createDelegate();
    }

    protected TableHeaderUIDelegate createDelegate() {
        // Hands the new delegate this UI's header and renderer pane.
        return new BasicAutoFilterTableHeaderUIDelegate(header, rendererPane);
    }
}
