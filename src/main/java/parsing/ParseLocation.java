/*
 * Immutable record of a parse position: source name, index, line and column, plus the buffer text
 * with a pointer into it, all fixed at construction.
 */
package parsing;

public class ParseLocation {

    private final String name;
    private final int index;
    private final int line;
    private final int column;
    private final String buffer;
    private final int pointer;

    public ParseLocation(String name, int index, int line, int column, String buffer, int pointer) {
        this.name = name;
        this.index = index;
        this.line = line;
        this.column = column;
        this.buffer = buffer;
        this.pointer = pointer;
    }
}
