/*
 * Shows a collapsible pane's title in a label with a small empty border and keeps that label in
 * step with the pane: when the pane reports a change to its sliding direction or its rotate-icon
 * setting, the label's UI is reinstalled so its look is rebuilt for the new setting.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title pane of a {@link CollapsiblePane}: a label with the pane's title, turned vertical when the pane slides
 * west or east.
 */
public class BasicCollapsiblePaneTitlePane extends JPanel {
    protected final CollapsiblePane collapsiblePane;
    private final JLabel _titleLabel;

    /**
     * Creates the title pane of a collapsible pane.
     *
     * @param pane the collapsible pane
     */
    public BasicCollapsiblePaneTitlePane(CollapsiblePane pane) {
        super(new BorderLayout());
        collapsiblePane = pane;
        _titleLabel = new BasicCollapsiblePaneTitleLabel(this);
        _titleLabel.setText(pane.getTitle());
        _titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(_titleLabel, BorderLayout.CENTER);
        // The pane holds this listener, and through it this title pane, for as long as the pane
        // lives.
        pane.addPropertyChangeListener(this::paneChanged);
    }

    private void paneChanged(PropertyChangeEvent evt) {
        if ("slidingDirection".equals(evt.getPropertyName()) || "rotateIcon".equals(evt.getPropertyName())) {
            _titleLabel.updateUI();
        }
    }
}
