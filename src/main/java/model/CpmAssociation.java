/*
 * Immutable holder mapping a string key to an Entry that pairs an ad type with its names; the
 * constructors keep the map and list references they are given.
 */
package model;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * Ad type to the names associated with it.
 */
public final class CpmAssociation {
    @NonNull
    private final Map<String, Entry> entries;

    public CpmAssociation(@NonNull Map<String, Entry> entries) {
        this.entries = entries;
    }

    @NonNull
    public Map<String, Entry> getEntries() {
        return entries;
    }

    /**
     * The map key is stored apart from the entry's adType, and nothing here requires the two to
     * match.
     */
    public static final class Entry {
        @NonNull
        private final String adType;
        @NonNull
        private final List<String> names;

        public Entry(@NonNull String adType, @NonNull List<String> names) {
            this.adType = adType;
            this.names = names;
        }

        @NonNull
        public String getAdType() {
            return adType;
        }

        @NonNull
        public List<String> getNames() {
            return names;
        }
    }
}
