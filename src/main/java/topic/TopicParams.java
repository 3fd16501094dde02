package topic;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A topic's parameter keys by name, with the version of that key set.
 */
public class TopicParams {
    private final int version;
    @NonNull
    private final Map<String, ParamKey> paramKeys;

    public TopicParams(int version, @NonNull Map<String, ParamKey> paramKeys) {
        this.version = version;
        this.paramKeys = paramKeys;
    }

    public int getVersion() {
        return version;
    }

    @NonNull
    public Map<String, ParamKey> getParamKeys() {
        return paramKeys;
    }
}
