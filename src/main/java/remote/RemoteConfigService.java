/*
 * Abstract network module. fetchConfig requests config for the given scenes and group and reports
 * a FetchResult, and submitEvents sends a list of event records. Both report their outcome through
 * a callback, not a return value.
 */
package remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.EventRecord;
import event.FetchRequest;
import event.ResponseStatus;
import event.SubmitRequest;
import group.SdkGroup;
import model.FetchResult;
import model.Scene;
import modules.SimpleModule;

/**
 * Module that fetches the remote config and submits events. Started with {@code start(Context)}.
 */
public abstract class RemoteConfigService extends SimpleModule {

    public interface FetchCallback<T> {
        /**
         * Both arguments may be null, so a callback must check each before use.
         */
        void onResult(@Nullable ResponseStatus status, @Nullable T result);
    }

    public interface SubmitCallback {
        /**
         * The status may be null, so a callback must handle that case as well as each non-null
         * status.
         */
        void onResult(@Nullable ResponseStatus status);
    }

    public abstract void fetchConfig(@NonNull FetchRequest request,
                                     @NonNull List<Scene> scenes,
                                     @NonNull SdkGroup group,
                                     @NonNull FetchCallback<FetchResult> callback);

    public abstract void submitEvents(@NonNull SubmitRequest request,
                                      @NonNull List<EventRecord> events,
                                      @NonNull SdkGroup group,
                                      @NonNull SubmitCallback callback);
}
