/*
 * Represents one of five fixed channel constants, each wrapping a one-letter code. fromValue maps
 * a code back to its shared instance. Equality and hashing use only the code, so two Channel
 * objects with the same code compare equal.
 */
package sdk.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class Channel {

  public static final Channel ALPHA = new Channel("a");
  public static final Channel BETA = new Channel("b");
  public static final Channel GAMMA = new Channel("c");
  public static final Channel DELTA = new Channel("d");
  public static final Channel EPSILON = new Channel("e");

  @NonNull private final String value;

  private Channel(@NonNull String value) {
    this.value = value;
  }

  /**
   * Unknown codes fall through to the default branch, so fromValue("z") returns ALPHA just as "a"
   * does.
   */
  public static Channel fromValue(@NonNull String value) {
    switch (value) {
      case "b":
        return BETA;
      case "c":
        return GAMMA;
      case "d":
        return DELTA;
      case "e":
        return EPSILON;
      case "a":
      default:
        return ALPHA;
    }
  }

  @NonNull
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj instanceof Channel) {
      Channel channel = (Channel) obj;
      return TextUtils.equals(value, channel.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }
}
