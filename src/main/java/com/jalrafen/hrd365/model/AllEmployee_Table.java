/*
 * Maps AllEmployee objects to and from an SQLite table of 23 TEXT columns keyed by workEmail, as a
 * DBFlow ModelAdapter. The static Property fields name the columns for building queries, the SQL
 * strings at the end hold the statements, and the bindTo methods fill their ? placeholders by
 * position, while bindToInsertValues fills a ContentValues keyed by quoted column name.
 * loadFromCursor copies a result row back into a model by column name. Column order must match
 * across ALL_COLUMN_PROPERTIES, the INSERT and UPDATE column lists and every bind index, and
 * workEmail alone is used to find, check or delete a row.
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

/**
 * Holds no per-row state; one instance serves every AllEmployee and reads and writes the model's
 * fields directly, so those fields must stay visible to this package.
 */
public final class AllEmployee_Table extends ModelAdapter<AllEmployee> {

  public static final Property<String> workPhone = new Property<String>(AllEmployee.class, "workPhone");

  public static final Property<String> phoneNumber = new Property<String>(AllEmployee.class, "phoneNumber");

  public static final Property<String> mobilePhone = new Property<String>(AllEmployee.class, "mobilePhone");

  public static final Property<String> officeNumber = new Property<String>(AllEmployee.class, "officeNumber");

  public static final Property<String> preferredName = new Property<String>(AllEmployee.class, "preferredName");

  public static final Property<String> department = new Property<String>(AllEmployee.class, "department");

  /**
   * The table's primary key: getPrimaryConditionClause, the DELETE query and the WHERE of the
   * UPDATE all match rows on this column alone.
   */
  public static final Property<String> workEmail = new Property<String>(AllEmployee.class, "workEmail");

  public static final Property<String> baseOfficeLocation = new Property<String>(AllEmployee.class, "baseOfficeLocation");

  public static final Property<String> location = new Property<String>(AllEmployee.class, "location");

  public static final Property<String> jobTitle = new Property<String>(AllEmployee.class, "jobTitle");

  public static final Property<String> aboutMe = new Property<String>(AllEmployee.class, "aboutMe");

  public static final Property<String> accountName = new Property<String>(AllEmployee.class, "accountName");

  public static final Property<String> lastModifiedTime = new Property<String>(AllEmployee.class, "lastModifiedTime");

  public static final Property<String> path = new Property<String>(AllEmployee.class, "path");

  public static final Property<String> pictureURL = new Property<String>(AllEmployee.class, "pictureURL");

  public static final Property<String> schools = new Property<String>(AllEmployee.class, "schools");

  public static final Property<String> sipAddress = new Property<String>(AllEmployee.class, "sipAddress");

  public static final Property<String> skills = new Property<String>(AllEmployee.class, "skills");

  public static final Property<String> culture = new Property<String>(AllEmployee.class, "culture");

  public static final Property<String> image = new Property<String>(AllEmployee.class, "image");

  public static final Property<String> hireDate = new Property<String>(AllEmployee.class, "hireDate");

  public static final Property<String> birthday = new Property<String>(AllEmployee.class, "birthday");

  public static final Property<String> extraFields = new Property<String>(AllEmployee.class, "extraFields");

  /**
   * Same order as the INSERT column list and bind indexes 1 to 23; adding a column means adding it
   * here, in getProperty, in each bind method, in loadFromCursor and in the SQL strings.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{workPhone, phoneNumber, mobilePhone, officeNumber, preferredName, department, workEmail, baseOfficeLocation, location, jobTitle, aboutMe, accountName, lastModifiedTime, path, pictureURL, schools, sipAddress, skills, culture, image, hireDate, birthday, extraFields};

  /**
   * Passes the database definition up to ModelAdapter; nothing else is set up here.
   */
  public AllEmployee_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AllEmployee> getModelClass() {
    return AllEmployee.class;
  }

  @Override
  public final AllEmployee newInstance() {
    return new AllEmployee();
  }

