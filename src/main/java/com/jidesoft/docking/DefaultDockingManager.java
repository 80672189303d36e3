/*
 * Builds a layered main panel inside the given container. A content panel on the default layer
 * holds the side panes at its edges and, in its centre, the workspace wrapped in one split for
 * each docked side; a frame slid out from a side pane sits in a container on the palette layer
 * above. Frames are registered with addFrame and placed by resetToDefault, while floatFrame,
 * autohideFrame and detach move single frames between tab groups, side panes and floating dialogs.
 * The static lists and the one global event handler are shared by every live manager: the first
 * constructor registers the handler and the menu listener, and the last dispose removes them. Call
 * dispose before dropping a manager, because its listeners stay on the keyboard focus manager
 * until then.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.DelegateAction;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.swing.event.SidePaneEvent;
import com.jidesoft.swing.event.SidePaneListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;

/**
 * Lays out the dockable frames of a container: docked frames in tab groups by side around a workspace, floating
 * frames in their own windows, autohidden frames as tabs on side panes from which they slide out. It tracks which
 * frame is active and which of the application's managers has the focus.
 * <p>
 * Typical use: <code>DefaultDockableHolder holder = new DefaultDockableHolder("App");
 * holder.getDockingManager().addFrame(new DockableFrame("A")); ... holder.getDockingManager().resetToDefault();</code>
 */
public class DefaultDockingManager implements DockingManager {
    static final Logger LOGGER = Logger.getLogger(DefaultDockingManager.class.getName());
    static final Logger GLOBAL_EVENT_LOGGER = Logger.getLogger(DefaultDockingManager.class.getName() + ".GlobalEventHandler");

    /**
     * The one global event listener serving all managers, or null when there is no manager.
     */
    static AWTEventListener _globalEventHandler;
    /**
     * While true, {@link #setActive(boolean)} moves no focus.
     */
    static boolean _activatingOnFocus;
    /**
     * The managers, the one focused last first.
     */
    static final List<DockingManager> _managersByLastFocus = new ArrayList<>();
    /**
     * All live managers, outer ones before the ones built inside their frames.
     */
    static final List<DockingManager> _managers = new ArrayList<>();
    /**
     * Shared by all managers; it is created together with the global event handler and removed
     * with the last manager.
     */
    private static MenuChangeStateListener _menuChangeStateListener;

    /**
     * True while the focus is inside this manager's frames.
     */
    boolean _focused;
    /**
     * The active frame, if any.
     */
    final List<DockableFrame> _activeFrames = new ArrayList<>();
    /**
     * True while window activations are recorded in {@link #_orderedWindows}.
     */
    boolean _trackingWindowOrder;
    /**
     * The main and floating windows, the one activated last first.
     */
    final List<Window> _orderedWindows = new ArrayList<>();
    /**
     * Handed each tab group that createFrameContainer makes; null leaves the groups as they are.
     */
    TabbedPaneCustomizer _tabbedPaneCustomizer;

    private final RootPaneContainer _rootPaneContainer;
    private final Container _mainContainer;
    private final MainPanel _panelMain;
    private final JPanel _contentPanel = new JPanel(new BorderLayout());
    /**
     * The application's area; it stays the innermost centre however many splits wrap it.
     */
    private final JPanel _workspace = new JPanel(new BorderLayout());
    /**
     * Whatever fills the content panel's centre: the workspace, or the outermost split that wraps
     * it. Its bounds decide where a frame slides out.
     */
    private Component _center = _workspace;
    /**
     * Keyed by frame key, in the order the frames were added; a second frame with the same key
     * replaces the first.
     */
    private final Map<String, DockableFrame> _frames = new LinkedHashMap<>();
    private final Map<String, DockContext> _contexts = new HashMap<>();
    private final List<Window> _floatingWindows = new ArrayList<>();
    /**
     * One side pane for each SwingConstants side, made on first use by addToSidePane.
     */
    private final Map<Integer, SidePane> _sidePanes = new HashMap<>();
    private DockedHiddenSlidingContainer _slidingContainer;
    /**
     * The init side of the slid-out frame; EAST and SOUTH pin the sliding container to the far
     * edge of the centre.
     */
    private int _slidingSide;
    private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
    private boolean _showGripper;
    private boolean _showTitleBar = true;
    /**
     * True only inside resetToDefault, and reported through isNotBuilding.
     */
    private boolean _building;
    private boolean _active;
    private DockingManagerGroup _group;
    /**
     * Taken once at construction. It is null if the container was not yet in a window, and then no
     * window listener is added.
     */
    private final Window _window;

