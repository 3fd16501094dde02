/*
 * Performs the two network calls of the remote config service: fetchConfig posts the scene list
 * and SDK group data and turns the reply into a FetchResult, and submitEvents posts recorded
 * events. Both build their body on top of JsonUtils.buildBasePayload, send the group's app key in
 * an X-APP-KEY header, switch to an integration path when integration mode is on, and answer
 * through the supplied callback. Errors become a ResponseStatus built from the error's meta_code
 * and error_message extras, or a null status when no code is present; success always reports
 * status 200.
 */
package app.remoteconfig;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.EventRecord;
import event.FetchRequest;
import event.ResponseStatus;
import event.SubmitRequest;
import group.SdkGroup;
import model.FetchResult;
import model.Scene;
import net.HttpClient;
import net.JsonRequest;
import remote.RemoteConfigService;
import sdk.util.ConfigParser;
import sdk.util.DebugUtils;
import sdk.util.JsonUtils;
import sdk.util.SdkError;
import sdk.util.ServerUrls;
import task.TaskRunner;

public class RemoteConfigSync extends RemoteConfigService {

	@Override
	public void fetchConfig(@NonNull FetchRequest sdkRequest,
											   @NonNull List<Scene> scenes,
											   @NonNull SdkGroup supportedSdkGroup,
											   @NonNull RemoteConfigService.FetchCallback<FetchResult> requestCallback) {
		JsonObject requestBody = buildScenePayload(scenes, supportedSdkGroup);

		Map<String, String> headers = new HashMap<>();
		headers.put("X-APP-KEY", supportedSdkGroup.getAppKey());
		JsonRequest request = new JsonRequest(
			getContext(), getFetchUrl(), HttpClient.Method.POST, requestBody,
			headers);

		request.setCallback(new JsonRequest.Callback() {
			@Override
			public void onError(SdkError error) {
				// A status is reported only when the error carries a meta_code; otherwise status
				// and result are both null.
				if (error != null) {
					Map<String, Object> extras = error.getExtras();
					Integer metaCode = (Integer) extras.get("meta_code");
					String errorMessage = (String) extras.get("error_message");
					if (metaCode != null) {
						requestCallback.onResult(new ResponseStatus(metaCode, errorMessage), null);
						return;
					}
				}
				requestCallback.onResult(null, null);
			}

			/**
			 * 返回示例：
			 * {
			 * "timestamp": 1655795232,
			 * "uids": {
			 * "device_id": "string",
			 * "ap_uid": "string"
			 * },
			 * "frequent_events": [
			 * "string"
			 * ]
			 * }
			 * @param response 响应成功信息
			 */
			@Override
			public void onSuccess(JsonObject response) {
				if (response == null) {
					requestCallback.onResult(null, null);
					return;
				}
				// Reads timestamp, uids.ap_uid, uids.device_id and frequent_events from the reply,
				// and parses topics from the same object.
				Long serverTimeStamp = JsonUtils.getLong(response, "timestamp");
				JsonObject uidsObject = JsonUtils.getJsonObject(response, "uids");
				final String apUid = JsonUtils.getString(uidsObject, "ap_uid");
				List<String> frequentEvents = JsonUtils.getStringList(response, "frequent_events");
				final String deviceId = JsonUtils.getString(uidsObject, "device_id");
				// The callback runs before the integration-mode toast is posted.
				requestCallback.onResult(
					new ResponseStatus(200, null),
					new FetchResult(serverTimeStamp, ConfigParser.parseTopics(response),
								apUid, deviceId, frequentEvents));
				if (DebugUtils.isIntegrationMode(getContext())) {
					// A Toast has to be shown on the main thread, so it is posted there; it shows
					// only the first two characters of the device id.
					TaskRunner.runOnMainThread(new Runnable() {
						public void run() {
							if (!TextUtils.isEmpty(deviceId)) {
								Toast.makeText(getContext(),
									   "device_id前两位为: " + deviceId.substring(0, 2) + "...",
									   Toast.LENGTH_SHORT
								)
									.show();
							}
						}
					});
				}
			}
		});
		request.execute();
	}

	private String getFetchUrl() {
		// Appends the fetch path to the base URL; integration mode inserts an "/integration"
		// segment in front of it.
		String url = ServerUrls.getFetchBaseUrl() + "/autopilot/v6/get";
		if (DebugUtils.isIntegrationMode(getContext())) {
			url = ServerUrls.getFetchBaseUrl() + "/integration/autopilot/v6/get";
		}
		return url;
	}

	private String getSubmitUrl() {
			// Same layout as getFetchUrl but with the submit base URL and path.
			String url = ServerUrls.getSubmitBaseUrl() + "/autopilot/v6/submit";
		if (DebugUtils.isIntegrationMode(getContext())) {
			url = ServerUrls.getSubmitBaseUrl() + "/integration/autopilot/v6/submit";
		}
		return url;
	}

