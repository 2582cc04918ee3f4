/*
 * Maps AllDepartment objects to and from the AllDepartment table for the DBFlow library. The table
 * holds one TEXT column, departmentName, which is also the primary key. The library calls the bind
 * methods to fill the ? placeholders of the insert, update and delete SQL returned below. It calls
 * loadFromCursor to fill an object made by newInstance from a row. Key lookups such as exists are
 * built from getPrimaryConditionClause, so the name alone identifies a row.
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

public final class AllDepartment_Table extends ModelAdapter<AllDepartment> {

  public static final Property<String> departmentName = new Property<String>(AllDepartment.class, "departmentName");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{departmentName};

  public AllDepartment_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AllDepartment> getModelClass() {
    return AllDepartment.class;
  }

  @Override
  public final AllDepartment newInstance() {
    return new AllDepartment();
  }

  @Override
  public final Property getProperty(String propertyName) {
    // Quoting lets plain and backticked names reach the same case, so both departmentName and
    // `departmentName` return the property; any other name throws.
    String name = QueryBuilder.quoteIfNeeded(propertyName);
    switch (name) {
      case "`departmentName`": {
        return departmentName;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AllDepartment model) {
    // Stored under the backticked column name; a null name is written as an SQL null.
    values.put("`departmentName`", model.getDepartmentName() != null ? model.getDepartmentName() : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AllDepartment model, int start) {
    // start shifts the index when the statement binds other values ahead of this model; with start
    // 0 the name fills the single ? of the insert SQL.
    statement.bindStringOrNull(1 + start, model.getDepartmentName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AllDepartment model) {
    // The first ? is the SET value and the second is the WHERE key, and both come from the same
    // field, so an update only matches a row whose key already equals the new name.
    statement.bindStringOrNull(1, model.getDepartmentName());
    statement.bindStringOrNull(2, model.getDepartmentName());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AllDepartment model) {
    statement.bindStringOrNull(1, model.getDepartmentName());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AllDepartment model) {
    model.setDepartmentName(cursor.getStringOrDefault("departmentName"));
  }

  @Override
  public final boolean exists(AllDepartment model, DatabaseWrapper wrapper) {
    // True when at least one row matches the primary-key clause, that is, one with the same
    // departmentName.
    return SQLite.selectCountOf()
    .from(AllDepartment.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AllDepartment model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(departmentName.eq(model.getDepartmentName()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AllDepartment`(`departmentName`) VALUES (?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because departmentName is the primary key, inserting a name that is already stored conflicts
    // with the existing row.
    return "CREATE TABLE IF NOT EXISTS `AllDepartment`(`departmentName` TEXT, PRIMARY KEY(`departmentName`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AllDepartment` WHERE `departmentName`=?";
  }

  @Override
  public final String getTableName() {
    return "`AllDepartment`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AllDepartment` SET `departmentName`=? WHERE `departmentName`=?";
  }
}
