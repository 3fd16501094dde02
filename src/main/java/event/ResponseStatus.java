package event;

import androidx.annotation.Nullable;

/**
 * The outcome of a server call: 200, or the server's meta code and message.
 */
public final class ResponseStatus {
    private final int code;
    @Nullable
    private final String message;

    public ResponseStatus(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
