/*
 * Maps Ticker objects to rows of the `Ticker` SQLite table through DBFlow's ModelAdapter. The
 * static Property columns are used to build queries, the bind methods copy model fields into
 * prepared statements, and loadFromCursor copies a row back into a model. Parameter positions in
 * the bind methods follow the column order of the INSERT and UPDATE strings, which is also the
 * order of ALL_COLUMN_PROPERTIES, so adding or moving a column means changing all of them
 * together. The single-column key iD drives exists, getPrimaryConditionClause, the delete
 * statement and the WHERE part of the update.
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

@SuppressWarnings({"unchecked"})
public final class Ticker_Table extends ModelAdapter<Ticker> {
  // Typed column handles for query building; all are String columns except the two Long timestamp
  // columns at the end.
  public static final Property<String> title =
      new Property<String>(Ticker.class, "title");

  public static final Property<String> iD =
      new Property<String>(Ticker.class, "iD");

  public static final Property<String> enabled =
      new Property<String>(Ticker.class, "enabled");

  public static final Property<String> publicationDate =
      new Property<String>(Ticker.class, "publicationDate");

  public static final Property<String> publicationEndDate =
      new Property<String>(Ticker.class, "publicationEndDate");

  public static final Property<String> order =
      new Property<String>(Ticker.class, "order");

  public static final Property<String> image =
      new Property<String>(Ticker.class, "image");

  public static final Property<String> fitImage =
      new Property<String>(Ticker.class, "fitImage");

  public static final Property<String> body =
      new Property<String>(Ticker.class, "body");

  public static final Property<Long> unxTimeStampPublishDate =
      new Property<Long>(Ticker.class, "unxTimeStampPublishDate");

  public static final Property<Long> unxTimeStampPublishEndDate =
      new Property<Long>(Ticker.class, "unxTimeStampPublishEndDate");

  // Same eleven columns in the same order as the INSERT column list, title first and the two
  // timestamps last.
  public static final IProperty[] ALL_COLUMN_PROPERTIES =
    new IProperty[]{title,iD, enabled, publicationDate, publicationEndDate, order, image,fitImage ,body, unxTimeStampPublishDate, unxTimeStampPublishEndDate};

  public Ticker_Table(DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final Class<Ticker> getModelClass() {
    return Ticker.class;
  }

  @Override
  public final Ticker newInstance(){
    return new Ticker();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first means both "title" and "`title`" reach the same case; backticks also let the
    // keyword-named column `order` be used as a name.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`title`":
         return title;
         case "`iD`":
         return iD;
        case "`enabled`":
         return enabled;
         case "`publicationDate`":
         return publicationDate;
         case "`publicationEndDate`":
         return publicationEndDate;
         case "`order`":
         return order;
         case"`image`":
         return image;
         case"`fitImage`":
         return fitImage;
         case"`body`":
         return body;
         case"`unxTimeStampPublishDate`":
         return unxTimeStampPublishDate;
         case"`unxTimeStampPublishEndDate`":
         return unxTimeStampPublishEndDate;
    default:
      // Any name that is not one of the eleven columns ends here, so a typo fails loudly instead
      // of returning null.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Ticker model) {
    // Keys are quoted like the table's column names; a null String field is stored as SQL NULL.
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`iD`", model.iD != null ? model.iD : null);
    values.put("`enabled`", model.enabled != null ? model.enabled : null);
    values.put("`publicationDate`", model.publicationDate != null ? model.publicationDate : null);
    values.put("`publicationEndDate`", model.publicationEndDate != null ? model.publicationEndDate : null);
    values.put("`order`", model.order != null ? model.order : null);
    values.put("`image`", model.image != null ? model.image : null);
    values.put("`fitImage`", model.fitImage != null ? model.fitImage : null);
    values.put("`body`", model.body != null ? model.body : null);
    // The timestamps are put as they are, with no null handling like the String fields above.
    values.put("`unxTimeStampPublishDate`", model.unxTimeStampPublishDate);
    values.put("`unxTimeStampPublishEndDate`", model.unxTimeStampPublishEndDate);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Ticker model, int start) {
    // The start offset lets a caller place these values after earlier parameters; with start 0,
    // title binds to position 1 and the end timestamp to 11, matching the eleven placeholders of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.title);
    statement.bindStringOrNull(2 + start, model.iD);
    statement.bindStringOrNull(3 + start, model.enabled);
    statement.bindStringOrNull(4 + start, model.publicationDate);
    statement.bindStringOrNull(5 + start, model.publicationEndDate);
    statement.bindStringOrNull(6 + start, model.order);
    statement.bindStringOrNull(7 + start, model.image);
    statement.bindStringOrNull(8 + start, model.fitImage);
    statement.bindStringOrNull(9 + start, model.body);
    // Timestamps are bound with bindLong, so unlike the text columns they are never bound as NULL
    // here.
    statement.bindLong(10 + start, model.unxTimeStampPublishDate);
    statement.bindLong(11 + start, model.unxTimeStampPublishEndDate);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Ticker model) {
    // Positions 1 to 11 fill the SET list of getUpdateStatementQuery in its column order.
    statement.bindStringOrNull(1, model.title);
    statement.bindStringOrNull(2, model.iD);
    statement.bindStringOrNull(3, model.enabled);
    statement.bindStringOrNull(4, model.publicationDate);
    statement.bindStringOrNull(5, model.publicationEndDate);
    statement.bindStringOrNull(6, model.order);
    statement.bindStringOrNull(7, model.image);
    statement.bindStringOrNull(8, model.fitImage);
    statement.bindStringOrNull(9, model.body);
    statement.bindLong(10, model.unxTimeStampPublishDate);
    statement.bindLong(11, model.unxTimeStampPublishEndDate);
    // The twelfth placeholder is the WHERE `iD`=? key. Both it and position 2 take the model's
    // current iD, so an update always targets the row whose key equals the model's present iD.
    statement.bindStringOrNull(12, model.iD);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Ticker model) {
    // Fills the one placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.iD);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Ticker model) {
    // Columns are read by name, so the order of these reads does not matter. DBFlow's OrDefault
    // getters give null for a missing or NULL text column and 0 for a missing or NULL integer
    // column.
    model.title = cursor.getStringOrDefault("title");
    model.iD = cursor.getStringOrDefault("iD");
    model.enabled = cursor.getStringOrDefault("enabled");
    model.publicationDate = cursor.getStringOrDefault("publicationDate");
    model.publicationEndDate = cursor.getStringOrDefault("publicationEndDate");
    model.order = cursor.getStringOrDefault("order");
    model.image = cursor.getStringOrDefault("image");
    model.fitImage = cursor.getStringOrDefault("fitImage");
    model.body = cursor.getStringOrDefault("body");
    model.unxTimeStampPublishDate = cursor.getLongOrDefault("unxTimeStampPublishDate");
    model.unxTimeStampPublishEndDate = cursor.getLongOrDefault("unxTimeStampPublishEndDate");
  }

  @Override
  public final boolean exists(Ticker model, DatabaseWrapper wrapper) {
    // Counts the rows whose iD equals the model's; hasData reports true when that count query
    // finds at least one row.
    return SQLite.selectCountOf()
    .from(Ticker.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Ticker model) {
    OperatorGroup clause = OperatorGroup.clause();
    // iD is the only key column, matching PRIMARY KEY(`iD`) in getCreationQuery.
    clause.and(iD.eq(model.iD));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Ticker`(`title`,`iD`,`enabled`,`publicationDate`,`publicationEndDate`,`order`,`image`,`fitImage`,`body`,`unxTimeStampPublishDate`,`unxTimeStampPublishEndDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated call a no-op once the table is there. The timestamps are the
    // only INTEGER columns and everything else is TEXT.
    return "CREATE TABLE IF NOT EXISTS `Ticker`(`title` TEXT, `iD` TEXT, `enabled` TEXT, `publicationDate` TEXT, `publicationEndDate` TEXT, `order` TEXT, `image` TEXT, `fitImage` TEXT, `body` TEXT, `unxTimeStampPublishDate` INTEGER, `unxTimeStampPublishEndDate` INTEGER, PRIMARY KEY(`iD`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Ticker` WHERE `iD`=?";
  }

  @Override
  public final String getTableName() {
    return "`Ticker`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Ticker` SET `title`=?,`iD`=?,`enabled`=?,`publicationDate`=?,`publicationEndDate`=?,`order`=?,`image`=?,`fitImage`=?,`body`=?,`unxTimeStampPublishDate`=?,`unxTimeStampPublishEndDate`=? WHERE `iD`=?";
  }
}
