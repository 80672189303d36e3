/*
 * Holds the state that a task bar's UI delegate paints from: colours, padding, the rollover, group
 * and milestone flags, and the completion fraction. The flag setters and setPercentage call
 * repaint at once. The colour and padding setters only store the value, so those changes appear at
 * the next repaint from elsewhere. updateUI makes sure the extension's UI defaults exist before it
 * asks UIManager for the delegate.
 */
package com.jidesoft.gantt;

import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The bar of a task: a plain task, a group of tasks or a milestone, with its completion.
 */
public class TaskBar extends JComponent {
    private Color groupForeground;

    private Color borderColor;

    private Color percentageColor;

    private Insets padding;

    private boolean rollover;

    private boolean group;

    private boolean milestone;

    private double percentage;

    /**
     * Creates a task bar.
     */
    public TaskBar() {
        // Installing the UI in the constructor means the bar has a delegate before it is first
        // shown or painted.
        updateUI();
    }

    @Override
    public String getUIClassID() {
        return "TaskBarUI";
    }

    @Override
    public void updateUI() {
        // When the "TaskBarUI" key is missing, as under a look and feel that never had the
        // extension's defaults added, they are added first so UIManager.getUI can find a delegate
        // class.
        if (UIManager.get(getUIClassID()) == null) BasicLookAndFeelExtension.addUIDefaults();
        setUI(UIManager.getUI(this));
    }

    public Color getGroupForeground() {
        return groupForeground;
    }

    /**
     * Sets the colour of group bars and milestones.
     *
     * @param groupForeground the colour
     */
    public void setGroupForeground(Color groupForeground) {
        this.groupForeground = groupForeground;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public Color getPercentageColor() {
        return percentageColor;
    }

    /**
     * Sets the colour of the completed part of a task.
     *
     * @param percentageColor the colour
     */
    public void setPercentageColor(Color percentageColor) {
        this.percentageColor = percentageColor;
    }

    public Insets getPadding() {
        return padding;
    }

    /**
     * Sets the space kept free around the bar.
     *
     * @param padding the padding
     */
    public void setPadding(Insets padding) {
        this.padding = padding;
    }

    public boolean isRollover() {
        return rollover;
    }

    public void setRollover(boolean rollover) {
        this.rollover = rollover;
        // Repainting here shows the rollover change at once, without waiting for another paint.
        repaint();
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * Sets whether the bar stands for a group of tasks. A group is painted as a group even if it is a milestone.
     *
     * @param group true for a group bar
     */
    public void setGroup(boolean group) {
        this.group = group;
        repaint();
    }

    public boolean isMilestone() {
        return milestone;
    }

    public void setMilestone(boolean milestone) {
        this.milestone = milestone;
        repaint();
    }

    public double getPercentage() {
        return percentage;
    }

    /**
     * Sets the completed part of the task.
     *
     * @param percentage the completion from 0 to 1
     */
    public void setPercentage(double percentage) {
        // The value is stored as given, with no clamping, so anything outside 0 to 1 reaches the
        // painting code unchanged.
        this.percentage = percentage;
        repaint();
    }
}
