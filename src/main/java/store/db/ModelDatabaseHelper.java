/*
 * Opens a SQLite database named from a prefix and a base file name, caches the open writable
 * database behind a SoftReference, and returns it from both getReadableDatabase() and
 * getWritableDatabase(). Subclasses call createModels and upgradeModels from their
 * SQLiteOpenHelper callbacks to instantiate each ModelMigration class and let it create or upgrade
 * its tables.
 */
package store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 *
 * A {@linkplain SQLiteOpenHelper} that caches its open database and creates or upgrades
 * the given model classes through {@linkplain ModelMigration}.
 *
 */
public abstract class ModelDatabaseHelper extends SQLiteOpenHelper {
    protected final Context appContext;
    private SoftReference<SQLiteDatabase> cachedDatabase;
    private boolean ready;

    ModelDatabaseHelper(@NonNull Context context, @NonNull String dbPrefix, String databaseName, int version) {
        // Example: prefix "app" with "AutoPilot.db" opens "app_AutoPilot.db"; an empty prefix
        // opens "AutoPilot.db". No cursor factory is passed.
        super(
                context,
                !TextUtils.isEmpty(dbPrefix) ? dbPrefix + "_" + databaseName : databaseName,
                null,
                version);
        this.appContext = context.getApplicationContext();
        this.setWriteAheadLoggingEnabled(true);
        this.ready = true;
    }

    private SQLiteDatabase getDatabase() {
        SQLiteDatabase db;
        if (this.cachedDatabase != null && (db = this.cachedDatabase.get()) != null && db.isOpen()) {
            return db;
        }

        // Calls the superclass method directly, because this class's own getWritableDatabase()
        // leads back here and would recurse.
        db = super.getWritableDatabase();
        this.cachedDatabase = new SoftReference<SQLiteDatabase>(db);

        return db;
    }

    boolean isReady() {
        return this.ready;
    }

    void createModels(List<Class> models, SQLiteDatabase db) {
        // An InstantiationException or IllegalAccessException leaves the loop, so later classes
        // are not handled, and the method still returns normally.
        try {
            for (Class c : models) {
                // Classes that do not implement ModelMigration are skipped; each remaining class
                // needs a no-argument constructor that newInstance() can reach.
                if (!ModelMigration.class.isAssignableFrom(c)) {
                    continue;
                }

                ModelMigration migration = (ModelMigration) c.newInstance();
                migration.onCreateModels(db);
            }
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    void upgradeModels(List<Class> models, SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            for (Class c : models) {
                if (!ModelMigration.class.isAssignableFrom(c)) {
                    continue;
                }

                ModelMigration migration = (ModelMigration) c.newInstance();
                migration.onUpgradeModels(db, oldVersion, newVersion);
            }
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return getDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return getDatabase();
    }
}
