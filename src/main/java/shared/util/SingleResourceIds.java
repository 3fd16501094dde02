/*
 * Holds one fixed integer resource identifier as a compile-time constant.
 */
package shared.util;

public final class SingleResourceIds {

    public static final int id = 2131231291;
}
