/*
 * Checks LineReader against in-memory ASCII streams. It covers splitting on LF and CRLF with a
 * tiny buffer and a default one, what happens to an unterminated last line, closing, and the
 * constructor's argument checks.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
    }

    /** LF and CRLF lines, in one fill and across refills (a CR ending one fill, its LF starting the next). */
    @Test
    public void readsLfAndCrlfLinesAcrossRefills() throws IOException {
        // With capacity 4, "a longer line" (13 characters) cannot fit one buffer, so it has to be
        // put together over several refills.
        LineReader reader = new LineReader(in("ab\nabc\r\na longer line\r\n\nx\r\ntail"), 4, Charsets.DEFAULT);
        assertEquals("ab", reader.readLine());
        assertEquals("abc", reader.readLine());
        assertEquals("a longer line", reader.readLine());
        assertEquals("", reader.readLine());
        assertEquals("x", reader.readLine());
        // The unterminated "tail" is never returned as a line: readLine throws EOFException and
        // isEof becomes true.
        assertThrows(EOFException.class, reader::readLine);
        assertTrue(reader.isEof());

        LineReader big = new LineReader(in("one\r\ntwo\n"), Charsets.DEFAULT);
        assertEquals("one", big.readLine());
        assertEquals("two", big.readLine());
        assertThrows(EOFException.class, big::readLine);
    }

    @Test
    public void closedReaderAndBadArgumentsAreRefused() throws IOException {
        boolean[] closed = {false};
        InputStream stream = new ByteArrayInputStream("a\nb\n".getBytes(StandardCharsets.US_ASCII)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        LineReader reader = new LineReader(stream, 16, Charsets.DEFAULT);
        assertEquals("a", reader.readLine());
        reader.close();
        assertTrue(closed[0]);
        // After close, readLine fails with this message instead of reading the stream.
        IOException e = assertThrows(IOException.class, reader::readLine);
        assertEquals("LineReader is closed", e.getMessage());
        // A second close must not throw.
        reader.close();

        // Capacities of 0 and below are refused.
        assertThrows(IllegalArgumentException.class, () -> new LineReader(in("a\n"), 0, Charsets.DEFAULT));
        assertThrows(IllegalArgumentException.class, () -> new LineReader(in("a\n"), -1, Charsets.DEFAULT));
        // UTF-8 is refused here, although Charsets.DEFAULT is accepted.
        assertThrows(IllegalArgumentException.class, () -> new LineReader(in("a\n"), 8, StandardCharsets.UTF_8));
        assertThrows(NullPointerException.class, () -> new LineReader(null, 8, Charsets.DEFAULT));
        assertThrows(NullPointerException.class, () -> new LineReader(in("a\n"), 8, null));
    }
}
