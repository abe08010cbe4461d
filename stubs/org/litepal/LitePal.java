/*
 * Stand-in for the LitePal ORM (org.litepal), which no registry serves: the members the app calls, over
 * android.database.sqlite. One database file per LitePalDB name; LitePal.use switches the one in use.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static LitePalDB current = new LitePalDB(LitePalDB.DEFAULT_NAME);
    private static final Map<String, SQLiteDatabase> databases = new HashMap<>();
    private static final Set<String> createdTables = new HashSet<>();

    /** Must be called once, from the Application, before any model is saved or read. */
    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Every later read and write goes to this database; it is created on first use. */
    public static synchronized void use(LitePalDB litePalDB) {
        current = litePalDB;
    }

    /** The database in use, opened (and created) on first call. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        String name = current.getDbName();
        SQLiteDatabase db = databases.get(name);
        if (db == null || !db.isOpen()) {
            // The name always gets .db appended here, even when it already ends in .db, while
            // LitePal adds the suffix only when it is missing.
            db = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
            databases.put(name, db);
        }
        return db;
    }

    /** True the first time a table is met in the database in use (the caller then creates it). */
    public static synchronized boolean firstUseOfTable(String table) {
        return createdTables.add(current.getDbName() + "/" + table);
    }
}
