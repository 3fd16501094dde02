/*
 * Checks VersionUtils.compareVersions: parts compare as numbers (10 above 8), a missing part
 * equals 0, a -beta suffix is ignored, only the first n parts count, and null sorts below any
 * version.
 */
package sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {
    @Test
    public void comparesPartsNumericallyAndNullIsOldest() {
        assertTrue(VersionUtils.compareVersions("6.10.0", "6.8.0", 3) > 0);
        assertTrue(VersionUtils.compareVersions("6.7.9", "6.8.0", 3) < 0);
        assertEquals(0, VersionUtils.compareVersions("7.0", "7.0.0", 3));
        assertEquals(0, VersionUtils.compareVersions("6.8.0-beta", "6.8.0", 3));
        assertEquals(0, VersionUtils.compareVersions("6.8.5", "6.8.0", 2));
        assertTrue(VersionUtils.compareVersions(null, "0.0.0", 3) < 0);
    }
}
