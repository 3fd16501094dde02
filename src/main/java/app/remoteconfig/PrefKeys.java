/*
 * Gives the SharedPreferences key under which each KeyNames attribute is stored locally, as fixed
 * literals, through one lazily created shared instance. DelegatingKeys forwards every call to this
 * instance, and the IMEI name here equals the literal PrefsStore checks for. Nothing maps old keys
 * to new ones, so renaming a value leaves data saved under the old name unread.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;

import sdk.store.KeyNames;

/**
 *
 * SharedPreferences的KEY获取者。
 *
 */
public final class PrefKeys extends KeyNames {
    /**
     * Returns the single instance the holder class creates on first call; DelegatingKeys calls
     * this on every lookup, so each lookup costs one static field read.
     */
    public static PrefKeys getInstance() {
        return SingletonHolder.instance;
    }

    @NonNull
    @Override
    public String getClientDeviceIdKey() {
        return "KEY_CLIENT_DEVICE_ID";
    }

    @NonNull
    @Override
    public String getCustomPropertyKey() {
        return "KEY_CUSTOM_USER_PROPERTY";
    }

    @NonNull
    @Override
    public String getCustomerUserIdKey() {
        return "KEY_CUSTOMER_USER_ID";
    }

    /**
     * The V2 key is a separate entry, so values saved under the plain customer-user-id key are not
     * seen when the V2 name is read.
     */
    @NonNull
    @Override
    public String getCustomerUserIdV2Key() {
        return "KEY_CUSTOMER_USER_ID_V2";
    }

    @NonNull
    @Override
    public String getDeviceBrandKey() {
        return "KEY_DEVICE_BRAND";
    }

    @NonNull
    @Override
    public String getDeviceIdKey() {
        return "KEY_DEVICE_ID";
    }

    @NonNull
    @Override
    public String getDeviceModelKey() {
        return "KEY_DEVICE_MODEL";
    }

    @NonNull
    @Override
    public String getDeviceTypeKey() {
        return "KEY_DEVICE_TYPE";
    }

    /**
     * Unlike the KEY_ names around it, this one is lower-case with a different prefix; stored data
     * lives under this exact string, so making it match the others would strand existing values.
     */
    @NonNull
    @Override
    public String getDownloadChannelKey() {
        return "prefs_key_download_channel";
    }

    @NonNull
    @Override
    public String getFontSizeKey() {
        return "KEY_FONT_SIZE";
    }

    /**
     * Must equal the "KEY_IMEI" literal that PrefsStore's putValue and readImei compare against;
     * with any other value, IMEI data would be neither stored in split form nor read back.
     */
    @NonNull
    @Override
    public String getImeiKey() {
        return "KEY_IMEI";
    }

    @NonNull
    @Override
    public String getInstallAppVersionKey() {
        return "KEY_INSTALL_APP_VERSION";
    }

    @NonNull
    @Override
    public String getUpgradeFromAppVersionKey() {
        return "KEY_IS_UPGRADE_FROM_APP_VERSION_WITH_OUT_AUTOPILOT";
    }

    @NonNull
    @Override
    public String getJsonIdKey() {
        return "KEY_JSON_ID";
    }

    @NonNull
    @Override
    public String getLanguageKey() {
        return "KEY_LANGUAGE";
    }

    @NonNull
    @Override
    public String getLocaleCountryKey() {
        return "KEY_LOCALE_COUNTRY";
    }

    @NonNull
    @Override
    public String getMemSizeKey() {
        return "KEY_MEM_SIZE";
    }

    @NonNull
    @Override
    public String getOaidKey() {
        return "KEY_OAID";
    }

    @NonNull
    @Override
    public String getOsVersionKey() {
        return "KEY_OS_VERSION";
    }

    @NonNull
    @Override
    public String getPlatformKey() {
        return "KEY_PLATFORM";
    }

    @NonNull
    @Override
    public String getScreenHeightKey() {
        return "KEY_SCREEN_HEIGHT";
    }

    @NonNull
    @Override
    public String getScreenHeightPxKey() {
        return "KEY_SCREEN_HEIGHT_PX";
    }

    @NonNull
    @Override
    public String getScreenWidthKey() {
        return "KEY_SCREEN_WIDTH";
    }

    @NonNull
    @Override
    public String getScreenWidthPxKey() {
        return "KEY_SCREEN_WIDTH_PX";
    }

    @NonNull
    @Override
    public String getSdkVersionKey() {
        return "KEY_SDK_VERSION";
    }

    @NonNull
    @Override
    public String getSimCountryKey() {
        return "KEY_SIM_COUNTRY";
    }

    @NonNull
    @Override
    public String getTimezoneKey() {
        return "KEY_TIMEZONE";
    }

    @NonNull
    @Override
    public String getAccountIdKey() {
        return "KEY_ACCOUNT_ID";
    }

    @NonNull
    @Override
    public String getAdvertisingIdKey() {
        return "KEY_ADVERTISING_ID";
    }

    @NonNull
    @Override
    public String getAfIdKey() {
        return "KEY_AF_ID";
    }

    @NonNull
    @Override
    public String getAndroidIdKey() {
        return "KEY_ANDROID_ID";
    }

    @NonNull
    @Override
    public String getAutopilotIdKey() {
        return "KEY_AUTOPILOT_ID";
    }

    @NonNull
    @Override
    public String getApSegmentKey() {
        return "KEY_AP_SEGMENT";
    }

    @NonNull
    @Override
    public String getApUidKey() {
        return "KEY_AP_UID";
    }

    @NonNull
    @Override
    public String getAppKeyName() {
        return "KEY_APP_KEY";
    }

    @NonNull
    @Override
    public String getAppVersionKey() {
        return "KEY_APP_VERSION";
    }

    @NonNull
    @Override
    public String getBundleIdKey() {
        return "KEY_BUNDLE_ID";
    }

    @NonNull
    @Override
    public String getCpuCoresKey() {
        return "KEY_CPU_CORES";
    }

    @NonNull
    @Override
    public String getCpuMaxFreqKey() {
        return "KEY_CPU_MAX_FREQ";
    }

    private static class SingletonHolder {
        static PrefKeys instance = new PrefKeys();
    }

    /**
     * With a private constructor and a final class, getInstance is the only source of instances.
     */
    private PrefKeys() {}
}
