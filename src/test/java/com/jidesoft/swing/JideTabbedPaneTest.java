/*
 * Drives JideTabbedPane through a real window and java.awt.Robot input. show builds a frame with a
 * text field above a pane whose two tabs hold the given components, and the helpers then click
 * tabs, type keys and read the focus owner. Component access goes through on and call so that it
 * runs on the event dispatch thread. Robot calls run on the test thread and end in idle, so the
 * posted events are handled before any assertion. frame lives from show until the @After hook
 * disposes it.
 */
package com.jidesoft.swing;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The tabbed pane's jobs: close button, in-place title editing, refocus on a tab click. Run under Xvfb.
 */
public class JideTabbedPaneTest {
    private JFrame frame;
    /**
     * Created in show; clickTab, type and idle use it, so show must run first.
     */
    private Robot robot;

    @After
    public void dispose() throws Exception {
        // The close-button test never calls show, so frame stays null there.
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void closeButtonIsEnabledForClosableTabAndClosesIt() {
        JideTabbedPane pane = new JideTabbedPane();
        pane.setShowCloseButton(true);
        pane.addTab("One", new JPanel());
        pane.addTab("Two", new JPanel());
        pane.setTabClosableAt(1, false);
        AbstractButton close = null;
        // The loop keeps the last AbstractButton child it finds and takes it as the close button.
        for (Component c : pane.getComponents()) {
            if (c instanceof AbstractButton) {
                close = (AbstractButton) c;
            }
        }
        pane.setSelectedIndex(1);
        // The button's enabled state follows the selected tab, and tab 1 was made not closable.
        assertFalse(close.isEnabled());
        pane.setSelectedIndex(0);
        assertTrue(close.isEnabled());
        // Closing tab 0 moves "Two" to index 0 as the selected tab, and since that tab is not
        // closable, the button turns disabled.
        close.doClick();
        assertEquals(1, pane.getTabCount());
        assertEquals("Two", pane.getTitleAt(0));
        assertFalse(close.isEnabled());
    }

    @Test
    public void editedTitleCommitsThroughValidatorOnEnterOrTab() throws Exception {
        JideTabbedPane pane = show(new JTextField(), new JTextField(), new JTextField());
        List<String> checked = new ArrayList<>();
        // Each index:title the validator sees is recorded, and empty titles are refused; List.add
        // returns true, so only the title decides the result.
        pane.setTabEditingValidator((index, title) -> checked.add(index + ":" + title) && !title.isEmpty());
        on(() -> pane.editTabAt(0));
        Component editor = focusOwner();
        assertTrue(pane.isTabEditing());
        assertTrue(SwingUtilities.isDescendingFrom(editor, pane));
        type(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_ENTER);
        // An empty title is refused: editing goes on in the editor.
        assertEquals("[0:]", checked.toString());
        assertTrue(pane.isTabEditing());
        assertSame(editor, focusOwner());
        type(KeyEvent.VK_U, KeyEvent.VK_N, KeyEvent.VK_O, KeyEvent.VK_ENTER);
        assertEquals("uno", pane.getTitleAt(0));
        assertFalse(pane.isTabEditing());
        on(() -> pane.editTabAt(1));
        // Tab commits the edit just as Enter does.
        type(KeyEvent.VK_D, KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_TAB);
        assertEquals("dos", pane.getTitleAt(1));
        assertFalse(pane.isTabEditing());
    }

    @Test
    public void escapeRestoresTitleAndFocus() throws Exception {
        JTextField outside = new JTextField();
        JTextField inside = new JTextField();
        JideTabbedPane pane = show(outside, inside, new JTextField());
        on(outside::requestFocusInWindow);
        // Two clicks make a double-click on tab 0, which starts editing it.
        clickTab(pane, 0, 2);
        assertTrue(pane.isTabEditing());
        type(KeyEvent.VK_X, KeyEvent.VK_ESCAPE);
        assertEquals("One", pane.getTitleAt(0));
        assertFalse(pane.isTabEditing());
        assertSame(outside, focusOwner());
        // editTabAt from the code: the focus goes back to the component that had it, not to the pane
        on(inside::requestFocusInWindow);
        // Lets the focus request settle, so inside is the focus owner when editTabAt runs.
        idle();
        on(() -> pane.editTabAt(1));
        type(KeyEvent.VK_X, KeyEvent.VK_ESCAPE);
        assertEquals("Two", pane.getTitleAt(1));
        assertSame(inside, focusOwner());
    }

    @Test
    public void clickingTabRefocusesItsLastFocusedComponent() throws Exception {
        JPanel one = new JPanel();
        JTextField f1 = new JTextField(5);
        JTextField f2 = new JTextField(5);
        one.add(f1);
        one.add(f2);
        JideTabbedPane pane = show(new JTextField(), one, new JTextField());
        on(f2::requestFocusInWindow);
        // A single click on tab 2 moves focus away from f2, and clicking tab 1 again brings focus
        // back to f2 as that tab's last focused component.
        clickTab(pane, 1, 1);
        assertNotSame(f2, focusOwner());
        clickTab(pane, 0, 1);
        assertSame(f2, focusOwner());
    }

    /**
     * The robot pauses 20 ms after each event. After the frame is shown, a click 200 and 280
     * pixels from the frame's top-left corner, near the bottom middle of the 400 by 300 window,
     * activates it before the tests rely on focus.
     */
    private JideTabbedPane show(Component outside, Component one, Component two) throws Exception {
        robot = new Robot();
        robot.setAutoDelay(20);
        JideTabbedPane pane = call(() -> {
            JideTabbedPane p = new JideTabbedPane();
            p.addTab("One", one);
            p.addTab("Two", two);
            frame = new JFrame();
            frame.add(outside, BorderLayout.NORTH);
            frame.add(p);
            frame.setSize(400, 300);
            frame.setVisible(true);
            return p;
        });
        robot.waitForIdle();
        Point p = call(frame::getLocationOnScreen);
        robot.mouseMove(p.x + 200, p.y + 280);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        return pane;
    }

    private void clickTab(JideTabbedPane pane, int index, int clicks) throws Exception {
        // Tab bounds are relative to the pane, so adding the pane's screen position gives the
        // tab's centre on screen; for example, r = (10, 5, 60, 20) with the pane at (100, 200)
        // gives (140, 215).
        Rectangle r = call(() -> pane.getUI().getTabBounds(pane, index));
        Point p = call(pane::getLocationOnScreen);
        robot.mouseMove(p.x + r.x + r.width / 2, p.y + r.y + r.height / 2);
        // The clicks follow each other with only the auto delay between them, so two clicks are
        // seen as a double-click.
        for (int i = 0; i < clicks; i++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        idle();
    }

    private void type(int... keys) throws Exception {
        for (int key : keys) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        idle();
    }

    /**
     * Waits for the event queue, then sleeps 200 ms so that focus changes and events posted later
     * can arrive, then waits again.
     */
    private void idle() throws Exception {
        robot.waitForIdle();
        Thread.sleep(200);
        robot.waitForIdle();
    }

    private Component focusOwner() throws Exception {
        return call(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    private static void on(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * get returns the Callable's value, or rethrows its exception wrapped in an
     * ExecutionException, after invokeAndWait has run the task on the event dispatch thread.
     */
    private static <T> T call(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}
