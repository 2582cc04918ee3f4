// Stand-in for the DBFlow runtime: one database (its tables, migrations and open helper).
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new HashMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
    }

    /** The migration runs when a database older than version is opened. */
    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    /**
     * This stub reads neither this flag nor backupEnabled(), while DBFlow's helper uses them to
     * check database integrity and keep a backup copy of the database file.
     */
    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isInMemory();

    /** Opens the database on first use: file getDatabaseName() + ".db" at getDatabaseVersion(). */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            String name = isInMemory() ? null : getDatabaseName() + ".db";
            helper = new SQLiteOpenHelper(FlowManager.getContext(), name, null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    if (isForeignKeysSupported()) {
                        db.setForeignKeyConstraintsEnabled(true);
                    }
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper w = new DatabaseWrapper(db);
                    createTables(w);
                    // Only Migration objects added through addMigration run here, while DBFlow
                    // also runs SQL migration files it finds in the app's assets for each version.
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        List<Migration> list = migrations.get(version);
                        if (list == null) continue;
                        for (Migration migration : list) {
                            migration.onPreMigrate();
                            migration.migrate(w);
                            migration.onPostMigrate();
                        }
                    }
                }
            };
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    private void createTables(DatabaseWrapper w) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            w.execSQL(adapter.getCreationQuery());
        }
    }

    /** Runs the transaction off the main thread once the built Transaction is executed. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        wrapper = null;
    }
}
