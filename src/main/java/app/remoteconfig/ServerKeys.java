/*
 * Supplies the server-side name for each attribute KeyNames lists, as fixed string literals. One
 * shared instance is reached through getInstance, and the private constructor keeps it the only
 * one. Each method pairs by name with the method of PrefKeys that gives the same attribute's
 * local-storage name, so the two classes line up method by method.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;

import sdk.store.KeyNames;

/**
 *
 * 属性KEY实现。
 *
 */
public final class ServerKeys extends KeyNames {
    /**
     * The holder class is initialized on the first call, so the instance is created lazily, and
     * the JVM's class-initialization lock creates it only once even under concurrent first calls.
     */
    public static ServerKeys getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Values are plain literals with no lookup table, so editing one changes the name every caller
     * of this instance sees.
     */
    @NonNull
    @Override
    public String getClientDeviceIdKey() {
        return "client_device_id";
    }

    @NonNull
    @Override
    public String getCustomPropertyKey() {
        return "custom_audience";
    }

    @NonNull
    @Override
    public String getCustomerUserIdKey() {
        return "customer_user_id";
    }

    @NonNull
    @Override
    public String getCustomerUserIdV2Key() {
        return "customer_user_id_v2";
    }

    @NonNull
    @Override
    public String getDeviceBrandKey() {
        return "device_brand";
    }

    @NonNull
    @Override
    public String getDeviceIdKey() {
        return "device_id";
    }

    @NonNull
    @Override
    public String getDeviceModelKey() {
        return "device_model";
    }

    @NonNull
    @Override
    public String getDeviceTypeKey() {
        return "device_type";
    }

    @NonNull
    @Override
    public String getDownloadChannelKey() {
        return "download_channel";
    }

    @NonNull
    @Override
    public String getFontSizeKey() {
        return "font_size";
    }

    /**
     * PrefsStore's IMEI handling keys off the local name from PrefKeys, not this server name.
     */
    @NonNull
    @Override
    public String getImeiKey() {
        return "imei";
    }

    @NonNull
    @Override
    public String getInstallAppVersionKey() {
        return "install_app_version";
    }

    /**
     * This server name does not echo the method name as most entries do, so trace this attribute
     * by method rather than by string.
     */
    @NonNull
    @Override
    public String getUpgradeFromAppVersionKey() {
        return "upgrade_from_no_ap";
    }

    @NonNull
    @Override
    public String getJsonIdKey() {
        return "json_id";
    }

    /**
     * The leading double underscore is part of the name, so trimming or normalizing it yields a
     * different field.
     */
    @NonNull
    @Override
    public String getLanguageKey() {
        return "__language";
    }

    @NonNull
    @Override
    public String getLocaleCountryKey() {
        return "locale";
    }

    @NonNull
    @Override
    public String getMemSizeKey() {
        return "mem_size";
    }

    @NonNull
    @Override
    public String getOaidKey() {
        return "oaid";
    }

    @NonNull
    @Override
    public String getOsVersionKey() {
        return "os_version";
    }

    @NonNull
    @Override
    public String getPlatformKey() {
        return "platform";
    }

    @NonNull
    @Override
    public String getScreenHeightKey() {
        return "h_dp";
    }

    @NonNull
    @Override
    public String getScreenHeightPxKey() {
        return "h_px";
    }

    @NonNull
    @Override
    public String getScreenWidthKey() {
        return "w_dp";
    }

    @NonNull
    @Override
    public String getScreenWidthPxKey() {
        return "w_px";
    }

    @NonNull
    @Override
    public String getSdkVersionKey() {
        return "sdk_version";
    }

    @NonNull
    @Override
    public String getSimCountryKey() {
        return "sim";
    }

    @NonNull
    @Override
    public String getTimezoneKey() {
        return "time_zone";
    }

    @NonNull
    public final String getRegionKey() {
        return "region";
    }

    @NonNull
    @Override
    public String getAccountIdKey() {
        return "account_id";
    }

    @NonNull
    @Override
    public String getAdvertisingIdKey() {
        return "advertising_id";
    }

    @NonNull
    @Override
    public String getAfIdKey() {
        return "af_id";
    }

    @NonNull
    @Override
    public String getAndroidIdKey() {
        return "android_id";
    }

    @NonNull
    @Override
    public String getAutopilotIdKey() {
        return "autopilot_id";
    }

    @NonNull
    @Override
    public String getApSegmentKey() {
        return "ap_segment";
    }

    @NonNull
    @Override
    public String getApUidKey() {
        return "ap_uid";
    }

    @NonNull
    @Override
    public String getAppKeyName() {
        return "app_key";
    }

    @NonNull
    @Override
    public String getAppVersionKey() {
        return "app_version";
    }

    @NonNull
    @Override
    public String getBundleIdKey() {
        return "bundle_id";
    }

    @NonNull
    @Override
    public String getCpuCoresKey() {
        return "cpu_cores";
    }

    @NonNull
    @Override
    public String getCpuMaxFreqKey() {
        return "cpu_max_freq";
    }

    /**
     * Nesting the instance in its own class defers construction until getInstance first touches
     * the holder.
     */
    private static class SingletonHolder {
        static ServerKeys instance = new ServerKeys();
    }

    private ServerKeys() {}
}
