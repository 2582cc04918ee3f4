// Stand-in for the DBFlow runtime: starts the SELECT queries the app builds.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select("*");
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
