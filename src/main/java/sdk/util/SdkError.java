/*
 * Carries an error code, a message and an optional map of extras, and renders all three as text.
 */
package sdk.util;

import java.util.HashMap;
import java.util.Map;

public class SdkError {

  private int code;
  private String message;
  private Map<String, Object> extras;

  public SdkError(int errorCode, String errorMessage) {
    this.code = errorCode;
    this.message = errorMessage;
  }

  /**
   * Creates the map on first call, so callers can add entries directly to the returned map.
   */
  public Map<String, Object> getExtras() {
    if (extras == null) {
      extras = new HashMap<>();
    }
    return extras;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(
        String.format("ErrorCode:[%s] ErrorMessage:[%s]", code, message)
    );
    // Example: code 7, message "x", extras {k=v} gives ErrorCode:[7] ErrorMessage:[x] followed by
    // a line Key:[k]--->[v]; a null or empty map adds no lines.
    if (extras != null && !extras.isEmpty()) {
      for (Map.Entry<String, Object> entry : extras.entrySet()) {
        sb.append("\nKey:[")
            .append(entry.getKey())
            .append("]--->[")
            .append(entry.getValue())
            .append("]");
      }
    }
    return sb.toString();
  }

  public SdkError(int errorCode, String errorMessage, Map<String, Object> extras) {
    this.code = errorCode;
    this.message = errorMessage;
    this.extras = extras;
  }
}
