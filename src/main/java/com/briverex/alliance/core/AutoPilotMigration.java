/*
 * Upgrades data left by earlier SDK launches into the current preference keys and model stores
 * when the app's version code differs from the stored config version. migrate first rewrites
 * preferences in the "PREFS_AUTO_PILOT" file, then runs file and database steps gated by the last
 * launch SDK version against 6.4.0, 6.8.0 and 7.0.0. Source data is mostly read on the calling
 * thread, while most saves, deletes and the topic meta step are handed to TaskRunner.execute in
 * the order they are queued. The steps share only that preference file and the model stores they
 * write.
 */
package com.briverex.alliance.core;

import sdk.util.JsonUtils;
import sdk.util.VersionUtils;
import sdk.util.CollectionUtils;
import sdk.util.ConfigParser;
import modules.Tag;
import ads.model.AdRecordBuilder;
import topic.TopicConfig;
import topic.TopicPriority;
import config.TopicPriorityLevel;
import entity.CurrentCase;
import entity.EventRecord;
import entity.TopicCase;
import entity.TopicMeta;
import entity.TopicUpdateInfo;
import factory.TopicCaseFactory;
import task.TaskRunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.briverex.alliance.core.model.isolated.CurrentCaseModelImpl;
import com.briverex.alliance.core.model.isolated.NewUserEventModelImpl;
import com.briverex.alliance.core.model.isolated.RemoteTopicCaseModelWrapper;
import com.briverex.alliance.core.model.isolated.TopicUpdateInfoModelImpl;
import com.briverex.alliance.core.model.shared.EventModelImpl;
import com.briverex.alliance.core.model.shared.LocalLifeTimeTopicCaseModelWrapper;
import com.briverex.alliance.core.model.shared.TopicMetaModelImpl;
import com.briverex.alliance.core.model.upgrade.TopicCaseModelImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Migrates shared preference and file data saved by earlier SDK versions.
 */
