/*
 * Stand-in for LitePal's DataSupport (org.litepal), which no registry serves: the base of the app's models, with
 * the calls the models and their callers make, over android.database.sqlite (see TableModel for the mapping).
 * save() inserts a new object and writes every column of a saved one; update and updateAll write only the columns
 * whose value differs from a new instance's, plus those named through setToDefault. The async forms run on a
 * background thread and tell their listener on the main thread.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DataSupport {
    private static final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "litepal-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    long baseObjId;
    private transient List<String> fieldsToSetToDefault;

    /**
     * Only this object's own columns are written here; LitePal's save also saves the associated
     * models the object holds and the links to them.
     */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = TableModel.of(getClass()).db();
            db.beginTransaction();
            try {
                saveRow();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Inserts this object, or writes every column of its row when it is already saved. */
    void saveRow() {
        TableModel table = TableModel.of(getClass());
        SQLiteDatabase db = table.db();
        ContentValues values = table.values(this, false, null);
        if (baseObjId > 0) {
            db.update(table.name, values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            long id = db.insertOrThrow(table.name, null, values);
            baseObjId = id;
            table.setId(this, id);
        }
        fieldsToSetToDefault = null;
    }

    /**
     * Saves this object as a new row when no row matches the conditions (or none are given); otherwise writes it
     * over every matching row.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null) {
            return save();
        }
        List<?> list = where(conditions).find(getClass());
        if (list.isEmpty()) {
            return save();
        }
        SQLiteDatabase db = TableModel.of(getClass()).db();
        db.beginTransaction();
        try {
            for (Object row : list) {
                baseObjId = ((DataSupport) row).baseObjId;
                saveRow();
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        final SaveExecutor executor = new SaveExecutor();
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = saveOrUpdate(conditions);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (executor.getListener() != null) {
                            executor.getListener().onFinish(success);
                        }
                    }
                });
            }
        });
        return executor;
    }

    /** Updates the row with this id; returns the number of rows changed. */
    public synchronized int update(long id) {
        return updateRows("id = ?", new String[]{String.valueOf(id)});
    }

    /** Updates every row matching the conditions (all rows when none are given). */
    public synchronized int updateAll(String... conditions) {
        return updateRows(TableModel.where(conditions), TableModel.args(conditions));
    }

    private int updateRows(String where, String[] args) {
        TableModel table = TableModel.of(getClass());
        ContentValues values = table.values(this, true, fieldsToSetToDefault);
        fieldsToSetToDefault = null;
        if (values.size() == 0) {
            return 0;
        }
        return table.db().update(table.name, values, where, args);
    }

    /** Marks a field to be written with its default value by the next update, which otherwise skips it. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new ArrayList<>();
        }
        fieldsToSetToDefault.add(fieldName);
    }

    /** Deletes this object's row if it was saved; returns the number of rows deleted. */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        TableModel table = TableModel.of(getClass());
        int rows = table.db().delete(table.name, "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** Forgets that this object was saved: the next save() inserts it as a new row. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** All rows of the model's table, or those with the given ids. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return TableModel.of(modelClass).query(null, null, null);
        }
        StringBuilder in = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(")").toString();
        return TableModel.of(modelClass).query(conditions, null, null);
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = TableModel.of(modelClass).query(null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the rows matching the conditions (all rows when none are given); returns how many. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        TableModel table = TableModel.of(modelClass);
        return table.db().delete(table.name, TableModel.where(conditions), TableModel.args(conditions));
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        final UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int rows = deleteAll(modelClass, conditions);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (executor.getListener() != null) {
                            executor.getListener().onFinish(rows);
                        }
                    }
                });
            }
        });
        return executor;
    }

    /** Saves every object in one transaction; throws, saving none, if one fails. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = TableModel.of(collection.iterator().next().getClass()).db();
        db.beginTransaction();
        try {
            for (T obj : collection) {
                ((DataSupport) obj).saveRow();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
