/*
 * Exposes the DEFAULT_TOPIC_CASE table through BaseTopicWrapper by forwarding deletes, inserts and
 * lookups to a DefaultTopicCaseModelImpl. Schema creation and upgrade each build a short-lived
 * impl from AppContextProvider's context, so they do not depend on init. The data methods do need
 * init to run first, because delegate is assigned only there.
 */
package com.briverex.alliance.core.model.shared;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.alliance.core.model.BaseTopicCaseModelImpl;

import base.BaseTopicWrapper;

import java.util.List;

import app.AppContextProvider;

import store.db.ModelMigration;

import ads.model.AdEntryDao;

import entity.TopicCase;

public final class DefaultTopicCaseModelWrapper extends BaseTopicWrapper implements ModelMigration {
    private AdEntryDao delegate;

    @Override
    public void onUpgradeModels(SQLiteDatabase db, int oldVersion, int newVersion) {
        new DefaultTopicCaseModelImpl(AppContextProvider.getContext()).onUpgradeModels(db, oldVersion, newVersion);
    }

    @Override
    public void onCreateModels(SQLiteDatabase db) {
        new DefaultTopicCaseModelImpl(AppContextProvider.getContext()).onCreateModels(db);
    }

    @Override
    public boolean deleteByIds(@NonNull List<String> list) {
        // The delegate's result is dropped, so this and insertAll return true whenever the
        // delegate call returns.
        delegate.deleteByIds(list);
        return true;
    }

    @Override
    public boolean init() {
        // The delegate gets this wrapper's getContext, not the app-wide context that the migration
        // methods use.
        delegate = new DefaultTopicCaseModelImpl(getContext());
        return super.init();
    }

    @Override
    public boolean insertAll(@NonNull List<TopicCase> list) {
        delegate.insertAll(list);
        return true;
    }

    @Nullable
    @Override
    public TopicCase findById(@NonNull String topicId) {
        return delegate.findById(topicId);
    }

    /**
     * Table binding for DEFAULT_TOPIC_CASE. Its cases read back as local, unlike those of the
     * lifetime table.
     */
    static final class DefaultTopicCaseModelImpl extends BaseTopicCaseModelImpl {
        @NonNull
        private final String databaseName;
        DefaultTopicCaseModelImpl(@NonNull Context context) {
            super(context);
            this.databaseName = "";
        }

        @NonNull
        @Override
        public String getDatabaseName() {
            return databaseName;
        }

        @NonNull
        @Override
        public String getTableName() {
            return "DEFAULT_TOPIC_CASE";
        }

        @Override
        public boolean isLocal() {
            return true;
        }
    }
}
