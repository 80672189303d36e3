package com.jidesoft.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The UI of a {@link com.jidesoft.action.CommandBarSeparator}.
 */
public abstract class CommandBarSeparatorUI extends ComponentUI {
}
