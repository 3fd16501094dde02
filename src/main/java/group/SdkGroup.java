package group;

import androidx.annotation.NonNull;

/**
 * The SDK set a request is made for, identified by its app key.
 */
public final class SdkGroup {
    @NonNull
    private final String appKey;

    public SdkGroup(@NonNull String appKey) {
        this.appKey = appKey;
    }

    @NonNull
    public String getAppKey() {
        return appKey;
    }
}
