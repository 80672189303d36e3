package com.jidesoft.plaf.basic;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * The one registration point of the UI class ids that the library's components use. A component's
 * <code>updateUI()</code> calls {@link #addUIDefaults()} when its id is missing from the UIDefaults.
 */
public class BasicLookAndFeelExtension {
    public static boolean skipChecks;
    public static boolean flowFlag;

    /**
     * Each UI class id, followed by the name of the UI class that paints the components of that id.
     */
    private static final String[] UI_CLASSES = {
            "CellStyleTableHeaderUI", "com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUI",
            "SortableTableHeaderUI", "com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUI",
            "SortableTableHeaderUIDelegate", "com.jidesoft.plaf.basic.BasicSortableTableHeaderUIDelegate",
            "EditableTableHeaderUI", "com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUI",
            "EditableTableHeaderUIDelegate", "com.jidesoft.plaf.basic.BasicEditableTableHeaderUIDelegate",
            "JideTableUI", "com.jidesoft.plaf.basic.BasicJideTableUI",
            "AutoFilterTableHeaderUI", "com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUI",
            "NestedTableHeaderUI", "com.jidesoft.plaf.basic.BasicNestedTableHeaderUI",
            "CheckBoxListUI", "com.jidesoft.plaf.basic.BasicCheckBoxListUI",
    };

    /**
     * Puts every UI class id of the library that is not there yet into the UIDefaults.
     */
    public static void addUIDefaults() {
        UIDefaults defaults = UIManager.getDefaults();
        for (int i = 0; i < UI_CLASSES.length; i += 2) {
            if (defaults.get(UI_CLASSES[i]) == null) {
                defaults.put(UI_CLASSES[i], UI_CLASSES[i + 1]);
            }
        }
    }
}
