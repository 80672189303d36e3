/*
 * Pairs a read-only text field with a drop-down button, and the button opens a popup whose panel
 * comes from the subclass. When the panel reports a pick, the popup closes, the value becomes the
 * selected item, the text field shows it through the object converter, and item listeners get a
 * SELECTED event. The popup is built on the first open and reused after that. Each open first
 * tells the panel the current selection.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A combo box made of a text field that shows the selected item and a button that drops down the {@link PopupPanel}
 * of {@link #createPopupComponent()}. Picking a value there selects it and fires an {@link ItemEvent#SELECTED}
 * event.
 */
public abstract class AbstractComboBox extends JPanel implements ItemSelectable {
    private final JTextField _textField = new JTextField();
    /**
     * Null until something is selected.
     */
    private Object _selectedItem;
    private ConverterContext _converterContext;
    /**
     * Null until the first showPopup call. It then holds the one panel from createPopupComponent
     * as its only child.
     */
    private JPopupMenu _popup;

    protected AbstractComboBox() {
        super(new BorderLayout());
        _textField.setEditable(false);
        // The button is created during construction, so an override of createButtonComponent runs
        // before the subclass's fields are set.
        AbstractButton button = createButtonComponent();
        button.addActionListener(e -> showPopup());
        add(_textField, BorderLayout.CENTER);
        add(button, BorderLayout.AFTER_LINE_ENDS);
    }

    /**
     * Creates the content of the drop-down.
     *
     * @return the popup panel.
     */
    protected abstract PopupPanel createPopupComponent();

    /**
     * Creates the button that drops down the popup. The combo box calls it once, when it is created.
     *
     * @return the button.
     */
    public AbstractButton createButtonComponent() {
        return new BasicArrowButton(SwingConstants.SOUTH);
    }

    /**
     * Shows the drop-down below the combo box.
     */
    public void showPopup() {
        // createPopupComponent is called only once. Later opens reuse the same panel and listener.
        if (_popup == null) {
            PopupPanel panel = createPopupComponent();
            panel.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The popup is hidden before the selection is applied, so listeners that react
                    // to the new item see the popup already closed.
                    _popup.setVisible(false);
                    setSelectedItem(e.getItem());
                }
            });
            _popup = new JPopupMenu();
            _popup.add(panel);
        }
        ((PopupPanel) _popup.getComponent(0)).setSelectedObject(_selectedItem);
        // The popup is placed at the combo box's left edge, just below its bottom: y equals its
        // height.
        _popup.show(this, 0, getHeight());
    }

    /**
     * Shows only the button, without the text field.
     *
     * @param buttonOnly true to hide the text field.
     */
    public void setButtonOnly(boolean buttonOnly) {
        _textField.setVisible(!buttonOnly);
    }

    public void setEditable(boolean editable) {
        _textField.setEditable(editable);
    }

    /**
     * Sets the converter context the selected item is shown with.
     *
     * @param converterContext the converter context.
     */
    public void setConverterContext(ConverterContext converterContext) {
        _converterContext = converterContext;
    }

    public Object getSelectedItem() {
        return _selectedItem;
    }

    /**
     * Selects the item. When it is not null, the item listeners get an {@link ItemEvent#SELECTED} event, even when it
     * was selected already: a day picked again in the drop-down is reported again.
     *
     * @param item the item.
     */
    public void setSelectedItem(Object item) {
        _selectedItem = item;
        // The converter is looked up by the item's own class; for a null item, both the item and
        // the class are null.
        _textField.setText(ObjectConverterManager.toString(item, item == null ? null : item.getClass(), _converterContext));
        if (item != null) {
            ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED);
            for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
                l.itemStateChanged(e);
            }
        }
    }

    public Object[] getSelectedObjects() {
        // Gives an empty array when nothing is selected, or a one-element array.
        return _selectedItem == null ? new Object[0] : new Object[]{_selectedItem};
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }
}
