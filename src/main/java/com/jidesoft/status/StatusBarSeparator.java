package com.jidesoft.status;

import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A separator between the items of a status bar. Its thickness comes from the look and feel.
 */
public class StatusBarSeparator extends JComponent implements SwingConstants {
    private static final String UI_CLASS_ID = "StatusBarSeparatorUI";

    private int _orientation;

    /**
     * Creates a separator.
     *
     * @param orientation HORIZONTAL for a separator in a horizontal bar, VERTICAL for one in a vertical bar
     */
    public StatusBarSeparator(int orientation) {
        _orientation = orientation;
        updateUI();
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    @Override
    public void updateUI() {
        if (UIManager.get(getUIClassID()) == null) {
            BasicLookAndFeelExtension.addUIDefaults();
        }
        setUI(UIManager.getUI(this));
    }

    /**
     * Gets the orientation.
     *
     * @return HORIZONTAL or VERTICAL.
     */
    public int getOrientation() {
        return _orientation;
    }

    /**
     * Sets the orientation and fires a property change named "orientation".
     *
     * @param orientation HORIZONTAL or VERTICAL
     */
    public void setOrientation(int orientation) {
        int old = _orientation;
        _orientation = orientation;
        firePropertyChange("orientation", old, orientation);
        revalidate();
    }
}
