/*
 * Builds ValueEditor panels on the Swing event thread, shows them in a JFrame where needed, and
 * checks them through their child components. The tests cover the label and combo layout, how
 * typed text becomes a value, the "(Empty)" entry that replaces null, picking a day in the date
 * chooser, and array types backed by a check-box list. The find helper locates parts by type,
 * typed() commits text the way a user would, and press() toggles list rows with a real mouse
 * press. The frame created by show() is disposed after each test.
 */
package com.jidesoft.filter;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.CheckBoxListExComboBox;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.swing.CheckBoxList;
import org.junit.After;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.*;
import java.util.List;

import javax.swing.*;

import static org.junit.Assert.*;

public class ValueEditorTest {
    /**
     * The window from the latest show() call. It stays null in tests that never show one, which
     * the teardown allows for.
     */
    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    /**
     * Realizes the editor in a visible 400x400 window so that layout positions and popups can be
     * checked. Callers are already on the event thread.
     */
    private void show(Component c) {
        frame = new JFrame();
        frame.add(c, "North");
        frame.setSize(400, 400);
        frame.setVisible(true);
    }

    /**
     * Collects every descendant of c that has the given type, depth-first, so nested panels and
     * popup contents are searched too.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Types text into the first combo box's editor field and posts an action event so the editor
     * commits it, then returns the resulting value.
     */
    private static Object typed(ValueEditor editor, String text) {
        JComboBox combo = find(editor, JComboBox.class).get(0);
        JTextField field = (JTextField) combo.getEditor().getEditorComponent();
        field.setText(text);
        field.postActionEvent();
        return editor.getValue();
    }

    @Test
    public void labelOverEditableComboAndTypedTextIsParsed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The null first entry is shown as "(Empty)", and the combo stays editable so that
            // other values can be typed.
            ValueEditor editor = new ValueEditor(Integer.class, null, new Object[]{null, 1, 2, 3});
            show(editor);
            JLabel label = find(editor, JLabel.class).get(0);
            JComboBox combo = find(editor, JComboBox.class).get(0);
            assertEquals("Value:", label.getText());
            assertEquals('V', label.getDisplayedMnemonic());
            assertSame(combo, label.getLabelFor());
            // The label sits fully above the combo, not beside it.
            assertTrue(label.getY() + label.getHeight() <= combo.getY());
            assertTrue(combo.isEditable());
            assertEquals(Arrays.asList("(Empty)", 1, 2, 3), Arrays.asList(combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2), combo.getItemAt(3)));
            // A non-date type gets no date picker.
            assertTrue(find(editor, DateComboBox.class).isEmpty());
            assertEquals(3, typed(editor, "3"));
        });
    }

    @Test
    public void typedTextRules() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // For an Integer editor "3.7" gives 3, so the fraction is dropped. Text that cannot be
            // parsed, such as "x", is returned as the String itself.
            assertEquals(3, typed(new ValueEditor(Integer.class, null, new Object[]{1}), "3.7"));
            assertEquals(2.5, typed(new ValueEditor(Double.class, null, new Object[]{1.0}), "2.5"));
            assertEquals("x", typed(new ValueEditor(Integer.class, null, new Object[]{1}), "x"));
            Date day = new GregorianCalendar(2024, Calendar.MARCH, 15).getTime();
            // Text made by the same converter turns back into an equal Date, whatever values were
            // listed.
            assertEquals(day, typed(new ValueEditor(Date.class, null, new Object[]{1}), ObjectConverterManager.toString(day, Date.class, null)));
        });
    }

    @Test
    public void emptyEntryRules() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The constructor writes "(Empty)" into the caller's array in place of null.
            Object[] values = {null, "a"};
            ValueEditor editor = new ValueEditor(String.class, null, values);
            assertEquals("(Empty)", values[0]);
            assertEquals("(Empty)", editor.getValueInString());
            editor.setValue(values[0]);
            assertEquals("(Empty)", editor.getValueInString());
        });
    }

    @Test
    public void dateButtonOpensChooserAndPickedDayIsTheValue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ValueEditor editor = new ValueEditor(Date.class, null, new Object[]{null});
            show(editor);
            DateComboBox dateComboBox = find(editor, DateComboBox.class).get(0);
            // The date combo's first button is its icon button, which opens the chooser.
            AbstractButton button = find(dateComboBox, AbstractButton.class).get(0);
            assertNotNull(button.getIcon());
            // Runs twice, resetting to "(Empty)" each time, so that picking the same day again
            // must still set the value.
            for (int pick = 0; pick < 2; pick++) {
                editor.setValue("(Empty)");
                button.doClick();
                DateChooserPanel chooser = null;
                // The chooser lives in a popup window, so every window is searched, and the one
                // currently showing is used.
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    for (DateChooserPanel c : find(window, DateChooserPanel.class)) {
                        chooser = c.isShowing() ? c : chooser;
                    }
                }
                for (AbstractButton day : find(chooser, AbstractButton.class)) {
                    if (day.getText().equals("15")) {
                        day.doClick();
                    }
                }
                // Picking a day closes the popup, and the value is the 15th of the current month.
                assertFalse(chooser.isShowing());
                // the same day picked a second time gives the date again
                Calendar picked = Calendar.getInstance();
                picked.setTime((Date) editor.getValue());
                assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
                assertEquals(Calendar.getInstance().get(Calendar.MONTH), picked.get(Calendar.MONTH));
            }
        });
    }

    @Test
    public void arrayTypeValueIsTheCheckedItems() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // An array type gets a check-box list combo whose first item is the ALL_ENTRY row, so
            // the values 1, 2 and 3 sit at indexes 1 to 3.
            ValueEditor editor = new ValueEditor(Integer[].class, null, new Object[]{1, 2, 3});
            show(editor);
            CheckBoxListExComboBox combo = find(editor, CheckBoxListExComboBox.class).get(0);
            assertEquals(CheckBoxList.ALL_ENTRY, combo.getItemAt(0));
            combo.showPopup();
            CheckBoxListChooserPanel panel = (CheckBoxListChooserPanel) ((ExComboBoxUI) combo.getUI()).getPopupPanel();
            CheckBoxList list = (CheckBoxList) panel.getList();
            // Pressing rows 1 and 3 checks the values 1 and 3. The panel's first button then
            // commits the choice and closes the popup.
            press(list, 1);
            press(list, 3);
            find(panel, AbstractButton.class).get(0).doClick();
            assertFalse(combo.isPopupVisible());
            assertArrayEquals(new Object[]{1, 3}, (Object[]) editor.getValue());
            combo.showPopup();
            // Pressing the ALL_ENTRY row checks every item, so the value becomes all three.
            press(list, 0);
            find(panel, AbstractButton.class).get(0).doClick();
            assertArrayEquals(new Object[]{1, 2, 3}, (Object[]) editor.getValue());
        });
    }

    /**
     * Sends a mouse press a few pixels inside the cell's top-left corner, as a user's press on
     * that row would arrive.
     */
    static void press(CheckBoxList list, int index) {
        Rectangle r = list.getCellBounds(index, index);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 2, 1, false, MouseEvent.BUTTON1));
    }
}
