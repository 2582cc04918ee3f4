/*
 * Maps ErrorLog objects to and from the SQLite table `ErrorLog` through DBFlow's ModelAdapter. It
 * declares one typed Property per column and supplies the CREATE, INSERT, UPDATE and DELETE SQL.
 * Its bind methods copy model fields into those statements' placeholders or into ContentValues,
 * and loadFromCursor copies a row back onto a model. The id column is an autoincrementing primary
 * key, so insert binding leaves it out and lets SQLite assign it, while full-row, update and
 * delete binding include it. The placeholder order in each SQL string must match the index order
 * in its bind method.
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

public final class ErrorLog_Table extends ModelAdapter<ErrorLog> {

  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(ErrorLog.class, "id");

  public static final Property<String> domainName =
      new Property<String>(ErrorLog.class, "domainName");

  public static final Property<String> screenName =
      new Property<String>(ErrorLog.class, "screenName");

  public static final Property<String> errorMessageOnDevice =
      new Property<String>(ErrorLog.class, "errorMessageOnDevice");

  public static final Property<String> errorMessageActual =
      new Property<String>(ErrorLog.class, "errorMessageActual");

  public static final Property<String> errorAPIName =
      new Property<String>(ErrorLog.class, "errorAPIName");

  public static final Property<String> deviceModel =
      new Property<String>(ErrorLog.class, "deviceModel");

  public static final Property<String> deviceType =
      new Property<String>(ErrorLog.class, "deviceType");

  /**
   * Kept as a String and stored as a TEXT column, not as a boolean, so queries on it compare text.
   */
  public static final Property<String> isServerError =
      new Property<String>(ErrorLog.class, "isServerError");

  /**
   * The order here is the column order of the creation and compiled insert queries, with id first
   * and isServerError last; getAllColumnProperties hands out this same array instance on every
   * call.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, domainName, screenName, errorMessageOnDevice, errorMessageActual, errorAPIName, deviceModel, deviceType, isServerError};

  public ErrorLog_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ErrorLog> getModelClass() {
    return ErrorLog.class;
  }

  @Override
  public final ErrorLog newInstance() {
    return new ErrorLog();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets a caller pass either a bare name such as domainName or the backticked
    // form, since both reach the "`domainName`" case. The Java string switch is case-sensitive, so
    // a name in another case, or an unknown name, falls to the default and throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`domainName`": {
        return domainName;
      }
      case "`screenName`": {
        return screenName;
      }
      case "`errorMessageOnDevice`": {
        return errorMessageOnDevice;
      }
      case "`errorMessageActual`": {
        return errorMessageActual;
      }
      case "`errorAPIName`": {
        return errorAPIName;
      }
      case "`deviceModel`": {
        return deviceModel;
      }
      case "`deviceType`": {
        return deviceType;
      }
      case "`isServerError`": {
        return isServerError;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ErrorLog model, Number id) {
    // After an insert, the generated key is written back into the model, and longValue accepts
    // whatever Number subtype the caller supplies.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ErrorLog model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ErrorLog model) {
    // id is left out so that SQLite's AUTOINCREMENT picks it. Each column gets its getter's value,
    // and a null field is put as a SQL NULL.
    values.put("`domainName`", model.getDomainName() != null ? model.getDomainName() : null);
    values.put("`screenName`", model.getScreenName() != null ? model.getScreenName() : null);
    values.put("`errorMessageOnDevice`", model.getErrorMessageOnDevice() != null ? model.getErrorMessageOnDevice() : null);
    values.put("`errorMessageActual`", model.getErrorMessageActual() != null ? model.getErrorMessageActual() : null);
    values.put("`errorAPIName`", model.getErrorAPIName() != null ? model.getErrorAPIName() : null);
    values.put("`deviceModel`", model.getDeviceModel() != null ? model.getDeviceModel() : null);
    values.put("`deviceType`", model.getDeviceType() != null ? model.getDeviceType() : null);
    values.put("`isServerError`", model.getIsServerError() != null ? model.getIsServerError() : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ErrorLog model) {
    // Puts id first and then delegates for the other eight, so the result holds all nine columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ErrorLog model,
      int start) {
    // start shifts every index. With start 1, as bindToStatement passes, domainName binds at 2 and
    // isServerError at 9, after id at 1.
    statement.bindStringOrNull(1 + start, model.getDomainName());
    statement.bindStringOrNull(2 + start, model.getScreenName());
    statement.bindStringOrNull(3 + start, model.getErrorMessageOnDevice());
    statement.bindStringOrNull(4 + start, model.getErrorMessageActual());
    statement.bindStringOrNull(5 + start, model.getErrorAPIName());
    statement.bindStringOrNull(6 + start, model.getDeviceModel());
    statement.bindStringOrNull(7 + start, model.getDeviceType());
    statement.bindStringOrNull(8 + start, model.getIsServerError());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ErrorLog model) {
    // Matches getCompiledStatementQuery: nine placeholders, with id in the first one.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ErrorLog model) {
    // The update query has ten placeholders: nine SET values in column order, then id again for
    // the WHERE clause. For a model with id 42, both index 1 and index 10 get 42, so the row keeps
    // its id and only that row changes.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.getDomainName());
    statement.bindStringOrNull(3, model.getScreenName());
    statement.bindStringOrNull(4, model.getErrorMessageOnDevice());
    statement.bindStringOrNull(5, model.getErrorMessageActual());
    statement.bindStringOrNull(6, model.getErrorAPIName());
    statement.bindStringOrNull(7, model.getDeviceModel());
    statement.bindStringOrNull(8, model.getDeviceType());
    statement.bindStringOrNull(9, model.getIsServerError());
    statement.bindLong(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ErrorLog model) {
    // Binds the single placeholder in the WHERE clause of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ErrorLog model) {
    // Columns are read by name rather than by position, so the cursor's column order does not
    // matter. The OrDefault readers give a default instead of failing when a column is absent or
    // NULL.
    model.id = cursor.getLongOrDefault("id");
    model.setDomainName(cursor.getStringOrDefault("domainName"));
    model.setScreenName(cursor.getStringOrDefault("screenName"));
    model.setErrorMessageOnDevice(cursor.getStringOrDefault("errorMessageOnDevice"));
    model.setErrorMessageActual(cursor.getStringOrDefault("errorMessageActual"));
    model.setErrorAPIName(cursor.getStringOrDefault("errorAPIName"));
    model.setDeviceModel(cursor.getStringOrDefault("deviceModel"));
    model.setDeviceType(cursor.getStringOrDefault("deviceType"));
    model.setIsServerError(cursor.getStringOrDefault("isServerError"));
  }

  @Override
  public final boolean exists(ErrorLog model, DatabaseWrapper wrapper) {
    // The id check short-circuits. A model whose id is still 0 or below, as on a fresh ErrorLog,
    // reports false without touching the database. Otherwise the method counts rows whose id
    // equals model.id.
    return model.id > 0 && SQLite.selectCountOf()
        .from(ErrorLog.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ErrorLog model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single condition on the primary key, `id` = model.id, which exists reuses to find the row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated calls harmless. AUTOINCREMENT stops SQLite from reusing ids of
    // deleted rows. Every other column is nullable TEXT.
    return "CREATE TABLE IF NOT EXISTS `ErrorLog`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `domainName` TEXT, `screenName` TEXT, `errorMessageOnDevice` TEXT, `errorMessageActual` TEXT, `errorAPIName` TEXT, `deviceModel` TEXT, `deviceType` TEXT, `isServerError` TEXT)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ErrorLog`(`id`,`domainName`,`screenName`,`errorMessageOnDevice`,`errorMessageActual`,`errorAPIName`,`deviceModel`,`deviceType`,`isServerError`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`ErrorLog`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ErrorLog` SET `id`=?,`domainName`=?,`screenName`=?,`errorMessageOnDevice`=?,`errorMessageActual`=?,`errorAPIName`=?,`deviceModel`=?,`deviceType`=?,`isServerError`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id and has eight placeholders, which bindToInsertStatement fills in the same column
    // order.
    return "INSERT INTO `ErrorLog`(`domainName`,`screenName`,`errorMessageOnDevice`,`errorMessageActual`,`errorAPIName`,`deviceModel`,`deviceType`,`isServerError`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ErrorLog` WHERE `id`=?";
  }
}
