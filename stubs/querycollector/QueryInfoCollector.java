package querycollector;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;

import admodel.AdRequest;
import adloader.AdAdapterConfig;
import adloader.AdLoadListener;
import querystore.QueryInfoStore;

/**
 * Stand-in for the SCAR query-info collector (ad service internals, not available here): builds
 * the query info for an id, keeps it in the store under that id and answers with its query.
 */
public class QueryInfoCollector implements AdAdapterConfig {
    private final QueryInfoStore<QueryInfo> store;
    private boolean consent;

    public QueryInfoCollector(QueryInfoStore<QueryInfo> store) {
        this.store = store;
    }

    @Override
    public void loadAd(Context context, String adUnitId, AdRequest request, AdLoadListener listener) {
        QueryInfo queryInfo = new QueryInfo(adUnitId + ";consent=" + consent);
        store.putQueryInfo(adUnitId, queryInfo);
        listener.onSuccess(queryInfo.getQuery());
    }

    @Override
    public void setConsent(Context context, boolean consent, AdLoadListener listener) {
        this.consent = consent;
        listener.onSuccess(String.valueOf(consent));
    }
}
