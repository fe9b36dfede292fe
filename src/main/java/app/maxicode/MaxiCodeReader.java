package app.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

public final class MaxiCodeReader implements Reader {

    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public static final int MATRIX_WIDTH = 30;
    public static final int MATRIX_HEIGHT = 33;

    public final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        // Hints are null here, so this overload always ends in NotFoundException.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        // Only pure barcode images are supported
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // Without the PURE_BARCODE hint no search is attempted; the whole image is taken to be
            // the code.
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = sampleBits(image.getBlackMatrix());
        DecoderResult decoderResult = decoder.decode(bits, hints);
        // A pure image yields no located points, so the shared empty array is attached.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
        String ecLevel = decoderResult.getECLevel();
        // Metadata is added only when the decoder reports a level.
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it.
     */
    private static BitMatrix sampleBits(BitMatrix image) throws NotFoundException {
        // Now just read off the bits.
        // The enclosing rectangle is sampled as a 30x33 module grid; odd rows are shifted by half a module.
        int[] rect = image.getEnclosingRectangle();
        // With no enclosing rectangle there is nothing to sample.
        if (rect == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = rect[0];
        int top = rect[1];
        int width = rect[2];
        int height = rect[3];
        BitMatrix bits = new BitMatrix(MATRIX_WIDTH, MATRIX_HEIGHT);
        for (int ty = 0; ty < MATRIX_HEIGHT; ty++) {
            // Samples at each module's centre: height 66 puts module row 0 at top + (0 + 33) / 33
            // = top + 1.
            int dy = ((ty * height + (height / 2)) / MATRIX_HEIGHT) + top;
            for (int tx = 0; tx < MATRIX_WIDTH; tx++) {
                // Odd rows move by width / 2 / 30, half a module: width 60 puts tx 0 at left + 1
                // on even rows, left + 2 on odd rows. The last sample is kept inside the code.
                int dx = left + Math.min((tx * width + (width / 2) + ((ty & 0x01) * width / 2)) / MATRIX_WIDTH, width - 1);
                if (image.get(dx, dy)) {
                    bits.set(tx, ty);
                }
            }
        }
        return bits;
    }

    @Override
    public void reset() {
        // do nothing
    }
}
