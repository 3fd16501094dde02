package app.call;

import android.content.Context;

/**
 * Makes the handler of one provider method.
 */
public interface CallHandlerFactory<T extends CallHandler> {
    T create(Context context);
}
