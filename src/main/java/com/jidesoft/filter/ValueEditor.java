/*
 * Builds a labeled editor for picking one or more filter values from a fixed list. For array data
 * types it uses a check-box list combo, and for other types an editable list combo. The
 * constructor turns the values into display strings. Nulls become "(Empty)". When the last element
 * is a ConverterContext, the first half of the array is converted using the contexts in the second
 * half. It also keeps a copy without a leading "(Empty)" entry. rebuildEditor recreates every
 * child from this state and runs again when the type, context or empty-entry flag changes.
 * getValue maps the selection back to values and setValue pushes one in; Date and Calendar types
 * also get a date-picker button.
 */
package com.jidesoft.filter;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.CheckBoxListExComboBox;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.MultiSelectListComboBox;
import com.jidesoft.combobox.MultiSelectListExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.GridResource;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.TypeUtils;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * ValueEditor is a compound UI component which creates a component based on the values.
 */
public class ValueEditor extends JPanel {

    /**
     * Chooses the editor component and the type that typed strings are parsed to; when null,
     * rebuildEditor leaves the panel empty.
     */
    protected Class dataType;
    protected ConverterContext converterContext;

    /**
     * The caller's own array; when no contexts are appended, its null entries are replaced in
     * place, so the caller sees "(Empty)" afterwards.
     */
    protected Object[] values;
    /**
     * Either the same array as values or a new String array of half its length; in both cases
     * index i matches values[i], which getValue relies on when mapping a display string back to
     * its value.
     */
    private Object[] displayStrings;
    /**
     * The same reference as displayStrings when there is no leading "(Empty)"; setIncludeEmpty
     * compares the two references to tell whether an empty entry exists.
     */
    private Object[] displayStringsWithoutEmpty;

    protected JComponent editorComponent;

    private boolean labelVisible = true;

    protected JLabel label;

    private boolean includeEmpty = true;

    /**
     * Constructor.
     *
     * @param dataType         the data type of this editor.
     * @param converterContext the ConverterContext of this data type.
     * @param values           the values to choose from. When the array has more than one element and its last element
     *                         is a ConverterContext, the first half holds the values and the second half the converter
     *                         contexts used to convert each of them to a display string.
     */
    public ValueEditor(Class dataType, ConverterContext converterContext, Object[] values) {
        this.dataType = dataType;
        this.converterContext = converterContext;
        this.values = values;
        // Example: {1, 2, ctxA, ctxB} has length 4 and ends in a ConverterContext, so 1 is shown
        // with ctxA and 2 with ctxB. A one-element array never counts, even if it is a context.
        boolean hasConverterContext = this.values.length > 1 && this.values[this.values.length - 1] instanceof ConverterContext;
        if (!hasConverterContext) {
            for (int i = 0; i < this.values.length; i++) {
                if (this.values[i] == null) {
                    this.values[i] = "(Empty)";
                }
            }
            displayStrings = this.values;
        }
        if (hasConverterContext) {
            // The shift halves the length. With an odd length such as 5, the half is 2, contexts
            // are read from indexes 2 and 3, and index 4 is not read. Second-half entries that are
            // not contexts convert with a null context.
            displayStrings = new String[this.values.length >> 1];
            for (int i = (this.values.length >> 1) - 1; i >= 0; i--) {
                Object context = this.values[i + (this.values.length >> 1)];
                displayStrings[i] =
                        ObjectConverterManager.toString(this.values[i], this.dataType,
                                context instanceof ConverterContext ? (ConverterContext) context : null);
            }
        }
        // Only a leading "(Empty)" is split off. With contexts, element 0 is a converted string,
        // so it is dropped only if the conversion produced exactly "(Empty)".
        if (displayStrings == null || displayStrings.length < 1 || !"(Empty)".equals(displayStrings[0])) {
            displayStringsWithoutEmpty = displayStrings;
            rebuildEditor();
        } else {
            // Example: {"(Empty)", "a", "b"} yields {"a", "b"}.
            displayStringsWithoutEmpty = new Object[displayStrings.length - 1];
            System.arraycopy(displayStrings, 1, displayStringsWithoutEmpty, 0, displayStringsWithoutEmpty.length);
            rebuildEditor();
        }
    }

