package chars;

public final class Characters {

    /**
     * Line feed, NEL, LINE SEPARATOR and PARAGRAPH SEPARATOR; a lone carriage return is handled by
     * the caller.
     */
    public static final Characters LINE_BREAK = new Characters("\n\u0085\u2028\u2029");

    private final String members;

    private Characters(String members) {
        this.members = members;
    }

    public boolean has(int c) {
        return members.indexOf(c) >= 0;
    }
}
