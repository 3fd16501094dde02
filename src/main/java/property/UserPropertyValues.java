package property;

import androidx.annotation.NonNull;

import java.util.Map;

import audience.SelectField;

/**
 * The custom audience properties of a user, by name, with the version of the set.
 */
public class UserPropertyValues {
    @NonNull
    private final Map<String, UserPropertyValue> values;
    private final int version;

    public UserPropertyValues(@NonNull Map<String, UserPropertyValue> values, int version) {
        this.values = values;
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    @NonNull
    public Map<String, UserPropertyValue> getValues() {
        return values;
    }

    /**
     * One property value; its content type says whether it is a String, Double, Boolean or
     * Integer (level).
     */
    public static class UserPropertyValue {
        private final SelectField.ContentType contentType;
        private Object value;

        public UserPropertyValue(SelectField.ContentType contentType) {
            this.contentType = contentType;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public SelectField.ContentType getContentType() {
            return contentType;
        }
    }
}
