/*
 * Shows a month grid of day buttons and lets the user move back and forward through the months.
 * _month is the month on display and _selectedDay is the day shown in bold. setSelectedObject
 * jumps the display to the given day, and showMonth rebuilds the whole grid every time. Each day
 * button carries its own Calendar, set to midnight, and fires it as the picked item.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A popup panel that shows the days of a month, with buttons to the previous and next months. Clicking a day picks
 * it: the item of the event is a <code>Calendar</code> at the start of that day.
 */
public class DateChooserPanel extends PopupPanel {
    /**
     * Always sits on the first day of the displayed month once showMonth has run. It starts at the
     * current month.
     */
    private final Calendar _month = Calendar.getInstance();
    /**
     * Null when no Date or Calendar is selected. In that case no day is bold.
     */
    private Calendar _selectedDay;
    private final JLabel _title = new JLabel("", SwingConstants.CENTER);
    private final JPanel _days = new JPanel(new GridLayout(0, 7));

    public DateChooserPanel() {
        JButton previous = new JButton("<");
        previous.addActionListener(e -> showMonth(-1));
        JButton next = new JButton(">");
        next.addActionListener(e -> showMonth(1));
        JPanel header = new JPanel(new BorderLayout());
        header.add(previous, BorderLayout.BEFORE_LINE_BEGINS);
        header.add(_title, BorderLayout.CENTER);
        header.add(next, BorderLayout.AFTER_LINE_ENDS);
        add(header, BorderLayout.BEFORE_FIRST_LINE);
        add(_days, BorderLayout.CENTER);
        // With an offset of 0, this only builds the grid for the current month.
        showMonth(0);
    }

    /**
     * Selects the day of a Date or Calendar and shows its month.
     *
     * @param selectedObject the Date or Calendar.
     */
    @Override
    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        // Cleared first, so a value that is neither a Date nor a Calendar removes the bold day.
        _selectedDay = null;
        if (selectedObject instanceof Calendar || selectedObject instanceof Date) {
            _selectedDay = Calendar.getInstance();
            // The time is copied into a fresh Calendar, so later changes to the caller's Calendar
            // do not affect this panel.
            _selectedDay.setTime(selectedObject instanceof Date ? (Date) selectedObject : ((Calendar) selectedObject).getTime());
            // Moves the displayed month to the selected day's month. showMonth then sets it back
            // to the first of that month.
            _month.setTime(_selectedDay.getTime());
        }
        showMonth(0);
    }

    private void showMonth(int monthsToAdd) {
        // Months are added while the day is already 1, so moving from January to February never
        // overflows into March.
        _month.add(Calendar.MONTH, monthsToAdd);
        _month.set(Calendar.DAY_OF_MONTH, 1);
        _title.setText(new SimpleDateFormat("MMMM yyyy", getLocale()).format(_month.getTime()));
        _days.removeAll();
        // The returned array is indexed by Calendar's day constants, with Sunday at 1 and Saturday
        // at 7. Index 0 is not used.
        String[] weekdays = new DateFormatSymbols(getLocale()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // Rotates the names so the week starts on the locale's first day. When the first day
            // is Monday (2), i=0 gives index 2 (Monday) and i=6 gives (1+6)%7+1 = 1 (Sunday).
            _days.add(new JLabel(weekdays[(_month.getFirstDayOfWeek() - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        // Adds blank cells for the days between the week's start and the first of the month. If
        // the first falls on a Wednesday (4) and weeks start on Monday (2), (4-2+7)%7 = 2 blanks
        // fill Monday and Tuesday.
        for (int i = (_month.get(Calendar.DAY_OF_WEEK) - _month.getFirstDayOfWeek() + 7) % 7; i > 0; i--) {
            _days.add(new JLabel());
        }
        for (int day = 1; day <= _month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // Each button gets its own clone, so every listener fires a different Calendar, set to
            // 00:00:00.000 of its day.
            Calendar date = (Calendar) _month.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            JButton button = new JButton(String.valueOf(day));
            button.setMargin(new Insets(1, 1, 1, 1));
            // The day is matched by year and day of year, so the selected day's time of day does
            // not matter.
            if (_selectedDay != null && _selectedDay.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && _selectedDay.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                button.setFont(button.getFont().deriveFont(Font.BOLD));
            }
            button.addActionListener(e -> fireItemSelected(date));
            _days.add(button);
        }
        // The grid's children were replaced, so it has to be laid out and painted again.
        _days.revalidate();
        _days.repaint();
    }
}
