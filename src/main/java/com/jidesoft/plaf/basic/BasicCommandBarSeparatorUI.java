/*
 * UI for a command bar separator that draws through the theme painter from UI defaults and sizes
 * itself by a configured thickness. installUI reads the colors, the painter and the thickness. It
 * then adds a property change listener that repaints the separator when its orientation changes.
 * uninstallUI clears the painter and removes that listener. Painting and preferred size both
 * follow the separator's current orientation.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.action.CommandBarSeparator;
import com.jidesoft.plaf.CommandBarSeparatorUI;
import com.jidesoft.plaf.UIDefaultsLookup;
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

public class BasicCommandBarSeparatorUI extends CommandBarSeparatorUI {

    /**
     * Thickness in pixels, read from CommandBar.separatorSize once at install.
     */
    private int separatorSize;

    /**
     * Set at install and null after uninstall, so paint relies on install having run.
     */
    private ThemePainter painter;

    /**
     * Returns a new instance of BasicCommandBarSeparatorUI.
     *
     * @param c a component
     * @return a new instance
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicCommandBarSeparatorUI();
    }

    @Override
    public void installUI(JComponent c) {
        CommandBarSeparator separator = (CommandBarSeparator) c;
        installSeparatorDefaults(separator);
        installSeparatorListeners(separator);
    }

    @Override
    public void uninstallUI(JComponent c) {
        CommandBarSeparator separator = (CommandBarSeparator) c;
        uninstallSeparatorDefaults(separator);
        uninstallSeparatorListeners(separator);
    }

    protected void installSeparatorDefaults(CommandBarSeparator separator) {
        painter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");

        LookAndFeel.installColors(separator, "CommandBarSeparator.background", "CommandBarSeparator.foreground");
        separatorSize = UIDefaultsLookup.getInt("CommandBar.separatorSize");
    }

    protected void uninstallSeparatorDefaults(CommandBarSeparator separator) {
        painter = null;
    }

    public ThemePainter getPainter() {
        return painter;
    }    
                    
    protected void installSeparatorListeners(CommandBarSeparator separator) {
        PropertyChangeListener changer = new SeparatorPropertyChangeListener();
        // The listener is stored as a client property keyed by this UI instance, so
        // uninstallSeparatorListeners can find and remove exactly the listener this UI added.
        separator.putClientProperty(this, changer);
        separator.addPropertyChangeListener(changer);
    }

    protected void uninstallSeparatorListeners(CommandBarSeparator separator) {
        PropertyChangeListener changer = (SeparatorPropertyChangeListener) separator.getClientProperty(this);
        // The client property is cleared first, so a second uninstall finds null and returns
        // without removing anything.
        separator.putClientProperty(this, null);
        if (changer == null) {
            return;
        }
        separator.removePropertyChangeListener(changer);
    }

    protected class SeparatorPropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // Only orientation matters here, because paint and getPreferredSize both read it;
            // other property names are ignored.
            if (propertyName.equals("orientation")) {
                ((Component) evt.getSource()).repaint();
            }
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The painter gets the full component bounds from (0, 0) and the component's orientation,
        // so the separator fills whatever size its container gives it.
        getPainter().paintToolBarSeparator(c, g, new Rectangle(0, 0, c.getWidth(), c.getHeight()), 
                                           JideSwingUtilities.getOrientationOf(c), 0);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        CommandBarSeparator separator = (CommandBarSeparator) c;
        // The thickness is "CommandBar.separatorSize": horizontal gives that width and 0 tall, any
        // other orientation 0 wide and that height.
        if (separator.getOrientation() == SwingConstants.HORIZONTAL)
            return new Dimension(separatorSize, 0);
        else
            return new Dimension(0, separatorSize);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        // Returning null lets JComponent fall back to Container's own size computation;
        // getMaximumSize below does the same.
        return null;
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return null;
    }
}
