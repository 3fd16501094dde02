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
    private final String name;
    @Nullable
    private CaseType status;
    @NonNull
    private String value;
    @NonNull
    private Map<String, RemoteParameter<?>> params;
    private final boolean flag;

    /**
     * The value starts as "" and the status as RULE until set. The params map is stored as
     * given.
     */
    public ParamsBuilder(@NonNull String name, @NonNull Map<String, RemoteParameter<?>> params, boolean flag)
    {
        this.name = name;
        this.params = params;
        this.flag = flag;
        this.status = CaseType.RULE;
        this.value = "";
    }

    @NonNull
    public TopicCase build()
    {
        return new TopicCase(this.name, this.value, this.status, this.params, this.flag);
    }

    /**
     * 设置字段的值。如果值为null，则设置为""
     *
     * @param value 字段的值
     *
     * @return 返回当前的构建实例
     */
    public ParamsBuilder setCaseId(@Nullable String value)
    {
        if (value == null)
            this.value = "";
        else
            this.value = value;

        return this;
    }

    /**
     * 设置字段的状态
     *
     * @param status 字段的状态
     *
     * @return 返回当前的构建实例
     */
    public ParamsBuilder setCaseType(@Nullable CaseType status)
    {
        // Unlike setCaseId, null is kept here, so build() can pass a null status.
        this.status = status;
        return this;
    }
}
