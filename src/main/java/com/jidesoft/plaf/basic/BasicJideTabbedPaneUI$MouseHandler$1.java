package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BasicJideTabbedPaneUI$MouseHandler$1 extends ComponentAdapter
{
    final Component comp;
    final BasicJideTabbedPaneUI.MouseHandler handler;

    BasicJideTabbedPaneUI$MouseHandler$1(BasicJideTabbedPaneUI.MouseHandler handler, Component comp) {
        this.handler = handler;
        this.comp = comp;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Removed first so this runs only on the first show after being added.
        comp.removeComponentListener(this);
        // Refocuses the component last focused inside comp, or else the tabbed pane itself.
        Component focused = handler.this$0._tabPane.getLastFocusedComponent(comp);
        if (focused != null) {
            focused.requestFocus();
        }
        else {
            if (handler.this$0._tabPane.isRequestFocusEnabled()) {
                handler.this$0._tabPane.requestFocus();
            }
        }
    }
}
