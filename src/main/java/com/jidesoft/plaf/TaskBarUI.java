package com.jidesoft.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The UI of a {@link com.jidesoft.gantt.TaskBar}.
 */
public abstract class TaskBarUI extends ComponentUI {
}
