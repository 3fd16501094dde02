/*
 * Holds two status flags for a topic as 0 or 1 ints and passes them across process calls as a
 * Parcelable. defaultStatus has no variation yet and has isRemoteConfig set.
 */
package com.briverex.alliance.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class TopicStatusImpl implements Parcelable {
    public static final TopicStatusImpl defaultStatus = new TopicStatusImpl(false, true);
    public static final Creator<TopicStatusImpl> CREATOR = new Creator<TopicStatusImpl>() {
        public TopicStatusImpl createFromParcel(Parcel source) {
            return new TopicStatusImpl(source);
        }

        public TopicStatusImpl[] newArray(int size) {
            return new TopicStatusImpl[size];
        }
    };
    /**
     * Stored as int to match writeInt and readInt. The public constructor maps true to 1 and false
     * to 0.
     */
    private final int hasGotVariation;
    private final int isRemoteConfig;

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // LinkedHashMap keeps insertion order, so the output is stable, for example
        // {hasGotVariation=0, isRemoteConfig=1} for defaultStatus.
        Map<String, Integer> source = new LinkedHashMap<>();
        source.put("hasGotVariation", hasGotVariation);
        source.put("isRemoteConfig", isRemoteConfig);
        return source.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasGotVariation);
        dest.writeInt(isRemoteConfig);
    }

    public TopicStatusImpl(boolean hasGotVariation, boolean isRemoteConfig) {
        this.hasGotVariation = hasGotVariation ? 1 : 0;
        this.isRemoteConfig = isRemoteConfig ? 1 : 0;
    }

    private TopicStatusImpl(Parcel in) {
        this.hasGotVariation = in.readInt();
        this.isRemoteConfig = in.readInt();
    }
}
