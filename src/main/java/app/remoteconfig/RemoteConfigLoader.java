/*
 * Turns a bundled SDK config JSON file, named in the app's manifest meta-data, into an SdkConfig.
 * init must run first: it caches the context, the file name and a test-environment flag, and
 * reports false when no file name is set. loadConfig then loads the JSON and either returns an
 * SdkConfig of nulls and empty lists, or hands each config section to a private parse helper and
 * combines the results. As side effects it writes the session end delay, and in integration mode
 * two server URLs, into the "PREFS_AUTO_PILOT" preferences. Many absent or mistyped entries fall
 * back to defaults, empty collections or skipped items.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CpmAssociation;
import model.CustomAudienceProperties;
import model.CustomAudienceProperty;
import model.LocalTestSets;
import model.LocalTestSets.Audience;
import model.LocalTestSets.TestCase;
import model.LocalTestSets.TestSet;
import model.SdkConfig;
import model.TriggerConfig;
import model.TriggerInterval;
import remote.ConfigProvider;
import sdk.util.ConfigParser;
import sdk.util.DebugUtils;
import sdk.util.JsonUtils;
import topic.TopicConfig;

/**
 * 远程配置数据获取器
 */
public class RemoteConfigLoader extends ConfigProvider {

	/**
	 * Set by init and later passed to JsonUtils.loadConfigFile in loadConfigObject.
	 */
	private Context context;
	private String configFileName;
	/**
	 * Stays false unless init gets past the file-name check and reads the meta-data flag.
	 */
	private boolean isTestEnvironment = false;

	@Override
	public boolean init() {
		this.context = getContext();
		// TextUtils.isEmpty treats null and "" alike, so an absent meta-data entry also makes init
		// return false before the test flag is read.
		this.configFileName = DebugUtils.getMetaData(getContext()).getString("com.briverex.alliance.SDKConfigFileName");
		if (TextUtils.isEmpty(configFileName)) {
			return false;
		}
		this.isTestEnvironment = DebugUtils.getMetaData(getContext())
			.getBoolean("com.briverex.alliance.IsTestEnvironment", false);
		return true;
	}

	@Override
	@NonNull
	public SdkConfig loadConfig() {
		// Relies on the file name cached by init.
		JsonObject configObj = loadConfigObject(this.configFileName);
		if (configObj == null) {
			// Fallback when the file cannot be loaded: every object part is null and both list
			// parts are empty, so callers still get a non-null SdkConfig.
			return new SdkConfig(
				null, null, null,
				null, null, Collections.emptyList(), null,
				Collections.emptyList(),
				null
			);
		}

		// URLs are written only in integration mode; outside it, previously stored URLs are left
		// as they are.
		if (DebugUtils.isIntegrationMode(getContext())) {
			saveRemoteUrls(configObj);
		}

		// 解析autoPilotId、appKey、jsonId、trigger_interval
		Integer autoPilotId = JsonUtils.getInteger(configObj, "autopilot_id");
		String appKey = JsonUtils.getString(configObj, "app_key");
		String jsonId = JsonUtils.getString(configObj, "json_id");
		// Runs on every successful load, so the stored delay always reflects the latest config
		// file.
		saveSessionEndDelay(configObj);

		// Argument order follows the SdkConfig constructor: id, key, json id, trigger config,
		// custom audience properties, app events, local test sets, topics, association.
		return new SdkConfig(autoPilotId,
							  appKey,
							  jsonId,
							  parseTriggerInterval(configObj),
							  parseCustomAudienceProperties(configObj),
							  parseAppEvents(configObj),
							  parseLocalTestSets(configObj),
							  ConfigParser.parseTopics(configObj),
							  parseCpmAssociation(configObj)
		);
	}

	/**
	 * Private preferences file shared by saveRemoteUrls and saveSessionEndDelay.
	 */
	private SharedPreferences getPrefs() {
		return getContext().getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
	}

	private void saveRemoteUrls(@NonNull JsonObject configObj) {
		String remoteGetUrl = JsonUtils.getString(configObj, "integration_get_url");
		String remoteSubmitUrl = JsonUtils.getString(configObj, "integration_submit_url");

		SharedPreferences prefs = getPrefs();

		SharedPreferences.Editor editor = prefs.edit();
		// An empty or absent URL removes the stored key instead of saving "", so readers see the
		// key as unset.
		if (TextUtils.isEmpty(remoteGetUrl)) {
			editor.remove("prefs_key_remote_config_download_url");
		} else {
			editor.putString("prefs_key_remote_config_download_url", remoteGetUrl);
		}
		if (TextUtils.isEmpty(remoteSubmitUrl)) {
			editor.remove("prefs_key_remote_config_upload_url");
		} else {
			editor.putString("prefs_key_remote_config_upload_url", remoteSubmitUrl);
		}
		// Both URL changes are applied together in one asynchronous write.
		editor.apply();
	}

