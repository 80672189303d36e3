/*
 * Tests the check state of CheckBoxList, which is kept apart from its list selection. The first
 * test checks that ALL_ENTRY checks and unchecks every other row and comes back once all the
 * others are checked. The second checks toggling by a mouse press on a row or by space on the
 * selected row, and that a press below the last row changes nothing.
 */
package com.jidesoft.swing;

import com.jidesoft.plaf.basic.BasicCheckBoxListUI;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import static org.junit.Assert.*;

public class CheckBoxListTest {

    /**
     * Sends one left-button MOUSE_PRESSED, with no release, straight to the list's listeners, at
     * coordinates relative to the list.
     */
    private static void press(CheckBoxList list, int x, int y) {
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void allEntryChecksAndUnchecksTheOthers() {
        CheckBoxList list = new CheckBoxList(new Object[]{CheckBoxList.ALL_ENTRY, "a", "b"});
        // Checking index 0, the ALL_ENTRY row, checks "a" and "b" too; unchecking "a" then drops
        // ALL_ENTRY with it, and re-checking "a" brings it back.
        list.addCheckBoxListSelectedIndex(0);
        assertArrayEquals(new Object[]{CheckBoxList.ALL_ENTRY, "a", "b"}, list.getCheckBoxListSelectedValues());
        list.removeCheckBoxListSelectedValues(new Object[]{"a"});
        assertArrayEquals(new Object[]{"b"}, list.getCheckBoxListSelectedValues());
        list.addCheckBoxListSelectedValues(new Object[]{"a"});
        assertArrayEquals(new Object[]{CheckBoxList.ALL_ENTRY, "a", "b"}, list.getCheckBoxListSelectedValues());
        list.removeCheckBoxListSelectedIndex(0);
        assertEquals(0, list.getCheckBoxListSelectedValues().length);
        list.selectAll();
        assertEquals(3, list.getCheckBoxListSelectedValues().length);
    }

    @Test
    public void pressOrSpaceTogglesButNotBelowTheLastRow() {
        CheckBoxList list = new CheckBoxList(new Object[]{"x", "y", "z"});
        // The press and space handling tested below comes from this UI's listeners, so the test
        // first makes sure it is installed.
        assertTrue(list.getUI() instanceof BasicCheckBoxListUI);
        list.setSize(100, 300);
        // Gives the list real cell bounds, so getCellBounds and the press coordinates are
        // meaningful.
        list.doLayout();
        int rowHeight = list.getCellBounds(0, 0).height;
        // y = 2 * rowHeight + 1 falls just inside the third row, "z".
        press(list, 5, rowHeight * 2 + 1);
        assertArrayEquals(new Object[]{"z"}, list.getCheckBoxListSelectedValues());
        // The three rows end at y = 3 * rowHeight, so y = 5 * rowHeight hits no row.
        press(list, 5, rowHeight * 5);
        assertArrayEquals(new Object[]{"z"}, list.getCheckBoxListSelectedValues());
        press(list, 5, rowHeight * 2 + 1);
        assertEquals(0, list.getCheckBoxListSelectedValues().length);
        list.setSelectedIndex(1);
        KeyEvent space = new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
        // Space acts on the selected row, index 1, so only "y" gets checked.
        for (KeyListener l : list.getKeyListeners()) {
            l.keyPressed(space);
        }
        assertArrayEquals(new Object[]{"y"}, list.getCheckBoxListSelectedValues());
    }
}