  @Override
  public final Property getProperty(String name) {
    // Wraps a bare name in backticks so that both workEmail and `workEmail` reach the same case
    // below, since the cases only match the quoted form.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`workEmail`": {
        return workEmail;
      }
      case "`extraFields`": {
        return extraFields;
      }
      case "`image`": {
        return image;
      }
      case "`sipAddress`": {
        return sipAddress;
      }
      case "`pictureURL`": {
        return pictureURL;
      }
      case "`lastModifiedTime`": {
        return lastModifiedTime;
      }
      case "`workPhone`": {
        return workPhone;
      }
      case "`path`": {
        return path;
      }
      case "`accountName`": {
        return accountName;
      }
      case "`hireDate`": {
        return hireDate;
      }
      case "`culture`": {
        return culture;
      }
      case "`phoneNumber`": {
        return phoneNumber;
      }
      case "`mobilePhone`": {
        return mobilePhone;
      }
      case "`jobTitle`": {
        return jobTitle;
      }
      case "`officeNumber`": {
        return officeNumber;
      }
      case "`aboutMe`": {
        return aboutMe;
      }
      case "`department`": {
        return department;
      }
      case "`preferredName`": {
        return preferredName;
      }
      case "`birthday`": {
        return birthday;
      }
      case "`location`": {
        return location;
      }
      case "`baseOfficeLocation`": {
        return baseOfficeLocation;
      }
      case "`schools`": {
        return schools;
      }
      case "`skills`": {
        return skills;
      }
      // Any name that isn't one of the 23 columns, including one differing only in letter case,
      // since string switches are case-sensitive, ends here and throws instead of returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AllEmployee model) {
    // Each ternary gives back the field unchanged, so a null field is stored as SQL NULL; keys
    // carry backticks to match the quoted column names in the table.
    values.put("`workPhone`", model.workPhone != null ? model.workPhone : null);
    values.put("`phoneNumber`", model.phoneNumber != null ? model.phoneNumber : null);
    values.put("`mobilePhone`", model.mobilePhone != null ? model.mobilePhone : null);
    values.put("`officeNumber`", model.officeNumber != null ? model.officeNumber : null);
    values.put("`preferredName`", model.preferredName != null ? model.preferredName : null);
    values.put("`department`", model.department != null ? model.department : null);
    values.put("`workEmail`", model.workEmail != null ? model.workEmail : null);
    values.put("`baseOfficeLocation`", model.baseOfficeLocation != null ? model.baseOfficeLocation : null);
    values.put("`location`", model.location != null ? model.location : null);
    values.put("`jobTitle`", model.jobTitle != null ? model.jobTitle : null);
    values.put("`aboutMe`", model.aboutMe != null ? model.aboutMe : null);
    values.put("`accountName`", model.accountName != null ? model.accountName : null);
    values.put("`lastModifiedTime`", model.lastModifiedTime != null ? model.lastModifiedTime : null);
    values.put("`path`", model.path != null ? model.path : null);
    values.put("`pictureURL`", model.pictureURL != null ? model.pictureURL : null);
    values.put("`schools`", model.schools != null ? model.schools : null);
    values.put("`sipAddress`", model.sipAddress != null ? model.sipAddress : null);
    values.put("`skills`", model.skills != null ? model.skills : null);
    values.put("`culture`", model.culture != null ? model.culture : null);
    values.put("`image`", model.image != null ? model.image : null);
    values.put("`hireDate`", model.hireDate != null ? model.hireDate : null);
    values.put("`birthday`", model.birthday != null ? model.birthday : null);
    values.put("`extraFields`", model.extraFields != null ? model.extraFields : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AllEmployee model, int start) {
    // Each index is the column's 1-based place in the INSERT list plus start, the number of
    // placeholders already used ahead of these; with start 0, workPhone goes to 1 and extraFields
    // to 23, and with start 2 they go to 3 and 25.
    statement.bindStringOrNull(1 + start, model.workPhone);
    statement.bindStringOrNull(2 + start, model.phoneNumber);
    statement.bindStringOrNull(3 + start, model.mobilePhone);
    statement.bindStringOrNull(4 + start, model.officeNumber);
    statement.bindStringOrNull(5 + start, model.preferredName);
    statement.bindStringOrNull(6 + start, model.department);
    statement.bindStringOrNull(7 + start, model.workEmail);
    statement.bindStringOrNull(8 + start, model.baseOfficeLocation);
    statement.bindStringOrNull(9 + start, model.location);
    statement.bindStringOrNull(10 + start, model.jobTitle);
    statement.bindStringOrNull(11 + start, model.aboutMe);
    statement.bindStringOrNull(12 + start, model.accountName);
    statement.bindStringOrNull(13 + start, model.lastModifiedTime);
    statement.bindStringOrNull(14 + start, model.path);
    statement.bindStringOrNull(15 + start, model.pictureURL);
    statement.bindStringOrNull(16 + start, model.schools);
    statement.bindStringOrNull(17 + start, model.sipAddress);
    statement.bindStringOrNull(18 + start, model.skills);
    statement.bindStringOrNull(19 + start, model.culture);
    statement.bindStringOrNull(20 + start, model.image);
    statement.bindStringOrNull(21 + start, model.hireDate);
    statement.bindStringOrNull(22 + start, model.birthday);
    statement.bindStringOrNull(23 + start, model.extraFields);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AllEmployee model) {
    // Indexes 1 to 23 fill the SET list in the same column order as the insert.
    statement.bindStringOrNull(1, model.workPhone);
    statement.bindStringOrNull(2, model.phoneNumber);
    statement.bindStringOrNull(3, model.mobilePhone);
    statement.bindStringOrNull(4, model.officeNumber);
    statement.bindStringOrNull(5, model.preferredName);
    statement.bindStringOrNull(6, model.department);
    statement.bindStringOrNull(7, model.workEmail);
    statement.bindStringOrNull(8, model.baseOfficeLocation);
    statement.bindStringOrNull(9, model.location);
    statement.bindStringOrNull(10, model.jobTitle);
    statement.bindStringOrNull(11, model.aboutMe);
    statement.bindStringOrNull(12, model.accountName);
    statement.bindStringOrNull(13, model.lastModifiedTime);
    statement.bindStringOrNull(14, model.path);
    statement.bindStringOrNull(15, model.pictureURL);
    statement.bindStringOrNull(16, model.schools);
    statement.bindStringOrNull(17, model.sipAddress);
    statement.bindStringOrNull(18, model.skills);
    statement.bindStringOrNull(19, model.culture);
    statement.bindStringOrNull(20, model.image);
    statement.bindStringOrNull(21, model.hireDate);
    statement.bindStringOrNull(22, model.birthday);
    statement.bindStringOrNull(23, model.extraFields);
    // Index 24 is the WHERE placeholder, so the row is found by the model's current workEmail;
    // index 7 writes that same value back, so changing workEmail on a model makes the update
    // target a row with the new address rather than renaming the old one.
    statement.bindStringOrNull(24, model.workEmail);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AllEmployee model) {
    // The only placeholder in the DELETE query, so a row is removed purely by its workEmail.
    statement.bindStringOrNull(1, model.workEmail);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AllEmployee model) {
    // Columns are read by name, so the cursor's column order doesn't matter; all 23 fields are
    // assigned, so nothing from an earlier load survives on a reused model.
    model.workPhone = cursor.getStringOrDefault("workPhone");
    model.phoneNumber = cursor.getStringOrDefault("phoneNumber");
    model.mobilePhone = cursor.getStringOrDefault("mobilePhone");
    model.officeNumber = cursor.getStringOrDefault("officeNumber");
    model.preferredName = cursor.getStringOrDefault("preferredName");
    model.department = cursor.getStringOrDefault("department");
    model.workEmail = cursor.getStringOrDefault("workEmail");
    model.baseOfficeLocation = cursor.getStringOrDefault("baseOfficeLocation");
    model.location = cursor.getStringOrDefault("location");
    model.jobTitle = cursor.getStringOrDefault("jobTitle");
    model.aboutMe = cursor.getStringOrDefault("aboutMe");
    model.accountName = cursor.getStringOrDefault("accountName");
    model.lastModifiedTime = cursor.getStringOrDefault("lastModifiedTime");
    model.path = cursor.getStringOrDefault("path");
    model.pictureURL = cursor.getStringOrDefault("pictureURL");
    model.schools = cursor.getStringOrDefault("schools");
    model.sipAddress = cursor.getStringOrDefault("sipAddress");
    model.skills = cursor.getStringOrDefault("skills");
    model.culture = cursor.getStringOrDefault("culture");
    model.image = cursor.getStringOrDefault("image");
    model.hireDate = cursor.getStringOrDefault("hireDate");
    model.birthday = cursor.getStringOrDefault("birthday");
    model.extraFields = cursor.getStringOrDefault("extraFields");
  }

