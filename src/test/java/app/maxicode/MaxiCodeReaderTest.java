/*
 * Checks that MaxiCodeReader decodes a stored MaxiCode image only when the pure-barcode hint is
 * given, and that blank or framed images fail with reader exceptions.
 */
package app.maxicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

/** maxicode.png was made once with zint: {@code zint -b MAXICODE --mode=4 -d 'TEXT' -o maxicode.png}. */
public class MaxiCodeReaderTest {

    /**
     * A single-entry hint map; without this hint the reader does not find the code.
     */
    private static final Map<DecodeHintType, ?> PURE = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    /**
     * ARGB pixels pass through luminance and HybridBinarizer into the bitmap that the reader
     * takes.
     */
    private static BinaryBitmap bitmap(int width, int height, int[] pixels) {
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void decodesPureMaxiCodeOnlyWithTheHint() throws Exception {
        BufferedImage image = ImageIO.read(getClass().getResourceAsStream("maxicode.png"));
        int w = image.getWidth();
        int h = image.getHeight();
        // getRGB returns row-major ARGB with scan width w, which matches RGBLuminanceSource's
        // layout.
        BinaryBitmap code = bitmap(w, h, image.getRGB(0, 0, w, h, null, 0, w));

        Result result = new MaxiCodeReader().decode(code, PURE);
        assertEquals("TEXT", result.getText());
        assertEquals(BarcodeFormat.MAXICODE, result.getBarcodeFormat());

        // Giving no hints and giving an empty hint map both end in NotFoundException.
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(code));
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(code, Collections.emptyMap()));
        int[] white = new int[w * h];
        Arrays.fill(white, 0xFFFFFFFF);
        // An all-white image holds no dark modules, so nothing is found even with the hint.
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(bitmap(w, h, white), PURE));
    }

    /** A small image whose dark frame fills it: the odd rows' last samples stay inside it. */
    @Test
    public void imageFilledToTheRightEdgeFailsAsAReaderException() {
        int[] frame = new int[32 * 16];
        for (int i = 0; i < frame.length; i++) {
            // In a 32 by 16 grid, i % 32 picks the first and last columns and i < 32 or i >= 480
            // the first and last rows, which draws a one-pixel dark border.
            boolean edge = i % 32 == 0 || i % 32 == 31 || i < 32 || i >= 15 * 32;
            frame[i] = edge ? 0xFF000000 : 0xFFFFFFFF;
        }
        // ReaderException is the common supertype, so any failure of the reader passes.
        assertThrows(ReaderException.class, () -> new MaxiCodeReader().decode(bitmap(32, 16, frame), PURE));
    }
}
