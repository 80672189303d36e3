package com.jidesoft.filter;

/**
 * A filter that can be written as an SQL operator.
 */
public interface SqlFilterSupport {
    /**
     * Gets the SQL operator of the filter.
     *
     * @return the operator, for example "=".
     */
    String getOperator();
}
