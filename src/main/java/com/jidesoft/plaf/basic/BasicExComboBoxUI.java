/*
 * Serves as the UI delegate for ExComboBox. It builds the popup, renderer and editor from class
 * names registered in UIManager under IDs the combo box supplies, and creates them by reflection.
 * When no usable instance results, it falls back to ExComboBoxPopup, ExComboBoxRenderer and
 * ExComboBoxEditor. installUI stores the combo box and registers this delegate as a property
 * listener before the basic install runs the factory methods, which read that field. Later
 * buttonVisible changes toggle the arrow button kept by createArrowButton. Focus handling removes
 * the basic UI's focus listeners from the editor and wraps the basic combo box focus listener in
 * ExComboBoxFocusListener.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.utils.ReflectionUtils;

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
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Extended BasicComboBoxUI to work with ExComboBox. This is the UI delegate for ExComboBox.
 */
public class BasicExComboBoxUI extends BasicComboBoxUI implements ExComboBoxUI, PropertyChangeListener {

    /**
     * Set in installUI only when the component is an ExComboBox. propertyChange, createArrowButton
     * and the factory methods all read it.
     */
    protected ExComboBox exComboBox;
    /**
     * Kept so propertyChange can change the visibility of whichever button createArrowButton
     * returned.
     */
    private JButton arrowButton;

