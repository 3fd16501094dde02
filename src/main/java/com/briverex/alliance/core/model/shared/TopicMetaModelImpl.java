/*
 * Keeps topic metadata in the SQLite table TOPIC_META and converts rows to and from TopicMeta
 * objects. The table is created when the models are created. Each read or write gets its helper
 * from DatabaseHelperProvider, using the model's context. Lookups and deletes by id build an IN
 * list of escaped literals, while saves use REPLACE so that a row with the same id is overwritten.
 * SQLite and illegal-state errors are swallowed, so callers get empty or partial results instead
 * of exceptions, and the public save and delete methods return true whatever happened.
 */
package com.briverex.alliance.core.model.shared;

import sdk.util.CollectionUtils;
import sdk.util.ConfigParser;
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

import topicmeta.TopicMetaModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import entity.TopicMeta;

public final class TopicMetaModelImpl extends TopicMetaModel implements ModelMigration {
    /**
     * Select list shared by both queries; readTopicMeta looks columns up by name, so their order
     * here does not matter to it.
     */
    private static final String columns = TextUtils.join(", ", Arrays.asList("TOPIC_ID", "TOPIC_NAME", "TOPIC_TYPE", "TOPIC_PARAMS", "IS_SP_LAN"));

    @Override
    public void onCreateModels(SQLiteDatabase sqliteDatabase) {
        // IF NOT EXISTS makes repeated calls harmless; the TOPIC_ID primary key is what lets
        // REPLACE overwrite an existing row.
        String sqlStr = "CREATE TABLE IF NOT EXISTS TOPIC_META (TOPIC_ID TEXT PRIMARY KEY, TOPIC_NAME TEXT NOT NULL, TOPIC_TYPE TEXT NOT NULL, TOPIC_PARAMS TEXT NOT NULL, IS_SP_LAN INTEGER DEFAULT 0)";
        // A failed create is ignored, so later queries on the missing table fall into their catch
        // blocks and return empty lists.
        try {
            sqliteDatabase.execSQL(sqlStr);
        } catch (SQLiteException | IllegalStateException e) {
        }

    }

    /**
     * No migration steps exist, so any schema change to TOPIC_META has to be handled here.
     */
    @Override
    public void onUpgradeModels(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * The helper is looked up again on every call rather than kept in a field.
     */
    private SQLiteOpenHelper getHelper() {
        return DatabaseHelperProvider.getInstance().getHelperFor(getContext(), this,"");
    }

    @NonNull
    private TopicMeta readTopicMeta(Cursor cursor) {
        // The constructor order is id, type, name, params, which differs from the column order, so
        // keep the arguments matched when editing.
        return new TopicMeta(CursorUtils.getString(cursor, "TOPIC_ID"),
                ConfigParser.parseTopicType(CursorUtils.getString(cursor, "TOPIC_TYPE")),
                CursorUtils.getString(cursor, "TOPIC_NAME"),
                ConfigParser.parseParams(CursorUtils.getString(cursor, "TOPIC_PARAMS")));
    }

    /**
     * Returns true even when nothing matched or the delete failed.
     */
    @Override
    public boolean deleteTopicMetas(@NonNull List<String> topicList) {
        deleteTopicMetasById(topicList);
        return true;
    }

    private void deleteTopicMetasById(List<String> topicList) {
        // This early return also protects deleteCharAt below, which would throw on an empty
        // builder.
        if (CollectionUtils.isEmpty(topicList))
            return;

        StringBuilder topics = new StringBuilder();
        // String.valueOf turns a null element into the quoted text 'null' instead of failing.
        for (String topicId : topicList) {
            // quoted and escaped for use in the IN clause
            topics.append(DatabaseUtils.sqlEscapeString(String.valueOf(topicId))).append(",");
        }
        // Drops the trailing comma, e.g. ids a and b give 'a','b', which becomes 'a','b'.
        topics.deleteCharAt(topics.length() - 1);
        final String topicsString = topics.toString();
        final SQLiteDatabase database = getHelper().getWritableDatabase();
        String sqlStr = "DELETE FROM TOPIC_META WHERE TOPIC_ID IN(" + topicsString + ")";
        SQLiteStatement sqLiteStatement = null;
        try {
            sqLiteStatement = database.compileStatement(sqlStr);
            // The number of deleted rows is not used.
            sqLiteStatement.executeUpdateDelete();
        } catch (SQLiteException | IllegalStateException e) {
        }finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }


    @NonNull
    @Override
    public List<TopicMeta> findTopicMetas(@NonNull List<String> topicList) {
        return queryTopicMetas(topicList);
    }

    @NonNull
    private List<TopicMeta> queryTopicMetas(List<String> topicList) {
        // The empty case returns an immutable list, while the other path returns a mutable
        // ArrayList.
        if (CollectionUtils.isEmpty(topicList)) {
            return Collections.emptyList();
        }

        StringBuilder topics = new StringBuilder();
        for (String topicId : topicList) {
            // quoted and escaped for use in the IN clause
            topics.append(DatabaseUtils.sqlEscapeString(String.valueOf(topicId))).append(",");
        }
        topics.deleteCharAt(topics.length() - 1);

        final String topicsString = topics.toString();
        List<TopicMeta> topicMetas = new ArrayList<>();
        // Ids with no row are simply absent from the result, a duplicated id yields one row, and
        // rows come back in SQLite's order rather than the input order.
        String sqlStr = "SELECT " + columns + " FROM TOPIC_META WHERE TOPIC_ID IN(" + topicsString + ")";
        Cursor cursor = null;
        try {
            // If reading fails partway, the rows collected so far are still returned.
            cursor = getHelper().getReadableDatabase().rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                topicMetas.add(readTopicMeta(cursor));
            }
        } catch (SQLiteException | IllegalStateException e) {
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return topicMetas;
    }

    @NonNull
    @Override
    public List<TopicMeta> getAllTopicMetas() {
        return queryAllTopicMetas();
    }

    @NonNull
    private List<TopicMeta> queryAllTopicMetas() {
        List<TopicMeta> topicMetas = new ArrayList<>();
        // Reads the whole table with no ordering.
        String sqlStr = "SELECT " + columns + " FROM TOPIC_META";
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase().rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                topicMetas.add(readTopicMeta(cursor));
            }
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return topicMetas;
    }