	@Override
	public void submitEvents(@NonNull SubmitRequest originRequest,
											 @NonNull List<EventRecord> events,
											 @NonNull SdkGroup supportedSDKGroup,
											 @NonNull RemoteConfigService.SubmitCallback submitCallback) {
		// The trigger of the original request becomes request_reason in the body.
		JsonObject requestBody = buildSubmitBody(
			supportedSDKGroup, events,
			ConfigParser.triggerToString(originRequest.getTrigger())
		);

		Map<String, String> headers = new HashMap<>();
		headers.put("X-APP-KEY", supportedSDKGroup.getAppKey());
		JsonRequest request = new JsonRequest(getContext(),
												  getSubmitUrl(),
												  HttpClient.Method.POST, requestBody, headers);
		request.setCallback(new JsonRequest.Callback() {
			@Override
			public void onError(@Nullable SdkError error) {
				if (error != null) {
					Map<String, Object> extras = error.getExtras();
					Integer metaCode = (Integer) extras.get("meta_code");
					String errorMessage = (String) extras.get("error_message");
					if (metaCode != null) {
						submitCallback.onResult(new ResponseStatus(metaCode, errorMessage));
						return;
					}
				}
				submitCallback.onResult(null);
			}

			@Override
			public void onSuccess(JsonObject response) {
				// The response body is not read; any success counts as status 200.
				submitCallback.onResult(new ResponseStatus(200, null));
			}
		});
		request.execute();
	}

	private void addEventFilters(@NonNull EventRecord eventRecord,
											   @NonNull JsonObject eventData) {
		// The "data" object is always added, even when empty; a case id "c1" with no triggers
		// gives {"cases":["c1"]}.
		JsonObject filterObject = new JsonObject();

		String caseId = eventRecord.getCaseId();
		if (!TextUtils.isEmpty(caseId)) {
			List<String> cases = new ArrayList<>();
			cases.add(caseId);
			filterObject.add("cases", JsonUtils.toJsonArray(cases));
		}

		List<String> triggers = eventRecord.getTriggers();
		if (triggers != null && triggers.size() > 0) {
			filterObject.add("triggers", JsonUtils.toJsonArray(triggers));
		}

		eventData.add("data", filterObject);
	}

	@NonNull
	private JsonObject buildEventJson(@NonNull EventRecord record) {
		// id, cid, name and ts are always written; sid, val and needToFix only when present, and
		// needToFix only as true.
		JsonObject eventData = new JsonObject();
		eventData.addProperty("id", record.getId());
		eventData.addProperty("cid", record.getCid());
		eventData.addProperty("name", record.getName());
		eventData.addProperty("ts", record.getTimestamp());
		String sessionId = record.getSessionId();
		if (!TextUtils.isEmpty(sessionId)) {
			eventData.addProperty("sid", sessionId);
		}
		Double val = record.getValue();
		if (val != null) {
			eventData.addProperty("val", val);
		}
		if (record.isNeedToFix()) {
			eventData.addProperty("needToFix", true);
		}
		addEventFilters(record, eventData);
		return eventData;
	}

	/**
	 * 构建上报事件对应的payload
	 *
	 * @param supportedSDKGroup SDKs
	 * @param events            需上报的事件
	 * @param newRequestReason  新请求触发原因，
	 */
	@NonNull
	private JsonObject buildSubmitBody(@NonNull SdkGroup supportedSDKGroup,
																		@NonNull List<EventRecord> events,
																		@Nullable String newRequestReason) {

		// Events keep their list order, and request_event_count equals the list size, 0 for an
		// empty list.
		JsonArray eventsArray = new JsonArray();
		JsonObject body = JsonUtils.buildBasePayload(getContext(), supportedSDKGroup);
		for (EventRecord record : events) {
			eventsArray.add(buildEventJson(record));
		}

		JsonObject reqMeta = new JsonObject();
		if (!TextUtils.isEmpty(newRequestReason)) {
			reqMeta.addProperty("request_reason", newRequestReason);
		}
		reqMeta.addProperty("request_event_count", events.size());
		body.add("req_meta", reqMeta);

		body.add("events", eventsArray);

		return body;
	}

	/**
	 * 构建拉取配置对应的Request Payload
	 *
	 * @param scenes      填入scene对应的键值对
	 * @param sdkGroup    上游SDK信息集
	 */
	@NonNull
	private JsonObject buildScenePayload(@NonNull List<Scene> scenes,
																@NonNull SdkGroup sdkGroup) {
		// Every scene key goes into capacity, but only keys with non-empty values go into scene:
		// [(a,"1"),(b,"")] gives capacity ["a","b"] and scene {"a":"1"}. With no scenes both
		// fields are left out.
		JsonArray capacityArray = new JsonArray();
		JsonObject sceneObject = new JsonObject();
		for (Scene scene : scenes) {
			String sceneKey = scene.getKey();
			String sceneValue = scene.getValue();
			capacityArray.add(sceneKey);
			if (!TextUtils.isEmpty(sceneValue)) {
				sceneObject.addProperty(sceneKey, sceneValue);
			}
		}

		JsonObject requestBody = JsonUtils.buildBasePayload(getContext(), sdkGroup);

		if (capacityArray.size() > 0) {
			if (capacityArray.size() > 0) {
				requestBody.add("capacity", capacityArray);
			}
			requestBody.add("scene", sceneObject);
		}

		return requestBody;
	}

}
