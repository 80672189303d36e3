/*
 * Extends JList with a second selection, the checked state, kept in a CheckBoxListSelectionModel
 * bound to the list model. A private renderer wraps whatever renderer the list has and puts a
 * check box before it, reading the checked state by index. A private handler toggles checks on a
 * mouse press and on the space key over the selected rows. Changes in the check model trigger a
 * repaint through one listener, which is moved across when the model is replaced. The value-based
 * methods find indices by an equality scan.
 */
package com.jidesoft.swing;

import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

/**
 * A list that shows a check box in front of each entry. The checked entries are kept in a
 * {@link CheckBoxListSelectionModel}, apart from the list's own selection. A press on an entry or the space key on the
 * selected entries toggles their check boxes.
 */
public class CheckBoxList extends JList {
    /**
     * The entry that stands for all the others: checking it checks every entry.
     */
    public static final Object ALL_ENTRY = "(All)";

    private CheckBoxListSelectionModel _checkBoxListSelectionModel;
    /**
     * A single listener instance, so the same one can be removed from the old model when a new
     * model is set.
     */
    private final ListSelectionListener _repainter = e -> repaint();
    /**
     * Null until the constructor assigns it, which happens after super(model) returns;
     * getCellRenderer checks for this.
     */
    private CheckBoxCellRenderer _checkBoxCellRenderer;

    public CheckBoxList(Object[] listData) {
        // Copies the array into a DefaultListModel.
        this(toListModel(listData));
    }

    public CheckBoxList(ListModel model) {
        super(model);
        setCheckBoxListSelectionModel(new CheckBoxListSelectionModel());
        _checkBoxCellRenderer = new CheckBoxCellRenderer();
        Handler handler = new Handler();
        // One handler serves both as mouse and key listener; its keyTyped and keyReleased do
        // nothing.
        addMouseListener(handler);
        addKeyListener(handler);
    }

    private static ListModel toListModel(Object[] listData) {
        DefaultListModel model = new DefaultListModel();
        for (Object o : listData) {
            model.addElement(o);
        }
        return model;
    }

    @Override
    public String getUIClassID() {
        return "CheckBoxListUI";
    }

    @Override
    public void updateUI() {
        // Registers the library's defaults the first time, so the UI class ID has an entry before
        // the super call looks it up.
        if (UIManager.get(getUIClassID()) == null) {
            BasicLookAndFeelExtension.addUIDefaults();
        }
        super.updateUI();
    }

    /**
     * Returns a renderer that paints the check box of the entry in front of what the renderer set on this list
     * paints.
     */
    @Override
    public ListCellRenderer getCellRenderer() {
        // setCellRenderer still stores the inner renderer, and the wrapper reads it back through
        // super.getCellRenderer.
        return _checkBoxCellRenderer == null ? super.getCellRenderer() : _checkBoxCellRenderer;
    }

    public CheckBoxListSelectionModel getCheckBoxListSelectionModel() {
        return _checkBoxListSelectionModel;
    }

    /**
     * Sets the model that keeps the checked entries.
     *
     * @param model the new model; it is given this list's model.
     */
    public void setCheckBoxListSelectionModel(CheckBoxListSelectionModel model) {
        if (_checkBoxListSelectionModel != null) {
            _checkBoxListSelectionModel.removeListSelectionListener(_repainter);
        }
        _checkBoxListSelectionModel = model;
        // Binds the check model to the list model current at this moment, before starting to
        // listen to it.
        model.setModel(getModel());
        model.addListSelectionListener(_repainter);
        repaint();
    }

    /**
     * Unchecks every entry.
     */
    public void clearCheckBoxListSelection() {
        _checkBoxListSelectionModel.clearSelection();
    }

    public void addCheckBoxListSelectedIndex(int index) {
        // Indices are positions in the list model; the list's own selection at that index is
        // unaffected.
        _checkBoxListSelectionModel.addSelectionInterval(index, index);
    }

    public void removeCheckBoxListSelectedIndex(int index) {
        _checkBoxListSelectionModel.removeSelectionInterval(index, index);
    }

