/*
 * A CommandBarSeparator that changes only its UI class ID, so the look and feel can register a
 * separate delegate for separators placed in status bars.
 */
package com.jidesoft.status;

import com.jidesoft.action.CommandBarSeparator;

/**
 * A separator between the items of a status bar. Its thickness comes from the look and feel.
 */
public class StatusBarSeparator extends CommandBarSeparator {
    private static final String UI_CLASS_ID = "StatusBarSeparatorUI";

    /**
     * Creates a separator.
     *
     * @param orientation HORIZONTAL for a separator in a horizontal bar, VERTICAL for one in a vertical bar
     */
    public StatusBarSeparator(int orientation) {
        super(orientation);
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }
}
