/*
 * Wraps HttpClient in an asynchronous call. The constructor copies the headers and forces a JSON
 * content type, execute queues run on a shared daemon pool, and run turns the outcome into at most
 * one callback. The callback field is read on the worker, so setCallback must come before execute;
 * a null callback drops the result.
 */
package net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.util.SdkError;

/**
 * Sends a JSON body and hands the JSON answer to the callback on a worker thread. A 2xx answer
 * goes to onSuccess (null for an empty or non-object body). Any other answer goes to onError; when
 * its body is {"meta":{"code":int,"error_message":str}}, the extras carry "meta_code" (Integer)
 * and "error_message". A request that cannot be sent gives an error without extras.
 */
public class JsonRequest {

    public interface Callback {
        void onSuccess(@Nullable JsonObject response);

        void onError(@Nullable SdkError error);
    }

    /**
     * One cached pool serves all requests, adding threads as needed; daemon threads do not keep
     * the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "JsonRequest");
        thread.setDaemon(true);
        return thread;
    });

    @NonNull
    private final String url;
    @NonNull
    private final HttpClient.Method method;
    @Nullable
    private final JsonObject body;
    @NonNull
    private final Map<String, String> headers;
    @Nullable
    private Callback callback;

    public JsonRequest(@NonNull Context context, @NonNull String url, @NonNull HttpClient.Method method,
                       @Nullable JsonObject body, @Nullable Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        // Copying leaves the caller's map untouched by the put below and gives a writable map when
        // none is passed.
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
        // Put last, so it replaces a caller entry under this exact key.
        this.headers.put("Content-Type", "application/json");
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        EXECUTOR.execute(this::run);
    }

    private void run() {
        HttpClient.Response response;
        try {
            response = HttpClient.send(url, method, body == null ? null : body.toString(), headers);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(new SdkError(-1, String.valueOf(e.getMessage())));
            }
            return;
        }
        // Parsed once for both outcomes; parse never throws and yields null for text that is not a
        // JSON object.
        JsonObject json = parse(response.body);
        if (callback == null) {
            return;
        }
        // Any 2xx code counts as success; for example, a 204 with an empty body gives
        // onSuccess(null).
        if (response.code >= 200 && response.code < 300) {
            callback.onSuccess(json);
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        JsonObject meta = json != null && json.has("meta") && json.get("meta").isJsonObject()
                ? json.getAsJsonObject("meta") : null;
        // meta_code is only added for a numeric code, and error_message is then put even when
        // missing or not a primitive, with null; for example, {"meta":{"code":7}} gives meta_code
        // 7 and error_message null.
        if (meta != null && meta.has("code") && meta.get("code").isJsonPrimitive()
                && meta.get("code").getAsJsonPrimitive().isNumber()) {
            extras.put("meta_code", meta.get("code").getAsInt());
            JsonElement message = meta.get("error_message");
            extras.put("error_message", message != null && message.isJsonPrimitive() ? message.getAsString() : null);
        }
        // The raw body text is passed as the message, so the caller sees the server's text even
        // when it is not JSON.
        callback.onError(new SdkError(response.code, response.body, extras));
    }

    @Nullable
    private static JsonObject parse(@NonNull String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
