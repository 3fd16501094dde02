package topic;

/**
 * How a topic's case was chosen: by a text/real-time test, an A/B test or a rule.
 */
public enum CaseType {
    TEXT_RTOT,
    ABTEST,
    RULE
}
