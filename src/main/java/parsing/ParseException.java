/*
 * Unchecked exception for parse failures, built from either a message or a cause.
 */
package parsing;

public class ParseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