    public static ComponentUI createUI(JComponent c) {
        return new BasicExComboBoxUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Done before super.installUI because the basic install calls createPopup,
        // createArrowButton, createRenderer and createEditor, and these read exComboBox.
        if (c instanceof ExComboBox) {
            exComboBox = (ExComboBox) c;
            exComboBox.addPropertyChangeListener(this);
        }
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (exComboBox != null) {
                exComboBox.removePropertyChangeListener(this);
            }
        }
        super.uninstallUI(c);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only the buttonVisible property is handled. arrowButton is the button assigned in
        // createArrowButton during installUI.
        if ("buttonVisible".equals(evt.getPropertyName())) {
            arrowButton.setVisible(exComboBox.isButtonVisible());
        }
    }

    @Override
    protected JButton createArrowButton() {
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (exComboBox != null) {
                // The combo box may supply its own button, but it is used only if it is a JButton;
                // otherwise the basic arrow button is built below.
                AbstractButton button = exComboBox.createButtonComponent();
                if (button instanceof JButton) {
                    arrowButton = (JButton) button;
                    arrowButton.setVisible(exComboBox.isButtonVisible());
                    return (JButton) button;
                }
            }
        }
        JButton button = super.createArrowButton();
        // Copies the basic arrow button's doNotCancelPopup client property onto the combo box, so
        // both carry the value that popup-closing code reads on a mouse press.
        comboBox.putClientProperty("doNotCancelPopup", button.getClientProperty("doNotCancelPopup"));
        arrowButton = button;
        arrowButton.setVisible(exComboBox.isButtonVisible());
        return button;
    }

    private ComboPopup createPopupFromUIDefaults() {
        // Looks up the class name registered in UIManager under the combo box's popup class ID. A
        // missing or non-String entry gives null.
        Object p = UIManager.getDefaults().get(exComboBox.getUIComboBoxPopupClassID());
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (!(p instanceof String)) {
                return null;
            }

            // Creates the popup through a constructor taking a JComboBox, passing the ExComboBox.
            // A result that is not a ComboPopup also gives null.
            p = ReflectionUtils.createInstance((String) p, new Class[]{JComboBox.class}, new Object[]{exComboBox});
        }
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (!(p instanceof ComboPopup)) {
                return null;
            }
        }
        return (ComboPopup) p;
    }

    private ListCellRenderer createRendererFromUIDefaults(ListCellRenderer renderer) {
        Object p = UIManager.getDefaults().get(exComboBox.getUIComboBoxRendererClassID());
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (!(p instanceof String)) {
                return null;
            }

            // The renderer class needs a constructor of (ListCellRenderer, ExComboBox), which
            // receives the basic renderer and the combo box.
            p = ReflectionUtils.createInstance((String) p, new Class[]{ListCellRenderer.class, ExComboBox.class}, new Object[]{renderer, exComboBox});
        }
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (!(p instanceof ListCellRenderer)) {
                return null;
            }
        }
        return (ListCellRenderer) p;
    }

    private ComboBoxEditor createEditorFromUIDefaults(ComboBoxEditor comboBoxEditor) {
        Object p = UIManager.getDefaults().get(exComboBox.getUIComboBoxEditorClassID());
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (!(p instanceof String)) {
                return null;
            }

            // The editor class needs a constructor of (ComboBoxEditor, ExComboBox), which receives
            // the basic editor and the combo box.
            p = ReflectionUtils.createInstance((String) p, new Class[]{ComboBoxEditor.class, ExComboBox.class}, new Object[]{comboBoxEditor, exComboBox});
        }

        if (!BasicLookAndFeelExtension.skipChecks) {
            if (!(p instanceof ComboBoxEditor)) {
                return null;
            }
        }
        return (ComboBoxEditor) p;
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup popup = createPopupFromUIDefaults();
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (popup == null) {
                // A null result from the UIDefaults lookup falls back to ExComboBoxPopup for this
                // combo box.
                return new ExComboBoxPopup(exComboBox);
            }
        }
        return popup;
    }

    @Override
    protected ListCellRenderer createRenderer() {
        // The basic renderer is built first so either the registered class or ExComboBoxRenderer
        // can wrap it.
        ListCellRenderer renderer = super.createRenderer();
        ListCellRenderer defaultsRenderer = createRendererFromUIDefaults(renderer);
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (defaultsRenderer == null) {
                return new ExComboBoxRenderer(renderer, exComboBox);
            }
        }
        return defaultsRenderer;
    }

    @Override
    protected ComboBoxEditor createEditor() {
        // The basic editor is built first so either the registered class or ExComboBoxEditor can
        // wrap it.
        ComboBoxEditor editor = super.createEditor();
        ComboBoxEditor defaultsEditor = createEditorFromUIDefaults(editor);
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (defaultsEditor == null) {
                return new ExComboBoxEditor(editor, exComboBox);
            }
        }
        return defaultsEditor;
    }

    @Override
    protected void selectNextPossibleValue() {
        if (!BasicLookAndFeelExtension.skipChecks) {
            if (exComboBox != null) {
                if (BasicLookAndFeelExtension.skipChecks) {
                    exComboBox.showPopup();
                    return;
                }
                // When getDownKeyBehavior returns 1, the down key opens the popup and leaves the
                // selection unchanged. Otherwise the basic behaviour selects the next item.
                if (exComboBox.getDownKeyBehavior() == 1) {
                    exComboBox.showPopup();
                    return;
                }
                if (!BasicLookAndFeelExtension.skipChecks) {
                    if (exComboBox.getModel().getSize() < 0) {
                        exComboBox.showPopup();
                        return;
                    }
                }
            }
        }
        super.selectNextPossibleValue();
    }

    public PopupPanel getPopupPanel() {
        // Requires the installed popup to be an ExComboBoxPopup, which createPopup returns when no
        // popup class is registered.
        return ((ExComboBoxPopup) popup).getPopupPanel();
    }

    /**
     * Configures the editor and removes the focus listeners on it whose class name contains BasicComboBoxUI.
     */
    @Override
    protected void configureEditor() {
        super.configureEditor();
        // Matches listeners by class name, so any listener whose class name contains
        // BasicComboBoxUI, nested classes included, is removed from the editor.
        for (FocusListener l : editor.getFocusListeners()) {
            if (!BasicLookAndFeelExtension.skipChecks) {
                if (l.getClass().getName().indexOf("BasicComboBoxUI") != -1) {
                    editor.removeFocusListener(l);
                }
            }
            if (BasicLookAndFeelExtension.skipChecks) {
                return;
            }
        }
    }

    /**
     * Creates the focus listener.
     *
     * @return the focus listener.
     */
    @Override
    protected FocusListener createFocusListener() {
        // The basic focus listener is created here and handed, together with the combo box, to
        // ExComboBoxFocusListener.
        return new ExComboBoxFocusListener(exComboBox, super.createFocusListener());
    }
}
