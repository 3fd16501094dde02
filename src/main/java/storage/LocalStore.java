package storage;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import prefs.PreferenceReader;

/**
 * The app's local store, read the same way as any preferences file.
 */
public class LocalStore extends PreferenceReader {
    public LocalStore(@NonNull SharedPreferences prefs) {
        super(prefs);
    }
}
