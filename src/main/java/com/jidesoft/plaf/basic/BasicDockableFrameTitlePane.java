/*
 * Builds a frame's title bar: the title label in the center and, at the east edge, a transparent
 * row with one button for the frame's floating action and one for its autohide action. Each button
 * runs its action when clicked, takes its icon, text and tooltip from the action, and is shown
 * only while the action is enabled, with two listeners on the action keeping it in step
 * afterwards. The bar paints its own background, highlighted while the frame is active.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The title bar of a dockable frame: its title, and a button for each of its float and autohide actions that follows
 * the action.
 */
public class BasicDockableFrameTitlePane extends JPanel {
    private final DockableFrame _frame;

    /**
     * Creates the title bar of a frame.
     *
     * @param frame the frame
     */
    public BasicDockableFrameTitlePane(DockableFrame frame) {
        super(new BorderLayout());
        _frame = frame;
        setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
        add(new JLabel(frame.getTitle()), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 1, 0));
        // Left transparent so the bar's painted background shows behind the buttons.
        buttons.setOpaque(false);
        buttons.add(createButton(frame.getFloatingAction()));
        buttons.add(createButton(frame.getAutohideAction()));
        add(buttons, BorderLayout.EAST);
    }

    /**
     * Creates a button that follows the action: it shows the action's icon, text and tooltip, and hides while the
     * action is disabled.
     */
    protected AbstractButton createButton(Action action) {
        JButton button = new JButton();
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFocusable(false);
        button.addActionListener(action);
        updateButtonFromAction(action, button);
        // Set once here, because the listeners react only to later changes of the action.
        button.setVisible(action.isEnabled());
        action.addPropertyChangeListener(new DockableFrameButtonUpdateListener(this, action, button));
        action.addPropertyChangeListener(new DockableFrameButtonActionListener(this, action, button));
        return button;
    }

    /**
     * Copies the action's icon, text and tooltip to the button.
     */
    void updateButtonFromAction(Action action, AbstractButton button) {
        Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
        button.setIcon(icon);
        // Text appears only without an icon: an action with a small icon gets an icon-only button,
        // and one without shows its name.
        button.setText(icon == null ? (String) action.getValue(Action.NAME) : null);
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
    }

    /**
     * Shows the button only while the action is enabled, and lays out the title bar again.
     */
    void actionPropertyChanged(Action action, AbstractButton button) {
        button.setVisible(action.isEnabled());
        // Showing or hiding a button changes the row's width, so the bar is laid out and painted
        // again.
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Fills the whole bar without calling super, so this fill is the entire background; an
        // active frame gets the look and feel's textHighlight color, any other frame gets control.
        g.setColor(UIManager.getColor(_frame.isActive() ? "textHighlight" : "control"));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