    @Override
    public boolean saveTopicMetas(@NonNull List<TopicMeta> topicMetaList) {
        // Returns true even if some rows or the whole batch failed to save.
        replaceTopicMetas(topicMetaList);
        return true;
    }

    private void replaceTopicMetas(List<TopicMeta> topicMetaList) {
        if (CollectionUtils.isEmpty(topicMetaList))
            return;

        SQLiteStatement sqLiteStatement = null;
        SQLiteDatabase database = null;
        // REPLACE removes the row with the same TOPIC_ID and inserts a new one, so IS_SP_LAN is
        // always reset to the 0 bound below.
        String sqlStr = "REPLACE INTO TOPIC_META(TOPIC_ID, TOPIC_NAME, TOPIC_TYPE, TOPIC_PARAMS, IS_SP_LAN) VALUES (?, ?, ?, ?, ?)";
        try {
            database = getHelper().getWritableDatabase();
            // All rows are written in one transaction, so a failure before the commit step rolls
            // back the whole batch.
            database.beginTransactionNonExclusive();
            sqLiteStatement = database.compileStatement(sqlStr);
            for (TopicMeta topicMeta : topicMetaList) {
                // A row that throws is skipped, and the remaining rows are still written and
                // committed.
                try {
                    sqLiteStatement.bindString(1, topicMeta.getTopicId());
                    sqLiteStatement.bindString(2, topicMeta.getTopicName());
                    sqLiteStatement.bindString(3, ConfigParser.topicTypeToString(topicMeta.getTopicType()));
                    // TOPIC_PARAMS is NOT NULL, so missing params are stored as an empty string.
                    if (topicMeta.getTopicParams() != null) {
                        sqLiteStatement.bindString(4, ConfigParser.serializeParams(topicMeta.getTopicParams()));
                    } else {
                        sqLiteStatement.bindString(4, "");
                    }
                    sqLiteStatement.bindLong(5, 0);
                    sqLiteStatement.execute();
                    // Clearing the bindings stops the next row from reusing this row's values.
                    sqLiteStatement.clearBindings();
                } catch (SQLiteException | IllegalStateException e) {
                }
            }
            // This line is reached only if compiling and the loop complete; otherwise
            // endTransaction rolls back.
            database.setTransactionSuccessful();
        } catch (SQLiteException | IllegalStateException e) {
        }finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
            if (database != null) {
                try {
                    // Commits or rolls back depending on setTransactionSuccessful; any error here
                    // is ignored.
                    database.endTransaction();
                }catch (Exception e){
                }
            }
        }
    }

    @Nullable
    @Override
    public TopicMeta findTopicMeta(@NonNull String topicId) {
        // TOPIC_ID is the primary key, so there is at most one match and the first element is the
        // only one.
        List<TopicMeta> topicMetas = findTopicMetas(Collections.singletonList(topicId));
        if (topicMetas.size() <= 0) {
            return null;
        }
        return topicMetas.get(0);
    }
}
