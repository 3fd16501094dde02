/*
 * Carries a named event with an optional numeric value, plus an account id and string properties,
 * as a Parcelable that EventLogger places in a provider call. Callers build it through
 * builder(name), then withValue and build. The builder path sets only the name and value, so the
 * account id and properties stay null.
 */
package com.briverex.alliance.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AutopilotEvent implements Parcelable {

    public static final Creator<AutopilotEvent> CREATOR = new Creator<AutopilotEvent>() {
        @Override
        public AutopilotEvent createFromParcel(Parcel in) {
            return new AutopilotEvent(in);
        }

        @Override
        public AutopilotEvent[] newArray(int size) {
            return new AutopilotEvent[size];
        }
    };

    public static EventBuilder builder(String name) {
        return new EventBuilder(name);
    }

    private final String accountId;
    /**
     * The name of the event.
     */
    private final String name;

    /**
     * The value of the event.
     */
    private final Double value;

    /**
     * The properties of the event.
     */
    private final HashMap<String, String> properties;

    public String getName() {
        return name;
    }

    public Double getValue() {
        return value;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor. A flag byte comes before the value, 0 for
     * null and 1 for present, because writeDouble cannot encode a missing Double. For example, a
     * value of 2.5 writes 1 then 2.5, and a null value writes only 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountId);
        dest.writeString(name);
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(value);
        }
        dest.writeMap(properties);
    }

    private AutopilotEvent(String name, Double value) {
        this(null, name, value, null);
    }

    private AutopilotEvent(String accountId, String name, Double value, HashMap<String, String> props) {
        this.accountId = accountId;
        this.name = name;
        this.value = value;
        this.properties = props;
    }

    protected AutopilotEvent(Parcel in) {
        accountId = in.readString();
        name = in.readString();
        // Mirrors the flag byte from writeToParcel: 0 restores null, and any other byte reads the
        // double that follows.
        if (in.readByte() == 0) {
            value = null;
        } else {
            value = in.readDouble();
        }
        properties = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static class EventBuilder {
        private final String name;
        private Double value;

        EventBuilder(String name) {
            this.name = name;
        }

        /**
         * Builds with a null value unless withValue was called first. Each build creates a new
         * event from the builder's current fields.
         */
        public AutopilotEvent build() {
            return new AutopilotEvent(name, value);
        }

        public EventBuilder withValue(Double value) {
            this.value = value;
            return this;
        }
    }
}