    /**
     * The listeners are kept in fields so dispose can remove the same instances that were added.
     */
    private final MainWindowActivationListener _windowListener = new MainWindowActivationListener(this);
    private final PropertyChangeListener _focusOwnerListener = new FocusOwnerListener(this);
    private final MenuAcceleratorKeyDispatcher _keyDispatcher = new MenuAcceleratorKeyDispatcher(this);
    private final InitIndexComparator _initIndexComparator = new InitIndexComparator(this);
    private final PropertyChangeListener _frameKeyListener = new FrameKeyAndTransientListener(this);
    private final ChangeListener _frameSelectionListener = new FrameSelectionListener(this);
    private final SidePaneListener _sidePaneListener = new SidePaneFrameEventListener(this);
    private final SidePaneListener _slidingHandler = new SlidingHandler();

    /**
     * Bound on the root pane for while the window has the focus; dispose undoes the binding with
     * DelegateAction.restoreAction.
     */
    private static final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    /**
     * Creates a manager that lays out its frames in the main container.
     *
     * @param rootPaneContainer the window or internal frame that holds the main container
     * @param mainContainer     the container of the frames
     */
    public DefaultDockingManager(RootPaneContainer rootPaneContainer, Container mainContainer) {
        _rootPaneContainer = rootPaneContainer;
        _mainContainer = mainContainer;
        _panelMain = new MainPanel(this);
        // The content panel sits on the default layer, so the sliding container, added on the
        // palette layer, is drawn above it.
        _panelMain.add(_contentPanel, JLayeredPane.DEFAULT_LAYER);
        _contentPanel.add(_workspace, BorderLayout.CENTER);
        // The main container's layout is replaced, and the manager's panel takes its whole centre.
        mainContainer.setLayout(new BorderLayout());
        mainContainer.add(_panelMain, BorderLayout.CENTER);
        _panelMain.addFocusListener(new MainPanelFocusListener(this));
        _window = getMainWindow();
        if (_window != null) {
            _window.addWindowListener(_windowListener);
        }
        // The keyboard focus manager is global, so these two listeners stay registered, and keep
        // this manager reachable, until dispose removes them.
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kfm.addPropertyChangeListener("permanentFocusOwner", _focusOwnerListener);
        kfm.addKeyEventDispatcher(_keyDispatcher);
        DelegateAction.replaceAction(rootPaneContainer.getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, ESCAPE, new EscapeKeyAction(this));
        _managers.add(this);
        // The list is re-sorted on every add, so managers built inside another manager's frames
        // come after it.
        _managers.sort(new OuterFirstManagerComparator(_initIndexComparator));
        // Only the first live manager creates and registers the global handler and the menu
        // listener.
        if (_globalEventHandler == null) {
            _globalEventHandler = new GlobalDockingManagerEventHandler();
            AccessController.doPrivileged(new AddGlobalEventHandlerAction());
            _menuChangeStateListener = new MenuChangeStateListener();
            MenuSelectionManager.defaultManager().addChangeListener(_menuChangeStateListener);
        }
    }

    /**
     * Disposes the managers built inside this one's frames, then this one: its floating windows close and its
     * listeners go. The global event listener goes with the last manager.
     */
    public void dispose() {
        // A second dispose finds the manager already gone from the list and does nothing.
        if (!_managers.contains(this)) {
            return;
        }
        // Nested managers are collected into a separate list first, because each nested dispose
        // removes itself from _managers and would break iteration over it.
        List<DockingManager> nested = new ArrayList<>();
        for (DockingManager dm : _managers) {
            if (DockingUtils.isDockingManagerAncestor(dm.getMainContainer(), this)) {
                nested.add(dm);
            }
        }
        // Innermost first, so a nested manager is gone before the manager that holds it.
        nested.sort(new InnerFirstManagerComparator(_initIndexComparator));
        for (DockingManager dm : nested) {
            if (dm instanceof DefaultDockingManager) {
                ((DefaultDockingManager) dm).dispose();
            }
        }
        _managers.remove(this);
        _managersByLastFocus.remove(this);
        // The slid-out frame goes back and the floating windows close before the listeners are
        // removed.
        hideSlidingFrame();
        closeFloatingWindows();
        if (_window != null) {
            _window.removeWindowListener(_windowListener);
        }
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kfm.removePropertyChangeListener("permanentFocusOwner", _focusOwnerListener);
        kfm.removeKeyEventDispatcher(_keyDispatcher);
        DelegateAction.restoreAction(_rootPaneContainer.getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, ESCAPE);
        // The last manager takes the shared handler and the menu listener with it.
        if (_managers.isEmpty()) {
            AccessController.doPrivileged(new RemoveGlobalEventHandlerAction());
            MenuSelectionManager.defaultManager().removeChangeListener(_menuChangeStateListener);
            _menuChangeStateListener = null;
        }
    }

