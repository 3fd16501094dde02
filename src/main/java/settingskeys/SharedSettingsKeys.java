package settingskeys;

import androidx.annotation.NonNull;

/**
 * Names of the settings shared by all tags: proxy and server URLs.
 */
public class SharedSettingsKeys {

    @NonNull
    public String getProxySettingsKey() {
        return "settings_proxy_settings";
    }

    @NonNull
    public String getApiUrlKey() {
        return "settings_api_url";
    }

    @NonNull
    public String getBaseUrlKey() {
        return "settings_base_url";
    }
}
