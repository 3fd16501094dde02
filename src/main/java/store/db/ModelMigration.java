package store.db;

import android.database.sqlite.SQLiteDatabase;

/**
 *
 * A {@linkplain ModelMigration} implementation creates and upgrades a model's tables
 * on behalf of a {@linkplain ModelDatabaseHelper}.
 *
 */
public interface ModelMigration {
    /**
     *
     * Handles the data creation/update logic when model's backing implementation is upgraded.
     *
     * @param db the instance representing the backing database.
     * @param oldVersion the current version number of the backing {@linkplain SQLiteDatabase} implementation.
     * @param newVersion the proposed version number of the backing implementation.
     */
    void onUpgradeModels(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     *
     * Creates the model's backing data in a new database.
     *
     * @param db the instance representing the backing database.
     */
    void onCreateModels(SQLiteDatabase db);
}
