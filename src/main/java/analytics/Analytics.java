/*
 * Wraps the Flurry SDK so callers can log events and open sessions without depending on it
 * directly. The constructor checks that the SDK class can be loaded, reads an API key and a cache
 * flag from Settings, and builds the agent only when the key is non-empty. logEvent sends events
 * to Flurry; when Flurry reports a failure and caching is on, a background task writes the event
 * into a local SQLite table through EventStore. If the SDK class cannot be loaded, both logEvent
 * and startSession return at once.
 */
package analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryEventRecordStatus;

import tasks.BackgroundTasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import config.Config;
import settings.Settings;

public class Analytics {

    /**
     * Starts true but is always overwritten in the constructor with the result of the SDK
     * availability check.
     */
    private boolean enabled = true;
    private boolean sessionStarted;
    private Context context;
    private EventStore store;
    private String apiKey;
    /**
     * When false, events that Flurry fails to record are dropped instead of written to the local
     * store.
     */
    private boolean cacheEvents = true;

    /**
     * is flurry sdk available
     */
    private static boolean isFlurryAvailable() {

        // Referencing FlurryAgent.class makes the runtime resolve the class, so a missing SDK
        // shows up here as NoClassDefFoundError.
        try {
            Class clazz = FlurryAgent.class;
        } catch (NoClassDefFoundError e) {
            return false;
        }

        return true;
    }

    public Analytics(Context context) {
        this.enabled = isFlurryAvailable();
        if (!this.enabled) {
            // On this path context, store and apiKey stay null, so every other method must check
            // enabled or apiKey before touching them.
            return;
        }
        this.context = context;
        this.store = new EventStore(context);

        this.apiKey = Settings.getString("libCommons", "Analytics", "FlurryKey");

        this.cacheEvents = Settings.getBoolean(
                true,
                "libCommons", "Analytics", "EnableFlurryEventStore");


        // With a missing or empty key no agent is built, and startSession later returns without
        // opening a session.
        if (!TextUtils.isEmpty(this.apiKey)) {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.VERBOSE)
                    .withCaptureUncaughtExceptions(true)
                    .withListener(new FlurryAgentListener() {
                        @Override
                        public void onSessionStarted() {
                        }
                    })
                    .build(context, this.apiKey);
        }
    }

    public void logEvent(String event, Map<String, String> value) {

        if (!this.enabled) {
            return;
        }

        // A null event name is ignored, while a null value map is passed on to Flurry and, if
        // caching applies, stored as a serialized null.
        if (event == null) {
            return;
        }
        FlurryEventRecordStatus status = FlurryAgent.logEvent(event, value);
        // Only kFlurryEventFailed leads to local caching; any other status is treated as handled
        // by Flurry.
        if (status == FlurryEventRecordStatus.kFlurryEventFailed) {
            if (cacheEvents) {
                // store the failed event in the local database
                BackgroundTasks.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The restriction check runs on the background thread when the write
                        // happens, so a restricted configuration drops the event.
                        if (Config.isRestricted()) {
                            return;
                        }
                        // The map is captured by reference and serialized only when this task
                        // runs, so changes made to it after logEvent returns can affect what is
                        // stored.
                        store.insertEvent(event, value);
                    }
                }
                );
            }
        }
    }

    public void startSession(Context context) {

        // apiKey is checked first; when the SDK is missing it is null, which isEmpty treats as
        // empty, so the enabled check never changes the outcome here.
        if (TextUtils.isEmpty(this.apiKey)) {
            return;
        }

        if (!this.enabled) {
            return;
        }

        FlurryAgent.onStartSession(context);
        this.sessionStarted = true;
    }


    /**
     * Local SQLite store with one table, FlurryData, holding the event name as text and the value
     * map as a Java-serialized blob.
     */
    private static class EventStore extends SQLiteOpenHelper {
        private static final String DB_NAME = "flurry.db";
        private static final int DB_VERSION = 1;
        private static final String COL_EVENT_NAME = "event_name";
        private static final String COL_EVENT_VALUE = "event_value";
        private static final String TABLE_DATA = "FlurryData";


        private static final String TEXT = "text";

        EventStore(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Builds a statement such as "CREATE TABLE IF NOT EXISTS FlurryData (event_name text,
         * event_value blob);"; the running index leaves out the comma after the last column, and
         * column order follows the map's iteration order.
         */
        private static void createTable(SQLiteDatabase db, String tableName,
                                        Map<String, String> cols) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            sql.append(tableName).append(" (");
            int size = cols.size();
            int index = 0;
            for (String colName : cols.keySet()) {
                index++;
                String colType = cols.get(colName);
                sql.append(colName).append(" ").append(colType);
                if (index < size) {
                    sql.append(", ");
                }
            }
            sql.append(");");
            db.execSQL(sql.toString());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table is created inside a transaction that is committed only if createTable does
            // not throw.
            db.beginTransaction();
            try {
                Map<String, String> cols = new HashMap<>();
                cols.put(COL_EVENT_NAME, TEXT);
                cols.put(COL_EVENT_VALUE, "blob");
                createTable(db, TABLE_DATA, cols);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
                              int newVersion) {
        }

        /**
         * Any failure to open the database is reported to Flurry as an event and turned into a
         * null result instead of an exception.
         */
        private SQLiteDatabase getDatabase() {
            SQLiteDatabase db;
            try {
                db = getWritableDatabase();
            } catch (Exception t) {
                Map<String, String> params = new HashMap<>();
                params.put("Exception", t.getMessage());
                FlurryAgent.logEvent("FLURRYLOGGER_CANT_getWritableDatabase", params);
                db = null;
            }
            return db;
        }

        /**
         * Returns the new row id from SQLiteDatabase.insert, 0 when the map cannot be serialized
         * (for example a non-serializable map type), or -1 when the database cannot be opened.
         */
        long insertEvent(String event, Map<String, String> value) {
            ContentValues cv = new ContentValues();
            cv.put(COL_EVENT_NAME, event);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = null;
            try {
                objectOutputStream = new ObjectOutputStream(outputStream);
                objectOutputStream.writeObject(value);
                cv.put(COL_EVENT_VALUE, outputStream.toByteArray());
            } catch (IOException e) {
                return 0;
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The database is opened only after serialization succeeds, so a serialization failure
            // never opens it.
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                return db.insert(TABLE_DATA, null, cv);
            }
            return -1;
        }
    }
}
