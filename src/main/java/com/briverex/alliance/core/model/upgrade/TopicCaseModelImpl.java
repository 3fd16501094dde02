/*
 * Reads and clears rows of the TOPIC_CASE table, building a TopicCase from each row through
 * ParamsBuilder. The class creates and upgrades no schema itself, because both migration callbacks
 * are empty. The database helper is obtained with the context given to the constructor, which
 * stays null when the no-argument constructor is used. SQLite errors are swallowed: reads give
 * empty or partial lists, and clearing fails silently.
 */
package com.briverex.alliance.core.model.upgrade;

import sdk.util.ConfigParser;
import sdk.util.CursorUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import ads.model.ParamsBuilder;

import topiccase.TopicCaseModel;

import entity.TopicCase;

public final class TopicCaseModelImpl extends TopicCaseModel implements ModelMigration {
    /**
     * This is null after the no-argument constructor, and getHelper passes it on as it is.
     */
    private Context context;

    public TopicCaseModelImpl() {
    }

    public TopicCaseModelImpl(@NonNull Context context) {
        this.context = context;
    }

    /**
     * No table is created here; if TOPIC_CASE is absent, queries fall into their catch blocks and
     * return empty lists.
     */
    @Override
    public void onCreateModels(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgradeModels(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private SQLiteOpenHelper getHelper() {
        return DatabaseHelperProvider.getInstance().getHelperFor(context, this,"");
    }

    @NonNull
    private TopicCase readTopicCase(Cursor cursor) {
        String topicId = CursorUtils.getString(cursor, "TOPIC_ID");
        String variations = CursorUtils.getString(cursor, "VARIATIONS");
        // Only the value 1 marks a default case; 0 or any other number counts as false.
        boolean isDefault = CursorUtils.getInt(cursor, "IS_DEFAULT") == 1;

        // The VARIATIONS text is parsed into remote configs, and the case id and case type are set
        // on the builder afterwards.
        return new ParamsBuilder(topicId, ConfigParser.parseRemoteConfigs(variations), isDefault)
                .setCaseId(CursorUtils.getString(cursor, "CASE_ID"))
                .setCaseType(ConfigParser.parseCaseType(CursorUtils.getString(cursor, "CASE_TYPE"))).build();
    }

    /**
     * The caller supplies the database; SELECT * is fine because readTopicCase looks columns up by
     * name.
     */
    private List<TopicCase> queryTopicCases(SQLiteDatabase database) {
        List<TopicCase> topicCases = new ArrayList<>();
        String sqlStr = "SELECT * FROM TOPIC_CASE";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                TopicCase topicCase = readTopicCase(cursor);
                if (topicCase != null) {
                    topicCases.add(topicCase);
                }
            }
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return topicCases;
    }

    public void clearTopicCases() {
        // getWritableDatabase runs outside any try block, so errors from opening the database
        // reach the caller, unlike errors from the delete itself.
        deleteTopicCases(getHelper().getWritableDatabase());
    }

    private void deleteTopicCases(SQLiteDatabase database) {
        // With no WHERE clause, this removes every row in TOPIC_CASE.
        String sqlStr = "DELETE FROM TOPIC_CASE";
        SQLiteStatement sqLiteStatement = null;
        try {
            sqLiteStatement = database.compileStatement(sqlStr);
            sqLiteStatement.executeUpdateDelete();
        } catch (SQLiteException | IllegalStateException e) {
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    @NonNull
    public List<TopicCase> getTopicCases() {
        // This immutable empty list is returned if opening the database throws; query errors are
        // already handled inside queryTopicCases.
        List<TopicCase> list = Collections.emptyList();
        try {
            list = queryTopicCases(getHelper().getReadableDatabase());
        } catch (SQLiteException | IllegalStateException e) {
        }
        return list;
    }


}
