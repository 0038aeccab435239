// Stands in for LitePal's start-up class (org.litepal.LitePal, an Android ORM library that cannot be had here).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the app's SQLite database that org.litepal.crud.DataSupport keeps its models in.
 */
public class LitePal {

    private static final String DB_NAME = "app_data.db";

    private static SQLiteOpenHelper helper;
    /** Tables known to exist in the current database. */
    private static final Set<String> tables = new HashSet<>();

    /** The app's start-up calls this once (Application.onCreate). */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made when a model is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Runs the create statement once per table and database. */
    public static synchronized void ensureTable(String table, String createSql) {
        if (tables.add(table)) {
            getDatabase().execSQL(createSql);
        }
    }
}