    private void closeFloatingWindows() {
        for (Window w : _floatingWindows) {
            w.dispose();
        }
        // removeAll runs before clear, because it needs the floating windows to still be listed.
        _orderedWindows.removeAll(_floatingWindows);
        _floatingWindows.clear();
    }

    /**
     * Adds a frame. It takes its place in the layout on the next {@link #resetToDefault()}.
     *
     * @param frame the frame
     */
    public void addFrame(DockableFrame frame) {
        _frames.put(frame.getKey(), frame);
        frame.setDockingManager(this);
        // One listener instance is shared by every frame that is added.
        frame.addPropertyChangeListener(_frameKeyListener);
        // The manager's title bar setting applies only to frames that have made no setting of
        // their own.
        if (!frame.isShowTitleBarSet()) {
            frame.setTitleBarVisible(isShowTitleBar());
        }
        // Transient frames get no saved context.
        if (!frame.isTransient()) {
            putContext(this, frame.getKey(), frame.getContext());
        }
    }

    /**
     * @param key the key of a frame
     * @return the frame, or null.
     */
    public DockableFrame getFrame(String key) {
        return _frames.get(key);
    }

    /**
     * @param key the key of a frame
     * @return the saved context of the frame, or null.
     */
    public DockContext getContext(String key) {
        return _contexts.get(key);
    }

    /**
     * Drops the saved context of a frame.
     *
     * @param key the key of the frame
     */
    public void removeContext(String key) {
        _contexts.remove(key);
    }

    /**
     * @return the area in the middle of the docked frames, for the application's own content.
     */
    public Container getWorkspace() {
        return _workspace;
    }

    /**
     * Lays out every frame as its init side, mode and index say: docked frames in one tab group a side, ordered by init
     * index; autohidden ones on the side panes; floating ones in their own windows.
     */
    public void resetToDefault() {
        // _building marks the rebuild for isNotBuilding, and window order tracking pauses until
        // the layout is done.
        _building = true;
        _trackingWindowOrder = false;
        hideSlidingFrame();
        for (DockableFrame frame : _frames.values()) {
            // Frames leave their old tab groups first, so each can be placed again.
            if (frame.getParent() != null) {
                frame.getParent().remove(frame);
            }
        }
        closeFloatingWindows();
        // The old side panes and splits are dropped; new ones are made as the frames need them.
        _sidePanes.clear();
        _contentPanel.removeAll();
        List<DockableFrame> frames = new ArrayList<>(_frames.values());
        frames.sort(_initIndexComparator);
        Component center = _workspace;
        // Each side wraps the result of the side before it, so SOUTH ends up outermost. With a
        // west and a south group, split(WEST, west, workspace) gives a horizontal split;
        // split(SOUTH, south, that) then puts it on top of a vertical split, with the south group
        // below it across the full width.
        for (int side : new int[] {SwingConstants.WEST, SwingConstants.EAST, SwingConstants.NORTH, SwingConstants.SOUTH}) {
            FrameContainer frameContainer = null;
            for (DockableFrame frame : frames) {
                if (frame.getInitSide() != side) {
                    continue;
                }
                // Frames in other modes, such as floating ones, add nothing here.
                if (frame.getInitMode() == DockContext.STATE_AUTOHIDE) {
                    addToSidePane(frame);
                }
                else if (frame.getInitMode() == DockContext.STATE_FRAMEDOCKED) {
                    // The tab group is made lazily, so a side without docked frames gets no split.
                    if (frameContainer == null) {
                        frameContainer = createFrameContainer();
                    }
                    frameContainer.addTab(frame.getTitle(), frame);
                }
            }
            if (frameContainer != null) {
                frameContainer.setLastFrame(frameContainer.getSelectedFrame());
                center = split(side, frameContainer, center);
            }
        }
        _center = center;
        _contentPanel.add(center, BorderLayout.CENTER);
        // Floating windows open only after the docked layout is in place, each at its stored
        // undocked bounds, or packed when those bounds are null.
        for (DockableFrame frame : frames) {
            if (frame.getInitMode() == DockContext.STATE_FLOATING) {
                floatFrame(frame.getKey(), frame.getUndockedBounds());
            }
        }
        _building = false;
        // From here on, window activations are recorded again.
        _trackingWindowOrder = true;
        _panelMain.revalidate();
        _panelMain.repaint();
    }

