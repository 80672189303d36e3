/*
 * Extends JTabbedPane with its own UI class ID, closability per tab, a validator and edit calls
 * for tab titles, and a memory of the component last focused in each tab. Title editing is passed
 * to the UI delegate and only works when that delegate is a BasicJideTabbedPaneUI. The focus
 * memory comes from a listener on the global focus manager, added in addNotify and removed in
 * removeNotify. Both maps hold their keys weakly, so removed tab components can be collected.
 */
package com.jidesoft.swing;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;
import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * A tabbed pane with a close button for the selected tab, in-place editing of tab titles and focus that returns to the
 * component last focused in a tab when the tab is selected again.
 */
public class JideTabbedPane extends JTabbedPane {
    /**
     * The UIManager key under which updateUI looks up the UI delegate.
     */
    private static final String UI_CLASS_ID = "JideTabbedPaneUI";

    private boolean _showCloseButton;
    private TabEditingValidator _tabEditingValidator;
    /**
     * Keyed by tab component rather than index, so a tab's setting follows it when tabs are
     * inserted or removed. Only tabs set through setTabClosableAt have an entry.
     */
    private final Map<Component, Boolean> _closable = new WeakHashMap<>();
    /**
     * Both the tab component key and the focused component are held weakly, so a recorded focus
     * never keeps either of them alive.
     */
    private final Map<Component, WeakReference<Component>> _lastFocused = new WeakHashMap<>();
    /**
     * One listener object is stored so that removeNotify removes the same instance addNotify
     * added. Each evaluation of a method reference could give a new object.
     */
    private final PropertyChangeListener _focusTracker = this::focusOwnerChanged;

    /**
     * Creates an empty tabbed pane with the tabs on top.
     */
    public JideTabbedPane() {
        this(TOP);
    }

    /**
     * Creates an empty tabbed pane.
     *
     * @param tabPlacement TOP, BOTTOM, LEFT or RIGHT
     */
    public JideTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    @Override
    public void updateUI() {
        if (UIManager.get(getUIClassID()) == null) {
            // Registers the library's defaults when none are set for this ID, so UIManager.getUI
            // can find a delegate.
            BasicLookAndFeelExtension.addUIDefaults();
        }
        setUI(UIManager.getUI(this));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", _focusTracker);
    }

    @Override
    public void removeNotify() {
        // The focus manager is global, so the listener is removed when the pane stops being
        // displayable; otherwise the manager would keep reaching this pane.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", _focusTracker);
        super.removeNotify();
    }

    /**
     * Records the component that lost the focus inside a tab. The focus that a tab switch moves into the new tab is
     * recorded only when it leaves again, so it does not hide the component that the tab had before.
     */
    private void focusOwnerChanged(PropertyChangeEvent evt) {
        Component focused = (Component) evt.getOldValue();
        // Walks up from the component that lost focus to the ancestor whose parent is this pane.
        // For example, from a field to its panel P: if P is a tab, P maps to the field. A child of
        // the pane that is not a tab is skipped, and a null old value ends the loop at once.
        for (Component c = focused; c != null; c = c.getParent()) {
            if (c.getParent() == this) {
                if (indexOfComponent(c) >= 0) {
                    _lastFocused.put(c, new WeakReference<>(focused));
                }
                return;
            }
        }
    }

    /**
     * Gets the component that last had the focus inside a tab.
     *
     * @param tabComponent the component of the tab
     * @return the last focused component, or null if nothing in that tab had the focus yet.
     */
    public Component getLastFocusedComponent(Component tabComponent) {
        WeakReference<Component> ref = _lastFocused.get(tabComponent);
        return ref == null ? null : ref.get();
    }

    /**
     * Checks if the close button is shown.
     *
     * @return true if the close button is shown.
     */
    public boolean isShowCloseButton() {
        return _showCloseButton;
    }

    /**
     * Shows or hides the button that closes the selected tab.
     *
     * @param showCloseButton true to show the close button
     */
    public void setShowCloseButton(boolean showCloseButton) {
        if (_showCloseButton != showCloseButton) {
            _showCloseButton = showCloseButton;
            // Reinstalls the UI delegate before firing the change.
            updateUI();
            firePropertyChange("showCloseButton", !showCloseButton, showCloseButton);
        }
    }

    /**
     * Checks if a tab may be closed by the close button. Tabs are closable unless set otherwise.
     *
     * @param tabIndex the tab index
     * @return true if the tab is closable.
     */
    public boolean isTabClosableAt(int tabIndex) {
        // A missing entry gives null, which is not FALSE, so a tab that was never set counts as
        // closable.
        return !Boolean.FALSE.equals(_closable.get(getComponentAt(tabIndex)));
    }

    /**
     * Sets whether a tab may be closed by the close button.
     *
     * @param tabIndex the tab index
     * @param closable true to let the close button close the tab
     */
    public void setTabClosableAt(int tabIndex, boolean closable) {
        _closable.put(getComponentAt(tabIndex), closable);
        // Notifies the pane's ChangeListeners after the change.
        fireStateChanged();
    }

    /**
     * Gets the validator that checks edited tab titles.
     *
     * @return the validator, or null if every title is accepted.
     */
    public TabEditingValidator getTabEditingValidator() {
        return _tabEditingValidator;
    }

    /**
     * Sets the validator that checks edited tab titles before they are committed.
     *
     * @param tabEditingValidator the validator, or null to accept every title
     */
    public void setTabEditingValidator(TabEditingValidator tabEditingValidator) {
        _tabEditingValidator = tabEditingValidator;
    }

    /**
     * Starts editing the title of a tab in place. Enter or Tab commits the edit, Escape cancels it.
     *
     * @param tabIndex the tab index
     */
    public void editTabAt(int tabIndex) {
        // With any other UI delegate the edit calls do nothing, and isTabEditing returns false.
        if (getUI() instanceof BasicJideTabbedPaneUI) {
            ((BasicJideTabbedPaneUI) getUI()).editTabAt(tabIndex);
        }
    }

    /**
     * Checks if a tab title is being edited.
     *
     * @return true while a tab title is edited.
     */
    public boolean isTabEditing() {
        return getUI() instanceof BasicJideTabbedPaneUI && ((BasicJideTabbedPaneUI) getUI()).isTabEditing();
    }

    /**
     * Commits the title being edited.
     */
    public void stopTabEditing() {
        if (getUI() instanceof BasicJideTabbedPaneUI) {
            ((BasicJideTabbedPaneUI) getUI()).stopTabEditing();
        }
    }

    /**
     * Ends editing without committing the typed title.
     */
    public void cancelTabEditing() {
        if (getUI() instanceof BasicJideTabbedPaneUI) {
            ((BasicJideTabbedPaneUI) getUI()).cancelTabEditing();
        }
    }
}
