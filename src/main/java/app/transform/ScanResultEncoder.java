package app.transform;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import app.model.ScanResult;

/**
 * Encodes a ScanResult as UTF-8 JSON bytes for a datatransport payload; null stays null.
 */
public final class ScanResultEncoder {
    /**
     * Gson is thread-safe, so one shared instance serves every call.
     */
    public static final Gson GSON = new Gson();

    private ScanResultEncoder() {
    }

    public static Object encode(ScanResult result) {
        if (result == null) {
            return null;
        }
        // Gson writes the fields under their declared names: isScanning, message and count.
        return GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
    }
}
