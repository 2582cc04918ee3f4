// Stand-in for the DBFlow runtime: empties a model's table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public final class Delete {

    private Delete() {
    }

    public static <T> void table(Class<T> table) {
        FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .execSQL("DELETE FROM " + FlowManager.getModelAdapter(table).getTableName());
    }
}
