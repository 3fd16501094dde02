/*
 * An immutable value for one tracked event. Each field is set once in the constructor and only
 * read afterwards. The nullable fields stay null when they are unknown. SdkContext.logEvent, for
 * example, passes null for the sequence, case id and triggers, and a null session id when no
 * session is open.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * One tracked event. The sequence is the row id of the store it was read from (null before it is
 * stored); the id is the event's own identifier that travels in its JSON.
 */
public class EventRecord {
    @Nullable
    private final Integer sequence;
    @Nullable
    private final String id;
    private final boolean needToFix;
    private final String name;
    @Nullable
    private final Double value;
    /**
     * Milliseconds since the epoch, as logEvent passes System.currentTimeMillis().
     */
    private final long timestamp;
    /**
     * Null for events logged while no session is open, since TrackEventService clears the id when
     * a session ends.
     */
    @Nullable
    private final String sessionId;
    @Nullable
    private final String caseId;
    @Nullable
    private final String uid;
    /**
     * The list is kept as passed in, without a copy, so changes made to it by the caller show
     * through getTriggers.
     */
    @Nullable
    private final List<String> triggers;

    public EventRecord(@Nullable Integer sequence, @Nullable String id, boolean needToFix, String name,
                       @Nullable Double value, long timestamp, @Nullable String sessionId,
                       @Nullable String caseId, @Nullable String uid, @Nullable List<String> triggers) {
        this.sequence = sequence;
        this.id = id;
        this.needToFix = needToFix;
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.caseId = caseId;
        this.uid = uid;
        this.triggers = triggers;
    }

    @Nullable
    public Integer getSequence() {
        return sequence;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public boolean isNeedToFix() {
        return needToFix;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public Double getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @Nullable
    public String getCaseId() {
        return caseId;
    }

    /** The account the event belongs to; getAccountId and getCid name the same value. */
    @Nullable
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getAccountId() {
        return uid;
    }

    @Nullable
    public String getCid() {
        return uid;
    }

    @Nullable
    public List<String> getTriggers() {
        return triggers;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field; null fields print as "null" through string concatenation, so toString
        // never fails on a partly filled record.
        return "EventRecord{sequence=" + sequence + ", id=" + id + ", name=" + name + ", value=" + value
                + ", needToFix=" + needToFix + ", sessionId=" + sessionId + ", timestamp=" + timestamp
                + ", caseId=" + caseId + ", uid=" + uid + ", triggers=" + triggers + "}";
    }
}
