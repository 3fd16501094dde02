/*
 * Fixed type tokens name the class a stored value is read back as. The private constructor limits
 * them to the six constants, which callers pass to the settings store's get.
 */
package settingskeys;

import androidx.annotation.NonNull;

import events.EventRecord;
import netconfig.ProxySettings;
import netconfig.TagSettings;
import sdk.store.TypeToken;

/**
 * Types of the values the settings store holds.
 */
public final class ValueType<T> extends TypeToken<T> {
    public static final ValueType<TagSettings> TAG_SETTINGS = new ValueType<>(TagSettings.class);
    public static final ValueType<ProxySettings> PROXY_SETTINGS = new ValueType<>(ProxySettings.class);
    public static final ValueType<EventRecord> EVENT_RECORD = new ValueType<>(EventRecord.class);
    public static final ValueType<Integer> INTEGER = new ValueType<>(Integer.class);
    public static final ValueType<Long> LONG = new ValueType<>(Long.class);
    public static final ValueType<Boolean> BOOLEAN = new ValueType<>(Boolean.class);

    /**
     * A plain Class is handed to TypeToken, so no generic type arguments are carried.
     */
    private ValueType(@NonNull Class<?> type) {
        super(type);
    }
}
