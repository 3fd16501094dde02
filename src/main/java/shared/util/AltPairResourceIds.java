/*
 * Holds a fixed pair of integer resource identifiers as compile-time constants.
 */
package shared.util;

public final class AltPairResourceIds {

    public static final int firstId = 2131558442;

    public static final int secondId = 2131558542;
}
