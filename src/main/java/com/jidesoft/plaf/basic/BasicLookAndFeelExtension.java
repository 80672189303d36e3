/*
 * Registers the library's UI class ids and the look-and-feel values its UIs read into the
 * UIManager defaults. Both tables are flat arrays of key then value, read in pairs. Only keys that
 * are not present yet are put, so values set by a look and feel stay in place, and calling
 * addUIDefaults again changes nothing.
 */
package com.jidesoft.plaf.basic;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.InsetsUIResource;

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
            "GroupTableHeaderUI", "com.jidesoft.plaf.basic.BasicGroupTableHeaderUI",
            "CheckBoxListUI", "com.jidesoft.plaf.basic.BasicCheckBoxListUI",
            "ExComboBoxUI", "com.jidesoft.plaf.basic.BasicExComboBoxUI",
            "JideTabbedPaneUI", "com.jidesoft.plaf.basic.BasicJideTabbedPaneUI",
            "CommandBarSeparatorUI", "com.jidesoft.plaf.basic.BasicCommandBarSeparatorUI",
            "StatusBarSeparatorUI", "com.jidesoft.plaf.basic.BasicStatusBarSeparatorUI",
            "ScaleAreaUI", "com.jidesoft.plaf.basic.TableCellRendererScaleAreaUI",
            "TaskBarUI", "com.jidesoft.plaf.basic.BasicTaskBarUI",
    };

    /**
     * The look-and-feel values that the library's UIs read, each key followed by its value.
     */
    private static final Object[] UI_VALUES = {
            "Theme.painter", new BasicPainter(),
            "CommandBar.separatorSize", 5,
            "StatusBar.gap", 2,
            "TaskBar.foreground", new ColorUIResource(100, 150, 220),
            "TaskBar.groupForeground", new ColorUIResource(Color.DARK_GRAY),
            "TaskBar.borderColor", new ColorUIResource(Color.BLACK),
            "TaskBar.percentageColor", new ColorUIResource(0, 160, 0),
            "TaskBar.padding", new InsetsUIResource(2, 2, 2, 2),
            "TaskBar.painter", new BasicTaskBarPainter(),
    };

    /**
     * Puts every UI class id and look-and-feel value of the library that is not there yet into the UIDefaults.
     */
    public static void addUIDefaults() {
        UIDefaults defaults = UIManager.getDefaults();
        putMissing(defaults, UI_CLASSES);
        // The painter values are single instances made when the class loads, so every component
        // that reads Theme.painter or TaskBar.painter shares the same one.
        putMissing(defaults, UI_VALUES);
    }

    /**
     * keysAndValues must hold an even number of entries: an odd count would make keysAndValues[i +
     * 1] throw ArrayIndexOutOfBoundsException for the last key.
     */
    private static void putMissing(UIDefaults defaults, Object[] keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // A key that already has a value keeps it, so an entry put earlier wins over the
            // library's own.
            if (defaults.get(keysAndValues[i]) == null) {
                defaults.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
    }
}
