/*
 * Describes one remote config lookup, made of a topic id, a key and the expected value type, and
 * carries it across the provider call as a Parcelable. The type travels as its class name and is
 * loaded again on the reading side, so if this class's loader cannot find that type, the reader
 * gets Object.class instead.
 */
package com.briverex.alliance.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AutopilotConfig implements Parcelable {
    public static final Creator<AutopilotConfig> CREATOR = new Creator<AutopilotConfig>() {
        public AutopilotConfig createFromParcel(Parcel source) {
            return new AutopilotConfig(source);
        }

        public AutopilotConfig[] newArray(int size) {
            return new AutopilotConfig[size];
        }
    };
    /**
     * The value type.
     */
    @NonNull
    private final Class<?> valueType;

    /**
     * The topic ID
     */
    @NonNull
    private final String topicId;

    /**
     * The key.
     */
    @NonNull
    private final String key;

    public AutopilotConfig(@NonNull String topicId, @NonNull String key, @NonNull Class<?> valueType) {
        this.topicId = topicId;
        this.key = key;
        this.valueType = valueType;
    }

    @NonNull
    public Class getValueType() {
        return valueType;
    }

    @NonNull
    public String getTopicId() {
        return this.topicId;
    }

    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    /**
     * Field order here must match the Parcel constructor: topic id, key, then type name.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(key);
        dest.writeString(valueType.getName());
    }

    protected AutopilotConfig(Parcel in) {
        topicId = in.readString();
        key = in.readString();
        String valueTypeName = in.readString();
        Class valueType;
        try {
            // Example: Double.class is written as "java.lang.Double" and loaded back through this
            // class's loader. An unknown name falls back to Object.class, so unparcelling does not
            // fail.
            valueType = AutopilotConfig.class.getClassLoader().loadClass(valueTypeName);
        } catch (ClassNotFoundException ignore) {
            valueType = Object.class;
        }
        this.valueType = valueType;
    }
}
