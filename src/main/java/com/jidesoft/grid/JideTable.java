package com.jidesoft.grid;

import javax.swing.JTable;

/**
 * A JTable with the library's extensions.
 */
public class JideTable extends JTable {
    @Override
    public String getUIClassID() {
        return "JideTableUI";
    }

    @Override
    public void updateUI() {
        if (javax.swing.UIManager.get(getUIClassID()) == null) {
            com.jidesoft.plaf.basic.BasicLookAndFeelExtension.addUIDefaults();
        }
        super.updateUI();
    }
}
