/*
 * Title label for a collapsible pane that swaps in a rotated VerticalLabelUI when the pane slides
 * west or east, and keeps the given UI otherwise.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.xerto.VerticalLabelUI;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.LabelUI;

class BasicCollapsiblePaneTitleLabel extends JLabel {
    final BasicCollapsiblePaneTitlePane titlePane;

    BasicCollapsiblePaneTitleLabel(BasicCollapsiblePaneTitlePane titlePane) {
        this.titlePane = titlePane;
        updateUI();
    }

    @Override
    public void setUI(LabelUI ui) {
        // JLabel() sets the UI before titlePane is assigned; the constructor sets it again.
        if (titlePane == null) {
            super.setUI(ui);
            return;
        }
        // WEST passes true and EAST passes false to VerticalLabelUI, and each takes the icon
        // rotation setting from the pane. The direction is read only when a UI is set, for example
        // by updateUI.
        if (titlePane.collapsiblePane.getSlidingDirection() == SwingConstants.WEST) {
            VerticalLabelUI verticalLabelUI = new VerticalLabelUI(true);
            verticalLabelUI.setRotateIcon(titlePane.collapsiblePane.isRotateIcon());
            super.setUI(verticalLabelUI);
        }
        else if (titlePane.collapsiblePane.getSlidingDirection() == SwingConstants.EAST) {
            VerticalLabelUI verticalLabelUI = new VerticalLabelUI(false);
            verticalLabelUI.setRotateIcon(titlePane.collapsiblePane.isRotateIcon());
            super.setUI(verticalLabelUI);
        }
        else {
            super.setUI(ui);
        }
    }
}
