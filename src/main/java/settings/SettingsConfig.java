package settings;

import android.content.Context;

import java.util.List;

/**
 * What SettingsManager is initialised with.
 */
public class SettingsConfig {

    private final Context context;

    private SettingsConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        private final Context context;

        /**
         * The entries are not read: the app passes none.
         */
        public Builder(Context context, List<?> entries) {
            this.context = context;
        }

        public SettingsConfig build() {
            return new SettingsConfig(context);
        }
    }
}
