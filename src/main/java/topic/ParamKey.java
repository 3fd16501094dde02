package topic;

/**
 * A named parameter of a topic and its index.
 */
public class ParamKey {
    private final String name;
    private final int index;

    public ParamKey(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
