/*
 * A panel with a title pane on top and a content pane in the center. It holds the key, transient,
 * active and title bar flags, and it keeps its layout settings in an owned DockContext. Changes to
 * key, transient and active fire property changes that listeners can follow. The two actions send
 * title bar clicks to the frame's manager, but only when that manager is a DefaultDockingManager.
 * setUndockedBounds moves the enclosing floating window unless recording is on, so code that
 * copies a window's own bounds back can first turn recording on and avoid moving the window again.
 */
package com.jidesoft.docking;

import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

/**
 * A frame that a docking manager docks in a tab group, floats in its own window or hides on a side pane. It has a
 * title bar with float and autohide buttons above its content pane.
 */
public class DockableFrame extends JPanel {
    /**
     * The key also serves as the title, and setKey may replace it later.
     */
    private String _key;
    private boolean _transient;
    private boolean _active;
    /**
     * Set by setShowTitleBar and never cleared, so setTitleBarVisible can change the bar without
     * it counting as the frame's own choice.
     */
    private boolean _showTitleBarSet;
    /**
     * When true, setUndockedBounds only stores the bounds and leaves the window where it is.
     */
    private boolean _recordingBounds;
    private DockingManager _dockingManager;
    /**
     * Created with the frame and never replaced, so getContext always returns this object, and the
     * init and bounds setters write into it.
     */
    private final DockContext _context = new DockContext();
    private final JPanel _contentPane = new JPanel(new BorderLayout());
    /**
     * Each frame makes both actions once; the boolean decides whether actionPerformed floats or
     * autohides.
     */
    private final Action _floatingAction = new FrameAction("Float", "Float this frame in its own window", true);
    private final Action _autohideAction = new FrameAction("Autohide", "Hide this frame on the side", false);
    private final BasicDockableFrameTitlePane _titlePane;

