/*
 * Abstract key set for the SDK's preferences file. A subclass returns each name as a non-null
 * string. Nothing here fixes the texts, so two providers can give different keys for the same
 * value.
 */
package remote;

import androidx.annotation.NonNull;

/**
 * Names of the values the SDK keeps in its own preferences file.
 */
public abstract class PrefsKeyProvider {

    /**
     * Each method should return a distinct text. The values share one preferences file, so two
     * equal keys would make two settings read and write the same entry.
     */
    @NonNull
    public abstract String getFirstGrantGdprTimeKey();

    @NonNull
    public abstract String getFirstLoginTimestampKey();

    @NonNull
    public abstract String getFirstLoginAppVersionKey();

    @NonNull
    public abstract String getFirstLoginAppVersionCodeKey();

    /**
     * Version name and version code get separate keys, as with the first-login pair above, so each
     * can be read back in its own type.
     */
    @NonNull
    public abstract String getLastAppVersionKey();

    @NonNull
    public abstract String getLastAppVersionCodeKey();

    @NonNull
    public abstract String getLastServerSideUserPropertyKey();

    @NonNull
    public abstract String getServerTimeOffsetKey();

    @NonNull
    public abstract String getCacheFakeMainAppCloseKey();

    @NonNull
    public abstract String getAutoPilotConfigVersionKey();

    @NonNull
    public abstract String getConnectivityStatusChangedGetIntervalKey();

    @NonNull
    public abstract String getCustomAudienceChangedGetIntervalKey();

    @NonNull
    public abstract String getTimerGetIntervalKey();

    @NonNull
    public abstract String getSharedLastAppVersionKey();

    @NonNull
    public abstract String getGdprConsentStatusKey();

    /**
     * Pairs with the version key below: one records the flag, the other the version it belongs to,
     * so both must be written together to stay consistent.
     */
    @NonNull
    public abstract String getHasUserRequestRefreshConfigKey();

    @NonNull
    public abstract String getHasUserRequestRefreshConfigVersionKey();

    /**
     * Three separate SDK-version keys follow: first launch, isolated last launch and last launch.
     */
    @NonNull
    public abstract String getSdkVersionOfFirstLaunchKey();

    @NonNull
    public abstract String getIsolatedSdkVersionOfLastLaunchKey();

    @NonNull
    public abstract String getSdkVersionOfLastLaunchKey();

    @NonNull
    public abstract String getInstallDayTimeKey();

    @NonNull
    public abstract String getCustomUserPropertyMetasKey();

    @NonNull
    public abstract String getHasLogActiveTodayKey();

    @NonNull
    public abstract String getNewInitialUserKey();

    @NonNull
    public abstract String getLoginAccountsKey();

    @NonNull
    public abstract String getLastRequestTimestampKey();

    @NonNull
    public abstract String getLastUpgradeTimeKey();

    @NonNull
    public abstract String getCpmAssociationKey();
}
