package app;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Holds the application context that the SDK's provider hands over when it starts. It is null
 * until then, for example while a database is created first.
 */
public final class AppContextProvider {
    private static volatile Context context;

    private AppContextProvider() {
    }

    public static void setContext(@Nullable Context value) {
        context = value;
    }

    @Nullable
    public static Context getContext() {
        return context;
    }

    @Nullable
    public static Context getAppContext() {
        return context;
    }
}
