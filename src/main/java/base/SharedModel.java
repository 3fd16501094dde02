package base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A shared (not per-router) model: attach hands it the context and runs init.
 */
public abstract class SharedModel {
    private Context context;

    public boolean attach(@NonNull Context context) {
        this.context = context;
        return init();
    }

    public boolean init() {
        return true;
    }

    protected Context getContext() {
        return context;
    }
}
