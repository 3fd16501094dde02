package sdk.util;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reads a cursor's current row by column name. A missing column reads like a NULL cell.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    private static int indexOf(@NonNull Cursor cursor, @NonNull String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? index : -1;
    }

    @Nullable
    public static String getString(@NonNull Cursor cursor, @NonNull String column) {
        int index = indexOf(cursor, column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Nullable
    public static Long getLong(@NonNull Cursor cursor, @NonNull String column) {
        int index = indexOf(cursor, column);
        return index < 0 ? null : cursor.getLong(index);
    }

    /** 0 for a missing column or a NULL cell. */
    public static int getInt(@NonNull Cursor cursor, @NonNull String column) {
        int index = indexOf(cursor, column);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
