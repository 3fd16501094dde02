package sdk.store;

import androidx.annotation.NonNull;

/**
 * Names under which each device and app attribute is stored; PrefKeys gives the local names,
 * ServerKeys the names the server uses.
 */
public abstract class KeyNames {

    @NonNull
    public abstract String getClientDeviceIdKey();

    @NonNull
    public abstract String getCustomPropertyKey();

    @NonNull
    public abstract String getCustomerUserIdKey();

    @NonNull
    public abstract String getCustomerUserIdV2Key();

    @NonNull
    public abstract String getDeviceBrandKey();

    @NonNull
    public abstract String getDeviceIdKey();

    @NonNull
    public abstract String getDeviceModelKey();

    @NonNull
    public abstract String getDeviceTypeKey();

    @NonNull
    public abstract String getDownloadChannelKey();

    @NonNull
    public abstract String getFontSizeKey();

    @NonNull
    public abstract String getImeiKey();

    @NonNull
    public abstract String getInstallAppVersionKey();

    @NonNull
    public abstract String getUpgradeFromAppVersionKey();

    @NonNull
    public abstract String getJsonIdKey();

    @NonNull
    public abstract String getLanguageKey();

    @NonNull
    public abstract String getLocaleCountryKey();

    @NonNull
    public abstract String getMemSizeKey();

    @NonNull
    public abstract String getOaidKey();

    @NonNull
    public abstract String getOsVersionKey();

    @NonNull
    public abstract String getPlatformKey();

    @NonNull
    public abstract String getScreenHeightKey();

    @NonNull
    public abstract String getScreenHeightPxKey();

    @NonNull
    public abstract String getScreenWidthKey();

    @NonNull
    public abstract String getScreenWidthPxKey();

    @NonNull
    public abstract String getSdkVersionKey();

    @NonNull
    public abstract String getSimCountryKey();

    @NonNull
    public abstract String getTimezoneKey();

    @NonNull
    public abstract String getAccountIdKey();

    @NonNull
    public abstract String getAdvertisingIdKey();

    @NonNull
    public abstract String getAfIdKey();

    @NonNull
    public abstract String getAndroidIdKey();

    @NonNull
    public abstract String getAutopilotIdKey();

    @NonNull
    public abstract String getApSegmentKey();

    @NonNull
    public abstract String getApUidKey();

    @NonNull
    public abstract String getAppKeyName();

    @NonNull
    public abstract String getAppVersionKey();

    @NonNull
    public abstract String getBundleIdKey();

    @NonNull
    public abstract String getCpuCoresKey();

    @NonNull
    public abstract String getCpuMaxFreqKey();
}
