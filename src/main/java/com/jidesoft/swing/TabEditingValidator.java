package com.jidesoft.swing;

/**
 * Checks the title typed into a tab of a {@link JideTabbedPane} before the edit is committed.
 */
public interface TabEditingValidator {
    /**
     * Checks a new tab title and tells the user when it is refused.
     *
     * @param tabIndex the index of the tab being edited
     * @param tabText  the new title
     * @return true if the title may be committed, false if it is refused and editing goes on.
     */
    boolean alertIfInvalid(int tabIndex, String tabText);
}