    /**
     * Sets the data type.
     *
     * @param dataType         the data type.
     * @param converterContext the converter context associated with this data type.
     */
    public void setDataType(Class dataType, ConverterContext converterContext) {
        if (this.dataType != dataType || this.converterContext != converterContext) {
            // Example: with Integer current and Number passed in, Integer is kept so getValue
            // still parses typed text to Integer. The context is still replaced and the editor
            // rebuilt.
            if (TypeUtils.isNumericType(this.dataType) && dataType == Number.class) {
                // a numeric type is kept when the new type is only Number.
            } else {
                this.dataType = dataType;
            }
            this.converterContext = converterContext;
            rebuildEditor();
            revalidate();
        }
    }

    /**
     * Rebuilds the editor based on the data type.
     */
    protected void rebuildEditor() {
        // Drops the old label and editor first. A null data type therefore leaves an empty panel
        // while editorComponent still points at the removed component.
        removeAll();
        if (dataType == null) {
            return;
        }

        boolean hasConverterContext = this.values.length > 1 && this.values[this.values.length - 1] instanceof ConverterContext;

        if (dataType.isArray()) {
            // With contexts the items are already converted text, so the combo is typed as
            // String[] rather than dataType. Array types always show displayStrings; the
            // empty-entry flag is not consulted here.
            editorComponent = new CheckBoxListExComboBox(displayStrings, hasConverterContext ? Array.newInstance(String.class, 0).getClass() : dataType);
            if (((CheckBoxListExComboBox) editorComponent).getModel() instanceof DefaultComboBoxModel) {
                ((DefaultComboBoxModel) ((CheckBoxListExComboBox) editorComponent).getModel()).insertElementAt(CheckBoxList.ALL_ENTRY, 0);
            }
            ((CheckBoxListExComboBox) editorComponent).setEditable(true);
        }
        else {
            // The includeEmpty flag decides whether the leading "(Empty)" entry is offered.
            editorComponent = includeEmpty() ? new ListExComboBox(displayStrings) : new ListExComboBox(displayStringsWithoutEmpty);
            editorComponent.setName("CompactField");

            if (editorComponent instanceof JComboBox) {
                ((ListExComboBox) editorComponent).setEditable(true);
            }
        }

        // Contexts mean the items are already display strings, so no converter or renderer is
        // installed for them.
        if (!hasConverterContext) {
            if (editorComponent instanceof AbstractComboBox) {
                ((AbstractComboBox) editorComponent).setConverterContext(converterContext);
            }
            else if (editorComponent instanceof JComboBox) {
                if (editorComponent instanceof ExComboBox) {
                    ((ExComboBox) editorComponent).setConverterContext(converterContext);
                }
                else {
                    // The wrapping renderer passes each item through toDisplayString with forNull
                    // true. That renders null and "(Empty)" as the localized Filter.null text and
                    // keeps the default look for everything else.
                    final ListCellRenderer defaultRenderer = ((JComboBox) editorComponent).getRenderer();
                    ((JComboBox) editorComponent).setRenderer(new ListCellRenderer() {
                        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                            return defaultRenderer.getListCellRendererComponent(list, toDisplayString(value, true), index, isSelected, cellHasFocus);
                        }
                    });
                }
            }
        }

        // Clears any selection so a freshly built editor starts empty; setIncludeEmpty restores
        // the previous value after rebuilding.
        setValue(null);

