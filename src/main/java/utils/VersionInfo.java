package utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app version as stored between runs.
 */
public class VersionInfo {

    public int versionCode;

    public String versionName;

    public String buildInfo;

    /**
     * The stored form, read back by {@link #fromString(String)}.
     */
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("versionCode", versionCode)
                    .put("versionName", versionName)
                    .put("buildInfo", buildInfo)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the text is null or not a stored form.
     */
    public static VersionInfo fromString(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            VersionInfo info = new VersionInfo();
            info.versionCode = json.getInt("versionCode");
            info.versionName = json.isNull("versionName") ? null : json.getString("versionName");
            info.buildInfo = json.isNull("buildInfo") ? null : json.getString("buildInfo");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
