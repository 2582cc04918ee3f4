// Stand-in for the DBFlow runtime: the base of the generated table adapters (model/*_Table).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    /** INSERT with every column, bound by bindToStatement. */
    public abstract String getCompiledStatementQuery();

    /** INSERT used by save(); without the autoincrement column where the table has one. */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * Gives null when not overridden; DBFlow's ModelAdapter throws InvalidDBConfiguration here for
     * a model without an autoincrementing key.
     */
    public Number getAutoIncrementingId(T model) {
        return null;
    }

    /**
     * Null when not overridden, where DBFlow's ModelAdapter throws InvalidDBConfiguration instead.
     */
    public String getAutoIncrementingColumnName() {
        return null;
    }

    /** Updates the row when exists() finds it, inserts it otherwise. */
    public boolean save(T model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        // No change notification is sent after this save, unlike DBFlow, whose save notifies
        // registered model listeners.
        if (exists(model, wrapper)) {
            DatabaseStatement statement = wrapper.compileStatement(getUpdateStatementQuery());
            try {
                bindToUpdateStatement(statement, model);
                return statement.executeUpdateDelete() > 0;
            } finally {
                statement.close();
            }
        }
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > 0) {
                updateAutoIncrement(model, id);
            }
            return id != -1;
        } finally {
            statement.close();
        }
    }

    /** Saves each model in one database transaction. */
    public void saveAll(Collection<T> models) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        wrapper.beginTransaction();
        try {
            for (T model : models) {
                save(model);
            }
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }
}