    private Component split(int side, FrameContainer frameContainer, Component center) {
        // WEST and NORTH put the tab group before the centre. The resize weight gives all extra
        // space to the centre: 0 when the group is on the left or top, 1 when it is on the right
        // or bottom, so widening the window widens the workspace rather than the docked group.
        boolean before = side == SwingConstants.WEST || side == SwingConstants.NORTH;
        int orientation = side == SwingConstants.WEST || side == SwingConstants.EAST ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;
        ContainerContainer split = new ContainerContainer(orientation, before ? frameContainer : center, before ? center : frameContainer);
        split.setResizeWeight(before ? 0 : 1);
        split.setShowGripper(_showGripper);
        return split;
    }

    private FrameContainer createFrameContainer() {
        FrameContainer frameContainer = new FrameContainer();
        // The customizer sees the group before the selection listener is attached.
        if (_tabbedPaneCustomizer != null) {
            _tabbedPaneCustomizer.customize(frameContainer);
        }
        frameContainer.addChangeListener(_frameSelectionListener);
        return frameContainer;
    }

    /**
     * Opens a frame in its own window.
     *
     * @param key    the key of the frame
     * @param bounds the screen bounds of the window, or null to size it to the frame
     */
    public void floatFrame(String key, Rectangle bounds) {
        DockableFrame frame = getFrame(key);
        // An unknown key is ignored.
        if (frame == null) {
            return;
        }
        // Detaching first takes the frame out of its tab group or side pane, which can close the
        // floating window it was in.
        detach(frame);
        DialogFloatingContainer window = new DialogFloatingContainer(this, getMainWindow());
        window.setTitle(frame.getTitle());
        FrameContainer frameContainer = createFrameContainer();
        window.getContentPane().add(frameContainer);
        frameContainer.addTab(frame.getTitle(), frame);
        frameContainer.setLastFrame(frame);
        // Explicit bounds win; with null, the window takes its packed size.
        if (bounds != null) {
            window.setBounds(bounds);
        }
        else {
            window.pack();
        }
        window.addWindowListener(new FloatingWindowActivationListener(this));
        // The window goes into both lists, so dispose can close it and getOrderedWindows can
        // report it.
        _floatingWindows.add(window);
        _orderedWindows.add(window);
        window.setVisible(true);
        // Runs after the events already queued, such as those from showing the window.
        SwingUtilities.invokeLater(new RecordUndockedBoundsTask(this, frame));
    }

