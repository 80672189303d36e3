package com.jidesoft.plaf.basic;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class BasicJideTabbedPaneUI$23 extends InputVerifier
{
    final BasicJideTabbedPaneUI owner;

    BasicJideTabbedPaneUI$23(BasicJideTabbedPaneUI owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        // Always passes, so the focus decision rests on shouldYieldFocus alone.
        return true;
    }

    /**
     * Focus leaves the title editor only when the validator accepts the full title, prefix and
     * suffix included.
     */
    @Override
    public boolean shouldYieldFocus(JComponent input) {
        boolean valid = true;

        if (owner.tabbedPane != null && owner.tabbedPane.isTabEditing()) {
            if (owner.tabbedPane.getTabEditingValidator() != null) {
                valid = owner.tabbedPane.getTabEditingValidator().alertIfInvalid(owner.editingTabIndex, owner.titlePrefix + owner.titleEditor.getText() + owner.titleSuffix);
            }
        }

        // Editing stops only on a valid title; otherwise focus stays in the editor.
        if (valid) {
            if (owner.tabbedPane != null && owner.tabbedPane.isTabEditing()) {
                owner.tabbedPane.stopTabEditing();
            }
        }

        return valid;
    }
}
