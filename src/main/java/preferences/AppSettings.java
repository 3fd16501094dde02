/*
 * Abstract store for one tag's settings. startWithTag sets the tag and copies the given components
 * into a map keyed by class, then hands control to the subclass. The subclass reads values through
 * the abstract getters, looks up helpers with getComponent, and writes through an Editor obtained
 * from edit.
 */
package preferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import events.EventRecord;
import modules.Tag;
import netconfig.ProxySettings;
import netconfig.TagSettings;

/**
 * App settings kept per tag. Started with {@link #startWithTag(Tag, Map)}: the map holds each
 * component under its class; {@link #prepare()} runs first, then {@link #initialize()}, whose
 * result tells whether the settings are usable.
 */
public abstract class AppSettings {

    /**
     * Filled only by startWithTag through putAll, so a second start adds entries or replaces them
     * by class key and never clears earlier ones.
     */
    @NonNull
    private final Map<Class<?>, Object> components = new HashMap<>();
    /**
     * Tag.EMPTY until startWithTag runs, so getTag never returns null, even before start.
     */
    @NonNull
    private Tag tag = Tag.EMPTY;

    /**
     * Final so subclasses cannot change the order. The tag and components are set before prepare
     * runs, so prepare and initialize can already use getTag and getComponent.
     */
    public final boolean startWithTag(@NonNull Tag tag, @NonNull Map<Class<?>, ?> components) {
        this.tag = tag;
        this.components.putAll(components);
        prepare();
        return initialize();
    }

    @NonNull
    protected Tag getTag() {
        return tag;
    }

    @Nullable
    protected <T> T getComponent(@NonNull Class<T> type) {
        // Lookup is by exact class key: a component stored under a subclass key is not found when
        // asked for by its superclass.
        Object component = components.get(type);
        // Gives null both when no entry exists and when the stored object is not an instance of
        // the type, so a mismatched entry never raises a ClassCastException.
        return type.isInstance(component) ? type.cast(component) : null;
    }

    public abstract void prepare();

    /**
     * The default accepts the settings; an override that returns false makes startWithTag return
     * false.
     */
    public boolean initialize() {
        return true;
    }

    @NonNull
    public abstract Editor edit();

    @Nullable
    public abstract TagSettings getTagSettings();

    @Nullable
    public abstract ProxySettings getProxySettings();

    public abstract boolean isEnabled();

    @Nullable
    public abstract EventRecord getEventRecord();

    public abstract boolean isFirstRun();

    public abstract int getEnableCount();

    public abstract boolean isUpdateRequired();

    /**
     * These getters return boxed types marked nullable, unlike isEnabled or getEnableCount, so an
     * implementation may return null instead of a number or flag, and callers must check before
     * unboxing.
     */
    @Nullable
    public abstract Boolean getUpdateApplied();

    @Nullable
    public abstract Integer getBatchSize();

    @Nullable
    public abstract Long getServerTime();

    @Nullable
    public abstract Long getCheckDuration();

    @Nullable
    public abstract Long getBandwidth();

    /**
     * Stages setting writes; each setter returns this editor, and apply() stores them.
     */
    public abstract static class Editor {
        @NonNull
        public abstract Editor setEventRecord(@Nullable EventRecord record);

        @NonNull
        public abstract Editor setHost(@NonNull String host);

        @NonNull
        public abstract Editor setUpdateApplied(boolean updateApplied);

        @NonNull
        public abstract Editor setTagSettings(@NonNull TagSettings tagSettings);

        @NonNull
        public abstract Editor setProxySettings(@NonNull ProxySettings proxySettings);

        @NonNull
        public abstract Editor setSnapshot(@Nullable String snapshot);

        @NonNull
        public abstract Editor setVersion(@Nullable Integer version);

        @NonNull
        public abstract Editor setMessage(@Nullable String message);

        @NonNull
        public abstract Editor setApiUrl(@NonNull String url);

        @NonNull
        public abstract Editor setBaseUrl(@Nullable String url);

        @NonNull
        public abstract Editor setBandwidth(long bandwidth);

        @NonNull
        public abstract Editor setBatchSize(int batchSize);

        @NonNull
        public abstract Editor setServerTime(long serverTime);

        @NonNull
        public abstract Editor setTimeout(@Nullable Long timeout);

        @NonNull
        public abstract Editor setCheckDuration(long checkDuration);

        @NonNull
        public abstract Editor setEnabled(boolean enabled);

        public abstract void apply();
    }
}
