/*
 * Converts positions to and from XML text by number only, so any Positionable reads back as a
 * RealPosition.
 */
package com.jidesoft.chart.xml;

import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.range.Positionable;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a Positionable to XML as its number, and reads it back as a RealPosition.
 */
public class XmlPositionableAdapter extends XmlAdapter<String, Positionable> {
    @Override
    public Positionable unmarshal(String value) {
        // Null passes through. Text that is not a number throws NumberFormatException.
        return value == null ? null : new RealPosition(Double.parseDouble(value));
    }

    @Override
    public String marshal(Positionable position) {
        // String.valueOf always writes a decimal point: a position of 3 is written as "3.0".
        return position == null ? null : String.valueOf(position.position());
    }
}
