/*
 * Fixed key names, one method per device or app value, each returning a constant string. The class
 * holds no state, so every instance gives the same names unless a subclass overrides a method.
 */
package prefs;

import androidx.annotation.NonNull;

/**
 * Names of the device and app values the settings source reads; where PrefKeys names the same value, the name is the same.
 */
public class PreferenceKeys {

    /**
     * The methods are public and not final, so a subclass can replace any single name while
     * keeping the rest.
     */
    @NonNull
    public String userIdKey() {
        return "KEY_CUSTOMER_USER_ID";
    }

    @NonNull
    public String sessionCountKey() {
        return "KEY_SESSION_COUNT";
    }

    @NonNull
    public String platformKey() {
        return "KEY_PLATFORM";
    }

    @NonNull
    public String osVersionKey() {
        return "KEY_OS_VERSION";
    }

    @NonNull
    public String sdkVersionKey() {
        return "KEY_SDK_VERSION";
    }

    @NonNull
    public String appVersionKey() {
        return "KEY_APP_VERSION";
    }

    @NonNull
    public String deviceModelKey() {
        return "KEY_DEVICE_MODEL";
    }

    @NonNull
    public String limitTrackingKey() {
        return "KEY_LIMIT_TRACKING";
    }

    @NonNull
    public String manufacturerKey() {
        return "KEY_MANUFACTURER";
    }

    @NonNull
    public String appIdKey() {
        return "KEY_APP_ID";
    }

    @NonNull
    public String languageKey() {
        return "KEY_LANGUAGE";
    }

    @NonNull
    public String countryKey() {
        return "KEY_COUNTRY";
    }

    @NonNull
    public String timeZoneKey() {
        return "KEY_TIMEZONE";
    }

    @NonNull
    public String installTimeKey() {
        return "KEY_INSTALL_TIME";
    }

    @NonNull
    public String carrierKey() {
        return "KEY_CARRIER";
    }

    @NonNull
    public String apiLevelKey() {
        return "KEY_API_LEVEL";
    }

    @NonNull
    public String networkTypeKey() {
        return "KEY_NETWORK_TYPE";
    }

    /**
     * The returned text does not follow the method name. Readers look values up under this exact
     * text, so changing it means entries stored under the old text are no longer found.
     */
    @NonNull
    public String packageNameKey() {
        return "KEY_BUNDLE_ID";
    }

    @NonNull
    public String screenWidthKey() {
        return "KEY_SCREEN_WIDTH";
    }

    @NonNull
    public String screenHeightKey() {
        return "KEY_SCREEN_HEIGHT";
    }

    @NonNull
    public String screenDensityKey() {
        return "KEY_SCREEN_DENSITY";
    }

    @NonNull
    public String orientationKey() {
        return "KEY_ORIENTATION";
    }

    /**
     * Distinct from countryKey: this gives KEY_LOCALE_COUNTRY, that gives KEY_COUNTRY, so the two
     * values never share an entry.
     */
    @NonNull
    public String localeKey() {
        return "KEY_LOCALE_COUNTRY";
    }

    @NonNull
    public String regionKey() {
        return "KEY_REGION";
    }

    @NonNull
    public String buildNumberKey() {
        return "KEY_BUILD_NUMBER";
    }

    @NonNull
    public String deviceNameKey() {
        return "KEY_DEVICE_NAME";
    }

    /**
     * Returns KEY_DEVICE_BRAND, not a key built from the method name; the same holds for
     * memorySizeKey, which returns KEY_MEM_SIZE.
     */
    @NonNull
    public String brandKey() {
        return "KEY_DEVICE_BRAND";
    }

    @NonNull
    public String extrasKey() {
        return "KEY_EXTRAS";
    }

    @NonNull
    public String batteryLevelKey() {
        return "KEY_BATTERY_LEVEL";
    }

    @NonNull
    public String memorySizeKey() {
        return "KEY_MEM_SIZE";
    }

    @NonNull
    public String diskSpaceKey() {
        return "KEY_DISK_SPACE";
    }

    @NonNull
    public String lastUpdateTimeKey() {
        return "KEY_LAST_UPDATE_TIME";
    }

    @NonNull
    public String userAgentKey() {
        return "KEY_USER_AGENT";
    }

    @NonNull
    public String advertisingIdKey() {
        return "KEY_ADVERTISING_ID";
    }

    @NonNull
    public String vendorIdKey() {
        return "KEY_VENDOR_ID";
    }

    @NonNull
    public String consentKey() {
        return "KEY_CONSENT";
    }

    @NonNull
    public String consentStringKey() {
        return "KEY_CONSENT_STRING";
    }

    @NonNull
    public String externalIdKey() {
        return "KEY_EXTERNAL_ID";
    }

    @NonNull
    public String referrerKey() {
        return "KEY_REFERRER";
    }
}
