/*
 * Extends the basic tabbed-pane UI with three features that share this UI's fields. installUI
 * stores the pane, installComponents adds a close button when the pane asks for one, and
 * installListeners hooks a focus tracker, an Escape listener and a change listener that enables
 * the close button only for closable tabs. A double-click on a tab asks the pane to edit it; this
 * UI's editTabAt lays a text field over the tab, Enter or Tab moves focus away, and the input
 * verifier checks the full title and commits it through stopTabEditing, while Escape restores the
 * saved title and cancels. A press on a tab whose component is hidden registers a one-shot
 * listener that refocuses that tab's last focused component once it is shown.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The UI of {@link JideTabbedPane}: the basic tabs plus a close button for the selected tab, in-place editing of tab
 * titles and refocusing of the component last focused in a tab when the tab is clicked.
 */
public class BasicJideTabbedPaneUI extends BasicTabbedPaneUI {
    /**
     * Side of the square close button in pixels; the tab area reserves this plus 2 pixels for it.
     */
    private static final int BUTTON_SIZE = 16;

    /**
     * Both fields always point to the same pane; installUI sets them together and uninstallUI
     * clears them together.
     */
    protected JideTabbedPane tabbedPane;
    protected JideTabbedPane _tabPane;

    /**
     * The component that had the focus before the tabbed pane got it.
     */
    protected Component previousFocusComponent;

    /**
     * Each editing field has a twin (tabEditing and _isEditing, editingTabIndex and _editingTab,
     * oldTitle and _oldValue), and editTabAt and removeTabEditor always set both, so either copy
     * can be read.
     */
    protected boolean tabEditing;
    protected int editingTabIndex = -1;
    protected String oldTitle;
    protected boolean _isEditing;
    protected int _editingTab = -1;
    protected String _oldValue;
    /**
     * Wrapped around the typed text when a title is committed or validated; both empty means the
     * typed text is used as is.
     */
    protected String titlePrefix = "";
    protected String titleSuffix = "";
    /**
     * Non-null only while a title is being edited.
     */
    protected TabEditor titleEditor;

    /**
     * Non-null only when the close button was created at install time, and every close-button step
     * checks this first.
     */
    protected TabScroller _tabScroller;

    private FocusListener _focusListener;
    private KeyListener _keyListener;
    private ChangeListener _closeButtonUpdater;

    public static ComponentUI createUI(JComponent c) {
        return new BasicJideTabbedPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Set before super.installUI, because the basic installUI calls installComponents and
        // installListeners, which both use _tabPane.
        tabbedPane = _tabPane = (JideTabbedPane) c;
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // Cleared only after super.uninstallUI, whose uninstall steps still need the pane.
        tabbedPane = _tabPane = null;
    }

    @Override
    protected void installComponents() {
        super.installComponents();
        // The close-button setting is read only here, so changing it later takes effect only after
        // the UI is installed again.
        if (_tabPane.isShowCloseButton()) {
            _tabScroller = new TabScroller();
            _tabScroller.closeButton = new CloseButton();
            _tabPane.add(_tabScroller.closeButton);
        }
    }

    @Override
    protected void uninstallComponents() {
        // An open editor is removed first, while _tabPane is still set, so no editor is left in
        // the pane.
        if (tabEditing) {
            removeTabEditor();
        }
        if (_tabScroller != null) {
            _tabPane.remove(_tabScroller.closeButton);
            _tabScroller = null;
        }
        super.uninstallComponents();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        _focusListener = new PreviousFocusTracker(this);
        _keyListener = new PaneEscapeListener(this);
        _closeButtonUpdater = new CloseButtonUpdater(this);
        _tabPane.addFocusListener(_focusListener);
        _tabPane.addKeyListener(_keyListener);
        _tabPane.addChangeListener(_closeButtonUpdater);
        // Called once by hand with a null event to set the close button's first enabled state; the
        // updater never reads the event.
        _closeButtonUpdater.stateChanged(null);
    }