        setLayout(new JideBorderLayout(4, 4));
        label = new JLabel(getLocalizedString("FilterEditor.value"));
        // Only the first character of the localized mnemonic text is used.
        label.setDisplayedMnemonic(getLocalizedString("FilterEditor.value.mnemonic").charAt(0));
        JPanel component = JideSwingUtilities.createLabeledComponent(label, editorComponent, "First");
        add(component);
        label.setVisible(isLabelVisible());
        // Runs after the labeled panel is built, because the date button is added into that same
        // panel.
        addDateButton(component, dataType, editorComponent);
    }

    /**
     * Sets the editable state of the value editor.
     *
     * @param isEditable the property value.
     */
    public void setEditable(boolean isEditable) {
        // Component kinds other than these two combo types are left unchanged.
        if (editorComponent instanceof AbstractComboBox) {
            ((AbstractComboBox) editorComponent).setEditable(isEditable);
        }
        else if (editorComponent instanceof JComboBox) {
            ((JComboBox) editorComponent).setEditable(isEditable);
        }
    }

    /**
     * Null and "(Empty)" both map to the localized Filter.null text; other objects go through
     * ObjectConverterManager. With forNull true, as the renderer passes, an array data type
     * converts with its component type because each list item is a single element. With false, as
     * getValueInString passes, the whole array type is used to match what getValue returns.
     */
    final String toDisplayString(Object object, boolean forNull) {
        if (object != null) {
            if ("(Empty)".equals(object) || forNull && "(Empty)".equals(object)) {
                return GridResource.getResourceBundle(getLocale()).getString("Filter.null");
            }
            else {
                return ObjectConverterManager.toString(object, dataType.isArray() && forNull ? dataType.getComponentType() : dataType, converterContext);
            }
        }
        else {
            return GridResource.getResourceBundle(getLocale()).getString("Filter.null");
        }
    }

    /**
     * Set the locale of this ValueEditor
     *
     * @param l the locale
     */
    @Override
    public void setLocale(Locale l) {
        // The label is null until rebuildEditor first runs; the guard skips the text update in
        // that case.
        super.setLocale(l);
        if (label == null) {
            return;
        }
        label.setText(getLocalizedString("FilterEditor.value"));
        label.setDisplayedMnemonic(getLocalizedString("FilterEditor.value.mnemonic").charAt(0));
    }

    protected void addDateButton(JPanel component, Class dataType, final JComponent valueComponent) {
        // The parameter shadows the field. isAssignableFrom also accepts supertypes, so
        // Object.class passes and gets the button too.
        if (dataType.isAssignableFrom(Date.class) || dataType.isAssignableFrom(Calendar.class)) {
            final DateComboBox comboBox = createDateComboBox();
            comboBox.setButtonOnly(true);
            comboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        Object item = e.getItem();
                        // A Calendar item becomes a Date via getTime when the type accepts Date.
                        // Otherwise a type accepting Calendar gets the item unchanged. For Object
                        // both tests hold, so the first branch wins and a Date is set.
                        if (item instanceof Calendar && dataType.isAssignableFrom(Date.class)) {
                            setValue(((Calendar) item).getTime());
                        }
                        else if (dataType.isAssignableFrom(Calendar.class)) {
                            setValue(item);
                        }
                    }
                }
            });
            // Places the button after the labeled editor inside the same panel.
            component.add(comboBox, "After");
        }
    }

    /**
     * Factory that subclasses can override to supply a different date picker.
     */
    protected DateComboBox createDateComboBox() {
        return new DateButtonComboBox(this);
    }

    /**
     * Checks the label visible flag.
     *
     * @return true if the label is visible; otherwise false.
     */
    public boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * Sets a flag indicating if the label is visible.
     *
     * @param labelVisible the label visibility flag.
     */
    public void setLabelVisible(boolean labelVisible) {
        // The flag is stored even before the label exists so that rebuildEditor can apply it
        // later.
        this.labelVisible = labelVisible;
        if (label == null) {
            return;
        }
        label.setVisible(isLabelVisible());
    }

    /**
     * Gets the value.
     *
     * @return the value. For a multi-select combo box it is an array of the selected values; otherwise the selected
     *         value.
     */
    public Object getValue() {
        // Same context test as the constructor, recomputed on each call because it is not cached.
        boolean hasConverterContext = this.values.length > 1 && this.values[this.values.length - 1] instanceof ConverterContext;

        Object[] objects = null;
        // Multi-select combos return an array of selections, which is mapped after the
        // single-selection branch below.
        if (editorComponent instanceof MultiSelectListComboBox) {
            objects = ((AbstractComboBox) editorComponent).getSelectedObjects();
        }
        else if (editorComponent instanceof MultiSelectListExComboBox) {
            objects = ((MultiSelectListExComboBox) editorComponent).getSelectedObjects();
        }
        else {
            Object selected = editorComponent instanceof JComboBox ?
                    ((JComboBox) editorComponent).getSelectedItem() :
                    ((AbstractComboBox) editorComponent).getSelectedItem();

            // Matches the selected text back to a value by index. Example: "Two" equal to
            // displayStrings[1] returns values[1]. Text that matches no entry, such as typed text,
            // returns null.
            if (selected != null && hasConverterContext) {
                for (int i = 0; i < displayStrings.length; i++) {
                    if (selected.equals(displayStrings[i])) {
                        return values[i];
                    }
                }
                return null;
            }
            if (editorComponent instanceof JComboBox) {
                if (selected instanceof String) {
                    // Parses typed text to the data type and returns it when the result already
                    // fits. Otherwise numeric results are converted to the requested numeric type.
                    // Example: a Float type with a parsed Double 1.5 returns 1.5f. Numeric types
                    // not listed fall through and return the raw string.
                    Object fromString = ObjectConverterManager.fromString((String) selected, dataType, converterContext);
                    if (fromString != null) {
                        if (dataType.isAssignableFrom(fromString.getClass())) {
                            return fromString;
                        }
                        if (TypeUtils.isNumericType(dataType) && TypeUtils.isNumericType(fromString.getClass())) {
                            if (dataType == Float.class || dataType == Float.TYPE) {
                                return ((Number) fromString).floatValue();
                            }
                            else if (dataType == Double.class || dataType == Double.TYPE) {
                                return ((Number) fromString).doubleValue();
                            }
                            else if (dataType == Long.class || dataType == Long.TYPE) {
                                return ((Number) fromString).longValue();
                            }
                            else if (dataType == Integer.class || dataType == Integer.TYPE) {
                                return ((Number) fromString).intValue();
                            }
                            else if (dataType == Short.class || dataType == Short.TYPE) {
                                return ((Number) fromString).shortValue();
                            }
                        }
                    }
                }
            }
            // Anything not converted above is returned as selected, including unparsed strings and
            // null.
            return selected;
        }

        if (objects != null) {
            // Each selected display string is mapped to the value at the same index; null or
            // unmatched entries stay null in the result.
            if (hasConverterContext) {
                Object[] selectedValues = new Object[objects.length];
                for (int i = 0; i < objects.length; i++) {
                    if (objects[i] == null) {
                        selectedValues[i] = null;
                    }
                    else {
                        for (int j = 0; j < displayStrings.length; j++) {
                            if (objects[i].equals(displayStrings[j])) {
                                selectedValues[i] = values[j];
                                break;
                            }
                        }
                    }
                }
                return selectedValues;
            }
            else {
                return objects;
            }
        }
        return objects;
    }

    /**
     * Acts only when the flag changes and a leading empty entry exists; otherwise the flag stays
     * as it was and false is returned. The current value is read before rebuildEditor clears it
     * and is set again afterwards.
     */
    boolean setIncludeEmpty(boolean includeNull) {
        if (this.includeEmpty != includeNull) {
            if (displayStrings != displayStringsWithoutEmpty) {
                includeEmpty = includeNull;
                Object value = getValue();
                rebuildEditor();
                setValue(value);
                return true;
            }
        }
        return false;
    }

    boolean includeEmpty() {
        return includeEmpty;
    }

    /**
     * Sets the value.
     *
     * @param value the value specified.
     */
    public void setValue(Object value) {
        // Editors of other kinds ignore the value.
        if (editorComponent instanceof JComboBox) {
            ((JComboBox) editorComponent).setSelectedItem(value);
        }
        else if (editorComponent instanceof AbstractComboBox) {
            ((AbstractComboBox) editorComponent).setSelectedItem(value);
        }
    }

    /**
     * Gets the value converted to a display string.
     *
     * @return the value as a string.
     */
    public String getValueInString() {
        // Uses forNull false, so an array value is converted with the full array type.
        return toDisplayString(getValue(), false);
    }

    /**
     * Gets the localized string for the key.
     *
     * @param key the key.
     * @return the localized string.
     */
    protected String getLocalizedString(String key) {
        // Looks up the bundle on every call so the current locale is always honored.
        return ResourceBundle.getBundle("com.jidesoft.filter.filterEditor", getLocale()).getString(key);
    }

    /**
     * Enables or disables this editor and its editor component.
     *
     * @param enabled {true|false}.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // editorComponent is null until rebuildEditor first builds one, so only the panel itself
        // is changed then.
        if (editorComponent == null) {
            return;
        }
        editorComponent.setEnabled(enabled);
    }

    /**
     * Date picker shown as a button only; it replaces the default button with an icon button that
     * has a 3-pixel margin on each side.
     */
    static class DateButtonComboBox extends DateComboBox {
        final ValueEditor valueEditor;

        DateButtonComboBox(ValueEditor editor) {
            this.valueEditor = editor;
        }

        @Override
        public AbstractButton createButtonComponent() {
            JButton button = new JButton(IconsFactory.getImageIcon(ValueEditor.class, "icons/date.png"));
            button.setMargin(new Insets(3, 3, 3, 3));
            return button;
        }
    }
}
