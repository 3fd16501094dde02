/*
 * Keeps the current case chosen for each topic in a CURRENT_CASE table, keyed by TOPIC_ID, with a
 * CASE_ID and an IS_DEFAULT flag stored as 0 or 1. The database is named by the router, and the
 * open helper is fetched on each call with this object as the migration that creates the table.
 * Single and batch lookups both go through queryCurrentCases, which builds one escaped IN list.
 * Saves use a single REPLACE transaction, and deletes use one statement. Saves and deletes return
 * false when a SQLite or illegal-state error is caught, while reads return whatever rows were
 * read.
 */
package com.briverex.alliance.core.model.isolated;

import sdk.util.CollectionUtils;
import sdk.util.CursorUtils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.CurrentModelBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import entity.CurrentCase;

public final class CurrentCaseModelImpl extends CurrentModelBase implements ModelMigration {
    /**
     * Built once in the static block as "TOPIC_ID, CASE_ID, IS_DEFAULT" for the SELECT.
     */
    private static final String COLUMNS;

    /**
     * The database name is taken from the router's name, and this object is registered as the
     * migration that defines CURRENT_CASE.
     */
    private SQLiteOpenHelper getOpenHelper() {
        return DatabaseHelperProvider.getInstance().getHelperFor(this.getContext(), this, this.getRouter().getName());
    }

    @Override
    public void onCreateModels(@NonNull SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS CURRENT_CASE (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT NOT NULL, IS_DEFAULT INTEGER DEFAULT 0)";

        try {
            database.execSQL(sql);
        } catch (SQLiteException | IllegalStateException e) {
        }
    }

    @Override
    public void onUpgradeModels(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns true when nothing is to delete or the statement runs, and false if opening,
     * compiling or executing throws. A null entry is turned into the string "null" through
     * String.valueOf before escaping.
     */
    @Override
    public boolean deleteCurrentCases(@NonNull List<String> ids) {
        // An empty list has nothing to delete and builds no statement.
        if (CollectionUtils.isEmpty(ids)) {
            return true;
        }
        StringBuilder selection = new StringBuilder();

        String id;
        // The loop update appends a comma after every id, so ["t1", "t2"] builds 't1','t2', and
        // the next line strips the trailing comma.
        for(Iterator<String> idIterator = ids.iterator(); idIterator.hasNext(); selection.append(",")) {
            id = idIterator.next();
            selection.append(DatabaseUtils.sqlEscapeString(String.valueOf(id)));
        }

        selection.deleteCharAt(selection.length() - 1);
        String idList = selection.toString();
        String sql = "DELETE FROM CURRENT_CASE WHERE TOPIC_ID IN(" + idList + ")";
        SQLiteStatement statement = null;

        try {
            SQLiteDatabase database = this.getOpenHelper().getWritableDatabase();
            statement = database.compileStatement(sql);
            statement.executeUpdateDelete();
        } catch (SQLiteException | IllegalStateException e) {
            return false;
        } finally {
            if (statement != null) {
                statement.close();
            }

        }

        return true;
    }

    @Override
    @Nullable
    public CurrentCase getCurrentCase(@NonNull String topicId) {
        return this.findCurrentCase(topicId);
    }

    /**
     * An empty topic id returns null without opening the database.
     */
    @Nullable
    private CurrentCase findCurrentCase(@NonNull String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            return null;
        } else {
            List<CurrentCase> result = this.queryCurrentCases(Collections.singletonList(topicId));
            return result.size() > 0 ? result.get(0) : null;
        }
    }

    @Override
    @NonNull
    public List<CurrentCase> getCurrentCases(@NonNull List<String> topicIds) {
        return this.queryCurrentCases(topicIds);
    }

