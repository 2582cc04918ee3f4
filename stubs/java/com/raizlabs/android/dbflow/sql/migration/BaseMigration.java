// Stand-in for the DBFlow runtime: a migration with empty before/after steps.
package com.raizlabs.android.dbflow.sql.migration;

public abstract class BaseMigration implements Migration {

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void onPostMigrate() {
    }
}
