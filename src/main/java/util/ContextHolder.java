package util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Carries the provider's context to the start-up work queued for it.
 */
public final class ContextHolder {
    @NonNull
    private final Context context;

    public ContextHolder(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }
}