    @Override
    protected void uninstallListeners() {
        _tabPane.removeFocusListener(_focusListener);
        _tabPane.removeKeyListener(_keyListener);
        _tabPane.removeChangeListener(_closeButtonUpdater);
        super.uninstallListeners();
    }

    @Override
    protected MouseListener createMouseListener() {
        return new MouseHandler();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // Only the wrap layout uses JideTabbedPaneLayout, which places the close button and the
        // title editor.
        if (_tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            return super.createLayoutManager();
        }
        return new JideTabbedPaneLayout();
    }

    /**
     * Leaves room for the close button at the end of the tab area.
     */
    @Override
    protected Insets getTabAreaInsets(int tabPlacement) {
        Insets insets = super.getTabAreaInsets(tabPlacement);
        // Without a close button the basic insets stay unchanged.
        if (_tabScroller == null) {
            return insets;
        }
        if (tabPlacement == TOP || tabPlacement == BOTTOM) {
            // For top or bottom tabs the room goes at the right: a right inset of 2 becomes 2 + 16
            // + 2 = 20.
            return new Insets(insets.top, insets.left, insets.bottom, insets.right + BUTTON_SIZE + 2);
        }
        // For left or right tabs the tabs run downward, so the room goes at the bottom instead.
        return new Insets(insets.top, insets.left, insets.bottom + BUTTON_SIZE + 2, insets.right);
    }

