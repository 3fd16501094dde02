package parameter;

/**
 * How a parameter's value is picked from its values: the only one, or one at random.
 */
public enum ParameterStrategy {
    SOLE,
    RANDOM
}
