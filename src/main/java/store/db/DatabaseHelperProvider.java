package store.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * Hands out {@linkplain SQLiteOpenHelper} instances per database prefix.
 * Event models use the AutoPilot database, all other models the
 * AutoPilot configuration database.
 *
 */
public final class DatabaseHelperProvider {

    /**
     * Shared per-prefix caches, read outside the lock and written only inside synchronized (this).
     */
    private volatile          Map<String, SQLiteOpenHelper>   helpers;
    private volatile          Map<String, SQLiteOpenHelper>   eventHelpers;
    private                   List<Class>                     eventModelClasses;
    /**
     * Per-thread caches; a plain HashMap suffices because only the owning thread touches it.
     */
    private final             ThreadLocal<Map<String, ModelDatabaseHelper>> threadHelpers = new ThreadLocal<>();
    private final             ThreadLocal<Map<String, ModelDatabaseHelper>> threadEventHelpers = new ThreadLocal<>();

    public static DatabaseHelperProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DatabaseHelperProvider() {
        this.helpers = new ConcurrentHashMap<>();
        this.eventHelpers = new ConcurrentHashMap<>();
        // Read once; an event class missing at this point never routes to AutoPilot.db.
        this.eventModelClasses = EventModelRegistry.getEventModelClasses();
    }

    /**
     * Exact class match: a subclass of a listed event model is not treated as one.
     */
    private boolean isEventModel(@NonNull Class klass) {
        return this.eventModelClasses.contains(klass);
    }

    public SQLiteOpenHelper getHelper(@NonNull Context context, @NonNull String prefix) {
        final String key = prefix.intern();
        Map<String, ModelDatabaseHelper> threadHelpers = this.threadHelpers.get();
        if (threadHelpers == null) {
            threadHelpers = new HashMap<>();
            this.threadHelpers.set(threadHelpers);
        }
        // The calling thread's own helper is returned before any shared one.
        ModelDatabaseHelper helper = threadHelpers.get(key);
        if (helper != null) {
            return helper;
        }

        if (this.helpers.containsKey(key)) {
            return this.helpers.get(key);
        }

        // prevent multiple instances from happening in parallel
        synchronized (this) {
            // another thread may have created the helper in the meantime
            if (this.helpers.containsKey(key)) {
                return this.helpers.get(key);
            }

            helper = new AutoPilotConfigDbHelper(context, key);
            // A ready helper goes into the shared cache, so every thread asking for the same
            // prefix gets this one; one that is not ready stays in this thread's cache.
            if (helper.isReady()) {
                this.helpers.put(key, helper);
            } else {
                threadHelpers.put(key, helper);
            }
            return helper;
        }
    }

    public SQLiteOpenHelper getEventHelper(
            @NonNull Context context,
            @NonNull String key) {
        final String interned = key.intern();
        Map<String, ModelDatabaseHelper> threadHelpers = this.threadEventHelpers.get();
        if (threadHelpers == null) {
            threadHelpers = new HashMap<>();
            this.threadEventHelpers.set(threadHelpers);
        }
        ModelDatabaseHelper helper = threadHelpers.get(interned);
        if (helper != null) {
            return helper;
        }

        if (this.eventHelpers.containsKey(interned)) {
            return this.eventHelpers.get(interned);
        }

        // prevent multiple instances from happening in parallel
        synchronized (this) {
            // another thread may have created the helper in the meantime
            if (this.eventHelpers.containsKey(interned)) {
                return this.eventHelpers.get(interned);
            }

            // Same lookup as getHelper, but opens the prefixed "AutoPilot.db" instead of the
            // configuration database.
            helper = new AutoPilotDbHelper(context, interned);
            if (helper.isReady()) {
                this.eventHelpers.put(interned, helper);
            } else {
                threadHelpers.put(interned, helper);
            }
            return helper;
        }
    }

    public <T extends ModelMigration> SQLiteOpenHelper getHelperFor(
            @NonNull Context context,
            @NonNull T model,
            @NonNull String prefix) {
        // Event models go to "prefix_AutoPilot.db", all others to "prefix_AutoPilotConfig.db".
        return isEventModel(model.getClass()) ? getEventHelper(context, prefix) : getHelper(context, prefix);
    }

    /**
     * The instance is built on the first getInstance call, under the JVM's class initialization
     * lock.
     */
    private static class InstanceHolder {
        private static final DatabaseHelperProvider INSTANCE;
        static {
            INSTANCE = new DatabaseHelperProvider();
        }
    }
}
