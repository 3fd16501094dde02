package parser;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import chars.Characters;
import parsing.ParseException;
import parsing.ParseLocation;

public class CharStream {
	static final Pattern specialPattern = Pattern.compile("[^\\x20-\\x7E\\t\\n\\r\\u0085\\u00A0-\\uD7FF\\uE000-\\uFFFC]");
	private int bufferPos = 0;
	private boolean eof = true;
	private int absolutePos = 0;
	private int lineNumber = 0;
	private int columnNumber = 0;
	private String sourceName = "<string>";
	private String buffer = "";
	private final Reader reader;
	private char[] readBuffer;

	public CharStream(String string) {
		this.checkSpecial(string);
		this.buffer = string + "";
		this.reader = null;
		this.eof = true;
		this.readBuffer = null;
	}

	private void fillBuffer() {
		if (!this.eof) {
			this.buffer = this.buffer.substring(this.bufferPos);
			this.bufferPos = 0;
			try {
				int numChars = reader.read(readBuffer);
				if (numChars > 0) {
					checkChars(readBuffer, 0, numChars);
					this.buffer = new StringBuilder(buffer.length() + numChars)
							.append(buffer).append(readBuffer, 0, numChars).toString();
				} else {
					this.eof = true;
					this.buffer = this.buffer + "";
				}
			} catch (IOException e) {
				throw new ParseException(e);
			}
		}
	}

	void checkSpecial(CharSequence potentialSpecialChars) {
		Matcher m = CharStream.specialPattern.matcher(potentialSpecialChars);
		if (m.find()) {
			int position = this.absolutePos + this.buffer.length() - this.bufferPos + m.start();
			throw new UnacceptableCharacterException(this.sourceName, position, m.group().charAt(0),
					"special characters are not allowed");
		}
	}

	void checkChars(char[] chars, int offset, int length) {
		for (int i = offset; i < length; i++) {
			char c = chars[i];
			if ((c < 0x20 || c > 0x7E) &&
					c != '\n' && c != '\r' && c != '\t' &&
					c != 0x85 &&
					(c < 0xA0 || c > 0xD7FF) &&
					(c < 0xE000 || c > 0xFFFC)) {
				// allowed: printable ASCII, tab, LF, CR, NEL, U+00A0..U+D7FF and U+E000..U+FFFC

				int position = this.absolutePos + this.buffer.length() - this.bufferPos + i;
				throw new UnacceptableCharacterException(this.sourceName, position, c,
						"special characters are not allowed");
			}
		}
	}

	/**
	 * Go to the next character in this stream.
	 */
	public void advance() {
		this.advanceBy(1);
	}

	/**
	 * Advance the given number of characters in this stream.
	 *
	 * @param numCharacters The number of characters to advance.
	 */
	public void advanceBy(int numCharacters) {
		if ((bufferPos + numCharacters + 1) >= buffer.length()) {
			fillBuffer();
		}
		for (int i = 0; i < numCharacters; i++) {
			char c = this.buffer.charAt(bufferPos);
			this.bufferPos++;
			this.absolutePos++;
			/* \r not followed by \n is also newline */
			if (Characters.LINE_BREAK.has(c) || c == '\r' && this.buffer.charAt(this.bufferPos) != '\n') {
				this.lineNumber++;
				this.columnNumber = 0;
			} else if (c != '\uFEFF') {
				columnNumber++;
			}
		}
	}

	/**
	 * The current (zero-based) column in the current line that the stream
	 * points at.
	 * {@link #getLine()}
	 *
	 * @return the current column
	 */
	public int getColumn() {
		return this.columnNumber;
	}

	/**
	 * The current (zero-based) absolute position of the stream
	 *
	 * @return the current (zero-based) position
	 */
	public int getPosition() {
		return this.absolutePos;
	}

	/**
	 * The current (zero-based) line number that the stream points at.
	 * {@link #getColumn()}
	 *
	 * @return the current line number
	 */
	public int getLine() {
		return this.lineNumber;
	}

	/**
	 * The current ParseLocation.
	 * {@link ParseLocation}
	 *
	 * @return the current ParseLocation.
	 */
	public ParseLocation getLocation() {
		return new ParseLocation(this.sourceName,
				this.absolutePos, this.lineNumber,
				this.columnNumber, this.buffer, this.bufferPos);
	}

	/**
	 * Get the character the stream is currently pointing to.
	 *
	 * @return The character the stream is currently pointing to.
	 */
	public char peekChar() {
		return this.buffer.charAt(this.bufferPos);
	}

	/**
	 * Peek the character at the given offset.
	 *
	 * @param offset The number of characters to skip. Use 0 to return the character the stream
	 *               is currently pointing to.
	 * @return The character at the given offset.
	 */
	public char peekCharAt(int offset) {
		if ((bufferPos + offset + 1) > buffer.length()) {
			this.fillBuffer();
		}
		return buffer.charAt(bufferPos + offset);
	}

	/**
	 * Read the next characters as a String. The stream's position, isn't changed by this operation.
	 *
	 * @param numCharacters The number of characters to read.
	 * @return The string of characters from the current position to the given offset.
	 */
	public String peekString(int numCharacters) {
		if (this.bufferPos + numCharacters >= this.buffer.length()) {
			this.fillBuffer();
		}
		if (this.bufferPos + numCharacters > this.buffer.length()) {
			return this.buffer.substring(this.bufferPos);
		} else {
			return this.buffer.substring(this.bufferPos, this.bufferPos + numCharacters);
		}
	}

	/**
	 * Read the next numCharacters characters. The stream's position is advanced.
	 *
	 * @param numCharacters The number of characters to read.
	 * @return The string of characters from the current position to the given offset.
	 */
	public String consumeString(int numCharacters) {
		String chars = this.peekString(numCharacters);
		this.bufferPos += numCharacters;
		this.absolutePos += numCharacters;
		this.columnNumber += numCharacters;
		return chars;
	}
}
