/*
 * Keeps one row per topic in TOPIC_UPDATE_INFO, holding a case id, the time of the last successful
 * fetch and a default flag. Saves use REPLACE INTO inside a non-exclusive transaction, so saving a
 * topic again overwrites its row, while deletes bind the topic ids as parameters. All reads go
 * through one query helper that appends a WHERE clause to a fixed column list and maps each row
 * with readTopicUpdateInfo. Every database call goes through getDatabaseHelper, which needs the
 * context and router to be set.
 */
package com.briverex.alliance.core.model.isolated;

import sdk.util.CollectionUtils;
import sdk.util.CursorUtils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseTopicUpdateModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import entity.TopicUpdateInfo;

public final class TopicUpdateInfoModelImpl extends BaseTopicUpdateModel implements ModelMigration {

    /**
     * These are the four columns readTopicUpdateInfo reads by name, so a column missing here would
     * be missing from the cursor it reads.
     */
    private static final String COLUMNS = TextUtils.join(", ", Arrays
            .asList("TOPIC_ID", "CASE_ID", "LAST_FETCH_SUCCESS_TIME", "IS_DEFAULT"));

    private SQLiteOpenHelper getDatabaseHelper() {
        return DatabaseHelperProvider.getInstance().getHelperFor(getContext(), this,
                getRouter().getName());
    }

    /**
     * Expects the cursor to be on a row. Any positive IS_DEFAULT maps to true and zero maps to
     * false.
     */
    private TopicUpdateInfo readTopicUpdateInfo(final Cursor cursor) {
        final String topicId = CursorUtils.getString(cursor, "TOPIC_ID");
        final String caseId = CursorUtils.getString(cursor, "CASE_ID");
        final long lastFetchSuccessTime = CursorUtils.getLong(cursor, "LAST_FETCH_SUCCESS_TIME");
        final boolean isDefault = CursorUtils.getInt(cursor, "IS_DEFAULT") > 0;
        return new TopicUpdateInfo(topicId, caseId, lastFetchSuccessTime, isDefault);
    }

    /**
     * False when the save failed or some row could not be written; the other rows still commit.
     */
    private boolean replaceTopicUpdateInfos(final List<TopicUpdateInfo> topicUpdateInfos) {
        if (CollectionUtils.isEmpty(topicUpdateInfos)) {
            return true;
        }
        SQLiteDatabase db = null;
        SQLiteStatement sqLiteStatement = null;
        boolean saved = true;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();

            // TOPIC_ID is the primary key, so REPLACE swaps in the new row when that id already
            // exists, overwriting its case id, fetch time and flag.
            String sqlStr = "REPLACE INTO "
                    + " TOPIC_UPDATE_INFO(TOPIC_ID, CASE_ID, LAST_FETCH_SUCCESS_TIME, IS_DEFAULT)"
                    + " VALUES (?, ?, ?, ?)";
            sqLiteStatement = db.compileStatement(sqlStr);
            for (final TopicUpdateInfo info : topicUpdateInfos) {
                // Null entries are skipped without changing the result.
                if (info == null) {
                    continue;
                }
                try {
                    sqLiteStatement.bindString(1, info.getTopicId());
                    sqLiteStatement.bindString(2, info.getCaseId());
                    sqLiteStatement.bindLong(3, info.getLastFetchSuccessTime());
                    // The flag is stored as 1 for true and 0 for false, which matches the positive
                    // test in readTopicUpdateInfo.
                    sqLiteStatement.bindLong(4, !info.isDefault() ? 0L : 1L);
                    sqLiteStatement.execute();
                    // Bindings are cleared only after a successful row, but every row binds all
                    // four parameters anyway, so nothing left over reaches the next row.
                    sqLiteStatement.clearBindings();
                } catch (final SQLiteException | IllegalStateException e) {
                    saved = false;
                }
            }
            // Reached even when some rows failed, which is how the rows that did succeed commit.
            db.setTransactionSuccessful();
        } catch (final SQLiteException | IllegalStateException ex) {
            saved = false;
        } finally {
            // The statement is closed before the transaction ends, on both the success and the
            // failure path.
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
        return saved;
    }

    @NonNull
    private List<TopicUpdateInfo> queryTopicUpdateInfos(final String whereClause) {
        return queryTopicUpdateInfos(whereClause, null);
    }

    /**
     * The where clause is appended raw after the fixed SELECT, so an empty string reads every row.
     * There is no ORDER BY, so rows come in whatever order SQLite returns. On error the list holds
     * the rows read so far, possibly none.
     */
    @NonNull
    private List<TopicUpdateInfo> queryTopicUpdateInfos(final String whereClause,
            final String[] selectionArgs) {
        final List<TopicUpdateInfo> topicUpdateInfoList = new ArrayList<TopicUpdateInfo>();
        final String sqlStr = "SELECT " + COLUMNS + " FROM " + "TOPIC_UPDATE_INFO" + " "
                + whereClause;
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabaseHelper().getReadableDatabase();
            cursor = database.rawQuery(sqlStr, selectionArgs);
            while (cursor.moveToNext()) {
                final TopicUpdateInfo info = readTopicUpdateInfo(cursor);
                topicUpdateInfoList.add(info);
            }
        } catch (final SQLiteException | IllegalStateException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return topicUpdateInfoList;
    }

