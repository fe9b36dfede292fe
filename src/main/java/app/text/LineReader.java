package app.text;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines of text from an input stream through its own byte buffer.
 */
public class LineReader implements Closeable {
    /**
     * Carriage return
     */
    public static final byte CR = '\r';
    /**
     * Linefeed
     */
    public static final byte LF = '\n';

    /**
     * Unread bytes are buf[pos, end); end is -1 while a line spanning refills is being read.
     */
    public int pos;
    public int end;

    public final InputStream in;
    public final Charset charset;

    /**
     * Null once closed; readLine and close check it under the stream lock.
     */
    public byte[] buf;

    /**
     * Creates a new LineReader.
     *
     * @param in input stream to read from
     */
    public LineReader(InputStream in, Charset charset) {
        // Default buffer of 8192 bytes.
        this(in, 8192, charset);
    }

    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    /**
     * Fills {@link #buf}.
     *
     * @throws IOException if an I/O error occurs
     */
    public final void fill() throws IOException {
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    /**
     * Returns true if the stream ended inside an unterminated line.
     */
    public boolean isEof() {
        return end == -1;
    }

    /**
     * Closing twice is a no-op because the buffer is nulled before the stream is closed.
     */
    @Override
    public void close() throws IOException {
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next line.A line ends with {@code "\n"} or {@code "\r\n"}, this end of line marker is not included in the result.
     *
     * @return the next line from the input
     * @throws IOException if the reader is closed or some other I/O error occurs
     */
    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) { // no bytes in the buffer; fill the buffer
                fill();
            }
            // line end found in the buffer, fast path
            for (int i = pos; i != end; ++i) {
                if (buf[i] == LF) {
                    // A CR is stripped only if it lies inside the current line, so pos is never
                    // stepped back past.
                    int lineEnd = (i != pos && buf[i - 1] == CR) ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            // line spans more than one buffer fill, slow path
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + /* expected line length */ 80) {
                @Override
                public String toString() {
                    // Strips the CR before LF even when it was copied from a previous fill.
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };
            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fill throws EOFException or IOException.
                end = -1;
                fill();
                // search the refilled buffer for the line end
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == LF) {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Only the default charset is accepted, so charset.name() cannot fail when building strings.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (!charset.equals(Charsets.DEFAULT)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.in = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }
}
