// Stand-in for the DBFlow runtime: holds the database definitions and which one owns each model.
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Keeps no type converters and no lookup by database name, unlike DBFlow, whose holder maps both.
 */
public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();

    void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        databaseForTable.put(table, definition);
        databaseForClass.put(definition.getAssociatedDatabaseClassFile(), definition);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return new LinkedHashSet<>(databaseForClass.values());
    }
}
