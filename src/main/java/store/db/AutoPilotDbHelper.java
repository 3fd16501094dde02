package store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

/**
 *
 * The {@linkplain AutoPilotDbHelper} opens the database that holds the
 * event models registered in {@linkplain EventModelRegistry}.
 *
 * <p><strong>Note:</strong> The current version of the database is ** 7 **.
 *
 */
public class AutoPilotDbHelper extends ModelDatabaseHelper {
    AutoPilotDbHelper(@NonNull Context context, @NonNull String dbPrefix) {
        // Version 7 is kept apart from the configuration database's 4; raising it runs onUpgrade
        // for event models only.
        super(context, dbPrefix, "AutoPilot.db", 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.createModels(EventModelRegistry.getEventModelClasses(), db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgradeModels(EventModelRegistry.getEventModelClasses(), db, oldVersion, newVersion);
    }
}
