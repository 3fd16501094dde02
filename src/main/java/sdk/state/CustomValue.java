package sdk.state;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * A value with one primary part and any number of others, such as the IMEIs of a device.
 */
public class CustomValue {
    private final String primary;
    @Nullable
    private final Set<String> others;

    public CustomValue(String primary, @Nullable Set<String> others) {
        this.primary = primary;
        this.others = others;
    }

    public String getPrimary() {
        return primary;
    }

    @Nullable
    public Set<String> getOthers() {
        return others;
    }
}
