package store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

/**
 *
 * The {@linkplain AutoPilotConfigDbHelper} opens the database that holds the
 * models registered in {@linkplain TopicModelRegistry}.
 *
 * <p><strong>Note:</strong> The current version of the database is ** 4 **.
 *
 */
public class AutoPilotConfigDbHelper extends ModelDatabaseHelper {
    public AutoPilotConfigDbHelper(@NonNull Context context, @NonNull String dbPrefix) {
        // Raising 4 makes existing files run onUpgrade, which passes both versions to every
        // registered topic model.
        super(context, dbPrefix, "AutoPilotConfig.db", 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only topic models; event models are created in AutoPilot.db.
        super.createModels(TopicModelRegistry.getTopicModelClasses(), db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgradeModels(TopicModelRegistry.getTopicModelClasses(), db, oldVersion, newVersion);
    }
}
