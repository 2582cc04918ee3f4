// Stand-in for the DBFlow runtime: runs a SELECT with its conditions as bound parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final OperatorGroup group = OperatorGroup.clause();

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
    }

    private String sql(String columns, List<Object> args) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).getTableName());
        if (!group.isEmpty()) {
            sql.append(" WHERE ");
            group.appendConditionToQuery(sql, args);
        }
        return sql.toString();
    }

    /** Every matching row loaded into a new model; an ArrayList, empty when none match. */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        DatabaseWrapper wrapper = FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
        List<Object> args = new ArrayList<>();
        ArrayList<T> list = new ArrayList<>();
        // Condition values go to SQLite as bind arguments here, whereas DBFlow writes them into
        // the SQL text as escaped literals.
        FlowCursor cursor = wrapper.rawQuery(sql(from.columns, args), args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** True when at least one row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(sql("COUNT(*)", args));
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bind(i + 1, args.get(i));
            }
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }
}
