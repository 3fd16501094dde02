package topiccase;

/**
 * The store of topic cases that SDK versions before 6.8.0 kept; it is only read and cleared.
 */
public abstract class TopicCaseModel {
    public TopicCaseModel() {
    }
}
