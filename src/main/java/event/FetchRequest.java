package event;

/**
 * A request to fetch the remote config.
 */
public final class FetchRequest {
}
