/*
 * Answers every KeyNames query with the local-storage name from the PrefKeys singleton. Any
 * instance therefore behaves like PrefKeys while being a separate object that can be constructed
 * freely. Each method fetches the singleton on every call, and the class holds no state, so
 * changes to PrefKeys take effect here without edits. Like PrefKeys, it defines no region name.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;

import sdk.store.KeyNames;

/**
 *
 * 输出PrefKeys的属性KEY。
 *
 * @see PrefKeys
 *
 */
public final class DelegatingKeys extends KeyNames {
    /**
     * Fetching PrefKeys.getInstance() on each call instead of caching it keeps this class
     * field-free; a first call here may be what creates the PrefKeys instance.
     */
    @NonNull
    @Override
    public String getClientDeviceIdKey() {
        return PrefKeys.getInstance().getClientDeviceIdKey();
    }

    @NonNull
    @Override
    public String getCustomPropertyKey() {
        return PrefKeys.getInstance().getCustomPropertyKey();
    }

    @NonNull
    @Override
    public String getCustomerUserIdKey() {
        return PrefKeys.getInstance().getCustomerUserIdKey();
    }

    @NonNull
    @Override
    public String getCustomerUserIdV2Key() {
        return PrefKeys.getInstance().getCustomerUserIdV2Key();
    }

    @NonNull
    @Override
    public String getDeviceBrandKey() {
        return PrefKeys.getInstance().getDeviceBrandKey();
    }

    @NonNull
    @Override
    public String getDeviceIdKey() {
        return PrefKeys.getInstance().getDeviceIdKey();
    }

    @NonNull
    @Override
    public String getDeviceModelKey() {
        return PrefKeys.getInstance().getDeviceModelKey();
    }

    @NonNull
    @Override
    public String getDeviceTypeKey() {
        return PrefKeys.getInstance().getDeviceTypeKey();
    }

    /**
     * Passes PrefKeys' lower-case name through unchanged; nothing between the two classes
     * normalizes key names.
     */
    @NonNull
    @Override
    public String getDownloadChannelKey() {
        return PrefKeys.getInstance().getDownloadChannelKey();
    }

    @NonNull
    @Override
    public String getFontSizeKey() {
        return PrefKeys.getInstance().getFontSizeKey();
    }

    /**
     * Yields the same "KEY_IMEI" that PrefsStore compares against, so IMEI keys taken from here
     * reach its split-storage handling.
     */
    @NonNull
    @Override
    public String getImeiKey() {
        return PrefKeys.getInstance().getImeiKey();
    }

    @NonNull
    @Override
    public String getInstallAppVersionKey() {
        return PrefKeys.getInstance().getInstallAppVersionKey();
    }

    @NonNull
    @Override
    public String getUpgradeFromAppVersionKey() {
        return PrefKeys.getInstance().getUpgradeFromAppVersionKey();
    }

    @NonNull
    @Override
    public String getJsonIdKey() {
        return PrefKeys.getInstance().getJsonIdKey();
    }

    @NonNull
    @Override
    public String getLanguageKey() {
        return PrefKeys.getInstance().getLanguageKey();
    }

    @NonNull
    @Override
    public String getLocaleCountryKey() {
        return PrefKeys.getInstance().getLocaleCountryKey();
    }

    @NonNull
    @Override
    public String getMemSizeKey() {
        return PrefKeys.getInstance().getMemSizeKey();
    }

    @NonNull
    @Override
    public String getOaidKey() {
        return PrefKeys.getInstance().getOaidKey();
    }

    @NonNull
    @Override
    public String getOsVersionKey() {
        return PrefKeys.getInstance().getOsVersionKey();
    }

    @NonNull
    @Override
    public String getPlatformKey() {
        return PrefKeys.getInstance().getPlatformKey();
    }

    @NonNull
    @Override
    public String getScreenHeightKey() {
        return PrefKeys.getInstance().getScreenHeightKey();
    }

    @NonNull
    @Override
    public String getScreenHeightPxKey() {
        return PrefKeys.getInstance().getScreenHeightPxKey();
    }

    @NonNull
    @Override
    public String getScreenWidthKey() {
        return PrefKeys.getInstance().getScreenWidthKey();
    }

    @NonNull
    @Override
    public String getScreenWidthPxKey() {
        return PrefKeys.getInstance().getScreenWidthPxKey();
    }

    @NonNull
    @Override
    public String getSdkVersionKey() {
        return PrefKeys.getInstance().getSdkVersionKey();
    }

    @NonNull
    @Override
    public String getSimCountryKey() {
        return PrefKeys.getInstance().getSimCountryKey();
    }

    @NonNull
    @Override
    public String getTimezoneKey() {
        return PrefKeys.getInstance().getTimezoneKey();
    }

    @NonNull
    @Override
    public String getAccountIdKey() {
        return PrefKeys.getInstance().getAccountIdKey();
    }

    @NonNull
    @Override
    public String getAdvertisingIdKey() {
        return PrefKeys.getInstance().getAdvertisingIdKey();
    }

    @NonNull
    @Override
    public String getAfIdKey() {
        return PrefKeys.getInstance().getAfIdKey();
    }

    @NonNull
    @Override
    public String getAndroidIdKey() {
        return PrefKeys.getInstance().getAndroidIdKey();
    }

    @NonNull
    @Override
    public String getAutopilotIdKey() {
        return PrefKeys.getInstance().getAutopilotIdKey();
    }

    @NonNull
    @Override
    public String getApSegmentKey() {
        return PrefKeys.getInstance().getApSegmentKey();
    }

    @NonNull
    @Override
    public String getApUidKey() {
        return PrefKeys.getInstance().getApUidKey();
    }

    @NonNull
    @Override
    public String getAppKeyName() {
        return PrefKeys.getInstance().getAppKeyName();
    }

    @NonNull
    @Override
    public String getAppVersionKey() {
        return PrefKeys.getInstance().getAppVersionKey();
    }

    @NonNull
    @Override
    public String getBundleIdKey() {
        return PrefKeys.getInstance().getBundleIdKey();
    }

    @NonNull
    @Override
    public String getCpuCoresKey() {
        return PrefKeys.getInstance().getCpuCoresKey();
    }

    /**
     * Each attribute is forwarded by hand, one method per KeyNames entry, so an attribute added to
     * PrefKeys appears here only once a matching forwarding method is written.
     */
    @NonNull
    @Override
    public String getCpuMaxFreqKey() {
        return PrefKeys.getInstance().getCpuMaxFreqKey();
    }
}
