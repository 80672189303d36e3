/*
 * Drives DefaultDockableHolder and its DefaultDockingManager on the Swing event thread to check
 * docking behaviour: tab grouping, the key and context registry, manager-wide switches, floating
 * windows, autohide slide-out, frame activation, the shared global event listener, nested
 * managers, and title-bar buttons. Every Swing call goes through the edt helpers, which block
 * until the event thread has run the work. Holders built with holder() are recorded so that the
 * @After method can dispose them, which also drops any global listeners they registered. Tests
 * that depend on real window focus poll with waitFor instead of asserting right away.
 */
package com.jidesoft.docking;

import org.junit.After;
import org.junit.Test;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.AWTEventListenerProxy;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import static com.jidesoft.docking.DockableFrameEvent.DOCKABLE_FRAME_HIDDEN;
import static com.jidesoft.docking.DockableFrameEvent.DOCKABLE_FRAME_SHOWN;
import static org.junit.Assert.*;

public class DefaultDockingManagerTest {
    /**
     * Every holder made by holder() is added here so that disposeHolders can close it even when a
     * test fails partway through.
     */
    private final List<DefaultDockableHolder> holders = new ArrayList<>();

    @After
    public void disposeHolders() throws Exception {
        edt(() -> holders.forEach(DefaultDockableHolder::dispose));
    }

    /**
     * Runs r on the event thread and waits for it to finish.
     */
    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        // The second, empty round trip lets events that r posted, such as layout or window events,
        // be handled before the caller asserts.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Runs c on the event thread and returns its result. The one-slot array carries the value out
     * of the lambda, and a checked exception is rethrown as a RuntimeException because Runnable
     * cannot throw it.
     */
    private static <T> T edt(Callable<T> c) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /**
     * Builds a holder titled "test" with the given frames. resetToDefault places each frame by its
     * init side, index and mode before the window is sized to 600x400 and shown only when show is
     * true. The caller must already be on the event thread.
     */
    private DefaultDockableHolder holder(boolean show, DockableFrame... frames) {
        DefaultDockableHolder holder = new DefaultDockableHolder("test");
        holders.add(holder);
        for (DockableFrame frame : frames) {
            holder.getDockingManager().addFrame(frame);
        }
        holder.getDockingManager().resetToDefault();
        holder.setBounds(0, 0, 600, 400);
        holder.setVisible(show);
        return holder;
    }

    private static DockableFrame frame(String key, int side, int index) {
        DockableFrame frame = new DockableFrame(key);
        frame.setInitSide(side);
        frame.setInitIndex(index);
        return frame;
    }

    /**
     * Returns a live list of the DockableFrameEvent IDs the frame fires, in order, so tests can
     * compare whole event sequences.
     */
    private static List<Integer> events(DockableFrame frame) {
        List<Integer> ids = new ArrayList<>();
        frame.addDockableFrameListener(e -> ids.add(e.getID()));
        return ids;
    }

