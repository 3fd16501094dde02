/*
 * Exposes session tracking through a content provider whose only working entry point is call(),
 * which reads an activity name from the extras Bundle and hands activity start and stop events to
 * the process-wide SessionTracker. The query, insert, update, delete and getType methods do
 * nothing and return null or zero. getContentUri builds the provider URI from the package name and
 * this class's fully qualified name, and caches it for later calls.
 */
package com.briverex.alliance.session;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SessionProvider extends ContentProvider {


    /**
     * Stays null until a call with a non-null context builds it. A call with a null context
     * returns Uri.EMPTY without caching, so a later call with a context can still fill it.
     */
    private static Uri contentUri;

    @NonNull
    public static Uri getContentUri(final Context ctx) {
        if (contentUri != null) {
            return contentUri;
        }
        if (ctx == null) {
            return Uri.EMPTY;
        }
        contentUri = Uri.parse("content://" + ctx.getPackageName() + "." + SessionProvider.class.getName());
        return contentUri;
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; the tracker is created lazily on the first call().
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }


    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Without a context no tracker can be obtained, so the call ends with null and nothing is
        // forwarded.
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        final SessionTracker tracker = SessionTracker.getInstance(getContext());
        if (tracker == null) {
            return null;
        }
        // Both handled methods need the activity name from the extras, so a null bundle returns
        // null rather than an empty result.
        if (extras == null) {
            return null;
        }
        // log message is built but not written anywhere
        Bundle resultBundle = new Bundle();
        // An unknown method name, or a known one without the name key, still returns the empty
        // bundle, so callers cannot tell it from a handled call.
        switch (method) {
            case "CALL_SESSION_ON_ACTIVITY_START":
                if (extras.containsKey("EXTRA_SESSION_ACTIVITY_CLASS_UNIQUE_NAME")) {
                    // The tracker only posts this work to its own thread, so this returns before
                    // the session state changes.
                    tracker.onActivityStart(extras.getString("EXTRA_SESSION_ACTIVITY_CLASS_UNIQUE_NAME"));
                }
                break;
            case "CALL_SESSION_ON_ACTIVITY_STOP":
                if (extras.containsKey("EXTRA_SESSION_ACTIVITY_CLASS_UNIQUE_NAME")) {
                    tracker.onActivityStop(extras.getString("EXTRA_SESSION_ACTIVITY_CLASS_UNIQUE_NAME"));
                }
                break;
            default:
                break;
        }

        return resultBundle;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
