package com.jidesoft.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The UI of a {@link com.jidesoft.status.StatusBarSeparator}.
 */
public abstract class StatusBarSeparatorUI extends ComponentUI {
}
