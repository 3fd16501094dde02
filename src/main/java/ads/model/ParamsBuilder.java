package ads.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import entity.TopicCase;
import topic.CaseType;
import parameter.RemoteParameter;

/**
 * 用于构建 {@link TopicCase} 对象
 */
public final class ParamsBuilder
{
    @NonNull
    private final String topicId;
    @Nullable
    private CaseType caseType;
    @NonNull
    private String caseId;
    @NonNull
    private Map<String, RemoteParameter<?>> variations;
    private final boolean isLocal;

    /**
     * The case id starts as "" and the case type as RULE until set. The variations map is stored
     * as given.
     */
    public ParamsBuilder(@NonNull String topicId, @NonNull Map<String, RemoteParameter<?>> variations, boolean isLocal)
    {
        this.topicId = topicId;
        this.variations = variations;
        this.isLocal = isLocal;
        this.caseType = CaseType.RULE;
        this.caseId = "";
    }

    @NonNull
    public TopicCase build()
    {
        return new TopicCase(this.topicId, this.caseId, this.caseType, this.variations, this.isLocal);
    }

    /**
     * 设置 case id。如果值为null，则设置为""
     *
     * @param caseId case id
     *
     * @return 返回当前的构建实例
     */
    public ParamsBuilder setCaseId(@Nullable String caseId)
    {
        if (caseId == null)
            this.caseId = "";
        else
            this.caseId = caseId;

        return this;
    }

    /**
     * 设置 case 类型
     *
     * @param caseType case 类型
     *
     * @return 返回当前的构建实例
     */
    public ParamsBuilder setCaseType(@Nullable CaseType caseType)
    {
        // Unlike setCaseId, null is kept here, so build() can pass a null case type.
        this.caseType = caseType;
        return this;
    }
}
