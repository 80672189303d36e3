package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.StatusBarSeparatorUI;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.status.StatusBarSeparator;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

/**
 * StatusBarSeparator UI. It is used by BasicLookAndFeel.
 */
public class BasicStatusBarSeparatorUI extends StatusBarSeparatorUI {
    /**
     * Thickness of the separator, taken from "StatusBar.gap" at install time.
     */
    private int gap;
    private ThemePainter themePainter;

    public static ComponentUI createUI(JComponent c) {
        return new BasicStatusBarSeparatorUI();
    }

    @Override
    public void installUI(JComponent c) {
        installSeparatorDefaults((StatusBarSeparator) c);
        installPropertyChangeListener((StatusBarSeparator) c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        clearPainter((StatusBarSeparator) c);
        uninstallPropertyChangeListener((StatusBarSeparator) c);
    }

    /**
     * Installs the default properties of this separator.
     *
     * @param separator The separator to operate on.
     */
    protected void installSeparatorDefaults(StatusBarSeparator separator) {
        // The painter and the gap are read once here. Later changes to UIDefaults take effect only
        // after the UI is reinstalled.
        themePainter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");
        LookAndFeel.installColors(separator, "StatusBarSeparator.background", "StatusBarSeparator.foreground");

        gap = UIDefaultsLookup.getInt("StatusBar.gap");
    }

    /**
     * Clears the painter from the painter cache.
     *
     * @param separator The separator component o operate on.
     */
    protected void clearPainter(StatusBarSeparator separator) {
        themePainter = null;
    }

    /**
     * Installs a listener to receive notification of changes to the separator's properties.
     *
     * @param separator The separator component to attach the listener to.
     */
    protected void installPropertyChangeListener(StatusBarSeparator separator) {
        SeparatorPropertyChangeListener listener = new SeparatorPropertyChangeListener();
        // The UI instance itself is the client property key, so uninstall finds exactly the
        // listener that this instance added.
        separator.putClientProperty(this, listener);
        separator.addPropertyChangeListener(listener);
    }

    /**
     * UnInstalls the property change listener that was installed in it's coresponding <code>installXXX</code> method.
     *
     * @param separator The separator component to detach the listener from.
     */
    protected void uninstallPropertyChangeListener(StatusBarSeparator separator) {
        SeparatorPropertyChangeListener listener = (SeparatorPropertyChangeListener) separator.getClientProperty(this);
        // The key is cleared before the null check, so it is removed even when no listener was
        // stored.
        separator.putClientProperty(this, null);
        if (listener == null) {
            return;
        }
        separator.removePropertyChangeListener(listener);
    }

    /**
     * Retrieves the appropriate painter for the status bar component.
     *
     * @return the painter for this component.
     */
    public ThemePainter getPainter() {
        return themePainter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // Requires installUI to have set the painter, because clearPainter sets it back to null.
        // Paints over the whole component bounds.
        getPainter().paintStatusBarSeparator(c, g, new Rectangle(0, 0, c.getWidth(), c.getHeight()), JideSwingUtilities.getOrientationOf(c), 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The gap applies only along the orientation, and the layout supplies the other dimension.
        // With a gap of 4, a horizontal separator prefers 4x0.
        return ((StatusBarSeparator) c).getOrientation() == SwingConstants.HORIZONTAL ? new Dimension(gap, 0) : new Dimension(0, gap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        // Null means this UI sets no minimum, so the component falls back to its own default.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMaximumSize(JComponent c) {
        return null;
    }

    /**
     * Listen to property change of the separator itself.
     */
    protected class SeparatorPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Only orientation is watched, since it is the only property here that changes how the
            // separator is drawn.
            if (evt.getPropertyName().equals("orientation")) {
                ((Component) evt.getSource()).repaint();
            }
        }
    }
}
