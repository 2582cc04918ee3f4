// Stand-in for the DBFlow runtime: a cursor read by column name, with defaults for missing values.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /** The column's text, or null when the column is missing or NULL. */
    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    /** The column's number, or 0 when the column is missing or NULL. */
    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index == -1 || isNull(index) ? 0 : getLong(index);
    }
}
