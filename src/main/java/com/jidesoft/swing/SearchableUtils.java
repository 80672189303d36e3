/*
 * Adds a key listener to a list that keeps a typed prefix and selects the first matching entry.
 * Each install adds another listener with its own state.
 */
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Installs type-to-find on components.
 */
public class SearchableUtils {

    /**
     * Lets the user find an entry of the list by typing: the typed text, reset after a second without typing, selects
     * the first entry whose shown text starts with it, ignoring case.
     *
     * @param list the list.
     */
    public static void installSearchable(final JList list) {
        list.addKeyListener(new KeyAdapter() {
            private String _prefix = "";
            private long _lastTime;

            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                // Control characters such as Backspace or Enter, and Ctrl or Alt combinations, are
                // left unconsumed for other bindings.
                if (Character.isISOControl(c) || e.isControlDown() || e.isAltDown()) {
                    return;
                }
                // The gap is measured between event timestamps. _lastTime starts at 0, so the
                // first key always starts a new prefix. Typing b then r within a second gives br.
                _prefix = (e.getWhen() - _lastTime > 1000 ? "" : _prefix) + Character.toLowerCase(c);
                _lastTime = e.getWhen();
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    Object value = list.getModel().getElementAt(i);
                    // The renderer gives the text that is shown; other renderers fall back to
                    // String.valueOf, which turns null into "null". With no match, the selection
                    // and the prefix stay, and the event is still consumed.
                    Component rendererComponent = list.getCellRenderer().getListCellRendererComponent(list, value, i, false, false);
                    String text = rendererComponent instanceof JLabel ? ((JLabel) rendererComponent).getText() : String.valueOf(value);
                    if (text != null && text.toLowerCase().startsWith(_prefix)) {
                        list.setSelectedIndex(i);
                        list.ensureIndexIsVisible(i);
                        break;
                    }
                }
                e.consume();
            }
        });
    }
}
