package app.call;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import processor.MethodProcessor;

/**
 * Serves one provider method: call gets the request's extras and returns the answer, or null for
 * none.
 */
public abstract class CallHandler implements MethodProcessor {
    protected final Context context;

    protected CallHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Nullable
    public abstract Bundle call(@Nullable Bundle extras);

    @Override
    public final Bundle process(@Nullable Bundle extras) {
        return call(extras);
    }
}
