/*
 * Holds one custom audience field as three references fixed at construction: the field name, a
 * ContentType, which fromValue can parse from text, and the list of allowed values. The list is
 * kept as the caller passed it.
 */
package audience;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A custom audience field: its name, the type of its content and the values it may take.
 */
public class SelectField {
    private final String field;
    private final ContentType contentType;
    @NonNull
    private final List<SelectValue> selectValues;

    public SelectField(String field, ContentType contentType, @NonNull List<SelectValue> selectValues) {
        this.field = field;
        this.contentType = contentType;
        this.selectValues = selectValues;
    }

    public String getField() {
        return field;
    }

    public ContentType getContentType() {
        return contentType;
    }

    @NonNull
    public List<SelectValue> getSelectValues() {
        return selectValues;
    }

    public enum ContentType {
        STRING("string"),
        NUMBER("number"),
        BOOLEAN("boolean"),
        LEVEL("level"),
        OTHER("");

        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The type whose value is the given text; null or unknown text gives OTHER. */
        @NonNull
        public static ContentType fromValue(@Nullable String value) {
            // Calls equals on each constant's own text, so a null argument is never dereferenced
            // and simply matches nothing. Matching is case-sensitive, so "String" falls through to
            // OTHER.
            for (ContentType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    /**
     * One allowed value of a field, known only by its name.
     */
    public static class SelectValue {
        private final String name;

        public SelectValue(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
