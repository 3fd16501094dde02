package querystore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SCAR query-info store (ad service internals, not available here): query info
 * by placement id.
 */
public class QueryInfoStore<T> {
    private final Map<String, T> queryInfos = new ConcurrentHashMap<>();

    public T getQueryInfo(String placementId) {
        return queryInfos.get(placementId);
    }

    public void putQueryInfo(String placementId, T queryInfo) {
        queryInfos.put(placementId, queryInfo);
    }
}
