/*
 * Describes one settable audience property: its field name, one of four content types and the
 * named values it may take.
 */
package model;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A custom audience property the app may set, with its type and allowed values.
 */
public final class CustomAudienceProperty {
    /**
     * The kind of value a property holds; LEVEL stands as a kind of its own beside string, number
     * and boolean.
     */
    public enum ContentType {
        STRING,
        NUMBER,
        BOOLEAN,
        LEVEL
    }

    public static final class SelectValue {
        @NonNull
        private final String name;

        public SelectValue(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public String getName() {
            return name;
        }
    }

    private final String field;
    @NonNull
    private final ContentType contentType;
    @NonNull
    private final List<SelectValue> selectValues;

    public CustomAudienceProperty(String field, @NonNull ContentType contentType, @NonNull List<SelectValue> selectValues) {
        this.field = field;
        this.contentType = contentType;
        this.selectValues = selectValues;
    }

    public String getField() {
        return field;
    }

    @NonNull
    public ContentType getContentType() {
        return contentType;
    }

    @NonNull
    public List<SelectValue> getSelectValues() {
        return selectValues;
    }
}
