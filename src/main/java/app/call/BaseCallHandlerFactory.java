package app.call;

import android.content.Context;

/**
 * A factory whose subclasses only say how to build their handler.
 */
public abstract class BaseCallHandlerFactory<T extends CallHandler> implements CallHandlerFactory<T> {
    public abstract T createHandler(Context context);

    @Override
    public final T create(Context context) {
        return createHandler(context);
    }
}
