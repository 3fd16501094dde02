/*
 * Null-safe string emptiness check delegated to Android TextUtils.
 */
package sdk.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public final class StringUtils {

  public static boolean isEmpty(@Nullable String str) {
    return TextUtils.isEmpty(str);
  }
}
