/*
 * Pins down the filter classes through isValueFiltered, where true means the value is removed and
 * false means it is kept. The tests cover comparison bounds, equality, ranges, LIKE patterns,
 * negation, NoneFilter, MultipleFilters cloning and relative date periods. stricterThan is checked
 * in both directions where a pair should order one way only. Money and Cash together show that the
 * bound's own compareTo decides the result.
 */
package com.jidesoft.filter;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.*;

public class FilterTest {
    @Test
    public void lessThan() {
        // With a bound of 10, the filter removes 12 and the equal value 10 and keeps only 3. A
        // null value is kept.
        LessThanFilter<Integer> f = new LessThanFilter<>(10);
        assertTrue(f.isValueFiltered(12));
        assertTrue(f.isValueFiltered(10));
        assertFalse(f.isValueFiltered(3));
        assertFalse(f.isValueFiltered(null));
        assertEquals("<", f.getOperator());
        // A bound of 5 keeps fewer values than a bound of 10, so it is stricter, but not the other
        // way round.
        assertTrue(new LessThanFilter<>(5).stricterThan(f));
        assertFalse(f.stricterThan(new LessThanFilter<>(5)));
    }

    @Test
    public void lessThanFiltersAnEqualBoundWhenOnlyTheBoundIsComparable() {
        // Only the bound, Money, is Comparable. Cash is not, so the filter has to call the bound's
        // compareTo, and an equal Cash(5) is removed.
        LessThanFilter<Object> f = new LessThanFilter<>(new Money(5));
        assertTrue(f.isValueFiltered(new Cash(5)));
        assertTrue(f.isValueFiltered(new Cash(7)));
        assertFalse(f.isValueFiltered(new Cash(3)));
    }

    @Test
    public void notEqualFiltersWhatEqualKeeps() {
        // For "a", "b" and null, NotEqualFilter removes exactly what EqualFilter keeps.
        for (Object v : new Object[]{"a", "b", null}) {
            assertEquals(!new EqualFilter<Object>("a").isValueFiltered(v), new NotEqualFilter<Object>("a").isValueFiltered(v));
        }
        assertTrue(new NotEqualFilter<Object>("a").isValueFiltered("a"));
        // An Integer 3 bound matches a Double 3.0, so numeric equality is by value and not by
        // boxed type.
        assertFalse(new EqualFilter<Number>(3).isValueFiltered(3.0));
        // A null bound keeps only null.
        assertFalse(new EqualFilter<Object>(null).isValueFiltered(null));
        assertTrue(new EqualFilter<Object>(null).isValueFiltered("a"));
    }

    @Test
    public void notBetween() {
        // NOT BETWEEN 0 and 10 removes 5 and the bound 10 and keeps 15 outside the range.
        NotBetweenFilter<Integer> f = new NotBetweenFilter<>(0, 10);
        assertTrue(f.isValueFiltered(5));
        assertTrue(f.isValueFiltered(10));
        assertFalse(f.isValueFiltered(15));
        assertEquals(" NOT BETWEEN", f.getOperator());
        // The range 0..10 removes a superset of what 2..8 removes, so only that direction counts
        // as stricter.
        assertTrue(f.stricterThan(new NotBetweenFilter<>(2, 8)));
        assertFalse(new NotBetweenFilter<>(2, 8).stricterThan(f));
    }

    @Test
    public void betweenBoundsAndNulls() {
        // A null upper bound leaves the range open. Values below "b" are removed, "b" and "z" are
        // kept, null is kept, and a plain Object that cannot be compared is removed.
        BetweenFilter<Object> f = new BetweenFilter<>("b", null);
        assertTrue(f.isValueFiltered("a"));
        assertFalse(f.isValueFiltered("b"));
        assertFalse(f.isValueFiltered("z"));
        assertFalse(f.isValueFiltered(null));
        assertTrue(f.isValueFiltered(new Object()));
    }

    @Test
    public void like() {
        // "%" matches any rest of the text, but the pattern is anchored at the start, so "xabc" is
        // removed. Matching is case-sensitive until setCaseSensitive(false).
        LikeFilter<String> f = new LikeFilter<>("ab%");
        assertFalse(f.isValueFiltered("abc"));
        assertTrue(f.isValueFiltered("xyz"));
        assertTrue(f.isValueFiltered("xabc"));
        assertTrue(f.isValueFiltered("ABC"));
        f.setCaseSensitive(false);
        assertFalse(f.isValueFiltered("ABC"));
        assertEquals(" LIKE ", f.getOperator());
        // "_" matches exactly one character, while "." and "(" are matched literally. So "abcd("
        // fails at the literal dot and "ac.(" is one character short.
        LikeFilter<String> g = new LikeFilter<>("a_c.(");
        assertFalse(g.isValueFiltered("abc.("));
        assertTrue(g.isValueFiltered("abcd("));
        assertTrue(g.isValueFiltered("ac.("));
        assertFalse(g.isValueFiltered(null));
        // A filter with no pattern keeps every value.
        assertFalse(new LikeFilter<String>().isValueFiltered("x"));
    }

