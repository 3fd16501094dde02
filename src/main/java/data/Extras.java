package data;

/**
 * Read and written only as one value.
 */
public final class Extras {
}
