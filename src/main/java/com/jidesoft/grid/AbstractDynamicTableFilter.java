package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

/**
 * A base for {@link DynamicTableFilter}s; the name is the one given with {@link #setName(String)}.
 */
public abstract class AbstractDynamicTableFilter extends AbstractFilter implements DynamicTableFilter {
}
