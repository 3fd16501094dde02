/*
 * Collects the fields of an EventRecord through chainable setters that each return the same
 * builder, then build() passes them to the EventRecord constructor. A builder copied from an
 * existing record keeps that record's timestamp, while one started from a name alone has timestamp
 * 0 and gets the current time at build.
 */
package ads.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.EventRecord;

/**
 * Builds EventRecord values, starting either from an existing record or from a name alone.
 */
public class AdRecordBuilder
{

    private Integer sequence;
    @Nullable
    private String id;
    @NonNull
    private String name;
    @Nullable
    private Double value;
    private boolean needToFix;
    private String sessionId;
    @NonNull
    private long timestamp;
    @Nullable
    private String caseId;
    private String uid;
    private List<String> triggers;

    /**
     * Copies every field from the given record, so build() with no setter calls yields a record
     * with the same values; the triggers list reference is kept as is.
     */
    public AdRecordBuilder(@NonNull EventRecord record)
    {
        this.sequence = record.getSequence();
        this.id = record.getId();
        this.name = record.getName();
        this.value = record.getValue();
        this.needToFix = record.isNeedToFix();
        this.sessionId = record.getSessionId();
        this.timestamp = record.getTimestamp();
        this.caseId = record.getCaseId();
        this.uid = record.getUid();
        this.triggers = record.getTriggers();
    }

    /**
     * Each call creates a new EventRecord from the current fields, so the builder can be changed
     * with setters and built again.
     */
    public EventRecord build()
    {
        // Zero means unset; the stamped time is written back to the field, so a later build()
        // reuses it rather than taking a new time.
        if (this.timestamp == 0)
        {
            this.timestamp = System.currentTimeMillis();
        }

        // Argument order differs from field order: needToFix comes before name, and timestamp before
        // sessionId.
        return new EventRecord(
            this.sequence,
            this.id,
            this.needToFix,
            this.name,
            this.value,
            this.timestamp,
            this.sessionId,
            this.caseId,
            this.uid,
            this.triggers
        );
    }

    public AdRecordBuilder setUid(@Nullable String uid)
    {
        this.uid = uid;
        return this;
    }

    public AdRecordBuilder setCaseId(@Nullable String caseId)
    {
        this.caseId = caseId;
        return this;
    }

    /**
     * Null is accepted and passed through to the record unchanged.
     */
    public AdRecordBuilder setSequence(@Nullable Integer sequence)
    {
        this.sequence = sequence;

        return this;
    }

    public AdRecordBuilder setId(@NonNull String id)
    {
        this.id = id;
        return this;
    }

    /**
     * All other fields start empty: references are null, needToFix is false and timestamp is 0, so
     * build() stamps the current time.
     */
    public AdRecordBuilder(@NonNull String name)
    {
        this.name = name;
    }

    public AdRecordBuilder setValue(@Nullable Double value)
    {
        this.value = value;
        return this;
    }

    public AdRecordBuilder setNeedToFix(boolean needToFix)
    {
        this.needToFix = needToFix;
        return this;
    }

    public AdRecordBuilder setSessionId(@Nullable String sessionId)
    {
        this.sessionId = sessionId;
        return this;
    }

    public AdRecordBuilder setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Stores the list reference as passed, without copying.
     */
    public AdRecordBuilder setTriggers(@Nullable List<String> triggers)
    {
        this.triggers = triggers;
        return this;
    }

}