    /**
     * Depth-first search for a component of the given type whose button text equals text; returns
     * null when nothing matches.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && text.equals(((AbstractButton) child).getText())) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls condition on the event thread up to 50 times, 100 ms apart (about 5 seconds), then
     * asserts it once more so that a timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !edt(condition); i++) {
            Thread.sleep(100);
        }
        assertTrue(edt(condition));
    }

    @Test
    public void framesSitInTabGroupsByInitIndexAndHearTabSwitches() throws Exception {
        DockableFrame a = frame("A", SwingConstants.WEST, 1);
        DockableFrame b = frame("B", SwingConstants.WEST, 0);
        DockableFrame c = frame("C", SwingConstants.SOUTH, 0);
        List<Integer> aEvents = events(a);
        List<Integer> bEvents = events(b);
        edt(() -> {
            holder(false, a, b, c);
            // A and B share the WEST side, so they end up as tabs of one FrameContainer, while C
            // on SOUTH gets a separate container.
            FrameContainer group = (FrameContainer) a.getParent();
            assertSame(group, b.getParent());
            assertNotSame(group, c.getParent());
            // B has init index 0 and A has 1, so B is the first tab even though A was added first.
            assertEquals(Arrays.asList(b, a), Arrays.asList(group.getComponentAt(0), group.getComponentAt(1)));
            // Selecting A's tab hides B and shows A, and each frame fires exactly one event.
            // Holder setup fired none, because the window was never shown.
            group.setSelectedIndex(1);
            assertEquals(Arrays.asList(DOCKABLE_FRAME_HIDDEN), bEvents);
            assertEquals(Arrays.asList(DOCKABLE_FRAME_SHOWN), aEvents);
            assertTrue(a.isVisible());
            assertFalse(b.isVisible());
            // Deselecting everything and then selecting B again must give A only one HIDDEN event,
            // not a second one for the pass through -1.
            group.setSelectedIndex(-1);
            group.setSelectedIndex(0);
            assertEquals("no second hidden event", Arrays.asList(DOCKABLE_FRAME_SHOWN, DOCKABLE_FRAME_HIDDEN), aEvents);
            assertEquals(Arrays.asList(DOCKABLE_FRAME_HIDDEN, DOCKABLE_FRAME_SHOWN), bEvents);
        });
    }

    @Test
    public void registryFollowsKeyAndTransientDropsContext() throws Exception {
        edt(() -> {
            DockableFrame a = new DockableFrame("A");
            DefaultDockingManager dm = holder(false, a).getDockingManager();
            // The manager looks up a frame's DockContext by its key, and it is the same object the
            // frame holds.
            DockContext context = dm.getContext("A");
            assertSame(a.getContext(), context);
            // Renaming the key moves both the frame and its context to the new key and removes the
            // old entries.
            a.setKey("A2");
            assertSame(a, dm.getFrame("A2"));
            assertNull(dm.getFrame("A"));
            assertNull(dm.getContext("A"));
            assertSame(context, dm.getContext("A2"));
            // A transient frame has no context in the registry. Clearing the flag brings back the
            // same context object instead of a new one.
            a.setTransient(true);
            assertNull(dm.getContext("A2"));
            a.setTransient(false);
            assertSame(context, dm.getContext("A2"));
        });
    }

    @Test
    public void managerWideSwitchesReachDockedAndFloatingFrames() throws Exception {
        DockableFrame a = frame("A", SwingConstants.WEST, 0);
        DockableFrame b = frame("B", SwingConstants.EAST, 0);
        DockableFrame own = frame("Own", SwingConstants.WEST, 1);
        own.setShowTitleBar(true);
        edt(() -> {
            // A stays docked and B is floated, so each manager-wide switch is checked on both a
            // docked and a floating frame.
            DefaultDockingManager dm = holder(true, a, b, own).getDockingManager();
            dm.floatFrame("B", new Rectangle(50, 50, 200, 150));
            // The gripper setting is checked on the split container that holds A's tab group, two
            // levels up from A.
            ContainerContainer split = (ContainerContainer) a.getParent().getParent();
            dm.setShowGripper(true);
            assertTrue(split.isShowGripper());
            // Turning title bars off reaches docked A and floating B. Own called
            // setShowTitleBar(true) itself before it was added, and it keeps its title bar.
            dm.setShowTitleBar(false);
            assertFalse(a.isShowTitleBar());
            assertFalse(b.isShowTitleBar());
            assertTrue(own.isShowTitleBar());
            // The customizer is applied to tab groups that already exist, including the one inside
            // the floating window.
            dm.setTabbedPaneCustomizer(fc -> fc.setTabPlacement(SwingConstants.BOTTOM));
            assertEquals(SwingConstants.BOTTOM, ((FrameContainer) a.getParent()).getTabPlacement());
            assertEquals(SwingConstants.BOTTOM, ((FrameContainer) b.getParent()).getTabPlacement());
        });
    }

    @Test
    public void floatingFrameGetsItsScreenBoundsAndWindowsKeepActivationOrder() throws Exception {
        DockableFrame a = frame("A", SwingConstants.WEST, 0);
        DefaultDockableHolder holder = edt(() -> holder(true, a));
        edt(() -> holder.getDockingManager().floatFrame("A", new Rectangle(100, 100, 300, 200)));
        // An extra round trip so that the floating window is shown before its ancestor is read.
        edt(() -> { });
        Window window = edt(() -> SwingUtilities.getWindowAncestor(a));
        assertTrue(window instanceof FloatingContainer);
        edt(() -> {
            assertTrue(a.isShowing());
            // Once floated, the frame's undocked bounds match where it actually sits on screen.
            assertEquals(new Rectangle(a.getLocationOnScreen(), a.getSize()), a.getUndockedBounds());
            // Activating the holder and then the floating window must list the most recently
            // activated window first.
            holder.dispatchEvent(new WindowEvent(holder, WindowEvent.WINDOW_ACTIVATED));
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED));
            assertEquals(Arrays.asList(window, holder), holder.getDockingManager().getOrderedWindows());
        });
    }

    @Test
    public void autohideFrameSlidesOutOnClickAndBackOnEscapeOrMenu() throws Exception {
        // C starts autohidden on the EAST side, so only its tab is visible until the tab is
        // clicked.
        DockableFrame c = frame("C", SwingConstants.EAST, 0);
        c.setInitMode(DockContext.STATE_AUTOHIDE);
        c.setPreferredSize(new Dimension(150, 100));
        List<Integer> events = events(c);
        JMenu menu = new JMenu("File");
        // The holder is shown only after the menu bar is set, so the menu is part of the window
        // from the start.
        DefaultDockableHolder holder = edt(() -> {
            DefaultDockableHolder h = holder(false, c);
            JMenuBar bar = new JMenuBar();
            bar.add(menu);
            h.setJMenuBar(bar);
            h.setVisible(true);
            return h;
        });
        AbstractButton tab = edt(() -> find(holder.getContentPane(), AbstractButton.class, "C"));
        edt(() -> tab.doClick());
        edt(() -> {
            assertTrue(c.isShowing());
            // The slid-out frame takes its preferred width of 150, not the width of the tab strip.
            assertEquals(150, c.getWidth());
            assertEquals(Arrays.asList(DOCKABLE_FRAME_SHOWN), events);
            Component workspace = holder.getDockingManager().getWorkspace();
            // ESC is sent through the workspace's key bindings rather than typed into a focused
            // component, and it must slide C back and fire HIDDEN.
            SwingUtilities.processKeyBindings(new KeyEvent(workspace, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            assertFalse(c.isShowing());
            assertEquals(Arrays.asList(DOCKABLE_FRAME_SHOWN, DOCKABLE_FRAME_HIDDEN), events);
        });
        edt(() -> tab.doClick());
        edt(() -> {
            assertTrue(c.isShowing());
            // Opening a menu in the holder's menu bar must slide C back too. The path is cleared
            // afterwards so the open menu does not carry into later tests.
            MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] {(JMenuBar) menu.getParent(), menu});
            assertFalse(c.isShowing());
            assertEquals(Arrays.asList(DOCKABLE_FRAME_SHOWN, DOCKABLE_FRAME_HIDDEN, DOCKABLE_FRAME_SHOWN, DOCKABLE_FRAME_HIDDEN), events);
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
    }

    @Test
    public void tabOfAnotherSideSlidesTheOutFrameBackFirst() throws Exception {
        DockableFrame find = frame("Find", SwingConstants.WEST, 0), tools = frame("Tools", SwingConstants.EAST, 0);
        find.setInitMode(DockContext.STATE_AUTOHIDE);
        tools.setInitMode(DockContext.STATE_AUTOHIDE);
        tools.setPreferredSize(new Dimension(150, 100));
        List<Integer> events = events(find);
        DefaultDockableHolder holder = edt(() -> holder(true, find, tools));
        AbstractButton findTab = edt(() -> find(holder.getContentPane(), AbstractButton.class, "Find"));
        // Find is slid out first, and clicking the Tools tab on the other side must then hide Find
        // and deselect its tab before Tools appears.
        edt(() -> findTab.doClick());
        edt(() -> find(holder.getContentPane(), AbstractButton.class, "Tools").doClick());
        edt(() -> {
            assertFalse(find.isShowing());
            assertFalse(findTab.isSelected());
            assertEquals(Arrays.asList(DOCKABLE_FRAME_SHOWN, DOCKABLE_FRAME_HIDDEN), events);
            assertTrue(tools.isShowing());
            // Tools slides out at its own preferred width of 150.
            assertEquals(150, tools.getWidth());
        });
    }

    @Test
    public void pressOnTitleBarOrLabelActivatesTheFrame() throws Exception {
        DockableFrame files = frame("Files", SwingConstants.WEST, 0), output = frame("Output", SwingConstants.EAST, 0);
        JLabel label = new JLabel("in Files");
        DefaultDockableHolder holder = edt(() -> {
            files.getContentPane().add(label);
            return holder(true, files, output);
        });
        // pressed through the window, as a user's press arrives and is handed to the component under it
        for (Component target : new Component[]{output.getContentPane(), files.getComponent(0), output.getContentPane(), label}) {
            edt(() -> {
                // Coordinates are converted into the holder's space because the press is
                // dispatched to the window, not to the target.
                Point p = SwingUtilities.convertPoint(target, 5, 5, holder);
                holder.dispatchEvent(new MouseEvent(holder, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
                // Exactly the frame that contains the pressed component is active after each
                // press.
                assertEquals(SwingUtilities.isDescendingFrom(target, files), files.isActive());
                assertEquals(SwingUtilities.isDescendingFrom(target, output), output.isActive());
            });
        }
    }

    @Test
    public void clickOrFocusInFrameActivatesItAndOneGlobalListenerServesAll() throws Exception {
        DockableFrame a = frame("A", SwingConstants.WEST, 0);
        DockableFrame b = frame("B", SwingConstants.EAST, 0);
        JLabel label = new JLabel("in B");
        JTextField inA = new JTextField(10);
        JTextField outside = new JTextField(10);
        DefaultDockableHolder holder = edt(() -> {
            b.getContentPane().add(label);
            a.getContentPane().add(inA, BorderLayout.NORTH);
            DefaultDockableHolder h = holder(false, a, b);
            h.getContentPane().add(outside, BorderLayout.NORTH);
            h.setVisible(true);
            return h;
        });
        DefaultDockingManager dm = holder.getDockingManager();
        List<Object> active = new ArrayList<>();
        dm.addPropertyChangeListener(e -> active.add(e.getNewValue()));
        // A press sent straight to the label inside B must activate B and the manager. The
        // listener sees one property change, to true.
        edt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
        edt(() -> {
            assertTrue(b.isActive());
            assertFalse(a.isActive());
            assertTrue(dm.isActive());
            assertEquals(Arrays.asList(true), active);
        });
        edt(() -> holder.toFront());
        // Real keyboard focus needs the window in front first, and focus arrives asynchronously,
        // so the test polls instead of asserting once.
        edt(() -> inA.requestFocus());
        // Focus inside A must also put dm at the head of the static list of managers ordered by
        // last focus.
        waitFor(() -> a.isActive() && !b.isActive() && dm._focused && DefaultDockingManager._managersByLastFocus.get(0) == dm);
        // Focus on a field that belongs to no frame clears the manager's focused flag.
        edt(() -> outside.requestFocus());
        waitFor(() -> !dm._focused);
        // A second holder must reuse the one global listener. The listener stays after the first
        // holder is disposed and goes away only when the last holder is disposed.
        DefaultDockableHolder second = edt(() -> holder(false));
        assertEquals(1, globalListeners());
        edt(() -> holder.dispose());
        assertEquals(1, globalListeners());
        edt(() -> second.dispose());
        assertEquals(0, globalListeners());
    }

    /**
     * The toolkit wraps listeners that were registered with an event mask in
     * AWTEventListenerProxy, so the count unwraps each proxy and counts those that hold a
     * GlobalDockingManagerEventHandler.
     */
    private static int globalListeners() {
        int count = 0;
        for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
            if (l instanceof AWTEventListenerProxy && ((AWTEventListenerProxy) l).getListener() instanceof GlobalDockingManagerEventHandler) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void keysInFloatingWindowPassThroughManagerUnconsumed() throws Exception {
        DockableFrame a = frame("A", SwingConstants.WEST, 0);
        JTextField field = new JTextField(10);
        AtomicInteger fired = new AtomicInteger();
        List<Boolean> consumed = new ArrayList<>();
        DefaultDockableHolder holder = edt(() -> {
            a.getContentPane().add(field, BorderLayout.NORTH);
            DefaultDockableHolder h = holder(false, a);
            JMenuBar bar = new JMenuBar();
            JMenu menu = new JMenu("File");
            JMenuItem item = new JMenuItem("New");
            // Ctrl+N is bound to an item in the holder's menu bar. The press below comes from a
            // field inside the floating window, which has no menu bar of its own.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
            item.addActionListener(e -> fired.incrementAndGet());
            menu.add(item);
            bar.add(menu);
            h.setJMenuBar(bar);
            h.setVisible(true);
            return h;
        });
        // The listener records whether the press was already consumed when it reached the field.
        // Listeners run before key bindings, so false means nothing ahead of the field consumed
        // it.
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                consumed.add(e.isConsumed());
            }
        });
        edt(() -> holder.getDockingManager().floatFrame("A", new Rectangle(100, 100, 300, 200)));
        edt(() -> SwingUtilities.getWindowAncestor(field).toFront());
        edt(() -> field.requestFocus());
        waitFor(field::isFocusOwner);
        // The accelerator must fire exactly once even though the focused field now sits in a
        // floating window.
        edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_N, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(1, fired.get());
        assertEquals(Arrays.asList(false), consumed);
    }

    @Test
    public void managerBuiltInsideAFrameIsOrderedAfterAndDisposedBefore() throws Exception {
        DockableFrame x = frame("X", SwingConstants.WEST, 0);
        JPanel panel = new JPanel();
        edt(() -> {
            x.getContentPane().add(panel);
            DefaultDockableHolder holder = holder(false, x);
            DefaultDockingManager outer = holder.getDockingManager();
            List<Boolean> outerLiveAtInnerDispose = new ArrayList<>();
            // A second manager built on a panel inside frame X. The dispose override records
            // whether the outer manager is still registered when the inner one is disposed.
            DefaultDockingManager inner = new DefaultDockingManager(holder, panel) {
                @Override
                public void dispose() {
                    outerLiveAtInnerDispose.add(_managers.contains(outer));
                    super.dispose();
                }
            };
            // The inner manager is registered after the outer one in the static _managers list.
            assertTrue(DefaultDockingManager._managers.indexOf(outer) < DefaultDockingManager._managers.indexOf(inner));
            // Disposing only the outer manager must dispose the inner one first, while the outer
            // is still listed, and then remove both.
            outer.dispose();
            assertEquals(Arrays.asList(true), outerLiveAtInnerDispose);
            assertFalse(DefaultDockingManager._managers.contains(inner));
            assertFalse(DefaultDockingManager._managers.contains(outer));
        });
    }

    @Test
    public void titleBarButtonsFollowTheirActions() throws Exception {
        DockableFrame a = frame("A", SwingConstants.WEST, 0);
        edt(() -> {
            holder(false, a);
            // The Float button in A's title bar follows its action: the tooltip tracks
            // SHORT_DESCRIPTION, and disabling the action hides the button instead of greying it
            // out.
            AbstractButton button = find(a, AbstractButton.class, "Float");
            a.getFloatingAction().putValue(Action.SHORT_DESCRIPTION, "Float me");
            assertEquals("Float me", button.getToolTipText());
            a.getFloatingAction().setEnabled(false);
            assertFalse(button.isVisible());
            // Disabling the floating action leaves the other title-bar buttons, such as Autohide,
            // visible.
            assertTrue(find(a, AbstractButton.class, "Autohide").isVisible());
            a.getFloatingAction().setEnabled(true);
            assertTrue(button.isVisible());
        });
    }
}
