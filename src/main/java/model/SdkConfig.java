/*
 * Immutable holder of the parsed SDK config: identifiers, trigger intervals, custom audience
 * properties, app event names, local test sets, topics and the CPM association. Most members are
 * nullable because their config entries may be absent; appEvents and topics carry no annotation.
 */
package model;

import androidx.annotation.Nullable;

import java.util.List;

import topic.TopicConfig;

/**
 * The SDK config file as read by RemoteConfigLoader.
 */
public final class SdkConfig {
    /**
     * Boxed Integer so a missing id reads as null rather than as zero.
     */
    @Nullable
    private final Integer autopilotId;
    @Nullable
    private final String appKey;
    @Nullable
    private final String jsonId;
    @Nullable
    private final TriggerConfig triggerConfig;
    @Nullable
    private final CustomAudienceProperties customAudienceProperties;
    private final List<String> appEvents;
    @Nullable
    private final LocalTestSets localTestSets;
    /**
     * Topics given directly in the config, held apart from the topics inside local test cases.
     */
    private final List<TopicConfig> topics;
    @Nullable
    private final CpmAssociation cpmAssociation;

    public SdkConfig(@Nullable Integer autopilotId, @Nullable String appKey, @Nullable String jsonId,
                     @Nullable TriggerConfig triggerConfig,
                     @Nullable CustomAudienceProperties customAudienceProperties,
                     List<String> appEvents, @Nullable LocalTestSets localTestSets,
                     List<TopicConfig> topics, @Nullable CpmAssociation cpmAssociation) {
        this.autopilotId = autopilotId;
        this.appKey = appKey;
        this.jsonId = jsonId;
        this.triggerConfig = triggerConfig;
        this.customAudienceProperties = customAudienceProperties;
        this.appEvents = appEvents;
        this.localTestSets = localTestSets;
        this.topics = topics;
        this.cpmAssociation = cpmAssociation;
    }

    @Nullable
    public Integer getAutopilotId() {
        return autopilotId;
    }

    @Nullable
    public String getAppKey() {
        return appKey;
    }

    @Nullable
    public String getJsonId() {
        return jsonId;
    }

    @Nullable
    public TriggerConfig getTriggerConfig() {
        return triggerConfig;
    }

    @Nullable
    public CustomAudienceProperties getCustomAudienceProperties() {
        return customAudienceProperties;
    }

    public List<String> getAppEvents() {
        return appEvents;
    }

    @Nullable
    public LocalTestSets getLocalTestSets() {
        return localTestSets;
    }

    public List<TopicConfig> getTopics() {
        return topics;
    }

    @Nullable
    public CpmAssociation getCpmAssociation() {
        return cpmAssociation;
    }
}
