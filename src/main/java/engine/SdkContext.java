/*
 * Gives one account a view of topic cases that prefers the cases stored by its last fetch over the
 * SDK config's defaults, and it writes fetch results back into that store. A fetch goes through
 * the core's sync component. Its callback moves to the database executor, where store filters the
 * returned topics, replaces the stored cases, saves the device id, the ApUid and the server time,
 * and broadcasts each subscribed topic whose case changed. The caller's callback runs only after
 * that. Events are built on the calling thread and inserted later on the database executor.
 */
package engine;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.alliance.core.model.isolated.RemoteTopicCaseModelWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.remoteconfig.PrefKeys;
import app.topic.TopicManager;
import entity.EventRecord;
import entity.TopicCase;
import event.FetchRequest;
import event.ResponseStatus;
import event.TrackEventService;
import factory.TopicCaseFactory;
import model.FetchResult;
import modules.Tag;
import remote.RemoteConfigService;
import runtime.SdkRuntime;
import sdk.store.PropertyStore;
import sdk.util.ConfigParser;
import topic.TopicConfig;

/**
 * The SDK of one account ("" for the global SDK): its remote topic cases, kept under the account's
 * router Tag, its fetches and the events it logs.
 */
public final class SdkContext {
    @NonNull
    private final DefaultSdkCore core;
    @NonNull
    private final String accountId;
    @NonNull
    private final RemoteTopicCaseModelWrapper remoteCases = new RemoteTopicCaseModelWrapper();

    /**
     * remoteCases must be initialized with this account's Tag before getTopicCase or store reads
     * or writes it, so the init runs here, before the object is handed out.
     */
    SdkContext(@NonNull DefaultSdkCore core, @NonNull String accountId) {
        this.core = core;
        this.accountId = accountId;
        remoteCases.init(core.getAndroidContext(), Tag.of(accountId));
    }

    @NonNull
    public DefaultSdkCore getCore() {
        return core;
    }

    /**
     * The case a fetch stored for the topic, else the SDK config's case; null for an unknown topic.
     */
    @Nullable
    public TopicCase getTopicCase(@NonNull String topicId) {
        TopicCase remote = remoteCases.getTopicCase(topicId);
        // A fetched case hides the default one entirely, even if the fetched case has fewer
        // variations. Only a topic absent from both sources yields null.
        return remote != null ? remote : core.getDefaultCases().findById(topicId);
    }

    /**
     * Queues an event of this account, in the session open at the time of the call.
     */
    public void logEvent(@NonNull String name, @Nullable Double value) {
        // The tracking service may be missing from the registry; the event then gets a null
        // session id.
        TrackEventService tracking = core.getRegistry().getComponent(TrackEventService.class);
        // The session id is read now, on the caller's thread, so an event logged just before a
        // session ends keeps that session even though its insert runs later. The sequence is null
        // because the record is not stored yet, and the account id fills the uid slot.
        final EventRecord record = new EventRecord(null, UUID.randomUUID().toString(), false, name, value,
                System.currentTimeMillis(), tracking == null ? null : tracking.getSessionId(), null,
                accountId, null);
        // The insert is asynchronous, so logEvent returns before the row exists.
        SdkRuntime.executeDb(new Runnable() {
            @Override
            public void run() {
                core.getEvents().insertAll(Collections.singletonList(record));
            }
        });
    }

    /**
     * Fetches the remote config and stores the cases of the topics given (all when null), the ids
     * the server assigned and its time; done, when given, is told the outcome afterwards.
     */
    public void fetch(@Nullable final List<String> topics,
                      @Nullable final RemoteConfigService.FetchCallback<FetchResult> done) {
        // The topics filter is not part of the request: the full config is fetched, and the filter
        // applies only when storing.
        core.getSync().fetchConfig(new FetchRequest(), core.getScenes(), core.getGroup(),
                new RemoteConfigService.FetchCallback<FetchResult>() {
                    @Override
                    public void onResult(@Nullable final ResponseStatus status, @Nullable final FetchResult result) {
                        // Storing and the caller's callback share one task on the database
                        // executor, so done runs after store finishes and sees the new cases.
                        SdkRuntime.executeDb(new Runnable() {
                            @Override
                            public void run() {
                                // On failure (null result) nothing is stored or broadcast, but
                                // done is still told the status.
                                if (result != null) {
                                    store(result, topics);
                                }
                                if (done != null) {
                                    done.onResult(status, result);
                                }
                            }
                        });
                    }
                });
    }

    private void store(@NonNull FetchResult result, @Nullable List<String> topics) {
        List<TopicCase> cases = new ArrayList<>();
        List<String> changed = new ArrayList<>();
        for (TopicConfig topic : result.getTopics()) {
            // A null filter keeps every topic, while an empty list keeps none. For example, with
            // the filter ["a"] and a result holding topics a and b, only a is compared and stored.
            if (topics != null && !topics.contains(topic.getName())) {
                continue;
            }
            TopicCase fetched = TopicCaseFactory.create(topic.getName(), topic, false);
            TopicCase stored = remoteCases.getTopicCase(topic.getName());
            // A topic counts as changed when it is new, when its case id differs, or when its
            // variations serialize differently. So the same case id with one parameter value
            // changed still counts as changed.
            if (stored == null || !stored.getCaseId().equals(fetched.getCaseId())
                    || !ConfigParser.serializeVariations(stored.getVariations())
                    .equals(ConfigParser.serializeVariations(fetched.getVariations()))) {
                changed.add(topic.getName());
            }
            cases.add(fetched);
        }
        // Every kept case is handed over, including unchanged ones; only the broadcasts are
        // limited to changed topics.
        remoteCases.updateTopicCases(cases);

        PrefKeys keys = PrefKeys.getInstance();
        PropertyStore.PropertyEditor editor = core.getStore().createEditor();
        // A null id leaves the stored value as it was. The editor is committed even when nothing
        // was put.
        if (result.getDeviceId() != null) {
            editor.putValue(keys.getDeviceIdKey(), result.getDeviceId());
        }
        if (result.getApUid() != null) {
            editor.putValue(keys.getApUidKey(), result.getApUid());
        }
        editor.commit();
        if (result.getServerTimestamp() != null) {
            core.getSettings().edit().setServerTime(result.getServerTimestamp()).apply();
        }

        // One broadcast per changed topic that a client listens to.
        for (String topicId : changed) {
            if (TopicManager.getInstance().isSubscribed(accountId, topicId)) {
                Intent intent = new Intent("com.briverex.alliance.CONFIG_FETCH_FINISHED");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(core.getAndroidContext().getPackageName());
                intent.putExtra("EXTRA_UPDATE_TOPICS", topicId);
                core.getAndroidContext().sendBroadcast(intent);
            }
        }
    }
}
