package com.jalrafen.hrd365.database;

import com.jalrafen.hrd365.model.AllEmployee;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * The app's database, described by config/DirectoryDatabaseDirectoryDatabase_Database.
 */
public class DirectoryDatabase {

    public static final String NAME = "DirectoryDatabase";

    public static final int VERSION = 5;

    /**
     * Adds the TEXT columns hireDate, birthday and extraFields to AllEmployee. Registered under
     * version 5, so it runs on databases older than version 5.
     */
    public static class Migration2 extends AlterTableMigration<AllEmployee> {

        public Migration2(Class<AllEmployee> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "hireDate");
            addColumn(SQLiteType.TEXT, "birthday");
            addColumn(SQLiteType.TEXT, "extraFields");
        }
    }
}