    /**
     * Starts editing the title of a tab in place.
     *
     * @param tabIndex the tab index
     */
    public void editTabAt(int tabIndex) {
        // A second call while a title is being edited is ignored, so only one editor exists at a
        // time.
        if (tabEditing) {
            return;
        }
        // After a click on a tab the pane has the focus, and its focus listener holds the component before it.
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // When the pane itself has focus, the component the focus tracker recorded is kept.
        if (focusOwner != _tabPane) {
            previousFocusComponent = focusOwner;
        }
        TabEditor editor = new TabEditor();
        titleEditor = editor;
        tabEditing = _isEditing = true;
        editingTabIndex = _editingTab = tabIndex;
        oldTitle = _oldValue = _tabPane.getTitleAt(tabIndex);
        editor.setText(oldTitle);
        editor.selectAll();
        editor.addActionListener(new EnterKeyCommitter(this, editor));
        // With traversal keys off, Tab reaches the keyboard action below instead of moving focus
        // straight on.
        editor.setFocusTraversalKeysEnabled(false);
        editor.registerKeyboardAction(new TabKeyCommitter(this, editor), KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), JComponent.WHEN_FOCUSED);
        editor.addKeyListener(new EditorEscapeListener(this));
        // The verifier runs whenever focus tries to leave the editor, and its shouldYieldFocus is
        // what commits the title.
        editor.setInputVerifier(new TitleEditorVerifier(this));
        // Index 0 puts the editor first among the pane's children, so it paints above the tab it
        // covers; the layout sets its bounds.
        _tabPane.add(editor, 0);
        _tabPane.revalidate();
        _tabPane.repaint();
        editor.requestFocusInWindow();
    }

    /**
     * Checks if a tab title is being edited.
     *
     * @return true while a title is edited.
     */
    public boolean isTabEditing() {
        return tabEditing;
    }

    /**
     * Commits the edited title, with the title prefix and suffix around the typed text.
     */
    public void stopTabEditing() {
        if (!tabEditing) {
            return;
        }
        // For example prefix "[", typed "Doc" and suffix "]" give "[Doc]".
        String title = titlePrefix + titleEditor.getText() + titleSuffix;
        // Saved first because removeTabEditor resets the index to -1.
        int index = editingTabIndex;
        removeTabEditor();
        // The edited tab may have been removed meanwhile; an index that is no longer valid drops
        // the new title.
        if (index >= 0 && index < _tabPane.getTabCount()) {
            _tabPane.setTitleAt(index, title);
        }
    }

    /**
     * Ends editing without committing and gives the focus back to the component that had it before the tabbed pane.
     */
    public void cancelTabEditing() {
        if (!tabEditing) {
            return;
        }
        // Copied before the editor is removed, since the focus tracker may overwrite the field
        // once focus moves.
        Component previous = previousFocusComponent;
        removeTabEditor();
        // Falls back to the pane when no earlier component was recorded, for example when focus
        // came from another window, or when it is no longer showing.
        if (previous != null && previous.isShowing()) {
            previous.requestFocus();
        }
        else {
            _tabPane.requestFocus();
        }
    }

    /**
     * Resets both copies of the editing state before removing the editor, which the layout stops
     * placing once titleEditor is null.
     */
    private void removeTabEditor() {
        tabEditing = _isEditing = false;
        editingTabIndex = _editingTab = -1;
        _tabPane.remove(titleEditor);
        titleEditor = null;
        _tabPane.revalidate();
        _tabPane.repaint();
    }

    /**
     * The text field that edits a tab title in place.
     */
    public static class TabEditor extends JTextField implements UIResource {
    }

    /**
     * Holds the buttons shown beside the tabs.
     */
    protected static class TabScroller {
        public AbstractButton closeButton;
    }

    /**
     * Closes the selected tab; enabled only while that tab is closable.
     */
    protected class CloseButton extends JButton implements UIResource {
        CloseButton() {
            setFocusable(false);
            setBorderPainted(false);
            setContentAreaFilled(false);
            addActionListener(e -> {
                int index = _tabPane.getSelectedIndex();
                if (index >= 0) {
                    _tabPane.removeTabAt(index);
                }
            });
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(isEnabled() ? getForeground() : getBackground().darker());
            // Centers an 8-by-8 cross: a 16-pixel button gives x = y = 4, so the lines run from 4
            // to 11; each diagonal is drawn twice, one pixel apart, to look two pixels thick.
            int x = (getWidth() - 8) / 2;
            int y = (getHeight() - 8) / 2;
            g2.drawLine(x, y, x + 7, y + 7);
            g2.drawLine(x + 1, y, x + 7, y + 6);
            g2.drawLine(x, y + 7, x + 7, y);
            g2.drawLine(x + 1, y + 7, x + 7, y + 1);
            g2.dispose();
        }
    }

    /**
     * The basic layout, then the close button at the end of the tab area and the title editor over its tab.
     */
    protected class JideTabbedPaneLayout extends TabbedPaneLayout {
        @Override
        public void layoutContainer(Container parent) {
            // The basic layout fills rects with the tab bounds first, and the steps below read
            // them.
            super.layoutContainer(parent);
            int count = _tabPane.getTabCount();
            if (_tabScroller != null) {
                AbstractButton button = _tabScroller.closeButton;
                // With no tabs there is no last tab to line up with, so the button is hidden.
                button.setVisible(count > 0);
                if (count > 0) {
                    Rectangle last = rects[count - 1];
                    Insets insets = _tabPane.getInsets();
                    int placement = _tabPane.getTabPlacement();
                    if (placement == TOP || placement == BOTTOM) {
                        // Sits at the right edge in the reserved room, centered on the last tab's
                        // row: a last tab with y 2 and height 20 gives y = 2 + (20 - 16) / 2 = 4.
                        button.setBounds(_tabPane.getWidth() - insets.right - BUTTON_SIZE - 2,
                                last.y + (last.height - BUTTON_SIZE) / 2, BUTTON_SIZE, BUTTON_SIZE);
                    }
                    else {
                        // For side tabs it sits at the bottom in the reserved room, centered on
                        // the last tab's column.
                        button.setBounds(last.x + (last.width - BUTTON_SIZE) / 2,
                                _tabPane.getHeight() - insets.bottom - BUTTON_SIZE - 2, BUTTON_SIZE, BUTTON_SIZE);
                    }
                }
            }
            if (titleEditor != null && editingTabIndex >= 0 && editingTabIndex < count) {
                // The editor covers exactly the edited tab's rectangle.
                titleEditor.setBounds(rects[editingTabIndex]);
            }
        }
    }

    /**
     * Selects tabs like the basic handler, refocuses the component last focused in a tab that becomes visible, and
     * starts editing a title on a double-click.
     */
    public class MouseHandler extends BasicTabbedPaneUI.MouseHandler {
        /**
         * Gives the static RefocusListener a way back to this UI and its pane.
         */
        final BasicJideTabbedPaneUI ui = BasicJideTabbedPaneUI.this;

        @Override
        public void mousePressed(MouseEvent e) {
            int index = tabForCoordinate(_tabPane, e.getX(), e.getY());
            Component comp = index >= 0 ? _tabPane.getComponentAt(index) : null;
            // A hidden component belongs to a tab not yet selected; the listener is added before
            // super selects it, so it sees the component being shown.
            if (comp != null && !comp.isVisible() && _tabPane.isEnabled() && _tabPane.isEnabledAt(index)) {
                comp.addComponentListener(new RefocusListener(this, comp));
            }
            super.mousePressed(e);
            // Only a left-button double-click on a tab starts editing; clicks outside any tab give
            // index -1 and are skipped.
            if (index >= 0 && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                _tabPane.editTabAt(index);
            }
        }

        static class RefocusListener extends ComponentAdapter {
            final Component comp;
            final BasicJideTabbedPaneUI.MouseHandler handler;

            RefocusListener(BasicJideTabbedPaneUI.MouseHandler handler, Component comp) {
                this.handler = handler;
                this.comp = comp;
            }

            @Override
            public void componentShown(ComponentEvent e) {
                // Removed first so this runs only on the first show after being added.
                comp.removeComponentListener(this);
                // Refocuses the component last focused inside comp, or else the tabbed pane itself.
                Component focused = handler.ui._tabPane.getLastFocusedComponent(comp);
                if (focused != null) {
                    focused.requestFocus();
                }
                else {
                    if (handler.ui._tabPane.isRequestFocusEnabled()) {
                        handler.ui._tabPane.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Remembers which component had focus before the tabbed pane got it.
     */
    static class PreviousFocusTracker extends FocusAdapter {
        final BasicJideTabbedPaneUI owner;

        PreviousFocusTracker(BasicJideTabbedPaneUI owner) {
            this.owner = owner;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void focusGained(FocusEvent e) {
            // The opposite component is null when focus arrives from another window, so null is stored
            // too.
            owner.previousFocusComponent = e.getOppositeComponent();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void focusLost(FocusEvent e) {
        }
    }

    /**
     * Listens on the pane itself, so Escape also cancels editing when the pane, not the editor,
     * has focus.
     */
    static class PaneEscapeListener extends KeyAdapter {
        final BasicJideTabbedPaneUI owner;

        PaneEscapeListener(BasicJideTabbedPaneUI owner) {
            this.owner = owner;
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Keys are ignored unless a tab title is being edited.
            if (!owner.tabEditing)
                return;
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ESCAPE:
                    // The tab may have been removed while editing, so restore the saved title only
                    // while the index is still valid.
                    if (owner.editingTabIndex >= 0 && owner.editingTabIndex < owner.tabbedPane.getTabCount()) {
                        // Puts back the title saved by editTabAt, then ends editing without
                        // committing.
                        owner.tabbedPane.setTitleAt(owner.editingTabIndex, owner.oldTitle);
                    }
                    owner.tabbedPane.cancelTabEditing();
                    break;
            }
        }
    }

    static class CloseButtonUpdater implements ChangeListener {
        final BasicJideTabbedPaneUI owner;

        CloseButtonUpdater(BasicJideTabbedPaneUI owner) {
            this.owner = owner;
        }

        /**
         * Keeps the close button enabled only when the selected tab is closable.
         */
        public void stateChanged(ChangeEvent evt) {
            // After uninstallUI the pane is null and nothing is done.
            if (owner.tabbedPane == null)
                return;
            int index = owner.tabbedPane.getSelectedIndex();
            // A negative index means nothing is selected; the button is left unchanged.
            if (index < 0)
                return;
            // The button's enabled state follows isTabClosableAt for the selected tab, and nothing
            // happens when no close button exists.
            if (index < owner.tabbedPane.getTabCount()) {
                if (owner._tabScroller == null)
                    return;
                if (owner._tabScroller.closeButton == null)
                    return;
                owner._tabScroller.closeButton.setEnabled(owner.tabbedPane.isTabClosableAt(index));
            }
        }
    }

    static class EnterKeyCommitter implements ActionListener {
        final BasicJideTabbedPaneUI.TabEditor editor;
        final BasicJideTabbedPaneUI owner;

        EnterKeyCommitter(BasicJideTabbedPaneUI owner, BasicJideTabbedPaneUI.TabEditor editor) {
            this.owner = owner;
            this.editor = editor;
        }

        /**
         * Commits by moving focus away, so focus-change handling decides whether editing ends.
         */
        public void actionPerformed(ActionEvent e) {
            // If the verifier refuses the title, focus and editing stay in the editor.
            editor.transferFocus();
        }
    }

    static class TabKeyCommitter implements ActionListener {
        final BasicJideTabbedPaneUI.TabEditor editor;
        final BasicJideTabbedPaneUI owner;

        TabKeyCommitter(BasicJideTabbedPaneUI owner, BasicJideTabbedPaneUI.TabEditor editor) {
            this.owner = owner;
            this.editor = editor;
        }

        /**
         * Commits by moving focus away, so focus-change handling decides whether editing ends.
         */
        public void actionPerformed(ActionEvent e) {
            // Reached through the registered Tab keystroke, since traversal keys are off in the
            // editor.
            editor.transferFocus();
        }
    }

    static class EditorEscapeListener extends KeyAdapter {
        final BasicJideTabbedPaneUI owner;

        EditorEscapeListener(BasicJideTabbedPaneUI owner) {
            this.owner = owner;
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Escape restores the title saved when editing began, then cancels editing.
            if (owner._isEditing && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // The title is restored only if the edited tab still exists.
                if (owner._editingTab >= 0 && owner._editingTab < owner._tabPane.getTabCount()) {
                    owner._tabPane.setTitleAt(owner._editingTab, owner._oldValue);
                }
                owner._tabPane.cancelTabEditing();
            }
        }
    }

    static class TitleEditorVerifier extends InputVerifier {
        final BasicJideTabbedPaneUI owner;

        TitleEditorVerifier(BasicJideTabbedPaneUI owner) {
            this.owner = owner;
        }

        @Override
        public boolean verify(JComponent input) {
            // Always passes, so the focus decision rests on shouldYieldFocus alone.
            return true;
        }

        /**
         * Focus leaves the title editor only when the validator accepts the full title, prefix and
         * suffix included.
         */
        @Override
        public boolean shouldYieldFocus(JComponent input) {
            // Stays true when nothing is being edited or no validator is set, so focus can always
            // leave in those cases.
            boolean valid = true;

            if (owner.tabbedPane != null && owner.tabbedPane.isTabEditing()) {
                if (owner.tabbedPane.getTabEditingValidator() != null) {
                    // The validator gets the edited tab's index and the title exactly as
                    // stopTabEditing would commit it.
                    valid = owner.tabbedPane.getTabEditingValidator().alertIfInvalid(owner.editingTabIndex, owner.titlePrefix + owner.titleEditor.getText() + owner.titleSuffix);
                }
            }

            // Editing stops only on a valid title; otherwise focus stays in the editor.
            if (valid) {
                if (owner.tabbedPane != null && owner.tabbedPane.isTabEditing()) {
                    // Committing removes the editor, so the check above sees isTabEditing false on
                    // any later call.
                    owner.tabbedPane.stopTabEditing();
                }
            }

            // Returning false keeps focus in the editor, so the user can correct the title.
            return valid;
        }
    }
}