    /**
     * Creates a frame.
     *
     * @param key the key of the frame in its docking manager; it is also the title
     */
    public DockableFrame(String key) {
        super(new BorderLayout());
        _key = key;
        _titlePane = new BasicDockableFrameTitlePane(this);
        add(_titlePane, BorderLayout.NORTH);
        add(_contentPane, BorderLayout.CENTER);
        // a press anywhere in the frame reaches the frame, not the tab group, so the docking manager activates it
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * @return the key of the frame in its docking manager.
     */
    public String getKey() {
        return _key;
    }

    /**
     * Changes the key of the frame; the manager's records follow it. Fires a "key" property change.
     *
     * @param key the new key
     */
    public void setKey(String key) {
        // The old key is kept so the event carries both values, and FrameKeyAndTransientListener
        // uses both to move the manager's entry. No event fires when the old and new keys are
        // equal and not null.
        String old = _key;
        _key = key;
        firePropertyChange("key", old, key);
    }

    /**
     * @return the title of the frame, which is its key.
     */
    public String getTitle() {
        // The title and the key are the same string, so setKey also changes the title.
        return _key;
    }

    /**
     * @return true if the manager keeps no saved context for this frame.
     */
    public boolean isTransient() {
        return _transient;
    }

    /**
     * Makes the frame transient or not. Fires a "transient" property change.
     *
     * @param isTransient true to drop the frame's saved context from the manager
     */
    public void setTransient(boolean isTransient) {
        // The event lets FrameKeyAndTransientListener remove the context when the value is true,
        // or store it again when false. Setting the current value again fires nothing.
        boolean old = _transient;
        _transient = isTransient;
        firePropertyChange("transient", old, isTransient);
    }

    /**
     * @return the context of the frame.
     */
    public DockContext getContext() {
        return _context;
    }

    /**
     * @return the side the frame docks to on a reset.
     */
    public int getInitSide() {
        // Reads straight from the shared context, so a change made through getContext shows here
        // too.
        return _context._initSide;
    }

    /**
     * @param side SwingConstants NORTH, SOUTH, EAST or WEST
     */
    public void setInitSide(int side) {
        // Any int is stored as given; nothing checks it against the four sides.
        _context._initSide = side;
    }

    /**
     * @return the mode the frame takes on a reset.
     */
    public int getInitMode() {
        return _context._initMode;
    }

    /**
     * @param mode DockContext.STATE_FRAMEDOCKED, STATE_AUTOHIDE or STATE_FLOATING
     */
    public void setInitMode(int mode) {
        // Stored unchecked, so a value outside the three state constants is kept as it is.
        _context._initMode = mode;
    }

    /**
     * @return the position of the frame among the frames of its side on a reset.
     */
    public int getInitIndex() {
        return _context._initIndex;
    }

    /**
     * @param index the position of the frame among the frames of its side after a reset
     */
    public void setInitIndex(int index) {
        // No range check: a negative or too-large index is stored as given.
        _context._initIndex = index;
    }

    /**
     * @return the screen bounds of the frame when floating, or null.
     */
    public Rectangle getUndockedBounds() {
        return _context._undockedBounds;
    }

    /**
     * Sets the bounds of the frame when floating. A floating frame's window moves to them.
     *
     * @param bounds the screen bounds
     */
    public void setUndockedBounds(Rectangle bounds) {
        // The bounds are always stored first. The top-level window moves only when recording is
        // off, the bounds are not null and the frame sits in a FloatingContainer. For example, a
        // docked frame only records the bounds, and the float action later passes them to
        // floatFrame. Null clears the stored bounds and moves nothing.
        _context._undockedBounds = bounds;
        if (!_recordingBounds && bounds != null && getTopLevelAncestor() instanceof FloatingContainer) {
            getTopLevelAncestor().setBounds(bounds);
        }
    }

    /**
     * While set, {@link #setUndockedBounds(Rectangle)} records the bounds and moves no window.
     */
    void setRecordingBounds(boolean recordingBounds) {
        _recordingBounds = recordingBounds;
    }

    /**
     * @return true if this is the active frame of its manager.
     */
    public boolean isActive() {
        return _active;
    }

    /**
     * Makes the frame active or not. Fires an "active" property change.
     *
     * @param active true if active
     */
    public void setActive(boolean active) {
        boolean old = _active;
        _active = active;
        firePropertyChange("active", old, active);
        // Repainted on every call, even when the value is unchanged and no event fires.
        _titlePane.repaint();
    }

    /**
     * Shows or hides the title bar of this frame, whatever its manager's setting.
     *
     * @param show true to show it
     */
    public void setShowTitleBar(boolean show) {
        // The flag is set before the visibility, so isShowTitleBarSet reports true from then on,
        // even after a call with false.
        _showTitleBarSet = true;
        setTitleBarVisible(show);
    }

    /**
     * @return true if the title bar is shown.
     */
    public boolean isShowTitleBar() {
        // Reports the title pane's visibility, so it reflects setTitleBarVisible as well as
        // setShowTitleBar.
        return _titlePane.isVisible();
    }

    /**
     * @return true if the frame's own title bar setting was made.
     */
    boolean isShowTitleBarSet() {
        return _showTitleBarSet;
    }

    /**
     * Shows or hides the title bar, without making it the frame's own setting.
     */
    void setTitleBarVisible(boolean show) {
        // Leaves _showTitleBarSet untouched, so the change does not count as the frame's own
        // setting.
        _titlePane.setVisible(show);
    }

    /**
     * Fires a dockable frame event.
     *
     * @param id the event id
     */
    void fireDockableFrameEvent(int id) {
        // The event is built once and handed, on the calling thread, to each listener in the order
        // returned by listenerList.
        DockableFrameEvent e = new DockableFrameEvent(this, id);
        for (DockableFrameListener l : listenerList.getListeners(DockableFrameListener.class)) {
            l.dockableFrameChanged(e);
        }
    }

    /**
     * @param l the listener to add
     */
    public void addDockableFrameListener(DockableFrameListener l) {
        // No duplicate check: a listener added twice is called twice for every event.
        listenerList.add(DockableFrameListener.class, l);
    }

    /**
     * @return the pane that holds the content of the frame.
     */
    public Container getContentPane() {
        // Always the same BorderLayout panel; content belongs here rather than on the frame
        // itself, whose north area holds the title pane.
        return _contentPane;
    }

    /**
     * @return the manager of the frame, or null.
     */
    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    /**
     * @param dockingManager the manager of the frame
     */
    public void setDockingManager(DockingManager dockingManager) {
        // The float and autohide actions do anything only when this is a DefaultDockingManager.
        _dockingManager = dockingManager;
    }

    /**
     * @return the action that floats the frame; its title bar button follows it.
     */
    public Action getFloatingAction() {
        return _floatingAction;
    }

    /**
     * @return the action that hides the frame on the side; its title bar button follows it.
     */
    public Action getAutohideAction() {
        return _autohideAction;
    }

    /**
     * The action behind both title bar buttons; _floating decides which manager call
     * actionPerformed makes.
     */
    private class FrameAction extends AbstractAction {
        private final boolean _floating;

        FrameAction(String name, String tooltip, boolean floating) {
            super(name);
            putValue(SHORT_DESCRIPTION, tooltip);
            _floating = floating;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // With no manager, or a manager of another type, the click does nothing.
            if (_dockingManager instanceof DefaultDockingManager) {
                DefaultDockingManager dm = (DefaultDockingManager) _dockingManager;
                if (_floating) {
                    // Passes the stored floating bounds, which are null if they were never set.
                    dm.floatFrame(getKey(), getUndockedBounds());
                }
                else {
                    dm.autohideFrame(getKey());
                }
            }
        }
    }
}