final class AutoPilotMigration {
    /**
     * Yields -1 when package info cannot be read, so the stale check then compares the stored
     * config version against -1 and runs the migration unless -1 itself was stored.
     */
    private static int getAppVersionCode(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    private static int getConfigVersion(@NonNull SharedPreferences prefs) {
        return prefs.getInt("prefs_key_auto_pilot_config_version", 0);
    }

    @Nullable
    private static String getLastLaunchSdkVersion(@NonNull SharedPreferences prefs) {
        return prefs.getString("prefs_key_sdk_version_of_last_launch", null);
    }

    /**
     * -1 marks a segment that was never stored; a fresh value is drawn in the range 0 to 99, e.g.
     * Math.random() of 0.537 gives 53. The drawn value is not saved here; copyLegacyPreferences
     * stores it under its new key.
     */
    private static int getApSegment(@NonNull SharedPreferences prefs) {
        int segment = prefs.getInt("prefs_key_ap_segment", -1);
        return -1 == segment ? (int) (Math.random() * 100) : segment;
    }

    private static SharedPreferences getAutoPilotPrefs(@NonNull Context context) {
        return context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getUserPropertyPrefs(@NonNull Context context) {
        return context.getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY", Context.MODE_PRIVATE);
    }

    @Nullable
    private static PackageInfo getPackageInfo(@NonNull Context context) {
        // Returns null both when no PackageManager is available and when the lookup throws, so
        // callers have one failure case to handle.
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // the package manager may also fail with a RuntimeException
            packageInfo = null;
        }

        return packageInfo;
    }

    private static boolean isConfigVersionMissing(@NonNull SharedPreferences prefs) {
        return !prefs.contains("prefs_key_auto_pilot_config_version");
    }

    /**
     * Skips when no config version was ever stored or when it equals the current version code;
     * e.g. a stored 41 with an app version code of 42 lets the migration run.
     */
    private static boolean shouldSkipMigration(@NonNull Context context) {
        SharedPreferences prefs = getAutoPilotPrefs(context);
        return isConfigVersionMissing(prefs) || !isConfigVersionStale(context, prefs);
    }

    /**
     * A null or empty id counts as rule-based too; TextUtils.isEmpty checks for null before
     * startsWith is reached.
     */
    private static boolean isRuleBasedCaseId(String caseId) {
        return TextUtils.isEmpty(caseId) || caseId.startsWith("rule-");
    }

    private static boolean isConfigVersionStale(@NonNull Context context, @NonNull SharedPreferences prefs) {
        return getConfigVersion(prefs) != getAppVersionCode(context);
    }

    /**
     * Preferences are migrated before the version-gated steps; both read the last launch SDK
     * version from the same preferences, and migratePreferences does not change that key.
     */
    static void migrate(@NonNull Context context) {
        if (shouldSkipMigration(context)) {
            return;
        }
        migratePreferences(context);
        migrateByVersion(context);
    }

    /**
     * The gates add up rather than exclude each other: a last launch of 6.5.0 skips the first
     * block and runs the other two, while 6.9.1 runs only the topic meta step.
     */
    private static void migrateByVersion(@NonNull Context context) {
        final SharedPreferences prefs = getAutoPilotPrefs(context);
        final String lastLaunchVersion = getLastLaunchSdkVersion(prefs);
        if (VersionUtils.compareVersions(lastLaunchVersion, "6.4.0", 3) < 0) {
            // last_config.json is handled before current_config.json, so its local current cases
            // are queued for saving ahead of those built from the current config.
            migrateLastConfig(context);
            migrateCurrentConfig(context);
        }
        if (VersionUtils.compareVersions(lastLaunchVersion, "6.8.0", 3) < 0) {
            migrateTopicCases(context);
            migrateEvents(context);
        }
        if (VersionUtils.compareVersions(lastLaunchVersion, "7.0.0", 3) < 0) {
            // A missing class aborts only the topic meta step. The file and event steps above have
            // already run or been queued, so this step is queued after their saves.
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // migrateTopicMeta repeats the 7.0.0 check itself, so calling it on its
                        // own is harmless for newer versions.
                        migrateTopicMeta(context);
                    } catch (NoClassDefFoundError ignore) {
                        // a required class is missing, skip this step
                    }
                }
            });
        }
    }

    /**
     * Parsing happens on the calling thread; saving the cases and deleting the file happen
     * together in one queued task, and the file is removed after the save call returns.
     */
    private static void migrateCurrentConfig(@NonNull Context context) {
        // Each topic becomes a current case. It is flagged local when it has no case id, which is
        // then stored as "", the column being NOT NULL.
        final String sourceFile = context.getFilesDir() + "/autopilot/" + "current_config.json";
        final File file = new File(sourceFile);
        if (!file.exists()) {
            return;
        }
        // If the file holds no "topics" object the list stays empty, yet the empty list is still
        // saved and the file is still deleted.
        final JsonObject currentConfig = JsonUtils.readJsonFile(sourceFile);
        final List<CurrentCase> cases = new ArrayList<>();
        final JsonObject topics = JsonUtils.getJsonObject(currentConfig, "topics");
        if (topics != null) {
            for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
                String topic = entry.getKey();
                JsonObject obj = JsonUtils.asJsonObject(entry.getValue());
                String caseId = JsonUtils.getString(obj, "case_id");
                // An explicit empty case id behaves like a missing one: "" is stored and the case
                // is flagged local, while "abc" gives a non-local case with id "abc".
                cases.add(new CurrentCase(topic, caseId == null ? "" : caseId, TextUtils.isEmpty(caseId)));
            }
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                CurrentCaseModelImpl model = new CurrentCaseModelImpl();
                model.init(context, Tag.EMPTY);
                model.saveCurrentCases(cases);
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Returns early, leaving the file on disk, when it lacks a "topics" object. Otherwise each
     * topic is turned into up to four records, and each non-empty list is saved by its own queued
     * task.
     */
    private static void migrateLastConfig(@NonNull Context context) {
        final String sourceFile = context.getFilesDir() + "/autopilot/" + "last_config.json";
        final File file = new File(sourceFile);
        if (!file.exists()) {
            return;
        }
        final JsonObject lastConfig = JsonUtils.readJsonFile(sourceFile);
        final JsonObject topics = JsonUtils.getJsonObject(lastConfig, "topics");
        if (topics == null) {
            return;
        }
        final List<TopicUpdateInfo> topicUpdateInfos = new ArrayList<>();
        final List<TopicCase> remoteTopicCases = new ArrayList<>();
        final List<CurrentCase> localTopicCases = new ArrayList<>();
        final List<TopicMeta> topicMetas = new ArrayList<>();

        final SharedPreferences prefs = getAutoPilotPrefs(context);
        // -1 marks that no request timestamp was stored; any other value serves as the fallback
        // update time for topics that carry none.
        long lastRequestFailedTime = prefs.getLong("prefs_key_last_request_timestamp", -1);

        for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
            String topic = entry.getKey();
            JsonObject caseObj = JsonUtils.asJsonObject(entry.getValue());
            if (null == caseObj) {
                continue;
            }

            String caseId = JsonUtils.getString(caseObj, "case_id");
            // The rule-based flag decides how the factory builds the case and is also kept in the
            // update info.
            boolean isRuleBased = isRuleBasedCaseId(caseId);
            TopicConfig topicConfig = ConfigParser.parseTopic(topic, caseObj);
            TopicCase topicCase = TopicCaseFactory.create(topic, topicConfig, isRuleBased);
            // Local cases are not sent to the remote store; they reach the current case store only
            // through the LOCAL priority check below.
            if (!topicCase.isLocal()) {
                remoteTopicCases.add(topicCase);
            }

            // Example: a topic without its own time and a stored 1500 gets 1500; with neither, no
            // update info is recorded for that topic.
            Long ts = JsonUtils.getLong(caseObj, "autopilot_sdk_last_get_remote_config_time");
            if (ts == null && lastRequestFailedTime != -1) {
                ts = lastRequestFailedTime;
            }
            if (ts != null) {
                topicUpdateInfos.add(new TopicUpdateInfo(
                        topic,
                        topicCase.getCaseId(),
                        ts,
                        isRuleBased));
            }
            // A topic config without a priority gets TopicPriority.DEFAULT, so every topic yields
            // a topic meta.
            TopicPriority priority = topicConfig.getPriority();
            if (priority == null) {
                priority = TopicPriority.DEFAULT;
            }
            // Topic metas migrated from this file always carry an empty topic name.
            String topicName = "";
            // Only topics whose priority level is LOCAL also become current cases; the topic meta
            // is added whatever the level.
            if (TopicPriorityLevel.LOCAL.equals(priority.getLevel())) {
                localTopicCases.add(new CurrentCase(topicCase));
            }
            topicMetas.add(new TopicMeta(topic, priority, topicName, topicConfig.getExtras()));
        }

        // Each list is saved by its own task, queued in this order: metas, remote cases, local
        // current cases, update infos. An empty list queues nothing.
        if (!CollectionUtils.isEmpty(topicMetas)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    final TopicMetaModelImpl model = new TopicMetaModelImpl();
                    model.attach(context);
                    model.saveTopicMetas(topicMetas);
                }
            });
        }
        if (!CollectionUtils.isEmpty(remoteTopicCases)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    RemoteTopicCaseModelWrapper remoteModel = new RemoteTopicCaseModelWrapper();
                    remoteModel.init(context, Tag.EMPTY);
                    remoteModel.updateTopicCases(remoteTopicCases);
                }
            });
        }
        if (!CollectionUtils.isEmpty(localTopicCases)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    CurrentCaseModelImpl currentCaseModel = new CurrentCaseModelImpl();
                    currentCaseModel.init(context, Tag.EMPTY);
                    currentCaseModel.saveCurrentCases(localTopicCases);
                }
            });
        }

        // The source file is deleted only inside this task, so it remains when no topic produced
        // an update time.
        if (!CollectionUtils.isEmpty(topicUpdateInfos)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    TopicUpdateInfoModelImpl infoModel = new TopicUpdateInfoModelImpl();
                    infoModel.init(context, Tag.EMPTY);
                    infoModel.saveTopicUpdateInfos(topicUpdateInfos);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Moves topic cases whose topic meta has local life-time priority to the
     * local life-time topic cases.
     *
     * @throws NoClassDefFoundError if a required class is missing
     */
    private static void migrateTopicMeta(@NonNull Context context) throws NoClassDefFoundError {
        // Reads the same last launch version as migrateByVersion and returns at 7.0.0 or above.
        SharedPreferences prefs = getAutoPilotPrefs(context);
        String lastVersion = getLastLaunchSdkVersion(prefs);
        // This step acts for versions below 7.0.0, as its caller does.
        if (VersionUtils.compareVersions(lastVersion, "7.0.0", 3) >= 0) {
            return;
        }

        TopicMetaModelImpl topicMetaModel = new TopicMetaModelImpl();
        topicMetaModel.attach(context);
        // An empty meta list ends the step before the remote case store is opened.
        List<TopicMeta> metas = topicMetaModel.getAllTopicMetas();
        // Topic cases are read on the serial background task, after the saves queued before it,
        // and the copies to the local life-time store are written on a later task.
        if (metas.size() <= 0) {
            return;
        }

        RemoteTopicCaseModelWrapper remoteTopicCaseModelWrapper = new RemoteTopicCaseModelWrapper();
        remoteTopicCaseModelWrapper.init(context, Tag.EMPTY);
        final List<TopicCase> localLifeTimeTopicCases = new ArrayList<>();
        // Only metas whose topic type equals TopicPriority.LOCAL_LIFE_TIME are considered; equals
        // is called on the constant, so a null topic type just fails the match. Each match is
        // looked up by topic id in the remote store.
        for (TopicMeta meta : metas) {
            // move local life time priority topics
            if (!TopicPriority.LOCAL_LIFE_TIME.equals(meta.getTopicType())) {
                continue;
            }
            TopicCase topicCase = remoteTopicCaseModelWrapper.getTopicCase(meta.getTopicId());
            // skip missing and rule matched topic cases
            if (topicCase != null && !isRuleBasedCaseId(topicCase.getCaseId())) {
                localLifeTimeTopicCases.add(topicCase);
            }
        }
        // Found cases are inserted in one batch on a separate queued task; none are removed from
        // the remote store here.
        if (!CollectionUtils.isEmpty(localLifeTimeTopicCases)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    LocalLifeTimeTopicCaseModelWrapper caseModel = new LocalLifeTimeTopicCaseModelWrapper();
                    caseModel.attach(context);
                    caseModel.insertAll(localLifeTimeTopicCases);
                }
            });
        }
    }

    /**
     * Runs wholly on the calling thread: events are read from the old model, copied to the new
     * user event store and then deleted from the old one.
     */
    private static void migrateEvents(@NonNull Context context) {
        EventModelImpl model = new EventModelImpl();
        model.attach(context);
        List<EventRecord> events = model.getEventsToFix();
        // No events means neither store is opened for writing.
        if (events.isEmpty()) {
            return;
        }
        final List<Integer> ids = new ArrayList<>();
        final List<EventRecord> migrateEvents = new ArrayList<>();
        // ids and migrateEvents grow together, one entry per event with a sequence; events without
        // one are neither copied nor deleted and stay in the old store. Each copy has its sequence
        // cleared, while the old sequence is kept for the delete.
        for (EventRecord record : events) {
            Integer id = record.getSequence();
            if (id != null) {
                ids.add(id);
                migrateEvents.add(new AdRecordBuilder(record).setSequence(null).build());
            }
        }
        NewUserEventModelImpl newUserEventModelImpl = new NewUserEventModelImpl();
        newUserEventModelImpl.init(context, Tag.EMPTY);
        // Events are deleted from the old store only once the new store has taken them. An
        // interruption in between leaves them in both stores rather than in neither.
        if (newUserEventModelImpl.saveEvents(migrateEvents)) {
            model.deleteByIds(ids);
        }
    }

    /**
     * The branches exclude each other: no stored version copies legacy keys, below 6.8.0 copies
     * user properties, below 7.0.0 reduces the login accounts, and 7.0.0 or above applies an empty
     * editor. E.g. 6.9.0 takes only the accounts branch.
     */
    private static void migratePreferences(@NonNull Context context) {
        SharedPreferences prefs = getAutoPilotPrefs(context);
        String lastVersion = getLastLaunchSdkVersion(prefs);
        SharedPreferences.Editor editor = prefs.edit();
        if (null == lastVersion) {
            copyLegacyPreferences(prefs, editor);
        } else if (VersionUtils.compareVersions(lastVersion, "6.8.0", 3) < 0) {
            migrateUserProperties(context, editor);
        } else if (VersionUtils.compareVersions(lastVersion, "7.0.0", 3) < 0) {
            // The accounts were stored as a string set and are rewritten under the same key as a
            // single string. Which account is kept depends on the set's iteration order; an empty
            // set leaves the old value unchanged.
            if (prefs.contains("prefs_key_login_accounts")) {
                Set<String> accounts = prefs.getStringSet("prefs_key_login_accounts", null);
                if (!CollectionUtils.isEmpty(accounts)) {
                    // keep only the first stored account
                    Iterator<String> iterator = accounts.iterator();
                    if (iterator.hasNext()) {
                        editor.putString("prefs_key_login_accounts", iterator.next());
                    } else {
                        editor.remove("prefs_key_login_accounts");
                    }
                }
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the later steps already see the new keys.
        editor.apply();
    }

    /**
     * Copies old keys to new keys in the same preference file without removing the old ones; a key
     * is copied only when its old key exists.
     */
    private static void copyLegacyPreferences(SharedPreferences prefs, SharedPreferences.Editor editor) {
        if (prefs.contains("prefs_key_is_new_initial_user")) {
            editor.putBoolean("KEY_NEW_INITIAL_USER", prefs.getBoolean("prefs_key_is_new_initial_user", false));
        }
        if (prefs.contains("prefs_key_is_gdpr_consent_granted")) {
            // The boolean consent becomes a status code: true gives 1 and false gives 2.
            editor.putInt("KEY_GDPR_CONSENT_STATUS",
                    prefs.getBoolean("prefs_key_is_gdpr_consent_granted", false) ? 1 : 2);
        }
        if (prefs.contains("config.audience_property")) {
            String property = prefs.getString("config.audience_property", null);
            JsonElement customProperties = !TextUtils.isEmpty(property) ? JsonUtils.parseJsonObject(property) : null;
            // A missing, empty or non-object property falls back to an empty object, so the stored
            // value is always wrapped, e.g. {"a":1} becomes {"KEY_USER_PROPERTY":{"a":1}}.
            if (customProperties == null || !customProperties.isJsonObject()) {
                customProperties = new JsonObject();
            }
            JsonObject objectProperty = new JsonObject();
            objectProperty.add("KEY_USER_PROPERTY", customProperties);
            editor.putString("KEY_CUSTOM_USER_PROPERTY", objectProperty.toString());
        }
        if (prefs.contains("Prefs_key.Customer.UserId")) {
            editor.putString("KEY_CUSTOMER_USER_ID", prefs.getString("Prefs_key.Customer.UserId", null));
        }
        if (prefs.contains("prefs_key_google_ad_id")) {
            editor.putString("KEY_ADVERTISING_ID", prefs.getString("prefs_key_google_ad_id", null));
        }
        if (prefs.contains("app.installation.uuid")) {
            editor.putString("KEY_DEVICE_ID", prefs.getString("app.installation.uuid", null));
        }
        // Written even when no segment was stored, in which case a new random segment is kept from
        // this point on.
        editor.putInt("KEY_AP_SEGMENT", getApSegment(prefs));
    }

    /**
     * Reads the separate user property preferences and writes into the editor of the auto-pilot
     * preferences; the source file is left unchanged.
     */
    private static void migrateUserProperties(@NonNull Context context, SharedPreferences.Editor editor) {
        SharedPreferences prefs = getUserPropertyPrefs(context);
        if (prefs.contains("prefs_key_user_property")) {
            String propertiesStr = prefs.getString("prefs_key_user_property", "");
            JsonObject properties = JsonUtils.parseJsonObject(propertiesStr);
            if (null != properties) {
                Set<String> keys = properties.keySet();
                for (String key : keys) {
                    // Each known key is stored with the type of its group, and unknown keys are
                    // dropped; e.g. {"KEY_SCREEN_WIDTH":1080,"foo":"x"} stores only the int 1080
                    // under KEY_SCREEN_WIDTH.
                    switch (key) {
                        case "KEY_APP_VERSION":
                        case "KEY_INSTALL_APP_VERSION":
                        case "KEY_CLIENT_DEVICE_ID":
                        case "KEY_ACCOUNT_ID":
                        case "KEY_DEVICE_ID":
                        case "KEY_LOCALE_COUNTRY":
                        case "KEY_SIM_COUNTRY":
                        case "KEY_LANGUAGE":
                        case "KEY_JSON_ID":
                        case "KEY_CUSTOM_USER_PROPERTY":
                        case "KEY_ADVERTISING_ID":
                        case "KEY_BUNDLE_ID":
                        case "KEY_DEVICE_TYPE":
                        case "KEY_DEVICE_MODEL":
                        case "KEY_DEVICE_BRAND":
                        case "KEY_PLATFORM":
                        case "KEY_SDK_VERSION":
                        case "KEY_CUSTOMER_USER_ID":
                        case "KEY_OS_VERSION":
                        case "KEY_AP_UID":
                            String v = JsonUtils.getString(properties, key);
                            // Empty strings are skipped as well as missing ones, so an existing
                            // value under the new key is not overwritten with "".
                            if (!TextUtils.isEmpty(v)) {
                                editor.putString(key, v);
                            }
                            break;
                        case "KEY_SCREEN_WIDTH":
                        case "KEY_SCREEN_HEIGHT":
                        case "KEY_AUTOPILOT_ID":
                        case "KEY_AP_SEGMENT":
                        case "KEY_GDPR_CONSENT_STATUS":
                            Integer i = JsonUtils.getInteger(properties, key);
                            if (null != i) {
                                editor.putInt(key, i);
                            }
                            break;
                        case "KEY_NEW_INITIAL_USER":
                        case "KEY_IS_UPGRADE_FROM_APP_VERSION_WITH_OUT_AUTOPILOT":
                            Boolean b = JsonUtils.getBoolean(properties, key);
                            if (b != null) {
                                editor.putBoolean(key, b);
                            }
                            break;
                        case "KEY_TIMEZONE":
                            final Long timezone = JsonUtils.getLong(properties, key);
                            if (timezone != null) {
                                editor.putLong(key, timezone);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Topic cases are read on the calling thread; non-local cases are copied to the remote store
     * on one task, then the old store is cleared on a later one.
     */
    private static void migrateTopicCases(@NonNull Context context) {
        final TopicCaseModelImpl model = new TopicCaseModelImpl(context);
        final List<TopicCase> topicCases = model.getTopicCases();
        final List<TopicCase> remoteTopicCases = new ArrayList<>();
        for (TopicCase topicCase : topicCases) {
            if (!topicCase.isLocal()) {
                remoteTopicCases.add(topicCase);
            }
        }
        if (!remoteTopicCases.isEmpty()) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    RemoteTopicCaseModelWrapper remoteModel = new RemoteTopicCaseModelWrapper();
                    remoteModel.init(context, Tag.EMPTY);
                    remoteModel.updateTopicCases(remoteTopicCases);
                }
            });
        }
        // The clear is queued whenever any case was read, even if all were local, and local cases
        // are not copied anywhere by this step.
        if (!topicCases.isEmpty()) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    model.clearTopicCases();
                }
            });
        }
    }
}