	private void saveSessionEndDelay(JsonObject configObj) {
		JsonObject appMeta = JsonUtils.getJsonObject(configObj, "app_meta");
		Integer sessionEndDelay = JsonUtils.getInteger(appMeta, "session_end_delay");
		// When the config has no delay the key is removed, so a value from an earlier config file
		// does not linger.
		if (sessionEndDelay != null) {
			getPrefs().edit().putInt("prefs_key_session_end_delay", sessionEndDelay).apply();
		} else {
			getPrefs().edit().remove("prefs_key_session_end_delay").apply();
		}
	}

	/**
	 * 解析解析应用事件配置
	 *
	 * @param configObj 配置信息JSON
	 */
	@NonNull
	private List<String> parseAppEvents(@NonNull JsonObject configObj) {
		// Adds one entry per array element, in array order; elements are not filtered, so an
		// element without a usable name still adds an entry.
		List<String> appEvents = new ArrayList<>();
		JsonArray appEventsArray = JsonUtils.getJsonArray(configObj, "app_events");
		if (appEventsArray != null) {
			for (JsonElement appEvent : appEventsArray) {
				JsonObject appEventObj = JsonUtils.asJsonObject(appEvent);
				appEvents.add(JsonUtils.getString(appEventObj, "name"));
			}
		}
		return appEvents;
	}

	/**
	 * 解析解析触发配置
	 *
	 * @param configObj 配置信息JSON
	 */
	@NonNull
	private TriggerConfig parseTriggerInterval(@NonNull JsonObject configObj) {
		JsonObject appMeta = JsonUtils.getJsonObject(configObj, "app_meta");
		JsonObject triggerInterval = JsonUtils.getJsonObject(appMeta, "remote_config_trigger_interval_secs");
		// Argument order is cus_audience, connectivity, timer, all read from
		// app_meta.remote_config_trigger_interval_secs.
		TriggerInterval remoteConfigTriggerInterval = new TriggerInterval(
			JsonUtils.getInteger(triggerInterval, "cus_audience"),
			JsonUtils.getInteger(triggerInterval, "connectivity"),
			JsonUtils.getInteger(triggerInterval, "timer")
		);
		return new TriggerConfig(remoteConfigTriggerInterval);
	}

	/**
	 * {
	 * "op": "eq",
	 * "value": ""
	 * }
	 * or
	 * {
	 * "op": "eq",
	 * "value": []
	 * }
	 */
	@NonNull
	private Audience.Rule.Condition parseOperationValues(@NonNull JsonObject operationValueObj) {
		Audience.Operator op = parseOperator(JsonUtils.getString(operationValueObj, "op"));
		// Starts as an empty-string primitive so a throwing lookup leaves a usable default.
		JsonElement valueElem = new JsonPrimitive("");
		try {
			valueElem = operationValueObj.get("value");
		} catch (Exception ignore) {
		}
		// Gson's get returns null for an absent key, which is then treated as an empty string.
		if (valueElem == null) {
			valueElem = new JsonPrimitive("");
		}
		// Three shapes become conditions: an array gives a list of strings, a string gives that
		// string, a number gives an Integer. For example {"op":"in","value":["a","b"]} gives (IN,
		// ["a","b"]) and {"op":"gt","value":5} gives (GT, 5).
		if (valueElem.isJsonArray()) {
			JsonArray jsonArray = valueElem.getAsJsonArray();
			List<String> stringArray = new ArrayList<>();

			for (JsonElement element : jsonArray) {
				stringArray.add(JsonUtils.asString(element));
			}
			return new Audience.Rule.Condition<>(op, stringArray);
		} else if (valueElem.isJsonPrimitive()) {
			JsonPrimitive primitiveValue = valueElem.getAsJsonPrimitive();
			if (primitiveValue.isString()) {
				return new Audience.Rule.Condition<>(op, JsonUtils.asString(valueElem));
			} else if (primitiveValue.isNumber()) {
				Integer intValue = JsonUtils.asInteger(valueElem);
				// A number that asInteger cannot convert becomes 0.
				return new Audience.Rule.Condition<>(op, intValue == null ? 0 : intValue);
			}
		}


		// Booleans, JSON null and nested objects all end here as empty-string conditions.
		return new Audience.Rule.Condition<>(op, "");
	}

	@NonNull
	private Audience.Operator parseOperator(@NonNull String op) {
		// Any code not listed, such as "xx", falls through to EQ.
		switch (op) {
			case "eq":
				return Audience.Operator.EQ;
			case "ne":
				return Audience.Operator.NE;
			case "gt":
				return Audience.Operator.GT;
			case "ge":
				return Audience.Operator.GE;
			case "lt":
				return Audience.Operator.LT;
			case "le":
				return Audience.Operator.LE;
			case "in":
				return Audience.Operator.IN;
			case "ni":
				return Audience.Operator.NOT_IN;
		}
		return Audience.Operator.EQ;
	}

