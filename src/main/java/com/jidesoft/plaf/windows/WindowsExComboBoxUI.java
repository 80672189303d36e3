/*
 * Windows combo box UI for ExComboBox that swaps in pluggable parts. It registers itself as a
 * property listener on the combo box, so the arrow button's visibility follows "buttonVisible".
 * The popup, renderer and editor are each first looked up as a class name in UIManager defaults
 * under an ID from the combo box. When no usable class is found, they fall back to
 * ExComboBoxPopup, ExComboBoxRenderer or ExComboBoxEditor, and the renderer and editor wrap the
 * platform defaults. Focus handling is wrapped in an ExComboBoxFocusListener, and the base UI's
 * focus listeners are stripped from the editor.
 */
package com.jidesoft.plaf.windows;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.plaf.basic.ExComboBoxEditor;
import com.jidesoft.plaf.basic.ExComboBoxFocusListener;
import com.jidesoft.plaf.basic.ExComboBoxPopup;
import com.jidesoft.plaf.basic.ExComboBoxRenderer;
import com.jidesoft.utils.ReflectionUtils;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class WindowsExComboBoxUI extends WindowsComboBoxUI implements ExComboBoxUI, PropertyChangeListener {

    public static ComponentUI createUI(JComponent c) {
        return new WindowsExComboBoxUI();
    }

    protected ExComboBox exComboBox;

    public WindowsExComboBoxUI() {
        super();
    }

    public void installUI(JComponent c) {
        if (c instanceof ExComboBox) {
            // The field is set before super.installUI, which calls the create methods below, and
            // they all read exComboBox.
            exComboBox = (ExComboBox) c;
            exComboBox.addPropertyChangeListener(this);
        }
        super.installUI(c);
    }

    public void uninstallUI(JComponent c) {
        if (exComboBox != null) {
            exComboBox.removePropertyChangeListener(this);
        }
        super.uninstallUI(c);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // arrowButton is the button stored by createArrowButton.
        if ("buttonVisible".equals(evt.getPropertyName())) {
            arrowButton.setVisible(exComboBox.isButtonVisible());
        }
    }

    private JButton arrowButton;

    protected JButton createArrowButton() {
        if (exComboBox != null) {
            // The component from ExComboBox is used only when it is a JButton; otherwise the
            // standard Windows arrow is built.
            AbstractButton component = exComboBox.createButtonComponent();
            if (component instanceof JButton) {
                arrowButton = (JButton) component;
                arrowButton.setVisible(exComboBox.isButtonVisible());
                return arrowButton;
            }
        }

        JButton b = super.createArrowButton();
        // The combo box takes the same "doNotCancelPopup" value that the default arrow button
        // carries.
        comboBox.putClientProperty("doNotCancelPopup", b.getClientProperty("doNotCancelPopup"));
        arrowButton = b;
        arrowButton.setVisible(exComboBox.isButtonVisible());
        return b;
    }

    private ComboPopup createPopupFromUIDefaults() {
        Object returnObj = UIManager.getDefaults().get(exComboBox.getUIComboBoxPopupClassID());
        if (returnObj instanceof String) {
            // The named class is created through a constructor taking a JComboBox; a missing,
            // non-String or non-ComboPopup result gives null.
            returnObj = ReflectionUtils.createInstance((String) returnObj, new Class[]{JComboBox.class}, new Object[]{exComboBox});
            if (returnObj instanceof ComboPopup) {
                return (ComboPopup) returnObj;
            }
        }
        return null;
    }

    private ListCellRenderer createRendererFromUIDefaults(ListCellRenderer currentRenderer) {
        Object returnObj = UIManager.getDefaults().get(exComboBox.getUIComboBoxRendererClassID());
        if (returnObj instanceof String) {
            // The created renderer receives the current renderer so it can wrap it; it returns
            // null if the class does not yield a ListCellRenderer.
            returnObj = ReflectionUtils.createInstance((String) returnObj, new Class[]{ListCellRenderer.class, ExComboBox.class}, new Object[]{currentRenderer, exComboBox});
            if (returnObj instanceof ListCellRenderer) {
                return (ListCellRenderer) returnObj;
            }
        }
        return null;
    }

    protected void selectNextPossibleValue() {
        // down key behavior 1 shows the popup instead of selecting the next value
        if (exComboBox != null
                && (exComboBox.getDownKeyBehavior() == 1 || exComboBox.getModel().getSize() < 0)) {
            exComboBox.showPopup();
        }
        else {
            // Any other down-key behavior, or a null exComboBox, keeps the inherited move to the
            // next item.
            super.selectNextPossibleValue();
        }
    }

    private ComboBoxEditor createEditorFromUIDefaults(ComboBoxEditor currentEditor) {
        Object returnObj = UIManager.getDefaults().get(exComboBox.getUIComboBoxEditorClassID());
        if (returnObj instanceof String) {
            returnObj = ReflectionUtils.createInstance((String) returnObj, new Class[]{ComboBoxEditor.class, ExComboBox.class}, new Object[]{currentEditor, exComboBox});
            if (returnObj instanceof ComboBoxEditor) {
                return (ComboBoxEditor) returnObj;
            }
        }
        return null;
    }

    protected ComboPopup createPopup() {
        ComboPopup popup = createPopupFromUIDefaults();
        return popup != null ? popup : new ExComboBoxPopup(exComboBox);
    }

    protected ListCellRenderer createRenderer() {
        // The platform renderer is created first so that either the UIDefaults class or
        // ExComboBoxRenderer can wrap it.
        ListCellRenderer renderer = super.createRenderer();
        ListCellRenderer defaultsRenderer = createRendererFromUIDefaults(renderer);
        return defaultsRenderer != null ? defaultsRenderer : new ExComboBoxRenderer(renderer, exComboBox);
    }

    protected ComboBoxEditor createEditor() {
        // As with the renderer, the platform editor is built first and then wrapped.
        ComboBoxEditor editor = super.createEditor();
        ComboBoxEditor defaultsEditor = createEditorFromUIDefaults(editor);
        return defaultsEditor != null ? defaultsEditor : new ExComboBoxEditor(editor, exComboBox);
    }

    public PopupPanel getPopupPanel() {
        // The installed popup must be an ExComboBoxPopup for this cast to succeed.
        return ((ExComboBoxPopup) popup).getPopupPanel();
    }

    protected void configureEditor() {
        super.configureEditor();
        FocusListener[] listeners = editor.getFocusListeners();
        for (FocusListener listener : listeners) {
            // Listeners are matched by class-name text, so any listener whose class name contains
            // "BasicComboBoxUI", including inner classes, is removed after the inherited
            // configuration has added it.
            if (listener.getClass().getName().indexOf("BasicComboBoxUI") != -1)
                editor.removeFocusListener(listener);
        }
    }

    protected FocusListener createFocusListener() {
        // The inherited listener is passed in, so ExComboBoxFocusListener can decide when to
        // forward focus events to it.
        return new ExComboBoxFocusListener(exComboBox, super.createFocusListener());
    }
}
