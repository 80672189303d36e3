/*
 * A TableModelEvent that is always raised for HEADER_ROW, which listeners such as JTable treat as
 * a change to the model's structure. It carries one flag that tells a change in the wrapped
 * model's columns apart from one made only by the wrapper.
 */
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * A change of the header row of a wrapper model, telling whether the model at the bottom of its chain changed
 * or only the wrapper itself, as when the rows are grouped by other columns.
 */
public class CompoundTableModelEvent extends TableModelEvent {
    private final boolean _originalChanged;

    /**
     * @param source          the wrapper model
     * @param originalChanged true if the wrapped model's columns changed, false if only the wrapper's did
     */
    public CompoundTableModelEvent(TableModel source, boolean originalChanged) {
        // With only a row given, TableModelEvent covers all columns. HEADER_ROW as that row makes
        // JTable rebuild its columns when autoCreateColumnsFromModel is on.
        super(source, HEADER_ROW);
        _originalChanged = originalChanged;
    }

    /**
     * @return true if the wrapped model's columns changed, false if only the wrapper's did.
     */
    public boolean isOriginalChanged() {
        return _originalChanged;
    }
}
