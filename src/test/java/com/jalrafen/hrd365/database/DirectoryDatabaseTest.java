/*
 * Checks that opening an existing version-4 employee database through DBFlow upgrades the table
 * without losing rows. The test writes the old table by hand with plain SQLite, adds one row and
 * stamps the file with version 4 before DBFlow first opens it. It then saves a new employee that
 * uses the hire date, birthday and extra fields, and reads both rows back. The old row must keep
 * its name and the new row must round-trip the added fields.
 */
package com.jalrafen.hrd365.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.model.AllEmployee;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DirectoryDatabaseTest {

    @Test
    public void versionFourTableGainsTheNewColumnsAndKeepsItsRows() {
        // The file is written at the path DBFlow will open, so init finds this old database
        // instead of creating a fresh one.
        File file = Harness.app().getDatabasePath("DirectoryDatabase.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old table has no columns for the hire date, birthday or extra fields the model sets
        // below, so saving those only works after an upgrade.
        old.execSQL("CREATE TABLE `AllEmployee`(`workPhone` TEXT, `phoneNumber` TEXT, `mobilePhone` TEXT, `officeNumber` TEXT,"
                + " `preferredName` TEXT, `department` TEXT, `workEmail` TEXT, `baseOfficeLocation` TEXT, `location` TEXT,"
                + " `jobTitle` TEXT, `aboutMe` TEXT, `accountName` TEXT, `lastModifiedTime` TEXT, `path` TEXT, `pictureURL` TEXT,"
                + " `schools` TEXT, `sipAddress` TEXT, `skills` TEXT, `culture` TEXT, `image` TEXT, PRIMARY KEY(`workEmail`))");
        ContentValues row = new ContentValues();
        row.put("workEmail", "old@example.com");
        row.put("preferredName", "Old Row");
        old.insert("AllEmployee", null, row);
        // The stored version is what makes DBFlow treat the file as an older schema and run its
        // upgrade steps when it opens it.
        old.setVersion(4);
        old.close();

        // Init comes after the raw handle is closed, so DBFlow opens the finished old file.
        FlowManager.init(Harness.app());
        AllEmployee added = new AllEmployee();
        added.workEmail = "new@example.com";
        added.preferredName = "New Row";
        added.setHireDate("2020-01-02T00:00:00");
        added.setBirthday("1990-03-04T00:00:00");
        added.setExtraFields("[]");
        added.save();

        // The query names no order, so the two rows are told apart by email rather than by
        // position.
        List<AllEmployee> rows = SQLite.select().from(AllEmployee.class).queryList();
        assertEquals(2, rows.size());
        AllEmployee kept = rows.get(0).workEmail.equals("old@example.com") ? rows.get(0) : rows.get(1);
        AllEmployee back = kept == rows.get(0) ? rows.get(1) : rows.get(0);
        assertEquals("Old Row", kept.preferredName);
        assertEquals("2020-01-02T00:00:00", back.getHireDate());
        assertEquals("1990-03-04T00:00:00", back.getBirthday());
        assertEquals("[]", back.getExtraFields());
    }
}
