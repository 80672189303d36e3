/*
 * Decides how to show a popup menu that does not fit the screen's height. addScrollPaneIfNecessary
 * measures the usable height of the invoker's screen. Only when the menu's preferred height is
 * larger does it wrap the menu in a panel inside an always-vertical scroll pane and return a popup
 * for it, pinned to the top of that area; otherwise it returns null.
 */
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Popup-menu UI helpers: a popup menu taller than the screen is shown in a scroll pane.
 */
public class BasicJidePopupMenuUI extends BasicPopupMenuUI {
    /**
     * Gets a popup that shows the menu inside a vertical scroll pane as tall as the screen, when the menu is taller
     * than the screen. The menu is held in a panel, since a shown menu moved by the scroll pane would show itself
     * again, and the scroll pane sits in a {@link ScrollPaneHolder}.
     *
     * @param popupMenu the popup menu
     * @param x         the screen x of the popup
     * @param y         the screen y of the popup
     * @return the popup with the scroll pane, or null if the menu fits on the screen.
     */
    public static Popup addScrollPaneIfNecessary(JPopupMenu popupMenu, int x, int y) {
        Component invoker = popupMenu.getInvoker();
        GraphicsConfiguration gc = invoker != null ? invoker.getGraphicsConfiguration() : null;
        // Without an invoker, or when the invoker has no screen yet, the default screen is
        // measured.
        if (gc == null) {
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }
        Rectangle screen = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        // Usable height leaves out screen insets such as a taskbar: a 1080-pixel screen with a
        // 40-pixel bottom inset gives 1040.
        int screenHeight = screen.height - insets.top - insets.bottom;
        Dimension size = popupMenu.getPreferredSize();
        // Null tells the caller the menu fits and needs no scroll pane.
        if (size.height <= screenHeight) {
            return null;
        }
        JPanel view = new JPanel(new BorderLayout());
        view.add(popupMenu);
        JScrollPane scrollPane = new JScrollPane(view, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        // One scroll step is the average item height: a 600-pixel menu with 20 items scrolls 30
        // pixels per step, and Math.max avoids dividing by zero for an empty menu.
        scrollPane.getVerticalScrollBar().setUnitIncrement(size.height / Math.max(1, popupMenu.getComponentCount()));
        // Adds the scroll bar's width so the menu keeps its own width, and uses exactly the usable
        // height.
        scrollPane.setPreferredSize(new Dimension(size.width + scrollPane.getVerticalScrollBar().getPreferredSize().width, screenHeight));
        // The x is kept, but y moves to the top of the usable area so the full-height popup fits
        // on the screen.
        return PopupFactory.getSharedInstance().getPopup(invoker, new ScrollPaneHolder(scrollPane), x, screen.y + insets.top);
    }

    /**
     * Holds the scroll pane of a tall menu. Being a popup menu, it lets a click or a wheel turn on the scroll bar count
     * as inside the popup, so that it does not close the menu; it is shown by the popup that holds it, not by itself.
     */
    private static class ScrollPaneHolder extends JPopupMenu {
        ScrollPaneHolder(JScrollPane scrollPane) {
            setBorder(null);
            add(scrollPane);
        }

        @Override
        public boolean isVisible() {
            return true;
        }
    }
}
