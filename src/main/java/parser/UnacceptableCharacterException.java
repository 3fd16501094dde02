/*
 * Parse error for a character outside the allowed set, carrying the source name, the character and
 * its absolute position. toString puts these together with the character's uppercase hex code.
 */
package parser;

import parsing.ParseException;

public class UnacceptableCharacterException extends ParseException {

    private static final long serialVersionUID = 8710781187529689083L;
    private final String input;
    private final char character;
    private final int position;

    /**
     * position comes before character in the arguments; CharStream passes its source name as
     * input.
     */
    public UnacceptableCharacterException(String input, int position, char character, String description) {
        super(description);
        this.input = input;
        this.character = character;
        this.position = position;
    }

    @Override
    public String toString() {
        // The hex part is the char's code in uppercase, for example 1B for character 0x1B.
        return "unacceptable character '" + character + "" +
                Integer.toHexString(character).toUpperCase() +
                ") " + getMessage() +
                "" + input + "\", position " + position;
    }
}