	@NonNull
	private Audience.Logic parseLogicOperator(@NonNull String logicOp) {
		// Only the exact string "or" selects OR; anything else, null included, gives AND.
		if ("or".equals(logicOp)) {
			return Audience.Logic.OR;
		}
		return Audience.Logic.AND;
	}

	@NonNull
	private Audience.Rule parseRule(@NonNull String ruleName,
															@NonNull JsonObject ruleObj) {
		String operation = JsonUtils.getString(ruleObj, "operation");
		JsonArray valueArray = JsonUtils.getJsonArray(ruleObj, "values");
		// With no values array the rule keeps its name and logic but has zero conditions.
		if (valueArray == null) {
			valueArray = new JsonArray();
		}
		List<Audience.Rule.Condition> values = new ArrayList<>();
		for (JsonElement valueObj : valueArray) {
			JsonObject valueOpObj = JsonUtils.asJsonObject(valueObj);
			if (valueOpObj == null) {
				// Non-object entries are not dropped: they become empty objects and so still add
				// one condition each.
				valueOpObj = new JsonObject();
			}
			values.add(parseOperationValues(valueOpObj));
		}
		return new Audience.Rule(ruleName, parseLogicOperator(operation), values);
	}

	@NonNull
	private Audience parseAudience(@NonNull JsonObject audienceObj) {
		Map<String, Audience.Rule> rules = new HashMap<>();

		// Each key of the audience object is a rule name; a non-object value still produces a
		// rule, one with no conditions.
		for (Map.Entry<String, JsonElement> ruleEntry : audienceObj.entrySet()) {
			String ruleName = ruleEntry.getKey();
			JsonObject ruleObj = JsonUtils.asJsonObject(ruleEntry.getValue());
			if (ruleObj == null) {
				ruleObj = new JsonObject();
			}

			rules.put(ruleName, parseRule(ruleName, ruleObj));
		}

		return new Audience(rules);
	}

	@NonNull
	private TestSet parseTestSet(@NonNull String testSetName,
															 @NonNull JsonObject setObject,
															 @NonNull JsonArray orderArray) {

		// Cases go into a HashMap, so their run order comes only from the separate order array;
		// non-object case entries are skipped.
		Map<String, TestCase> cases = new HashMap<>();
		for (Map.Entry<String, JsonElement> caseEntry : setObject.entrySet()) {
			JsonObject caseObj = JsonUtils.asJsonObject(caseEntry.getValue());
			if (caseObj == null) {
				continue;
			}
			String caseName = caseEntry.getKey();
			cases.put(caseName, parseTestCase(testSetName, caseName, caseObj));
		}
		return new TestSet(
			testSetName, cases, parseStringList(orderArray)
		);
	}

	@NonNull
	private TestCase parseTestCase(@NonNull String testSetKey,
													  @NonNull String caseKey,
													  @NonNull JsonObject caseObject) {

		// Each object in "cases" is parsed as a topic tagged with the test set key, not the case
		// key; non-object elements are skipped.
		JsonArray configsArray = JsonUtils.getJsonArray(caseObject, "cases");
		if (configsArray == null) {
			configsArray = new JsonArray();
		}
		List<TopicConfig> caseConfigs = new ArrayList<>();
		for (JsonElement configElem : configsArray) {
			JsonObject configObj = JsonUtils.asJsonObject(configElem);
			if (configObj != null) {
				caseConfigs.add(ConfigParser.parseTopic(testSetKey, configObj));
			}
		}
		Integer max = JsonUtils.getInteger(caseObject, "max_test_user_ratio");
		// An absent max_test_user_ratio becomes 0.
		if (max == null) {
			max = 0;
		}
		JsonObject audienceObj = JsonUtils.getJsonObject(caseObject, "audience");
		if (audienceObj == null) {
			audienceObj = new JsonObject();
		}
		return new TestCase(
			caseKey,
			max,
			caseConfigs,
			parseAudience(audienceObj)
		);
	}

