package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * LineReader looks for single-byte CR / LF, so it reads US-ASCII only.
 */
public final class Charsets {
    /**
     * A multibyte charset such as UTF-16 would break the single-byte line-end search.
     */
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;

    private Charsets() {
    }
}
