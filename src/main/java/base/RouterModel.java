package base;

import android.content.Context;

import androidx.annotation.NonNull;

import modules.Tag;

/**
 * A per-router model: init hands it the context and the router Tag, whose name prefixes its
 * database file, then runs initialize.
 */
public abstract class RouterModel {
    private Context context;
    private Tag router;

    public boolean init(@NonNull Context context, @NonNull Tag router) {
        this.context = context;
        this.router = router;
        return initialize();
    }

    public boolean initialize() {
        return true;
    }

    protected Context getContext() {
        return context;
    }

    public Tag getRouter() {
        return router;
    }

    public void releaseResources() {
    }
}