    @Test
    public void notNoneAndMultiple() throws CloneNotSupportedException {
        // NotFilter inverts its inner filter: NOT (< 10) removes 3 and keeps 12. It removes more
        // than NOT (< 5), so it counts as stricter.
        NotFilter not = new NotFilter(new LessThanFilter<>(10));
        assertTrue(not.isValueFiltered(3));
        assertFalse(not.isValueFiltered(12));
        assertTrue(not.stricterThan(new NotFilter(new LessThanFilter<>(5))));
        // Without an inner filter, the NotFilter is invalid and keeps everything.
        NotFilter empty = new NotFilter(null);
        assertFalse(empty.isValueFiltered(3));
        assertFalse(empty.isFilterValid());
        assertFalse(empty.stricterThan(not));
        // The clone is equal to the original but holds its own copy of the inner filter.
        NotFilter copy = (NotFilter) not.clone();
        assertEquals(not, copy);
        assertNotSame(not.getFilter(), copy.getFilter());
        // NoneFilter removes every value, null included, and is stricter than any other filter.
        assertTrue(new NoneFilter<>().isValueFiltered(null));
        assertTrue(new NoneFilter<>().stricterThan(not));
        // The subclass removes a value when any member filter removes it.
        MultipleFilters all = new MultipleFilters(not) {
            public boolean isValueFiltered(Object v) {
                return getFilters().stream().anyMatch(f -> f.isValueFiltered(v));
            }
        };
        // The clone's list and the filters in it are copies, so clearing the clone leaves the
        // original with one filter.
        MultipleFilters clone = (MultipleFilters) all.clone();
        assertEquals(all.getFilters(), clone.getFilters());
        assertNotSame(all.getFilters().get(0), clone.getFilters().get(0));
        clone.clearFilters();
        assertEquals(1, all.getFilters().size());
    }

    @Test
    public void datePeriods() {
        assertFalse(new TodayFilter<Date>().isValueFiltered(new Date()));
        // Yesterday is outside today. Null is kept, and a non-date value such as a String is
        // removed.
        assertTrue(new TodayFilter<Calendar>().isValueFiltered(shift(Calendar.DATE, -1)));
        assertFalse(new TodayFilter<Object>().isValueFiltered(null));
        assertTrue(new TodayFilter<Object>().isValueFiltered("today"));
        Filter[] next = {new TomorrowFilter<>(), new NextWeekFilter<>(), new NextMonthFilter<>(), new NextQuarterFilter<>(), new NextYearFilter<>()};
        int[][] shifts = {{Calendar.DATE, 1}, {Calendar.DATE, 7}, {Calendar.MONTH, 1}, {Calendar.MONTH, 3}, {Calendar.YEAR, 1}};
        // Each Next* filter keeps a moment one period ahead (a day, 7 days, a month, 3 months, a
        // year) and removes the present moment.
        for (int i = 0; i < next.length; i++) {
            assertFalse(next[i].isValueFiltered(shift(shifts[i][0], shifts[i][1])));
            assertTrue(next[i].isValueFiltered(Calendar.getInstance()));
        }
        MonthFilter<Calendar> march = new MonthFilter<>(Calendar.MARCH);
        // The month filter keeps a mid-March day and removes the first of April, and neither month
        // filter counts as stricter than the other.
        assertFalse(march.isValueFiltered(new GregorianCalendar(2024, Calendar.MARCH, 15)));
        assertTrue(march.isValueFiltered(new GregorianCalendar(2024, Calendar.APRIL, 1)));
        assertFalse(march.stricterThan(new MonthFilter<>(Calendar.APRIL)));
        // Today is stricter than every This* period that contains it, and each period keeps the
        // present moment.
        for (Filter f : new Filter[]{new ThisWeekFilter<>(), new ThisMonthFilter<>(), new ThisQuarterFilter<>(), new ThisYearFilter<>()}) {
            assertTrue(new TodayFilter<>().stricterThan(f));
            assertFalse(f.stricterThan(new TodayFilter<>()));
            assertFalse(f.isValueFiltered(new Date()));
        }
    }

    @Test
    public void weekStartsAtTheLocalesFirstDay() {
        // Builds midnight on the locale's first day of the current week.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertFalse(new ThisWeekFilter<Calendar>().isValueFiltered(start));
        // The week's first instant is kept, and one millisecond earlier is removed, so the start
        // bound is inclusive and follows getFirstDayOfWeek.
        start.add(Calendar.MILLISECOND, -1);
        assertTrue(new ThisWeekFilter<Calendar>().isValueFiltered(start));
    }

    /**
     * The current time moved by amount units of the given Calendar field.
     */
    private static Calendar shift(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    static class Cash {
        final int amount;

        Cash(int amount) {
            this.amount = amount;
        }
    }

    /**
     * Comparable, unlike Cash. compareTo casts its argument to Cash, so it only works with Cash
     * values.
     */
    static class Money implements Comparable<Object> {
        final int amount;

        Money(int amount) {
            this.amount = amount;
        }

        public int compareTo(Object o) {
            return Integer.compare(amount, ((Cash) o).amount);
        }
    }
}