    /**
     * Hides a frame as a tab on the side pane of its init side; clicking the tab slides it out.
     *
     * @param key the key of the frame
     */
    public void autohideFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null) {
            return;
        }
        detach(frame);
        // The frame goes to the side pane of its init side, whatever side it was docked on.
        addToSidePane(frame);
        _panelMain.revalidate();
        _panelMain.repaint();
    }

    private void addToSidePane(DockableFrame frame) {
        int side = frame.getInitSide();
        SidePane sidePane = _sidePanes.get(side);
        // EAST and WEST panes run vertically, NORTH and SOUTH panes horizontally. The sliding
        // handler and the frame event listener are attached once, when the pane is made.
        if (sidePane == null) {
            sidePane = new SidePane(side == SwingConstants.EAST || side == SwingConstants.WEST ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
            sidePane.addSidePaneListener(_slidingHandler);
            sidePane.addSidePaneListener(_sidePaneListener);
            _sidePanes.put(side, sidePane);
            // Any side other than NORTH, SOUTH or EAST lands on the west edge.
            _contentPanel.add(sidePane, side == SwingConstants.NORTH ? BorderLayout.NORTH : side == SwingConstants.SOUTH ? BorderLayout.SOUTH
                    : side == SwingConstants.EAST ? BorderLayout.EAST : BorderLayout.WEST);
        }
        sidePane.addItem(new SidePaneItem(frame.getTitle(), frame));
    }

    /**
     * Takes a frame out of its tab group or side pane; an emptied tab group goes from the layout, an emptied floating
     * window closes.
     */
    private void detach(DockableFrame frame) {
        // The frame is removed from every side pane, not only the one for its init side.
        for (SidePane sidePane : _sidePanes.values()) {
            for (SidePaneItem item : sidePane.getItems()) {
                if (item.getComponent() == frame) {
                    sidePane.removeItem(item);
                }
            }
        }
        // A frame that is in no tab group, such as one that is only on a side pane, needs nothing
        // more.
        if (!(frame.getParent() instanceof FrameContainer)) {
            return;
        }
        FrameContainer frameContainer = (FrameContainer) frame.getParent();
        frameContainer.remove(frame);
        if (frameContainer.getTabCount() > 0) {
            return;
        }
        // The emptied group's split collapses, and its other child takes the split's place. For an
        // outer SOUTH split holding an inner WEST split of westGroup and workspace, removing the
        // last west frame makes the workspace the outer split's left component.
        Container parent = frameContainer.getParent();
        if (parent instanceof ContainerContainer) {
            ContainerContainer split = (ContainerContainer) parent;
            Component other = split.getLeftComponent() == frameContainer ? split.getRightComponent() : split.getLeftComponent();
            Container grandParent = split.getParent();
            if (grandParent instanceof ContainerContainer) {
                ContainerContainer outer = (ContainerContainer) grandParent;
                if (outer.getLeftComponent() == split) {
                    outer.setLeftComponent(other);
                }
                else {
                    outer.setRightComponent(other);
                }
            }
            else {
                // A top-level split is swapped out of the content panel, and _center follows, so
                // the sliding container still covers the right area.
                _contentPanel.remove(split);
                _center = other;
                _contentPanel.add(other, BorderLayout.CENTER);
            }
            _panelMain.revalidate();
            _panelMain.repaint();
        }
        else {
            Window window = SwingUtilities.getWindowAncestor(frameContainer);
            // remove returns true only for one of this manager's floating windows; that window
            // then leaves the order list and is disposed.
            if (_floatingWindows.remove(window)) {
                _orderedWindows.remove(window);
                window.dispose();
            }
        }
    }

    private void showSlidingFrame(DockableFrame frame) {
        if (_slidingContainer == null) {
            // The container is made once and reused; its first child is the border panel.
            _slidingContainer = new DockedHiddenSlidingContainer(this);
        }
        _slidingContainer.add(frame);
        frame.setVisible(true);
        _slidingSide = frame.getInitSide();
        // Added on the palette layer so it covers the docked layout; MainPanel.doLayout then sizes
        // it through layoutSlidingContainer.
        _panelMain.add(_slidingContainer, JLayeredPane.PALETTE_LAYER);
        _panelMain.revalidate();
        _panelMain.repaint();
    }

    private void removeSlidingContainer() {
        if (_slidingContainer != null && _slidingContainer.getParent() != null) {
            _panelMain.remove(_slidingContainer);
            // Every child except index 0, the border panel, is removed, so the container can be
            // reused for the next frame.
            while (_slidingContainer.getComponentCount() > 1) {
                _slidingContainer.remove(1);
            }
            _panelMain.repaint();
        }
    }

    private void layoutSlidingContainer() {
        if (_slidingContainer == null || _slidingContainer.getParent() != _panelMain) {
            return;
        }
        // The centre's bounds are in content panel coordinates, which match the main panel's
        // because doLayout puts the content panel at 0, 0. Example: a centre of 800x600 at 0, 0
        // with a preferred size of 200x300. For EAST, the width is 200, x is 600 and the height
        // stays 600; for SOUTH, the height is 300, y is 300 and the width stays 800.
        Rectangle r = _center.getBounds();
        Dimension size = _slidingContainer.getPreferredSize();
        int width = Math.min(size.width, r.width);
        int height = Math.min(size.height, r.height);
        if (_slidingSide == SwingConstants.EAST) {
            r.x += r.width - width;
        }
        else if (_slidingSide == SwingConstants.SOUTH) {
            r.y += r.height - height;
        }
        if (_slidingSide == SwingConstants.EAST || _slidingSide == SwingConstants.WEST) {
            r.width = width;
        }
        else {
            r.height = height;
        }
        _slidingContainer.setBounds(r);
    }

    /**
     * Slides the slid-out frame back to its side pane.
     */
    void hideSlidingFrame() {
        for (SidePane sidePane : _sidePanes.values()) {
            // Only the selections are cleared here; SlidingHandler removes the sliding container
            // itself when a tab is deselected.
            sidePane.setSelectedItem(null);
        }
    }

    /**
     * Handles the Escape key: a slid-out frame slides back.
     *
     * @param e the action event of the key
     */
    public void internalHandleEscapeKey(ActionEvent e) {
        hideSlidingFrame();
    }

    private void walk(JideSwingUtilities.Handler handler) {
        // The roots are the main panel, each floating window's content pane and every frame with
        // no parent, so frames that are outside all containers still get the handler.
        List<Component> roots = new ArrayList<>();
        roots.add(_panelMain);
        for (Window w : _floatingWindows) {
            roots.add(((FloatingContainer) w).getContentPane());
        }
        for (DockableFrame frame : _frames.values()) {
            if (frame.getParent() == null) {
                roots.add(frame);
            }
        }
        for (Component root : roots) {
            JideSwingUtilities.setRecursively(root, handler);
        }
    }

    /**
     * Shows or hides the grippers of every split, docked or floating.
     *
     * @param showGripper true to show them
     */
    public void setShowGripper(boolean showGripper) {
        // The setting is stored as well, so splits made later by split() follow it.
        _showGripper = showGripper;
        walk(new ShowGripperHandler(this, showGripper));
    }

    /**
     * @return true if the frames show their title bars.
     */
    public boolean isShowTitleBar() {
        return _showTitleBar;
    }

    /**
     * Shows or hides the title bars of every frame, except those of frames that made their own setting.
     *
     * @param showTitleBar true to show them
     */
    public void setShowTitleBar(boolean showTitleBar) {
        // Frames added later take this value in addFrame unless they set their own.
        _showTitleBar = showTitleBar;
        walk(new ShowTitleBarHandler(this));
    }

    /**
     * Sets a customizer that every tab group, now and later, is handed to.
     *
     * @param customizer the customizer
     */
    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        _tabbedPaneCustomizer = customizer;
        // A null customizer leaves existing groups untouched and skips new ones.
        if (customizer != null) {
            walk(new TabbedPaneCustomizerHandler(this));
        }
    }

    /**
     * @return true if this manager is active.
     */
    public boolean isActive() {
        return _active;
    }

    /**
     * Makes this manager active or not, firing an "active" property change. An active manager is selected in its
     * group and moves the focus to its active frame.
     *
     * @param active true to make it active
     */
    public void setActive(boolean active) {
        // While _activatingOnFocus is set, activation leaves the focus where it is instead of
        // moving it to the active frame.
        setActive(active, !_activatingOnFocus);
    }

    private void setActive(boolean active, boolean moveFocus) {
        boolean old = _active;
        _active = active;
        if (active) {
            // Deactivating only changes the flag and fires the event. Activating also selects this
            // manager in its group and, if asked, focuses the active frame, or the main panel when
            // there is none; MainPanel makes itself focusable for this.
            if (_group != null) {
                _group.setSelected(this);
            }
            if (moveFocus) {
                (_activeFrames.isEmpty() ? _panelMain : _activeFrames.get(0)).requestFocusInWindow();
            }
        }
        // PropertyChangeSupport fires nothing when the old and new values are equal.
        _changeSupport.firePropertyChange("active", old, active);
    }

    /**
     * @param l a listener of the manager's "active" property
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _changeSupport.addPropertyChangeListener(l);
    }

    /**
     * @return the group of this manager, or null.
     */
    public DockingManagerGroup getGroup() {
        return _group;
    }

    /**
     * @param group the group of this manager
     */
    public void setGroup(DockingManagerGroup group) {
        _group = group;
    }

    /**
     * @return the key under which this manager's layout is known.
     */
    public String getProfileKey() {
        // Every instance returns the same key.
        return "default";
    }

    /**
     * @return the main window and the floating windows, the one activated last first.
     */
    public List<Window> getOrderedWindows() {
        // A read-only view, so it reflects later window changes without a copy.
        return Collections.unmodifiableList(_orderedWindows);
    }

    List<Window> getFloatingWindows() {
        // Returns the live list, not a copy.
        return _floatingWindows;
    }

    @Override
    public Container getMainContainer() {
        return _mainContainer;
    }

    /**
     * A mouse press or focus inside one of this manager's frames makes it the active frame.
     *
     * @return false: the event is never consumed.
     */
    @Override
    public boolean handleEvent(AWTEvent event) {
        int id = event.getID();
        // Only mouse presses and focus gains from components count; other events pass through
        // untouched.
        if ((id == MouseEvent.MOUSE_PRESSED || id == FocusEvent.FOCUS_GAINED) && event.getSource() instanceof Component) {
            Component frame = DockingManagerLookup.findAncestor(this, DockableFrame.class, (Component) event.getSource());
            if (frame != null) {
                activateFrame((DockableFrame) frame);
            }
        }
        return false;
    }

    private void activateFrame(DockableFrame frame) {
        // At most one frame stays active. A new frame deactivates the old ones; the same frame
        // again changes nothing, but the manager is still activated.
        if (!_activeFrames.contains(frame)) {
            for (DockableFrame old : _activeFrames) {
                old.setActive(false);
            }
            _activeFrames.clear();
            _activeFrames.add(frame);
            frame.setActive(true);
        }
        // The focus is not moved, because the event that led here already happened inside the
        // frame.
        activate(this, false);
    }

    @Override
    public boolean isDragging() {
        return false;
    }

    @Override
    public MouseInputListener getActiveMouseInputListener() {
        return null;
    }

    /**
     * @return the window of the main container.
     */
    Window getMainWindow() {
        // Null if the main container is not yet in a window.
        return _rootPaneContainer instanceof Window ? (Window) _rootPaneContainer : SwingUtilities.getWindowAncestor(_mainContainer);
    }

    /**
     * @return false while the manager itself builds the layout.
     */
    boolean isNotBuilding() {
        return !_building;
    }

    static void recordUndockedBounds(DefaultDockingManager dm, Container contentPane) {
        // The handler runs on every component under the content pane.
        JideSwingUtilities.setRecursively(contentPane, new UndockedBoundsHandler(dm));
    }

    static void activate(DefaultDockingManager dm, boolean moveFocus) {
        dm.setActive(true, moveFocus);
    }

    static void changeKey(DefaultDockingManager dm, String oldKey, String newKey) {
        // The frame and the saved context move to the new key independently. An old key with no
        // entry adds nothing, and an existing entry at the new key is overwritten.
        DockableFrame frame = dm._frames.remove(oldKey);
        if (frame != null) {
            dm._frames.put(newKey, frame);
        }
        DockContext context = dm._contexts.remove(oldKey);
        if (context != null) {
            dm._contexts.put(newKey, context);
        }
    }

    static void putContext(DefaultDockingManager dm, String key, DockContext context) {
        dm._contexts.put(key, context);
    }

    /**
     * A key pressed in one of the manager's floating windows runs the main window's menu item of that accelerator, as
     * if it were pressed in the main window. The event is not consumed.
     */
    static void runMenuAccelerator(DefaultDockingManager dm, KeyEvent e) {
        // Handles only KEY_PRESSED events whose source has a FloatingContainer ancestor, as
        // DockingManagerLookup finds it for this manager.
        if (e.getID() != KeyEvent.KEY_PRESSED || !(e.getSource() instanceof Component)
                || DockingManagerLookup.findAncestor(dm, FloatingContainer.class, (Component) e.getSource()) == null) {
            return;
        }
        JMenuBar menuBar = dm._rootPaneContainer.getRootPane().getJMenuBar();
        JMenuItem item = menuBar == null ? null : findMenuItem(menuBar, KeyStroke.getKeyStrokeForEvent(e));
        if (item != null) {
            // doClick(0) fires the item without a visible press delay. Example: Ctrl+S pressed in
            // a floating window runs the enabled item of the main menu bar whose accelerator is
            // Ctrl+S.
            item.doClick(0);
        }
    }

    private static JMenuItem findMenuItem(MenuElement element, KeyStroke keyStroke) {
        // Searches depth-first, and the first match wins. Menus are searched but never matched,
        // and disabled items are skipped.
        for (MenuElement child : element.getSubElements()) {
            if (child instanceof JMenuItem && !(child instanceof JMenu) && ((JMenuItem) child).isEnabled()
                    && keyStroke.equals(((JMenuItem) child).getAccelerator())) {
                return (JMenuItem) child;
            }
            JMenuItem item = findMenuItem(child, keyStroke);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Customizes each tab group of a manager.
     */
    public interface TabbedPaneCustomizer {
        /**
         * @param frameContainer a tab group
         */
        void customize(FrameContainer frameContainer);
    }

    /**
     * The panel that holds a manager's layout, with the slid-out frame on a layer above it.
     */
    static class MainPanel extends JLayeredPane {
        final DefaultDockingManager dockingManager;

        MainPanel(DefaultDockingManager dockingManager) {
            this.dockingManager = dockingManager;
            // Focusable, so setActive can give it the focus when no frame is active.
            setFocusable(true);
        }

        @Override
        public void doLayout() {
            // The content panel fills the layered pane. It is validated before
            // layoutSlidingContainer reads the centre's bounds, which would otherwise be stale.
            dockingManager._contentPanel.setBounds(0, 0, getWidth(), getHeight());
            dockingManager._contentPanel.validate();
            dockingManager.layoutSlidingContainer();
        }

        @Override
        public Dimension getPreferredSize() {
            // Only the content panel counts; the sliding layer adds nothing to the preferred size.
            return dockingManager._contentPanel.getPreferredSize();
        }
    }

    /**
     * The container a frame slides out in, with a border drawn over the frame.
     */
    static class DockedHiddenSlidingContainer extends JPanel {
        DockedHiddenSlidingContainer(DefaultDockingManager dockingManager) {
            setLayout(new SlidingContainerLayout(this, dockingManager));
            // The transparent border panel is child 0 and always stays; the slid-out frame is
            // added after it.
            JPanel border = new JPanel();
            border.setOpaque(false);
            border.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlDkShadow")));
            add(border);
        }

        @Override
        public boolean isOptimizedDrawingEnabled() {
            // False tells Swing that the children overlap, so the border drawn over the frame is
            // painted correctly.
            return false;
        }
    }

    /**
     * Slides the frames of all managers in a window back when a menu of its menu bar opens.
     */
    static class MenuChangeStateListener implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // Acts only when a menu bar starts the selected path, that is, when one of its menus
            // is open; an empty path means no menu is open.
            if (path.length == 0 || !(path[0] instanceof JMenuBar)) {
                return;
            }
            Window window = SwingUtilities.getWindowAncestor((Component) path[0]);
            // Sorting a copy leaves the shared list's order alone.
            List<DockingManager> managers = new ArrayList<>(_managers);
            managers.sort(new MenuOuterFirstManagerComparator(this));
            for (DockingManager dm : managers) {
                // Only managers whose main container is in the menu bar's window are affected.
                if (dm instanceof DefaultDockingManager && SwingUtilities.getWindowAncestor(dm.getMainContainer()) == window) {
                    ((DefaultDockingManager) dm).hideSlidingFrame();
                }
            }
        }
    }

    /**
     * Slides a frame out when its side pane tab is selected, after the frame out from another side pane slides back,
     * and back when it is deselected.
     */
    private class SlidingHandler implements SidePaneListener {
        @Override
        public void sidePaneTabSelected(SidePaneEvent e) {
            // Other side panes are cleared first, so at most one frame is slid out at a time.
            for (SidePane sidePane : _sidePanes.values()) {
                if (sidePane != e.getSource()) {
                    sidePane.setSelectedItem(null);
                }
            }
            // Items come only from addToSidePane, which wraps a DockableFrame, so the cast holds.
            showSlidingFrame((DockableFrame) e.getSidePaneItem().getComponent());
        }

        @Override
        public void sidePaneTabDeselected(SidePaneEvent e) {
            // Any deselection removes the sliding container together with its frame.
            removeSlidingContainer();
        }
    }
}
