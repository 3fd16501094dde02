package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CharStreamTest {

    @Test
    public void readsAcrossLinesAsACallerDoes() {
        CharStream stream = new CharStream("key: value\nnext");
        assertEquals("key:", stream.peekString(4));
        assertEquals("key: value", stream.consumeString(10));
        stream.advance();
        assertEquals(1, stream.getLine());
        assertEquals(0, stream.getColumn());
        assertEquals(11, stream.getPosition());
        assertEquals("next", stream.peekString(10));
    }

    @Test
    public void lineBreaksCountAndCarriageReturnPairsOnce() {
        CharStream stream = new CharStream("a\r\nb\rc\u2028d\u0085e");
        stream.advanceBy(9);
        assertEquals(4, stream.getLine());
        assertEquals(0, stream.getColumn());
    }

    @Test
    public void rejectsControlCharacterAtItsPosition() {
        try {
            new CharStream("a\u0001b");
            fail();
        } catch (UnacceptableCharacterException e) {
            assertTrue(e.toString().endsWith("position 1"));
        }
        new CharStream("tab\there \u00e9\u4e2d\uE000");
    }
}
