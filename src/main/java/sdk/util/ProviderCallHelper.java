/*
 * Calls a content provider method through the application context's ContentResolver and repeats
 * the call while it returns null. Every failure is turned into an empty Bundle. The asynchronous
 * variant hands the same call to TaskRunner and discards its result.
 */
package sdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import task.TaskRunner;

/**
 * Calls a content provider, retrying while it returns no result.
 * The asynchronous variant runs the call off the calling thread.
 */
public class ProviderCallHelper {

    @Nullable
    public static void callProviderAsync(@NonNull final Context context, @NonNull final Uri uri, @NonNull final String method,
                                         @Nullable final String arg, @Nullable Bundle bundle) {

        // The Bundle returned by the call is dropped, so the caller gets no result or status back.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {

                callProviderWithRetry(context, uri, method, arg, bundle);
            }
        });
    }

    @NonNull
    public static Bundle callProviderWithRetry(Context context, @NonNull Uri uri, @NonNull String method,
                                               @Nullable String arg, @Nullable Bundle bundle) {
        // A null context returns an empty Bundle without calling the provider, so this method
        // never returns null.
        if(context == null) {
            return new Bundle();
        }

        Bundle ret = null;
        try {
            //try 3 times, then make one final call.
            int retries = 3;

            // Up to three attempts are made, with a 3 ms pause after each null result, followed by
            // one more call. That is at most four provider calls.
            for(int i=0; i<retries; ++i) {

                ret = context.getApplicationContext().getContentResolver().call(uri, method, arg, bundle);

                if(ret != null) {
                    break;
                } else {
                    try {
                        // An interrupt only cuts the current pause short, and the retries
                        // continue.
                        Thread.sleep(3L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(ret == null) {
                ret = context.getApplicationContext().getContentResolver().call(uri, method, arg, bundle);
            }

        } catch (SecurityException | IllegalStateException | IllegalArgumentException exception) {
        }

        // The caught security, state and argument exceptions leave ret null and end the retries,
        // so they also produce an empty Bundle.
        if(ret == null) {
            ret = new Bundle();
        }
        return ret;
    }
}
