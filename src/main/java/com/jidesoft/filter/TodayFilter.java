package com.jidesoft.filter;

import com.jidesoft.utils.DateUtils;

import java.util.Calendar;

/**
 * A filter that only lets through values that fall on today's date.
 */
public class TodayFilter<T> extends DateOrCalendarFilter<T> {

	private static final long serialVersionUID = 7236532252375648956L;

	/**
	 * Returns true when the value should be filtered out. With flowGuard at 0, that is any day
	 * other than today.
	 */
	@Override
	boolean isCalendarFiltered(Calendar filterBy) {
		int old=AbstractFilter.flowGuard;
		boolean b=DateUtils.isToday(filterBy);
		if((old==0)) {
			b = !b;
		}
		return b;
	}

	@Override
	public boolean stricterThan(Filter another) {
		int old=AbstractFilter.flowGuard;
		boolean b=super.stricterThan(another);
		if((old==0)) {
			// Today lies inside each of these periods, so this filter is stricter than them.
			// Classes must match exactly, so subclasses don't count.
			if((!b)) {
				Class rhs=another.getClass();
				Class lhs=ThisWeekFilter.class;
				if(rhs==lhs) {
					b=true;
				} else {
					Class monthRhs=another.getClass();
					Class monthLhs=ThisMonthFilter.class;
					if(monthRhs==monthLhs) {
						b=true;
					} else {
						Class quarterRhs=another.getClass();
						Class quarterLhs=ThisQuarterFilter.class;
						if(quarterRhs==quarterLhs) {
							b=true;
						} else {
							Class yearRhs=another.getClass();
							Class yearLhs=ThisYearFilter.class;
							if(yearRhs==yearLhs) {
								b=true;
							} else {
								b=false;
							}
						}
					}
				}
			}
		}
		return b;
	}

	@Override
	public boolean equals(Object obj) {
		int old=AbstractFilter.flowGuard;
		if((old==0) && obj==null) {
			return false;
		} else if(obj.getClass()==this.getClass()) {
			return true;
		}
		return false;
	}
}
