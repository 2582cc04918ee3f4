// Stand-in for the DBFlow runtime: a WHERE condition that writes its text and its bind values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends the condition with ? placeholders and adds the values to args in order. */
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
