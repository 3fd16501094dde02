package sdk.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppContextProvider;

/**
 * Base URLs of the remote config server, without a trailing '/'. They are settings in
 * PREFS_AUTO_PILOT: "prefs_key_remote_config_download_url" for fetch and
 * "prefs_key_remote_config_upload_url" for submit (RemoteConfigLoader writes both from the SDK
 * config in integration mode). An unset URL gives "", so a request fails as unreachable.
 */
public final class ServerUrls {

    private ServerUrls() {
    }

    @NonNull
    public static String getFetchBaseUrl() {
        return read("prefs_key_remote_config_download_url");
    }

    @NonNull
    public static String getSubmitBaseUrl() {
        return read("prefs_key_remote_config_upload_url");
    }

    @NonNull
    private static String read(@NonNull String key) {
        Context context = AppContextProvider.getContext();
        String url = context == null ? null
                : context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE).getString(key, null);
        return trimSlash(url);
    }

    @NonNull
    private static String trimSlash(@Nullable String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
