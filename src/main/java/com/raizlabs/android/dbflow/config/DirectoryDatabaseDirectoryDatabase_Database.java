/*
 * Defines the DirectoryDatabase for DBFlow: it registers adapters for five tables and one
 * migration, and fixes the database settings, namely the name, version 5 and file storage rather
 * than memory, with foreign keys, consistency checks and backups all turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.jalrafen.hrd365.database.DirectoryDatabase;
import com.jalrafen.hrd365.model.AllDepartment_Table;
import com.jalrafen.hrd365.model.AllEmployee;
import com.jalrafen.hrd365.model.AllEmployee_Table;
import com.jalrafen.hrd365.model.AllLocation_Table;
import com.jalrafen.hrd365.model.ErrorLog_Table;
import com.jalrafen.hrd365.model.Ticker_Table;

/**
 * This is generated code. Please do not modify. This is used internally by DBFlow to facilitate the generated table-database
 * association
 *
 */
public final class DirectoryDatabaseDirectoryDatabase_Database extends DatabaseDefinition {
  /**
   * Used to create the instance of the associated BaseDatabaseDefinition.
   *
   */
  public DirectoryDatabaseDirectoryDatabase_Database(DatabaseHolder holder) {
    // Each adapter is registered with the shared holder as well as with this definition, so a
    // model class can later be looked up to find its table.
    addModelAdapter(new AllDepartment_Table(this), holder);
    addModelAdapter(new AllEmployee_Table(this), holder);
    addModelAdapter(new AllLocation_Table(this), holder);
    addModelAdapter(new ErrorLog_Table(this), holder);
    addModelAdapter(new Ticker_Table(this), holder);
    // Keyed to version 5, which is also the current version, so DBFlow runs this migration when an
    // existing database below version 5 is upgraded.
    addMigration(5, new DirectoryDatabase.Migration2(AllEmployee.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DirectoryDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "DirectoryDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    return 5;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }
}
