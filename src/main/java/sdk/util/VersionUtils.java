package sdk.util;

import androidx.annotation.Nullable;

/**
 * Compares dotted version names such as "6.8.0".
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /**
     * Compares the first parts numbers of both versions; a missing part counts as 0 and a part
     * is read up to its first non-digit ("0-beta" is 0). A null version is below every version.
     *
     * @return below 0, 0 or above 0 as version is below, equal to or above reference
     */
    public static int compareVersions(@Nullable String version, @Nullable String reference, int parts) {
        if (version == null || reference == null) {
            return version == null ? (reference == null ? 0 : -1) : 1;
        }
        String[] left = version.split("\\.");
        String[] right = reference.split("\\.");
        for (int i = 0; i < parts; i++) {
            int result = Integer.compare(partAt(left, i), partAt(right, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int partAt(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String part = parts[index].trim();
        int end = 0;
        while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }
}
