package com.jidesoft.csv;

import java.util.EventListener;

/**
 * Listens to the tokens and the ends of line found while CSV text is parsed.
 */
public interface CsvParseListener extends EventListener {
    /**
     * Called for each token and at the end of each line.
     *
     * @param event the event.
     */
    void parsed(CsvParseEvent event);
}
