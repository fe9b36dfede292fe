package app.util;

/**
 * Format checks by the leading bytes of the data.
 */
public class ImageUtils {

    /**
     * Formats BitmapFactory decodes: JPEG, PNG, GIF, BMP, WebP, HEIF / AVIF.
     */
    public static boolean isImage(byte[] data) {
        // Fewer than 4 bytes cannot match any of the checks below. Null also returns false.
        if (data == null || data.length < 4) {
            return false;
        }
        if (startsWith(data, 0, 0xFF, 0xD8, 0xFF)) { // JPEG
            return true;
        }
        if (startsWith(data, 0, 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A)) { // PNG
            return true;
        }
        if (startsWith(data, 0, 'G', 'I', 'F', '8')) { // GIF87a / GIF89a
            return true;
        }
        // BMP also needs room for its 14-byte file header, so "BM" alone is not enough.
        if (startsWith(data, 0, 'B', 'M') && data.length >= 14) { // BMP
            return true;
        }
        // Bytes 4 to 7 of a RIFF header hold its size and are not checked.
        if (startsWith(data, 0, 'R', 'I', 'F', 'F') && startsWith(data, 8, 'W', 'E', 'B', 'P')) { // WebP
            return true;
        }
        // ISO base media: "ftyp" at 4, then the brand
        return startsWith(data, 4, 'f', 't', 'y', 'p')
                && (startsWith(data, 8, 'h', 'e', 'i', 'c') || startsWith(data, 8, 'h', 'e', 'i', 'x')
                || startsWith(data, 8, 'h', 'e', 'v', 'c') || startsWith(data, 8, 'm', 'i', 'f', '1')
                || startsWith(data, 8, 'm', 's', 'f', '1') || startsWith(data, 8, 'a', 'v', 'i', 'f'));
    }

    /**
     * Camera raw formats: TIFF-based (DNG, CR2, NEF, ARW, ...), Canon CR3, Fuji RAF, Olympus ORF,
     * Panasonic RW2.
     */
    public static boolean isRawImage(byte[] data) {
        if (data == null || data.length < 4) {
            return false;
        }
        // TIFF byte order mark, II for little endian or MM for big endian, followed by 42 in that
        // order.
        if (startsWith(data, 0, 'I', 'I', 0x2A, 0x00) || startsWith(data, 0, 'M', 'M', 0x00, 0x2A)) { // TIFF, DNG, CR2, NEF, ARW
            return true;
        }
        // These variants put their own two bytes where plain TIFF has 42, so the check above
        // misses them.
        if (startsWith(data, 0, 'I', 'I', 'R', 'O') || startsWith(data, 0, 'I', 'I', 'R', 'S') || startsWith(data, 0, 'M', 'M', 'O', 'R')) { // ORF
            return true;
        }
        if (startsWith(data, 0, 'I', 'I', 'U', 0x00)) { // RW2
            return true;
        }
        if (startsWith(data, 0, 'F', 'U', 'J', 'I', 'F', 'I', 'L', 'M')) { // RAF
            return true;
        }
        return startsWith(data, 4, 'f', 't', 'y', 'p') && startsWith(data, 8, 'c', 'r', 'x', ' '); // CR3
    }

    /**
     * Compares bytes as unsigned, so 0xFF matches the byte -1. Returns false when the signature
     * would run past the end of data. offset must not be negative.
     */
    public static boolean startsWith(byte[] data, int offset, int... signature) {
        if (data.length < offset + signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if ((data[offset + i] & 0xFF) != (signature[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }
}
