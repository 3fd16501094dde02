/*
 * Serves topic cases through BaseTopicCaseModel by forwarding every data call to a
 * RemoteTopicCaseModelImpl that initialize builds for the router name. The schema callbacks
 * instead build a short-lived impl with the application context and an empty router id, used only
 * to run its create and upgrade code on the database handed in. Call initialize before any data
 * method, because the delegate field is set only there.
 */
package com.briverex.alliance.core.model.isolated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.alliance.core.model.BaseTopicCaseModelImpl;

import base.BaseTopicCaseModel;

import java.util.List;

import app.AppContextProvider;

import store.db.ModelMigration;

import ads.model.AdEntryDao;

import entity.TopicCase;

public final class RemoteTopicCaseModelWrapper extends BaseTopicCaseModel implements ModelMigration {

    /**
     * Assigned only in initialize, which is possible because RemoteTopicCaseModelImpl, through
     * BaseTopicCaseModelImpl, is used as an AdEntryDao here.
     */
    private AdEntryDao topicCaseModel;

    @Override
    public void onUpgradeModels(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        RemoteTopicCaseModelImpl remoteTopicCaseModelImpl = new RemoteTopicCaseModelImpl(
                AppContextProvider.getAppContext());
        remoteTopicCaseModelImpl.onUpgradeModels(sqLiteDatabase, oldVersion, newVersion);
    }

    @Override
    public void onCreateModels(SQLiteDatabase sqLiteDatabase) {
        RemoteTopicCaseModelImpl remoteTopicCaseModelImpl = new RemoteTopicCaseModelImpl(
                AppContextProvider.getAppContext());
        remoteTopicCaseModelImpl.onCreateModels(sqLiteDatabase);
    }

    /**
     * Returns true without checking what deleteByIds did.
     */
    @Override
    public boolean deleteTopicCases(@NonNull List<String> ids) {
        topicCaseModel.deleteByIds(ids);
        return true;
    }

    @Override
    public boolean initialize() {
        topicCaseModel = new RemoteTopicCaseModelImpl(getContext(), getRouter().getName());
        return super.initialize();
    }

    @Override
    public boolean updateTopicCases(@NonNull List<TopicCase> topicCaseList) {
        // Stores the list through insertAll and returns true whatever that call did.
        topicCaseModel.insertAll(topicCaseList);
        return true;
    }

    @Nullable
    @Override
    public TopicCase getTopicCase(@NonNull String topicId) {
        return topicCaseModel.findById(topicId);
    }

    @Override
    public void releaseResources() {

    }

    /**
     * A remote store (isLocal is false) whose database name is the router id and whose table is
     * AVAILABLE_TOPIC_CASE. The one-argument constructor leaves the id empty and is used only by
     * the schema callbacks.
     */
    static class RemoteTopicCaseModelImpl extends BaseTopicCaseModelImpl {

        @NonNull
        private final String routerId;

        RemoteTopicCaseModelImpl(@NonNull final Context context) {
            super(context);
            routerId = "";
        }

        RemoteTopicCaseModelImpl(@NonNull final Context context, @NonNull final String routerId) {
            super(context);
            this.routerId = routerId;
        }

        @NonNull
        @Override
        public String getDatabaseName() {
            return routerId;
        }

        @Override
        public boolean isLocal() {
            return false;
        }

        @NonNull
        @Override
        public String getTableName() {
            return "AVAILABLE_TOPIC_CASE";
        }
    }
}
