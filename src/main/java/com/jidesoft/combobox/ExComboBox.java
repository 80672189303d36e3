/*
 * Extends JComboBox so that the drop-down content, the button, the renderer, the editor and the
 * popup can be replaced through a subclass or the UIManager, all under the "ExComboBox" UI id. The
 * installed UI reads these settings, including the button visibility and the Down key behavior.
 * The items are shown through the converter for the type and the converter context. The type is
 * set by subclasses, such as the check-box variant, which uses an array type.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.plaf.basic.BasicLookAndFeelExtension;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * A JComboBox whose drop-down shows the {@link PopupPanel} that {@link #createPopupComponent()} creates, and whose
 * items show through the converter of its type and converter context. Its UI class id is "ExComboBoxUI".
 */
public abstract class ExComboBox extends JComboBox {
    // Stored inverted: JComboBox's constructor builds the UI, which reads it, before field initializers run.
    private boolean _buttonHidden;
    /**
     * Defaults to 0, so the Down key selects the next item unless it is set to 1.
     */
    private int _downKeyBehavior;
    private ConverterContext _converterContext;
    /**
     * Null until a subclass calls setType.
     */
    private Class _type;

    public ExComboBox(Object[] items) {
        // JComboBox builds its model from the items and installs the UI in its constructor, so
        // updateUI runs before this class's field initializers.
        super(items);
    }

    @Override
    public String getUIClassID() {
        return "ExComboBoxUI";
    }

    @Override
    public void updateUI() {
        // When the look and feel has no entry for "ExComboBoxUI", the extension defaults are added
        // before the parent installs the UI.
        if (UIManager.get(getUIClassID()) == null) {
            BasicLookAndFeelExtension.addUIDefaults();
        }
        super.updateUI();
    }

    /**
     * Creates the content of the drop-down. Picking a value there makes it the combo box's selected item.
     *
     * @return the popup panel.
     */
    public abstract PopupPanel createPopupComponent();

    /**
     * Creates the button that opens the drop-down. The UI uses it when it is a JButton, and its own arrow button
     * otherwise.
     *
     * @return null, for the UI's arrow button.
     */
    public AbstractButton createButtonComponent() {
        return null;
    }

    public boolean isButtonVisible() {
        // Stored inverted, so the field's default of false means the button is visible.
        return !_buttonHidden;
    }

    /**
     * Shows or hides the button that opens the drop-down.
     *
     * @param buttonVisible true to show it.
     */
    public void setButtonVisible(boolean buttonVisible) {
        boolean old = isButtonVisible();
        _buttonHidden = !buttonVisible;
        // Listeners get the change under "buttonVisible". An unchanged value fires nothing.
        firePropertyChange("buttonVisible", old, buttonVisible);
    }

    /**
     * Gets what the Down key does: 1 opens the drop-down; any other value selects the next item.
     *
     * @return the Down key behavior.
     */
    public int getDownKeyBehavior() {
        return _downKeyBehavior;
    }

    public void setDownKeyBehavior(int downKeyBehavior) {
        _downKeyBehavior = downKeyBehavior;
    }

    /**
     * Gets the UIDefaults key under which a class name replaces the popup. The class needs a (JComboBox)
     * constructor.
     *
     * @return the key.
     */
    public String getUIComboBoxPopupClassID() {
        return "ExComboBox.popupClass";
    }

    /**
     * Gets the UIDefaults key under which a class name replaces the renderer. The class needs a (ListCellRenderer,
     * ExComboBox) constructor.
     *
     * @return the key.
     */
    public String getUIComboBoxRendererClassID() {
        return "ExComboBox.rendererClass";
    }

    /**
     * Gets the UIDefaults key under which a class name replaces the editor. The class needs a (ComboBoxEditor,
     * ExComboBox) constructor.
     *
     * @return the key.
     */
    public String getUIComboBoxEditorClassID() {
        return "ExComboBox.editorClass";
    }

    public ConverterContext getConverterContext() {
        return _converterContext;
    }

    /**
     * Sets the converter context the items are shown with.
     *
     * @param converterContext the converter context.
     */
    public void setConverterContext(ConverterContext converterContext) {
        _converterContext = converterContext;
        // Repaints because the shown text of the items depends on the context.
        repaint();
    }

    /**
     * Gets the type of the values.
     *
     * @return the type, or null when it is not set.
     */
    public Class getType() {
        return _type;
    }

    /**
     * Protected, so only subclasses set the type, and they set it after construction.
     * CheckBoxListExComboBox passes its array type here.
     */
    protected void setType(Class type) {
        _type = type;
    }
}
