package params;

import androidx.annotation.NonNull;

/**
 * Stages parameter writes; each setter returns this editor, and apply() stores them.
 */
public interface ParameterEditor {
    @NonNull
    ParameterEditor setString(@NonNull String key, String value);

    @NonNull
    ParameterEditor setDouble(@NonNull String key, double value);

    @NonNull
    ParameterEditor setBoolean(@NonNull String key, boolean value);

    @NonNull
    ParameterEditor setInt(@NonNull String key, int value);

    @NonNull
    ParameterEditor disable();

    void apply();
}
