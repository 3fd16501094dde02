/*
 * Holds another fixed pair of integer resource identifiers as compile-time constants.
 */
package shared.util;

public final class PairResourceIds {

    public static final int firstId = 2131362193;

    public static final int secondId = 2131362412;
}