  @Override
  public final boolean exists(AllEmployee model, DatabaseWrapper wrapper) {
    // Counts rows whose workEmail equals the model's and reports whether any were found, so a
    // model with a stored email but different other fields still counts as existing.
    return SQLite.selectCountOf()
    .from(AllEmployee.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AllEmployee model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on workEmail alone, so exists treats two models with equal emails as the same row.
    clause.and(workEmail.eq(model.workEmail));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Plain INSERT with 23 placeholders in ALL_COLUMN_PROPERTIES order; inserting a model whose
    // workEmail is already stored breaks the primary key constraint, so that row must be absent
    // first or be changed through the update query.
    return "INSERT INTO `AllEmployee`(`workPhone`,`phoneNumber`,`mobilePhone`,`officeNumber`,`preferredName`,`department`,`workEmail`,`baseOfficeLocation`,`location`,`jobTitle`,`aboutMe`,`accountName`,`lastModifiedTime`,`path`,`pictureURL`,`schools`,`sipAddress`,`skills`,`culture`,`image`,`hireDate`,`birthday`,`extraFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT, dates and times included, so hireDate, birthday and lastModifiedTime
    // compare and sort as strings; IF NOT EXISTS leaves an existing table and its columns
    // untouched.
    return "CREATE TABLE IF NOT EXISTS `AllEmployee`(`workPhone` TEXT, `phoneNumber` TEXT, `mobilePhone` TEXT, `officeNumber` TEXT, `preferredName` TEXT, `department` TEXT, `workEmail` TEXT, `baseOfficeLocation` TEXT, `location` TEXT, `jobTitle` TEXT, `aboutMe` TEXT, `accountName` TEXT, `lastModifiedTime` TEXT, `path` TEXT, `pictureURL` TEXT, `schools` TEXT, `sipAddress` TEXT, `skills` TEXT, `culture` TEXT, `image` TEXT, `hireDate` TEXT, `birthday` TEXT, `extraFields` TEXT, PRIMARY KEY(`workEmail`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AllEmployee` WHERE `workEmail`=?";
  }

  @Override
  public final String getTableName() {
    // Quoted with backticks, matching the table name inside the SQL strings.
    return "`AllEmployee`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET lists all 23 columns with workEmail included, and the last placeholder is the WHERE key
    // bound at index 24.
    return "UPDATE `AllEmployee` SET `workPhone`=?,`phoneNumber`=?,`mobilePhone`=?,`officeNumber`=?,`preferredName`=?,`department`=?,`workEmail`=?,`baseOfficeLocation`=?,`location`=?,`jobTitle`=?,`aboutMe`=?,`accountName`=?,`lastModifiedTime`=?,`path`=?,`pictureURL`=?,`schools`=?,`sipAddress`=?,`skills`=?,`culture`=?,`image`=?,`hireDate`=?,`birthday`=?,`extraFields`=? WHERE `workEmail`=?";
  }
}
