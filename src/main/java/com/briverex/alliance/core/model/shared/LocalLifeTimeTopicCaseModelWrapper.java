/*
 * Exposes the LOCAL_LIFE_TIMETOPIC_CASE table through BaseLifeTimeWrapper by forwarding reads,
 * inserts, deletes and lookups to a LocalLifeTimeTopicCaseModelImpl. The migration hooks each
 * build a short-lived impl from AppContextProvider's context, so they work before init. getAll,
 * findById, insertAll and deleteByIds need init to run first, because delegate is assigned only
 * there. Unlike the default topic-case wrapper, this one also offers getAll.
 */
package com.briverex.alliance.core.model.shared;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.alliance.core.model.BaseTopicCaseModelImpl;

import java.util.List;

import app.AppContextProvider;

import store.db.ModelMigration;

import lifetime.BaseLifeTimeWrapper;

import ads.model.AdEntryDao;

import entity.TopicCase;

public final class LocalLifeTimeTopicCaseModelWrapper extends BaseLifeTimeWrapper implements ModelMigration {
    private AdEntryDao delegate;

    @Override
    public void onUpgradeModels(SQLiteDatabase db, int oldVersion, int newVersion) {
        new LocalLifeTimeTopicCaseModelImpl(AppContextProvider.getContext()).onUpgradeModels(db, oldVersion, newVersion);
    }

    @Override
    public void onCreateModels(SQLiteDatabase db) {
        new LocalLifeTimeTopicCaseModelImpl(AppContextProvider.getContext()).onCreateModels(db);
    }

    @Override
    public boolean deleteByIds(@NonNull List<String> list) {
        // Whatever the delegate returns is dropped, so this and insertAll return true whenever the
        // delegate call returns.
        delegate.deleteByIds(list);
        return true;
    }

    @NonNull
    @Override
    public List<TopicCase> getAll() {
        // Returns the delegate's list directly, with no copying or filtering here.
        return delegate.getAll();
    }

    @Override
    public boolean init() {
        // The delegate gets this wrapper's getContext, not the app-wide context that the migration
        // methods use.
        delegate = new LocalLifeTimeTopicCaseModelImpl(getContext());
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
     * Table binding for LOCAL_LIFE_TIMETOPIC_CASE. Its cases read back as not local, unlike those
     * of the default topic-case table.
     */
    static final class LocalLifeTimeTopicCaseModelImpl extends BaseTopicCaseModelImpl {
        @NonNull
        private final String databaseName;
        LocalLifeTimeTopicCaseModelImpl(@NonNull Context context) {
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
            return "LOCAL_LIFE_TIMETOPIC_CASE";
        }

        @Override
        public boolean isLocal() {
            return false;
        }
    }
}
