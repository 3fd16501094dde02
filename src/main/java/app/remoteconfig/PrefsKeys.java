/*
 * Supplies the fixed SharedPreferences key strings that the base key provider asks for, one
 * overriding getter per key, each returning a constant literal. Values stored under one literal
 * can only be read back while the getter keeps returning that exact literal, so renaming a string
 * orphans data already saved on devices.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;

import remote.PrefsKeyProvider;

/**
 * 本地SharedPreferences缓存关键字
 */
public final class PrefsKeys extends PrefsKeyProvider {

	/**
	 * Each getter ignores all state and returns the same literal on every call, so callers can
	 * fetch a key as often as they like.
	 */
	@Override
	@NonNull
	public String getFirstGrantGdprTimeKey() {
		return "prefs_key_first_grant_gdpr_time";
	}


	@Override
	@NonNull
	public String getFirstLoginTimestampKey() {
		return "prefs_key_first_login_timestamp";
	}


	@Override
	@NonNull
	public String getFirstLoginAppVersionKey() {
		return "prefs_key_first_login_app_version";
	}

	@Override
	@NonNull
	public String getFirstLoginAppVersionCodeKey() {
		return "prefs_key_first_login_app_version_code";
	}


	/**
	 * Distinct from the shared variant further down; the two literals must stay different or their
	 * stored values would overwrite each other.
	 */
	@Override
	@NonNull
	public String getLastAppVersionKey() {
		return "prefs_key_last_app_version";
	}

	@Override
	@NonNull
	public String getLastAppVersionCodeKey() {
		return "prefs_key_last_app_version_code";
	}

	@Override
	@NonNull
	public String getLastServerSideUserPropertyKey() {
		return "prefs_key_last_server_side_user_property";
	}

	@Override
	@NonNull
	public String getServerTimeOffsetKey() {
		return "prefs_key_server_time_offset";
	}

	@Override
	@NonNull
	public String getCacheFakeMainAppCloseKey() {
		return "prefs_key_cache_fake_main_app_close";
	}

	@Override
	@NonNull
	public String getAutoPilotConfigVersionKey() {
		return "prefs_key_auto_pilot_config_version";
	}

	/**
	 * The three interval keys differ only in their middle word; each must stay unique so the three
	 * intervals are stored separately.
	 */
	@Override
	@NonNull
	public String getConnectivityStatusChangedGetIntervalKey() {
		return "prefs_key_connectivity_status_changed_get_interval";
	}

	@Override
	@NonNull
	public String getCustomAudienceChangedGetIntervalKey() {
		return "prefs_key_custom_audience_changed_get_interval";
	}

	@Override
	@NonNull
	public String getTimerGetIntervalKey() {
		return "prefs_key_timer_get_interval";
	}

	@Override
	@NonNull
	public String getSharedLastAppVersionKey() {
		return "prefs_key_shared_last_app_version";
	}

	/**
	 * Unlike most keys here, this literal has no "prefs_key_" prefix and is upper case; keep it
	 * exactly as written so existing stored values stay reachable.
	 */
	@Override
	@NonNull
	public String getGdprConsentStatusKey() {
		return "KEY_GDPR_CONSENT_STATUS";
	}


	@Override
	@NonNull
	public String getHasUserRequestRefreshConfigKey() {
		return "prefs_key_has_user_request_refresh_config";
	}

	@Override
	@NonNull
	public String getHasUserRequestRefreshConfigVersionKey() {
		return "prefs_key_has_user_request_refresh_config_version";
	}


	@Override
	@NonNull
	public String getSdkVersionOfFirstLaunchKey() {
		return "prefs_key_sdk_version_of_first_launch";
	}

	/**
	 * The isolated and plain "last launch" keys are separate literals, so the two versions are
	 * stored side by side.
	 */
	@Override
	@NonNull
	public String getIsolatedSdkVersionOfLastLaunchKey() {
		return "prefs_key_isolated_sdk_version_of_last_launch";
	}

	@Override
	@NonNull
	public String getSdkVersionOfLastLaunchKey() {
		return "prefs_key_sdk_version_of_last_launch";
	}

	@Override
	@NonNull
	public String getInstallDayTimeKey() {
		return "prefs_key_install_day_time";
	}

	@Override
	@NonNull
	public String getCustomUserPropertyMetasKey() {
		return "prefs_key_custom_user_property_metas";
	}

	@Override
	@NonNull
	public String getHasLogActiveTodayKey() {
		return "prefs_key_has_log_active_today";
	}

	/**
	 * Another upper-case literal without the common prefix; changing its case would create a new,
	 * empty entry.
	 */
	@Override
	@NonNull
	public String getNewInitialUserKey() {
		return "KEY_NEW_INITIAL_USER";
	}

	@Override
	@NonNull
	public String getLoginAccountsKey() {
		return "prefs_key_login_accounts";
	}

	@Override
	@NonNull
	public String getLastRequestTimestampKey() {
		return "prefs_key_last_request_timestamp";
	}

	@Override
	@NonNull
	public String getLastUpgradeTimeKey() {
		return "prefs_key_last_upgrade_time";
	}

	@Override
	@NonNull
	public String getCpmAssociationKey() {
		return "prefs_key_cpm_association";
	}

}