    /**
     * For ["a", "b"] this builds "WHERE TOPIC_ID IN (?,?)" with args ["a", "b"]. An empty list
     * returns an empty result without querying. String.valueOf turns a null id into the text
     * "null".
     */
    @NonNull
    private List<TopicUpdateInfo> getTopicUpdateInfosByIds(final List<String> topicIds) {
        final List<TopicUpdateInfo> resultList = new ArrayList<TopicUpdateInfo>();
        final StringBuilder builder = new StringBuilder();
        final List<String> args = new ArrayList<String>();
        for (String topicId : topicIds) {
            builder.append("?").append(",");
            args.add(String.valueOf(topicId));
        }
        if (builder.length() <= 0) {
            return resultList;
        }
        builder.deleteCharAt(builder.length() - 1);
        return queryTopicUpdateInfos("WHERE TOPIC_ID IN (" + builder.toString() + ")",
                args.toArray(new String[0]));
    }

    @NonNull
    private List<TopicUpdateInfo> loadAllTopicUpdateInfos() {
        return queryTopicUpdateInfos("");
    }

    /**
     * Returns false only when opening the database or the delete throws, because deleteTopics
     * rethrows into this catch. A null or empty list commits nothing and returns true.
     */
    private boolean removeTopicUpdateInfos(final List<String> topicIds) {
        SQLiteDatabase db = null;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            deleteTopics(db, topicIds);
            db.setTransactionSuccessful();
            return true;
        } catch (final SQLiteException | IllegalStateException ex) {
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each id gets one placeholder: three ids give IN(?,?,?), bound in list order from index 1.
     */
    private void deleteTopics(final SQLiteDatabase db, final List<String> topicIds) {
        if (db == null) {
            return;
        }
        if (CollectionUtils.isEmpty(topicIds)) {
            return;
        }
        final StringBuilder builderTopicId = new StringBuilder();
        for (final String topicId : topicIds) {
            builderTopicId.append("?").append(",");
        }
        builderTopicId.deleteCharAt(builderTopicId.length() - 1);
        final String sqlStr =
                "DELETE FROM " + "TOPIC_UPDATE_INFO" + " WHERE " + "TOPIC_ID" + " IN(" + builderTopicId
                        .toString() + ")";
        SQLiteStatement sqLiteStatement = null;
        try {
            sqLiteStatement = db.compileStatement(sqlStr);
            int index = 1;
            for (final String topicId : topicIds) {
                sqLiteStatement.bindString(index++, String.valueOf(topicId));
            }
            sqLiteStatement.executeUpdateDelete();
        } catch (final SQLiteException | IllegalStateException e) {
            // The caller's transaction then rolls back and the delete reports false.
            throw e;
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    @Override
    public boolean deleteTopicUpdateInfos(@NonNull List<String> ids) {
        // False when the delete failed; true otherwise, whether or not any row matched.
        return removeTopicUpdateInfos(ids);
    }

    @NonNull
    @Override
    public List<TopicUpdateInfo> getTopicUpdateInfos(@NonNull List<String> filterIds) {
        return getTopicUpdateInfosByIds(filterIds);
    }

    @NonNull
    @Override
    public List<TopicUpdateInfo> getAllTopicUpdateInfos() {
        return loadAllTopicUpdateInfos();
    }

    @Override
    public boolean saveTopicUpdateInfos(@NonNull List<TopicUpdateInfo> topicUpdateInfoList) {
        return replaceTopicUpdateInfos(topicUpdateInfoList);
    }

    /**
     * Since TOPIC_ID is the primary key, the list holds at most one row, and null means the topic
     * has no stored info.
     */
    @Nullable
    @Override
    public TopicUpdateInfo getTopicUpdateInfo(@NonNull String topicId) {
        final List<TopicUpdateInfo> resultList =
                getTopicUpdateInfos(Collections.singletonList(topicId));
        if (resultList.size() <= 0) {
            return null;
        }
        return resultList.get(0);
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Runs only when upgrading from version 1. It adds IS_DEFAULT with 0 for existing rows, then
     * marks rows with an empty CASE_ID as default. Each statement's error is swallowed separately,
     * so the UPDATE still runs after a failed ALTER.
     */
    @Override
    public void onUpgradeModels(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            String sql = "ALTER TABLE TOPIC_UPDATE_INFO ADD COLUMN IS_DEFAULT INTEGER NOT NULL DEFAULT 0";
            try {
                sqLiteDatabase.execSQL(sql);
            } catch (SQLException e) {
            }
            sql = "UPDATE TOPIC_UPDATE_INFO SET IS_DEFAULT = 1 WHERE CASE_ID = ''";
            try {
                sqLiteDatabase.execSQL(sql);
            } catch (SQLException e) {
            }
        }
    }

    @Override
    public void onCreateModels(SQLiteDatabase sqLiteDatabase) {
        // TOPIC_ID is the primary key that REPLACE INTO relies on. A freshly created table
        // defaults IS_DEFAULT to 1, and creation errors are swallowed.
        final String createTableSql = "CREATE TABLE IF NOT EXISTS TOPIC_UPDATE_INFO (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT NOT NULL, LAST_FETCH_SUCCESS_TIME LONG DEFAULT 0, IS_DEFAULT INTEGER NOT NULL DEFAULT 1)";
        try {
            sqLiteDatabase.execSQL(createTableSql);
        } catch (SQLiteException | IllegalStateException e) {
        }
    }
}
