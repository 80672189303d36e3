/*
 * Lists a combo box model's entries and fires the entry the user picks. The JList is built lazily
 * by getList. The build is forced when the panel is added or measured, so a subclass constructor
 * can set its fields before createList runs. The renderer and the selected object are stored on
 * the panel, and initList applies them to the list as it is built; later changes go to the list
 * directly.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * A popup panel that lists the entries of a combo box model. A click on an entry, or Enter on the selected one, picks
 * it, even when it is already selected. The list is built the first time it is needed (see {@link #getList()}), so
 * that subclasses can set their own fields first.
 */
public class ListChooserPanel extends PopupPanel {
    private final ComboBoxModel _model;
    /**
     * Package-private, so CheckBoxListChooserPanel can read it without forcing a build. It is null
     * until the list is built.
     */
    JList _list;
    private ListCellRenderer _renderer;

    /**
     * Creates the panel.
     *
     * @param model     the entries to list.
     * @param valueType the type of the entries.
     */
    public ListChooserPanel(ComboBoxModel model, Class valueType) {
        _model = model;
    }

    /**
     * Gets the list, building it with {@link #createList(ComboBoxModel)} the first time.
     *
     * @return the list.
     */
    public JList getList() {
        // createList runs only once. The scroll pane holding the list goes into the panel's center
        // region.
        if (_list == null) {
            JList list = createList(_model);
            _list = list;
            add(new JScrollPane(list), BorderLayout.CENTER);
        }
        return _list;
    }

    /**
     * Creates the list of the panel and installs the handlers that pick an entry.
     *
     * @param model the entries.
     * @return the list.
     */
    protected JList createList(ComboBoxModel model) {
        final JList list = new JList(model);
        initList(list);
        // A single selection keeps Enter's getSelectedValue to one entry.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex gives the nearest entry even for a click in the empty space
                // below the last one. The cell-bounds check makes such clicks pick nothing.
                if (!e.isConsumed() && index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                    fireItemSelected(list.getModel().getElementAt(index));
                }
            }
        });
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter fires only when an entry is selected, so pressing it on an empty selection
                // does nothing.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && !e.isConsumed() && list.getSelectedIndex() >= 0) {
                    fireItemSelected(list.getSelectedValue());
                }
            }
        });
        // Customization runs last, after the handlers and selection are installed, so a subclass
        // can adjust or add to them.
        customizeList(list);
        return list;
    }

    /**
     * Makes the new list the panel's list and gives it the renderer and the selected value.
     */
    void initList(JList list) {
        // _list is set before the selection is applied, so setSelectedObject calls made while the
        // list is built reach the new list.
        _list = list;
        if (_renderer != null) {
            list.setCellRenderer(_renderer);
        }
        // This also scrolls the selected entry into view. A value not in the model leaves nothing
        // selected.
        list.setSelectedValue(getSelectedObject(), true);
    }

    /**
     * Called once on the new list; subclasses customize it here.
     *
     * @param list the list.
     */
    protected void customizeList(JList list) {
    }

    /**
     * Sets the renderer of the list's entries.
     *
     * @param renderer the renderer.
     */
    public void setRenderer(ListCellRenderer renderer) {
        // The renderer is stored so that a list built later still gets it. A list that already
        // exists gets it right away.
        _renderer = renderer;
        if (_list != null) {
            _list.setCellRenderer(renderer);
        }
    }

    @Override
    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        if (_list != null) {
            _list.setSelectedValue(selectedObject, true);
        }
    }

    @Override
    public void addNotify() {
        // Builds the list before the panel joins a displayed hierarchy, so the list is there when
        // the panel is shown.
        getList();
        super.addNotify();
    }

    @Override
    public Dimension getPreferredSize() {
        // The popup measures the panel before showing it, so the list must exist for the size to
        // include it.
        getList();
        return super.getPreferredSize();
    }
}
