/*
 * Opens the SQLCipher database file keyed with SongCatalog.passwordParam. On first use it creates
 * the file, its folder and the actData table. It reads every actData row back as ActData objects.
 * getDatabase hands out the cached connection and reopens it when it is null or closed, while
 * queryAll works on whichever database it is given.
 */
package com.ralreno.migurun.db;

import android.content.Context;
import android.database.Cursor;

import com.ralreno.migurun.bean.ActData;
import com.ralreno.migurun.util.SongCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Keeps the client's encrypted local store: one table of recorded activity rows (ActData).
 * The helper is a process-wide singleton; the context is taken from the last getInstance call.
 */
public class DbHelper {

    public static DbHelper instance;

    private static final String DB_NAME = "migurun.db";

    private Context context;

    private SQLiteDatabase database;

    public DbHelper() {
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper();
        }
        // Stores the application context, whatever kind of context the caller passes, so the
        // singleton does not hold on to a caller's activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public SQLiteDatabase openDatabase() {
        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(context);
        File file = context.getDatabasePath(DB_NAME);
        // Creates the databases folder if it is missing before the file is opened there.
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, SongCatalog.passwordParam, null);
        // IF NOT EXISTS makes repeated opens harmless, and an existing table keeps its rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS actData (_id INTEGER PRIMARY KEY AUTOINCREMENT, actTime TEXT,"
                + " userId TEXT, songId TEXT, localList INTEGER, sportType INTEGER, speed REAL, freq REAL,"
                + " powerStatus INTEGER, actType INTEGER)");
        return database;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            return openDatabase();
        }
        return database;
    }

    public List<ActData> queryAll(SQLiteDatabase db) {
        List<ActData> list = new ArrayList<ActData>();
        Cursor cursor = db.rawQuery("SELECT _id, actTime, userId, songId, localList, sportType, speed, freq,"
                + " powerStatus, actType FROM actData", new String[0]);
        while (cursor.moveToNext()) {
            ActData data = new ActData(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getInt(5), cursor.getDouble(6), cursor.getDouble(7),
                    cursor.getInt(8), cursor.getInt(9));
            // _id is not a constructor argument, so it is set afterwards from column 0; the other
            // indexes follow the column order of the SELECT, and an empty table gives an empty
            // list.
            data._id = cursor.getInt(0);
            list.add(data);
        }
        cursor.close();
        return list;
    }
}
