/*
 * Swing tests of ListExComboBox under the basic and Windows UIs. They cover picking from the
 * popup, hiding or replacing the arrow button, loading the popup, renderer and editor classes from
 * UIDefaults, the down key, and converter-based rendering. Each test runs its body on the event
 * thread through invokeAndWait. show stores the frame it opens in a field, and tearDown disposes
 * of it after every test, also on the event thread.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.plaf.basic.BasicExComboBoxUI;
import com.jidesoft.plaf.basic.ExComboBoxEditor;
import com.jidesoft.plaf.basic.ExComboBoxPopup;
import com.jidesoft.plaf.basic.ExComboBoxRenderer;
import com.jidesoft.plaf.windows.WindowsExComboBoxUI;
import org.junit.After;
import org.junit.Test;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.*;

import static org.junit.Assert.*;

public class ExComboBoxTest {
    /**
     * Set only by show; it stays null in tests that never display the combo, which tearDown allows
     * for.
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

    private void show(Component c) {
        frame = new JFrame();
        frame.add(c, "North");
        frame.setSize(300, 300);
        // Made visible so that the popup panel can be showing, as assertPickInPopup checks.
        frame.setVisible(true);
    }

    static void click(JList list, int index) {
        Rectangle r = list.getCellBounds(index, index);
        // Sends press, release and click in the order a real click produces. The point is 20
        // pixels right and 2 down inside the cell, with button 1 held.
        for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, r.x + 20, r.y + 2, 1, false, MouseEvent.BUTTON1));
        }
    }

    private void assertPickInPopup(ListExComboBox combo) {
        combo.showPopup();
        PopupPanel panel = ((ExComboBoxUI) combo.getUI()).getPopupPanel();
        assertTrue(panel.isShowing());
        // Row 1 is "Green" in the combos these tests build. The panel is cast to ListChooserPanel
        // to reach its list.
        click(((ListChooserPanel) panel).getList(), 1);
        assertEquals("Green", combo.getSelectedItem());
        assertFalse(combo.isPopupVisible());
    }

    @Test
    public void basicUIShowsPopupPanelAndPickSetsValue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ListExComboBox combo = new ListExComboBox(new Object[]{"Red", "Green"});
            assertTrue(combo.getUI() instanceof BasicExComboBoxUI);
            show(combo);
            assertPickInPopup(combo);
        });
    }

    @Test
    public void windowsUIShowsPopupPanelAndPickSetsValue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ListExComboBox combo = new ListExComboBox(new Object[]{"Red", "Green"});
            // The same check under the Windows UI, which must also honour setButtonVisible.
            combo.setUI(new WindowsExComboBoxUI());
            show(combo);
            assertPickInPopup(combo);
            combo.setButtonVisible(false);
            assertFalse(arrowButton(combo).isVisible());
        });
    }

    /**
     * Returns the combo's first JButton child, or null, which then fails the calling test with a
     * NullPointerException.
     */
    private static JButton arrowButton(JComboBox combo) {
        for (Component c : combo.getComponents()) {
            if (c instanceof JButton) {
                return (JButton) c;
            }
        }
        return null;
    }

    @Test
    public void arrowButtonCanBeHiddenOrReplaced() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ListExComboBox combo = new ListExComboBox(new Object[]{"a"});
            assertTrue(arrowButton(combo).isVisible());
            combo.setButtonVisible(false);
            assertFalse(arrowButton(combo).isVisible());
            final JButton mine = new JButton("...");
            // createButtonComponent supplies the arrow button, so the button from the override
            // must be the one found among the children.
            ListExComboBox custom = new ListExComboBox(new Object[]{"a"}) {
                @Override
                public AbstractButton createButtonComponent() {
                    return mine;
                }
            };
            assertSame(mine, arrowButton(custom));
        });
    }

    /**
     * Public static subclasses with public constructors that only forward to the superclass, so
     * that code creating them from a class name can reach them. Their types show where the
     * instances came from.
     */
    public static class MyPopup extends ExComboBoxPopup {
        public MyPopup(JComboBox comboBox) {
            super(comboBox);
        }
    }

    public static class MyRenderer extends ExComboBoxRenderer {
        public MyRenderer(ListCellRenderer renderer, ExComboBox comboBox) {
            super(renderer, comboBox);
        }
    }

    public static class MyEditor extends ExComboBoxEditor {
        public MyEditor(ComboBoxEditor editor, ExComboBox comboBox) {
            super(editor, comboBox);
        }
    }

    @Test
    public void popupRendererAndEditorClassesComeFromUIDefaults() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ListExComboBox combo = new ListExComboBox(new Object[]{"a"});
            // The keys come from the combo itself. updateUI then rebuilds the UI, which must
            // create the named classes.
            UIManager.put(combo.getUIComboBoxPopupClassID(), MyPopup.class.getName());
            UIManager.put(combo.getUIComboBoxRendererClassID(), MyRenderer.class.getName());
            UIManager.put(combo.getUIComboBoxEditorClassID(), MyEditor.class.getName());
            try {
                combo.updateUI();
                // In a Swing combo UI the accessible child at 0 is the popup.
                assertTrue(combo.getUI().getAccessibleChild(combo, 0) instanceof MyPopup);
                assertTrue(combo.getRenderer() instanceof MyRenderer);
                assertTrue(combo.getEditor() instanceof MyEditor);
                assertSame(((MyPopup) combo.getUI().getAccessibleChild(combo, 0)).getPopupPanel(), ((ExComboBoxUI) combo.getUI()).getPopupPanel());
            }
            finally {
                // Putting null removes the entries, so later tests get the default classes even
                // when an assertion fails.
                UIManager.put(combo.getUIComboBoxPopupClassID(), null);
                UIManager.put(combo.getUIComboBoxRendererClassID(), null);
                UIManager.put(combo.getUIComboBoxEditorClassID(), null);
            }
        });
    }

    private static void pressDown(JComboBox combo) {
        // A KEY_PRESSED for the down arrow, with no modifiers and no key char, sent straight to
        // the combo.
        combo.dispatchEvent(new KeyEvent(combo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void downKeyKeepsPopupInsteadOfSelectingWhenSet() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ListExComboBox combo = new ListExComboBox(new Object[]{"a", "b"});
            show(combo);
            // By default the first press opens the popup and the next one moves the selection.
            pressDown(combo);
            assertTrue(combo.isPopupVisible());
            pressDown(combo);
            assertEquals("b", combo.getSelectedItem());
            combo.setSelectedIndex(0);
            // With the behaviour set to 1, down leaves the selection at "a" and the popup stays
            // open.
            combo.setDownKeyBehavior(1);
            pressDown(combo);
            assertEquals("a", combo.getSelectedItem());
            assertTrue(combo.isPopupVisible());
        });
    }

    @Test
    public void itemsShowThroughTheConverter() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Date date = new Date(0);
            ListExComboBox combo = new ListExComboBox(new Object[]{date});
            Component c = combo.getRenderer().getListCellRendererComponent(new JList(), date, 0, false, false);
            // Comparing with the converter's own text keeps the test independent of locale and
            // time zone.
            assertEquals(ObjectConverterManager.toString(date, Date.class, null), ((JLabel) c).getText());
        });
    }
}
