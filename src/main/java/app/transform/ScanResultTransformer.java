/*
 * Adapts ScanResultEncoder to the datatransport Transformer interface. apply casts its input to
 * ScanResult, so any other type throws ClassCastException.
 */
package app.transform;

import com.google.android.datatransport.Transformer;

import app.model.ScanResult;

public final class ScanResultTransformer implements Transformer {
    public ScanResultTransformer() {}

    @Override
    public final Object apply(Object input) {
        return ScanResultEncoder.encode((ScanResult) input);
    }

    public ScanResultTransformer(int ignored) {}
}
