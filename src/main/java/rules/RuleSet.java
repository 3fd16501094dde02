/*
 * Builds parameter rules from the SDK config. fromProperties walks the custom audience properties,
 * converts each content type with toType, and wraps the resulting list in a RuleSet.
 */
package rules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import model.CustomAudienceProperties;
import model.CustomAudienceProperty;

/**
 * Holds rules in the order they were added, which for fromProperties is the order of the config's
 * properties.
 */
public final class RuleSet {
    @NonNull
    private final List<ParameterRule> rules;

    /**
     * Keeps the given list itself; later changes to it show through getRules.
     */
    public RuleSet(@NonNull List<ParameterRule> rules) {
        this.rules = rules;
    }

    /**
     * Returned as Iterable, so callers can loop over it but cannot add through this type.
     */
    @NonNull
    public Iterable<ParameterRule> getRules() {
        return rules;
    }

    /**
     * One rule per custom audience property of the SDK config: number becomes DOUBLE and level
     * INTEGER, and the select values become the allowed values. Properties without a field are
     * skipped; null gives an empty set.
     */
    @NonNull
    public static RuleSet fromProperties(@Nullable CustomAudienceProperties properties) {
        List<ParameterRule> rules = new ArrayList<>();
        if (properties != null) {
            for (CustomAudienceProperty property : properties.getProperties()) {
                if (property.getField() == null) {
                    continue;
                }
                List<ParameterRule.AllowedValue> allowed = new ArrayList<>();
                for (CustomAudienceProperty.SelectValue value : property.getSelectValues()) {
                    allowed.add(new ParameterRule.AllowedValue(value.getName()));
                }
                // Example: a LEVEL property with field "tier" and select values A and B gives a
                // rule named tier, of type INTEGER, allowed values [A, B]. A property with no
                // select values gets an empty allowed list.
                rules.add(new ParameterRule(property.getField(), toType(property.getContentType()), allowed));
            }
        }
        return new RuleSet(rules);
    }

    @NonNull
    private static ParameterRule.Type toType(@NonNull CustomAudienceProperty.ContentType contentType) {
        switch (contentType) {
            case NUMBER:
                return ParameterRule.Type.DOUBLE;
            case BOOLEAN:
                return ParameterRule.Type.BOOLEAN;
            case LEVEL:
                return ParameterRule.Type.INTEGER;
            // Any content type other than NUMBER, BOOLEAN and LEVEL becomes STRING rather than
            // failing.
            default:
                return ParameterRule.Type.STRING;
        }
    }
}
