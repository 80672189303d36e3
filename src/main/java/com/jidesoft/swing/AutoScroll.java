/*
 * Drives drag auto-scrolling for any component. One mouse handler tracks drags and releases, and
 * one Swing timer repeats the scroll step every 100 ms on the event thread. Each drag stores its
 * event and classifies the pointer against the visible rectangle: leaving the rectangle starts or
 * redirects scrolling, and coming back stops it. Subclasses supply the scroll step and the
 * selection update.
 */
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

/**
 * Scrolls while the mouse is dragged past an edge of a component. The direction is 0 north, 1 south,
 * 2 west or 4 east. When a drag leaves the component's visible area, {@link #autoScrollingStarted(int)}
 * is called once, then a timer calls {@link #autoScrolling(int)} and {@link #updateSelectionForEvent(MouseEvent,
 * boolean)} on every tick until the mouse is released, comes back inside, or {@link #stopAutoScrolling()} is
 * called.
 */
public abstract class AutoScroll {
    private final Component _component;
    private final Timer _timer;
    private boolean _autoScrolling;
    /**
     * -1 means no direction yet; after a stop, the last direction is kept until the next start.
     */
    private int _direction = -1;
    /**
     * Replayed on every tick so the selection follows the scrolling even while the mouse stands
     * still.
     */
    private MouseEvent _lastEvent;

    /**
     * Creates an auto-scroller and installs its mouse listeners on the component.
     *
     * @param component the component dragged in
     */
    protected AutoScroll(Component component) {
        _component = component;
        _timer = new Timer(100, e -> {
            autoScrolling(_direction);
            updateSelectionForEvent(_lastEvent, false);
        });
        MouseInputAdapter handler = new MouseInputAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                dragged(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                stopAutoScrolling();
            }
        };
        component.addMouseListener(handler);
        component.addMouseMotionListener(handler);
    }

    private void dragged(MouseEvent e) {
        _lastEvent = e;
        // A component that is not a JComponent has no visible rectangle, so its whole size from
        // the origin is used.
        Rectangle r = _component instanceof JComponent ? ((JComponent) _component).getVisibleRect() : new Rectangle(_component.getSize());
        int x = e.getX(), y = e.getY();
        // The tests run north, south, west, then east, so a pointer past a corner reports the
        // vertical direction. Example: with a visible rectangle at y 0 and height 100, a drag at y
        // 130 gives 1 whatever its x. East is 4.
        int direction = y < r.y ? 0 : y >= r.y + r.height ? 1 : x < r.x ? 2 : x >= r.x + r.width ? 4 : -1;
        if (direction == -1) {
            stopAutoScrolling();
        }
        else if (!_autoScrolling || direction != _direction) {
            stopAutoScrolling();
            _direction = direction;
            _autoScrolling = true;
            autoScrollingStarted(direction);
            // autoScrollingStarted may call stopAutoScrolling, so the flag is checked again and
            // the timer then stays off.
            if (_autoScrolling) {
                _timer.start();
            }
        }
    }

    /**
     * Called once when a drag leaves the component in a new direction.
     *
     * @param direction 0 north, 1 south, 2 west or 4 east
     */
    public abstract void autoScrollingStarted(int direction);

    /**
     * Called on every timer tick while auto-scrolling.
     *
     * @param direction 0 north, 1 south, 2 west or 4 east
     */
    public abstract void autoScrolling(int direction);

    /**
     * Called after each scroll step with the last drag event.
     *
     * @param e      the last drag event
     * @param toggle whether the selection should be toggled
     */
    public abstract void updateSelectionForEvent(MouseEvent e, boolean toggle);

    /**
     * Stops auto-scrolling.
     */
    public void stopAutoScrolling() {
        _autoScrolling = false;
        // Called on every release and every inward drag, even when no timer is running.
        _timer.stop();
    }

    /**
     * Tells whether a drag is auto-scrolling.
     *
     * @return true between the start of auto-scrolling and its stop.
     */
    public boolean isAutoScrolling() {
        return _autoScrolling;
    }
}
