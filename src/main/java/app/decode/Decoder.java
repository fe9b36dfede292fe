package app.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Turns fetched bytes into a Bitmap; null or a throw means the bytes could not be decoded.
 */
public interface Decoder {
    Decoder DEFAULT = new Decoder() {
        @Override
        public Bitmap decode(byte[] data) {
            // BitmapFactory returns null for bytes it cannot decode. A null array throws on
            // data.length.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    };

    Bitmap decode(byte[] data) throws Exception;
}
