package sdk.model;

import androidx.annotation.NonNull;

import java.util.List;

import audience.SelectField;

public final class ProfileList {
    @NonNull
    private final List<SelectField> fields;

    public ProfileList(@NonNull List<SelectField> fields) {
        this.fields = fields;
    }

    @NonNull
    public List<SelectField> getFields() {
        return fields;
    }
}
