package util;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /**
     * A copy that cannot be changed; later changes to the source do not show in it.
     */
    @NonNull
    public static <K, V> Map<K, V> immutableCopy(@NonNull Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
