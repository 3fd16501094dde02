package parameter;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A named parameter of a topic case with its values (String, Double or Boolean) and the strategy
 * that picks one of them.
 */
public class RemoteParameter<T> {
    private final String name;
    @NonNull
    private final ParameterValues<T> values;
    private final ParameterStrategy strategy;

    public RemoteParameter(String name, @NonNull List<T> values, ParameterStrategy strategy) {
        this.name = name;
        this.values = new ParameterValues<>(values);
        this.strategy = strategy;
    }

    public String getName() {
        return name;
    }

    @NonNull
    public ParameterValues<T> getValues() {
        return values;
    }

    public ParameterStrategy getStrategy() {
        return strategy;
    }
}
