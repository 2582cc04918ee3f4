/*
 * Stores AllLocation objects in an SQLite table with one TEXT column, locationName, which is also
 * the primary key. Reads and writes go through the model's getter and setter rather than its
 * fields. Because the only column is the key, a row holds nothing but its name, and inserting a
 * name already stored breaks the primary key constraint.
 */
package com.jalrafen.hrd365.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AllLocation_Table extends ModelAdapter<AllLocation> {

  public static final Property<String> locationName = new Property<String>(AllLocation.class, "locationName");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{locationName};

  public AllLocation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AllLocation> getModelClass() {
    return AllLocation.class;
  }

  @Override
  public final AllLocation newInstance() {
    return new AllLocation();
  }

  @Override
  public final Property getProperty(String name) {
    // Accepts the name quoted or bare; anything other than locationName throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`locationName`": {
        return locationName;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AllLocation model) {
    // The ternary passes the value through unchanged, so a null name is stored as NULL.
    values.put("`locationName`", model.getLocationName() != null ? model.getLocationName() : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AllLocation model, int start) {
    // start counts the placeholders ahead of this one, so the name lands at 1 + start.
    statement.bindStringOrNull(1 + start, model.getLocationName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AllLocation model) {
    statement.bindStringOrNull(1, model.getLocationName());
    // The SET value and the WHERE key both come from the same getter, so the update finds the row
    // by the current name and writes that name back; it cannot rename a location.
    statement.bindStringOrNull(2, model.getLocationName());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AllLocation model) {
    statement.bindStringOrNull(1, model.getLocationName());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AllLocation model) {
    model.setLocationName(cursor.getStringOrDefault("locationName"));
  }

  @Override
  public final boolean exists(AllLocation model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(AllLocation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AllLocation model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on the name alone, so exists is true exactly when a row with this name is stored.
    clause.and(locationName.eq(model.getLocationName()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AllLocation`(`locationName`) VALUES (?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AllLocation`(`locationName` TEXT, PRIMARY KEY(`locationName`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AllLocation` WHERE `locationName`=?";
  }

  @Override
  public final String getTableName() {
    return "`AllLocation`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AllLocation` SET `locationName`=? WHERE `locationName`=?";
  }
}