    @NonNull
    private List<CurrentCase> queryCurrentCases(@NonNull List<String> topicIds) {
        List<CurrentCase> result = new ArrayList<>();
        // A null or empty list returns an empty list and builds no SQL.
        if (CollectionUtils.isEmpty(topicIds)) {
            return result;
        } else {
            StringBuilder selection = new StringBuilder();

            String topicId;
            for(Iterator<String> topicIdIterator = topicIds.iterator(); topicIdIterator.hasNext(); selection.append(",")) {
                topicId = topicIdIterator.next();
                selection.append(DatabaseUtils.sqlEscapeString(String.valueOf(topicId)));
            }

            if (selection.length() <= 0) {
                return result;
            } else {
                selection.deleteCharAt(selection.length() - 1);
                String sql = "SELECT " + COLUMNS + " FROM CURRENT_CASE WHERE TOPIC_ID IN (" + selection.toString() + ")";
                Cursor cursor = null;

                try {
                    SQLiteDatabase database = this.getOpenHelper().getReadableDatabase();

                    // Each moveToNext adds one mapped row. An error keeps the rows already added.
                    // Because IN matches each row once, repeated topic ids still give one result
                    // per stored row.
                    for(cursor = database.rawQuery(sql, null); cursor.moveToNext(); result.add(this.readCurrentCase(cursor))) {
                    }
                } catch (SQLiteException | IllegalStateException e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }

                return result;
            }
        }
    }

    @NonNull
    private CurrentCase readCurrentCase(@NonNull Cursor cursor) {
        // Any nonzero IS_DEFAULT value maps to true.
        int isDefault = CursorUtils.getInt(cursor, "IS_DEFAULT");
        return new CurrentCase(CursorUtils.getString(cursor, "TOPIC_ID"), CursorUtils.getString(cursor, "CASE_ID"), isDefault != 0);
    }

    @Override
    public boolean saveCurrentCases(@NonNull List<CurrentCase> currentCases) {
        return this.replaceCurrentCases(currentCases);
    }

    @Override
    public void reset() {
    }

    /**
     * Does nothing for a null or empty list. All rows go in one transaction. A failing row is
     * skipped and the rest still commit, and any outer error rolls back in endTransaction. Either
     * failure makes the result false.
     */
    private boolean replaceCurrentCases(@NonNull List<CurrentCase> currentCases) {
        // Starts true, so a null or empty list reports success without touching the database.
        boolean saved = true;
        if (!CollectionUtils.isEmpty(currentCases)) {
            SQLiteDatabase database = null;
            SQLiteStatement statement = null;

            try {
                database = this.getOpenHelper().getWritableDatabase();
                database.beginTransactionNonExclusive();
                // REPLACE overwrites the existing row for a TOPIC_ID, since that column is the
                // primary key.
                String sql = "REPLACE INTO  CURRENT_CASE(TOPIC_ID, CASE_ID, IS_DEFAULT) VALUES (?, ?, ?)";
                statement = database.compileStatement(sql);

                for(CurrentCase currentCase : currentCases) {
                    if (currentCase != null) {
                        try {
                            statement.bindString(1, currentCase.getTopicId());
                            statement.bindString(2, currentCase.getCaseId());
                            // The flag is stored as 1 or 0 to match the INTEGER column that
                            // readCurrentCase reads back.
                            statement.bindLong(3, currentCase.isDefault() ? 1 : 0);
                            statement.execute();
                            statement.clearBindings();
                        } catch (SQLiteException | IllegalStateException e) {
                            saved = false;
                        }
                    }
                }

                // Marked successful even after single-row failures, so successful rows commit
                // while saved is already false.
                database.setTransactionSuccessful();
            } catch (SQLiteException | IllegalStateException e) {
                saved = false;
            } finally {
                if (statement != null) {
                    statement.close();
                }
                if (null != database) {

                    try {
                        database.endTransaction();
                    } catch (Exception e) {
                    }
                }

            }

        }
        return saved;
    }

    static {
        COLUMNS = TextUtils.join(", ", Arrays.asList("TOPIC_ID", "CASE_ID", "IS_DEFAULT"));
    }
}
