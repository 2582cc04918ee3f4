// Stand-in for the DBFlow runtime: the quoting helper the table adapters call.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** Wraps a bare name in backticks; an already quoted name is returned as it is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
