// Stand-in for the DBFlow runtime: a table column.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The column name, backtick-quoted for SQL text. */
    String getQuery();
}
