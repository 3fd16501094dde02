/*
 * Stores TopicCase records in a SQLite table whose database and table names come from subclasses.
 * Reads go through queryTopicCases, which adds an optional WHERE clause to one SELECT and maps
 * each row through readTopicCase. Writes go through replaceTopicCases in a single transaction, and
 * deletes go through deleteTopicCasesWhere. The open helper is fetched from DatabaseHelperProvider
 * on each call, with this object passed as the ModelMigration that creates and upgrades the table.
 * Most SQLite and illegal-state errors are caught and dropped, so a failure shows up as an empty
 * or partial list, a null or an unchanged table.
 */
package com.briverex.alliance.core.model;

import sdk.util.CollectionUtils;
import sdk.util.ConfigParser;
import sdk.util.CursorUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.model.AdEntryDao;
import ads.model.ParamsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import entity.TopicCase;

public abstract class BaseTopicCaseModelImpl extends AdEntryDao implements ModelMigration {
    /**
     * Built once in the static block as "TOPIC_ID, CASE_ID, CASE_TYPE, CASE_LAN, VARIATIONS" and
     * used as the SELECT column list.
     */
    private static final String COLUMNS;
    @NonNull
    private final Context context;

    public BaseTopicCaseModelImpl(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Passes this object as the migration, so the provider can run onCreateModels and
     * onUpgradeModels on the database named by the subclass.
     */
    private SQLiteOpenHelper getOpenHelper() {
        return DatabaseHelperProvider.getInstance().getHelperFor(context, this, this.getDatabaseName());
    }

    @NonNull
    public abstract String getDatabaseName();

    @NonNull
    public abstract String getTableName();

    /**
     * Passed into each TopicCase built from a row, so every record read through one subclass
     * carries the same flag.
     */
    public abstract boolean isLocal();

    /**
     * Reads columns by name; CASE_LAN is selected but never read. Variations and case type are
     * stored as text and rebuilt through ConfigParser.
     */
    @NonNull
    private TopicCase readTopicCase(Cursor cursor) {
        String topicId = CursorUtils.getString(cursor, "TOPIC_ID");
        String variations = CursorUtils.getString(cursor, "VARIATIONS");
        String caseId = CursorUtils.getString(cursor, "CASE_ID");
        String caseType = CursorUtils.getString(cursor, "CASE_TYPE");
        return new ParamsBuilder(topicId, ConfigParser.parseRemoteConfigs(variations), this.isLocal())
                .setCaseId(caseId)
                .setCaseType(ConfigParser.parseCaseType(caseType))
                .build();
    }

    @NonNull
    private List<TopicCase> queryTopicCases(SQLiteDatabase database, String selection) {
        List<TopicCase> topicCases = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM " + this.getTableName());
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ");
            sql.append(selection);
        }

        String sqlStr = sql.toString();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sqlStr, null);