    /**
     * Checks the entries equal to the given values; values not in the list are skipped.
     *
     * @param values the values to check.
     */
    public void addCheckBoxListSelectedValues(Object[] values) {
        for (Object value : values) {
            // Only the first equal entry is affected, because indexOf stops at the first match;
            // later duplicates stay as they are.
            int index = indexOf(value);
            if (index >= 0) {
                addCheckBoxListSelectedIndex(index);
            }
        }
    }

    /**
     * Unchecks the entries equal to the given values.
     *
     * @param values the values to uncheck.
     */
    public void removeCheckBoxListSelectedValues(Object[] values) {
        for (Object value : values) {
            int index = indexOf(value);
            if (index >= 0) {
                removeCheckBoxListSelectedIndex(index);
            }
        }
    }

    /**
     * Linear scan from index 0, so each value lookup costs up to the length of the list; returns
     * -1 when no entry matches.
     */
    private int indexOf(Object value) {
        for (int i = 0; i < getModel().getSize(); i++) {
            if (JideSwingUtilities.equals(value, getModel().getElementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks every entry.
     */
    public void selectAll() {
        // Skips the empty list, where the last index would be -1.
        if (getModel().getSize() > 0) {
            _checkBoxListSelectionModel.addSelectionInterval(0, getModel().getSize() - 1);
        }
    }

    /**
     * Gets the checked entries, in list order.
     *
     * @return the checked entries.
     */
    public Object[] getCheckBoxListSelectedValues() {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < getModel().getSize(); i++) {
            // Returns the values in list order, or an empty array when nothing is checked.
            if (_checkBoxListSelectionModel.isSelectedIndex(i)) {
                values.add(getModel().getElementAt(i));
            }
        }
        return values.toArray();
    }

    private void toggle(int index) {
        if (_checkBoxListSelectionModel.isSelectedIndex(index)) {
            removeCheckBoxListSelectedIndex(index);
        }
        else {
            addCheckBoxListSelectedIndex(index);
        }
    }

    private class Handler extends MouseAdapter implements KeyListener {
        @Override
        public void mousePressed(MouseEvent e) {
            // A press already consumed by another listener, or on a disabled list, changes
            // nothing. Any press inside a row toggles it, not only a press on the check box.
            if (e.isConsumed() || !isEnabled()) {
                return;
            }
            // locationToIndex gives the nearest row even for points below the last one, so a press
            // under the last entry toggles that entry.
            int index = locationToIndex(e.getPoint());
            if (index >= 0) {
                toggle(index);
            }
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_SPACE && !e.isConsumed() && isEnabled()) {
                // Each selected row flips on its own, so a mixed selection stays mixed: row 1
                // checked and row 2 unchecked become row 1 unchecked and row 2 checked.
                for (int index : getSelectedIndices()) {
                    toggle(index);
                }
                // Consumed so later key handling does not also act on the space.
                e.consume();
            }
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }
    }

    private class CheckBoxCellRenderer extends JPanel implements ListCellRenderer {
        /**
         * A single check box is reused for every cell, because a renderer stamps one row at a
         * time.
         */
        private final JCheckBox _checkBox = new JCheckBox();

        CheckBoxCellRenderer() {
            super(new BorderLayout());
            _checkBox.setOpaque(false);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Gets the renderer the list was given through super.getCellRenderer, so this call
            // does not return to the wrapper itself.
            Component c = CheckBoxList.super.getCellRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The children are rebuilt on each call, because the inner renderer may return a
            // different component for each cell.
            removeAll();
            add(_checkBox, BorderLayout.BEFORE_LINE_BEGINS);
            add(c, BorderLayout.CENTER);
            // The checked state comes from the check model by index, not from isSelected, which
            // reflects the list's own selection.
            _checkBox.setSelected(_checkBoxListSelectionModel.isSelectedIndex(index));
            _checkBox.setEnabled(list.isEnabled());
            // The panel takes the list background, while the inner component keeps its own
            // selection colors.
            setBackground(list.getBackground());
            // Orientation is copied so that BEFORE_LINE_BEGINS puts the check box on the right in
            // right-to-left lists.
            setComponentOrientation(list.getComponentOrientation());
            return this;
        }
    }
}
