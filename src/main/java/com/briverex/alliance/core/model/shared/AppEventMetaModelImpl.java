/*
 * Keeps a set of app event names in the APP_EVENT_META table, one row per distinct name keyed by
 * APP_EVENT_NAME. Reads and deletes turn the given names into an inline IN list of quoted
 * literals, while inserts bind each name to a REPLACE statement inside one transaction. findById
 * and getByIds both end in queryEventMetas. Each database access asks DatabaseHelperProvider for
 * the helper again. SQLiteException and IllegalStateException are caught at each step, so callers
 * get an empty or partial list, or true, instead of those errors.
 */
package com.briverex.alliance.core.model.shared;

import sdk.util.CollectionUtils;
import sdk.util.CursorUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseDbModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import entity.AppEventMeta;

public final class AppEventMetaModelImpl
        extends BaseDbModel<AppEventMeta, String>
        implements ModelMigration {
    private SQLiteOpenHelper getDbHelper() {
        return DatabaseHelperProvider.getInstance().getHelperFor(getContext(), this, "");
    }

    private static final String columns = TextUtils.join(", ", Arrays.asList(
            "APP_EVENT_NAME"
    ));

    private AppEventMeta readEventMeta(Cursor cursor) {
        return new AppEventMeta(CursorUtils.getString(cursor, "APP_EVENT_NAME"));
    }

    @NonNull
    private List<AppEventMeta> queryEventMetas(List<String> eventNames) {
        // A null or empty list returns an immutable empty list without opening the database.
        if (CollectionUtils.isEmpty(eventNames)) {
            return Collections.emptyList();
        }
        StringBuilder builders = new StringBuilder();
        for (String name : eventNames) {
            builders.append("'");
            // Single quotes are doubled so each name stays one SQL literal, e.g. it's becomes
            // 'it''s'. String.valueOf turns a null entry into the text null, so that entry matches
            // only a row with that name.
            builders.append(String.valueOf(name).replace("'", "''"));
            builders.append("'");
            builders.append(",");
        }
        if (builders.length() <= 0) {
            return Collections.emptyList();
        }
        // Drops the trailing comma, so for [a, b] the list becomes 'a','b'.
        builders.deleteCharAt(builders.length() - 1);
        List<AppEventMeta> eventMetas = new ArrayList<>();
        String sqlStr = "SELECT " + columns + " FROM APP_EVENT_META WHERE "
                + "APP_EVENT_NAME"
                + " IN (" + builders.toString() + ")";
        Cursor cursor = null;
        try {
            // If reading fails, the rows read so far are returned, and the finally block still
            // closes the cursor.
            cursor = getDbHelper().getReadableDatabase().rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                eventMetas.add(readEventMeta(cursor));
            }
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventMetas;
    }

    @Override
    public boolean deleteByIds(@NonNull List<String> eventNames) {
        // There is no empty check here. An empty list reaches deleteCharAt(-1), which throws
        // StringIndexOutOfBoundsException, so callers must pass at least one name.
        StringBuilder buffer = new StringBuilder();
        for (String name : eventNames) {
            buffer.append("'");
            buffer.append(String.valueOf(name).replace("'", "''"));
            buffer.append("'");
            buffer.append(",");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        String sqlStr = "DELETE FROM APP_EVENT_META WHERE "
                + "APP_EVENT_NAME"
                + " IN(" + buffer.toString() + ")";
        SQLiteStatement stmt = null;
        try {
            stmt = getDbHelper().getWritableDatabase().compileStatement(sqlStr);
            // A caught failure is not reported, so the method returns true whether or not any row
            // was removed.
            stmt.executeUpdateDelete();
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return true;
    }

    @NonNull
    @Override
    public List<AppEventMeta> getByIds(@NonNull List<String> eventNames) {
        return queryEventMetas(eventNames);
    }

    @Override
    public boolean insertAll(@NonNull List<AppEventMeta> events) {
        if (CollectionUtils.isEmpty(events)) {
            return true;
        }
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = getDbHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            // REPLACE on the primary key overwrites an existing row with the same name, so
            // inserting a name twice leaves one row.
            String sqlStr = "REPLACE INTO APP_EVENT_META(APP_EVENT_NAME) VALUES (?)";
            stmt = db.compileStatement(sqlStr);
            for (AppEventMeta appEventMeta : events) {
                if (appEventMeta == null) {
                    continue;
                }
                // Each row has its own catch, so a failed name is skipped and the rest of the
                // batch still runs and is committed.
                try {
                    stmt.bindString(1, appEventMeta.getEventName());
                    stmt.execute();
                    stmt.clearBindings();
                } catch (SQLiteException | IllegalStateException e) {
                }
            }
            // This is set even when some rows failed, so endTransaction in the finally block
            // commits. It rolls back only if an exception skipped this line.
            db.setTransactionSuccessful();
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    @Nullable
    @Override
    public AppEventMeta findById(@NonNull String eventName) {
        // APP_EVENT_NAME is the primary key, so at most one row can match.
        List<AppEventMeta> eventMetas = getByIds(Collections.singletonList(eventName));
        if (eventMetas.size() <= 0) {
            return null;
        }
        return eventMetas.get(0);
    }

    @Override
    public void onUpgradeModels(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilds the table through TEMP_APP_EVENT_META so it ends with the same primary-key
        // schema that onCreateModels creates. The steps depend on their order: create, copy, drop,
        // rename. Each step catches its own error, so a failing step does not stop the ones after
        // it.
        if (oldVersion <= 3) {
            String tempTableName = "TEMP_APP_EVENT_META";
            String createTempSql = "CREATE TABLE IF NOT EXISTS "
                    + tempTableName + " (" + "APP_EVENT_NAME" + " TEXT PRIMARY KEY)";
            try {
                db.execSQL(createTempSql);
            } catch (SQLiteException | IllegalStateException e) {
            }

            String copySql = "INSERT INTO "
                    + tempTableName + " SELECT "
                    + "APP_EVENT_NAME"
                    + " FROM " + "APP_EVENT_META";
            try {
                db.execSQL(copySql);
            } catch (SQLiteException | IllegalStateException e) {
            }

            String dropSql = "DROP TABLE APP_EVENT_META";
            try {
                db.execSQL(dropSql);
            } catch (SQLiteException | IllegalStateException e) {
            }

            String renameSql = "ALTER TABLE " + tempTableName + " RENAME TO " + "APP_EVENT_META";
            try {
                db.execSQL(renameSql);
            } catch (SQLiteException | IllegalStateException e) {
            }
        }
    }

    @Override
    public void onCreateModels(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a database that already has the table.
        String sqlStr = "CREATE TABLE IF NOT EXISTS APP_EVENT_META (APP_EVENT_NAME TEXT PRIMARY KEY)";
        try {
            db.execSQL(sqlStr);
        } catch (SQLiteException | IllegalStateException e) {
        }
    }
}
