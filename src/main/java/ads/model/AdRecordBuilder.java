package ads.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.EventRecord;

/**
 * Builds EventRecord values, starting either from an existing record or from a key alone.
 */
public class AdRecordBuilder
{

    private Integer sequence;
    @Nullable
    private String tag;
    @NonNull
    private String key;
    @Nullable
    private Double weight;
    private boolean active;
    private String source;
    @NonNull
    private long timestamp;
    @Nullable
    private String reference;
    private String token;
    private List<String> values;

    public AdRecordBuilder(@NonNull EventRecord store)
    {
        this.sequence = store.getSequence();
        this.tag = store.getTag();
        this.key = store.getKey();
        this.weight = store.getWeight();
        this.active = store.isActive();
        this.source = store.getSource();
        this.timestamp = store.getTimestamp();
        this.reference = store.getReference();
        this.token = store.getToken();
        this.values = store.getValues();
    }

    public EventRecord build()
    {
        // A timestamp of 0 means unset and is stamped at build time. The stamp is kept in the
        // builder, so later builds from it reuse the same time.
        if (this.timestamp == 0)
        {
            this.timestamp = System.currentTimeMillis();
        }

        // Argument order differs from field order: active comes before key, and timestamp before
        // source.
        return new EventRecord(
            this.sequence,
            this.tag,
            this.active,
            this.key,
            this.weight,
            this.timestamp,
            this.source,
            this.reference,
            this.token,
            this.values
        );
    }

    public AdRecordBuilder setToken(@Nullable String token)
    {
        this.token = token;
        return this;
    }

    public AdRecordBuilder setReference(@Nullable String reference)
    {
        this.reference = reference;
        return this;
    }

    public AdRecordBuilder setSequence(@Nullable Integer sequence)
    {
        this.sequence = sequence;

        return this;
    }

    public AdRecordBuilder setTag(@NonNull String tag)
    {
        this.tag = tag;
        return this;
    }

    /**
     * All other fields start empty: references are null, active is false and timestamp is 0, so
     * build() stamps the current time.
     */
    public AdRecordBuilder(@NonNull String key)
    {
        this.key = key;
    }

    public AdRecordBuilder setWeight(@Nullable Double weight)
    {
        this.weight = weight;
        return this;
    }

    public AdRecordBuilder setActive(boolean active)
    {
        this.active = active;
        return this;
    }

    public AdRecordBuilder setSource(@Nullable String source)
    {
        this.source = source;
        return this;
    }

    public AdRecordBuilder setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * The list is stored as given, not copied by the builder.
     */
    public AdRecordBuilder setValues(@Nullable List<String> values)
    {
        this.values = values;
        return this;
    }

}