            while (cursor.moveToNext()) {
                topicCases.add(this.readTopicCase(cursor));
            }
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return topicCases;
    }

    /**
     * Uses the same raw-selection rule, so an empty selection deletes every row. Errors are
     * swallowed, and the caller gets no result back.
     */
    private void deleteTopicCasesWhere(SQLiteDatabase database, String selection) {
        StringBuilder sql = new StringBuilder("DELETE FROM " + this.getTableName());
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ");
            sql.append(selection);
        }

        String sqlStr = sql.toString();
        SQLiteStatement statement = null;

        try {
            statement = database.compileStatement(sqlStr);
            statement.executeUpdateDelete();
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (statement != null) {
                statement.close();
            }

        }

    }

    /**
     * Does nothing for a null or empty list. REPLACE overwrites any row with the same TOPIC_ID
     * primary key. CASE_LAN is always written as an empty string so that its NOT NULL constraint
     * holds. A row that fails to bind or execute is skipped, and the other rows still commit.
     */
    private void replaceTopicCases(List<TopicCase> topicCases) {
        if (!CollectionUtils.isEmpty(topicCases)) {
            SQLiteDatabase database = null;
            SQLiteStatement statement = null;

            try {
                database = this.getOpenHelper().getWritableDatabase();
                database.beginTransactionNonExclusive();

                String sql = "REPLACE INTO " + this.getTableName() + "(TOPIC_ID, CASE_ID, CASE_TYPE, CASE_LAN, VARIATIONS) VALUES (?, ?, ?, ?, ?)";
                statement = database.compileStatement(sql);

                for(TopicCase topicCase : topicCases) {
                    if (topicCase != null) {
                        try {
                            statement.bindString(1, topicCase.getTopicId());
                            statement.bindString(2, topicCase.getCaseId());
                            statement.bindString(3, ConfigParser.caseTypeToString(topicCase.getCaseType()));
                            statement.bindString(4, "");
                            statement.bindString(5, ConfigParser.serializeVariations(topicCase.getVariations()));
                            statement.execute();
                            // Clears this row's values before the compiled statement is reused for
                            // the next record.
                            statement.clearBindings();
                        } catch (SQLiteException | IllegalStateException e) {
                        }
                    }
                }

                // Marked successful even when single rows failed, so every row that did insert is
                // committed.
                database.setTransactionSuccessful();
            } catch (SQLiteException | IllegalStateException e) {
            } finally {
                if (statement != null) {
                    statement.close();
                }
                if (null != database) {

                    try {
                        // Commits if the transaction was marked successful; otherwise, for example
                        // after a compile error, it rolls back.
                        database.endTransaction();
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * A null or empty id yields null, because getTopicCasesByIds skips it and returns an empty
     * list.
     */
    @Override
    @Nullable
    public TopicCase findById(String id) {
        List<TopicCase> cases = this.getTopicCasesByIds(Collections.singletonList(id));
        return !cases.isEmpty() ? cases.get(0) : null;
    }

    @Override
    public void insertAll(List<TopicCase> cases) {
        this.replaceTopicCases(cases);
    }

    @Override
    @NonNull
    public List<TopicCase> getAll() {
        List<TopicCase> topicCases = new ArrayList<>();

        try {
            topicCases = this.queryTopicCases(this.getOpenHelper().getReadableDatabase(), "");
        } catch (SQLiteException | IllegalStateException e) {
        }

        return topicCases;
    }

    /**
     * Each non-empty id is quoted with sqlEscapeString and followed by a comma, and the last comma
     * is removed. For example, ["a", "", "b"] becomes TOPIC_ID IN('a','b').
     */
    @Override
    public void deleteByIds(List<String> ids) {
        if (!CollectionUtils.isEmpty(ids)) {
            StringBuilder selection = new StringBuilder();

            for(String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    selection.append(DatabaseUtils.sqlEscapeString(id));
                    selection.append(",");
                }
            }

            if (selection.length() > 0) {
                selection.deleteCharAt(selection.length() - 1);
            }

            String finalSelection = selection.toString();
            SQLiteDatabase database = this.getOpenHelper().getWritableDatabase();
            this.deleteTopicCasesWhere(database, "TOPIC_ID IN(" + finalSelection + ")");
        }
    }

    /**
     * Runs one query per non-empty id. TOPIC_ID is the primary key, so each query returns at most
     * one row, and a repeated id adds its row again. Results follow the order of the ids. An error
     * stops the loop and returns what was found so far.
     */
    @NonNull
    public List<TopicCase> getTopicCasesByIds(List<String> ids) {
        List<TopicCase> result = new ArrayList<>();

        try {
            SQLiteDatabase database = null;

            for(String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    if (database == null) {
                        database = this.getOpenHelper().getReadableDatabase();
                    }

                    result.addAll(this.queryTopicCases(this.getOpenHelper().getReadableDatabase(), "TOPIC_ID = " + DatabaseUtils.sqlEscapeString(id)));
                }
            }
        } catch (SQLiteException | IllegalStateException e) {
        }

        return result;
    }

    @Override
    public void onCreateModels(@NonNull SQLiteDatabase database) {
        String tableName = this.getTableName();
        // TOPIC_ID is the primary key, which is what lets REPLACE in replaceTopicCases overwrite
        // an existing topic.
        String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT NOT NULL, CASE_TYPE TEXT NOT NULL, CASE_LAN TEXT NOT NULL, VARIATIONS TEXT NOT NULL)";

        try {
            database.execSQL(createSql);
        } catch (SQLiteException | IllegalStateException e) {
        }

    }

    @Override
    public void onUpgradeModels(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
        // Databases older than version 3 get the table. IF NOT EXISTS leaves an existing table
        // unchanged.
        if (oldVersion < 3) {
            this.onCreateModels(database);
        }

    }

    static {
        COLUMNS = TextUtils.join(", ", Arrays.asList("TOPIC_ID", "CASE_ID", "CASE_TYPE", "CASE_LAN", "VARIATIONS"));
    }
}