	@NonNull
	private List<String> parseStringList(@NonNull JsonArray jsonArray) {
		// Keeps array order and drops entries for which getStringAt yields null or "", so
		// ["a","","b"] becomes ["a","b"].
		List<String> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			String caseId = JsonUtils.getStringAt(jsonArray, i);
			if (!TextUtils.isEmpty(caseId)) {
				list.add(caseId);
			}
		}
		return list;
	}

	@Nullable
	private LocalTestSets parseLocalTestSets(@NonNull JsonObject configObj) {
		// 解析本地测试集
		JsonObject setsObject = JsonUtils.getJsonObject(configObj, "local_testsets");
		// Both local_testsets and local_testsets_order must be present as objects, or no test sets
		// are returned at all.
		if (setsObject == null) {
			return null;
		}
		JsonObject orderObject = JsonUtils.getJsonObject(configObj, "local_testsets_order");
		if (orderObject == null) {
			return null;
		}

		Map<String, TestSet> testSets = new HashMap<>();

		for (Map.Entry<String, JsonElement> testSetEntry : setsObject.entrySet()) {
			String testSetName = testSetEntry.getKey();
			JsonObject setObject = JsonUtils.asJsonObject(testSetEntry.getValue());
			if (setObject == null) {
				continue;
			}

			// A test set is kept only if the order object has an array under the same name;
			// otherwise it is skipped.
			JsonArray orderArray = JsonUtils.getJsonArray(orderObject, testSetName);
			if (orderArray == null) {
				continue;
			}

			testSets.put(testSetName, parseTestSet(testSetName, setObject, orderArray));
		}
		return new LocalTestSets(testSets);
	}

	@Nullable
	private CpmAssociation parseCpmAssociation(@NonNull JsonObject configObj) {

		// Only array values become entries, with empty names removed, so {"a":["x",""],"b":"y"}
		// yields one entry, a -> [x]. Null is returned only when the section is absent; an empty
		// object yields an empty association.
		Map<String, CpmAssociation.Entry> entries = new HashMap<>();

		JsonObject associations = JsonUtils.getJsonObject(configObj, "cpm_association");
		if (associations == null) {
			return null;
		}

		for (Map.Entry<String, JsonElement> association : associations.entrySet()) {
			String adType = association.getKey();
			JsonElement value = association.getValue();

			try {
				if (value.isJsonArray()) {
					JsonArray array = value.getAsJsonArray();
					List<String> stringArray = new ArrayList<>();

					for (JsonElement element : array) {
						String cpmName = JsonUtils.asString(element);
						if (!TextUtils.isEmpty(cpmName)) {
							stringArray.add(cpmName);
						}
					}

					entries.put(adType, new CpmAssociation.Entry(adType, stringArray));

				}
			} catch (IllegalStateException e) {
				// 非数组数据直接忽略
			} catch (UnsupportedOperationException e) {
				// 非数组数据直接忽略
			}
		}
		return new CpmAssociation(entries);
	}

	@NonNull
	private CustomAudienceProperties parseCustomAudienceProperties(@NonNull JsonObject configObj) {

		List<CustomAudienceProperty> properties = new ArrayList<>();

		JsonArray customAudienceProperties
			= JsonUtils.getJsonArray(configObj, "custom_audience_properties");
		if (customAudienceProperties != null) {
			for (JsonElement propertyElem : customAudienceProperties) {
				JsonObject propertyObj = JsonUtils.asJsonObject(propertyElem);

				String field = JsonUtils.getString(propertyObj, "field");
				String contentType = JsonUtils.getString(propertyObj, "content_type");
				// Any content type other than number, boolean or level stays STRING.
				CustomAudienceProperty.ContentType contentTypeEnum = CustomAudienceProperty.ContentType.STRING;
				switch (contentType) {
					case "number": {
						contentTypeEnum = CustomAudienceProperty.ContentType.NUMBER;
						break;
					}
					case "boolean": {
						contentTypeEnum = CustomAudienceProperty.ContentType.BOOLEAN;
						break;
					}
					case "level": {
						contentTypeEnum = CustomAudienceProperty.ContentType.LEVEL;
						break;
					}
				}
				// Only the "key" of each select_value entry is kept, and entries with an empty key
				// are dropped.
				JsonArray valueArray = JsonUtils.getJsonArray(propertyObj, "select_value");
				List<CustomAudienceProperty.SelectValue> selectValues = new ArrayList<>();
				if (valueArray != null) {
					for (JsonElement valueElem : valueArray) {
						JsonObject valueObj = JsonUtils.asJsonObject(valueElem);
						String value = JsonUtils.getString(valueObj, "key");
						if (!TextUtils.isEmpty(value)) {
							selectValues.add(new CustomAudienceProperty.SelectValue(value));
						}
					}
				}
				// One property is added per array element, in array order.
				properties.add(
					new CustomAudienceProperty(field, contentTypeEnum, selectValues)
				);
			}
		}
		return new CustomAudienceProperties(properties);
	}

	@Nullable
	private JsonObject loadConfigObject(@NonNull String configFileName) {
		// Uses the context and test-environment flag cached by init.
		JsonObject configObj = JsonUtils.loadConfigFile(context, configFileName, isTestEnvironment);
		if (configObj == null) {
			return null;
		}
		return configObj;
	}

}
