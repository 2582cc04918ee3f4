package com.raizlabs.android.dbflow.config;

/**
 * This is generated code. Please do not modify. FlowManager.init loads this holder, which creates
 * the app's database definitions.
 *
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // The definition registers itself and its table adapters with this holder.
    new DirectoryDatabaseDirectoryDatabase_Database(this);
  }
}
