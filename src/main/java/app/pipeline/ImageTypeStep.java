/*
 * Routes fetched bytes by the request's DecodeMode and by what ImageUtils reports about them. RAW
 * returns the bytes undecoded. BITMAP decodes images and otherwise refetches or fails. AUTO, and
 * any other mode, decodes images and returns other bytes raw. Unlike the other steps, it
 * implements Step directly instead of extending BaseStep.
 */
package app.pipeline;

import app.api.DecodeMode;
import app.api.Response;
import app.core.Request;
import app.util.ImageUtils;

/**
 * 判断数据格式，
 * 是否时图片格式，进行不同的处理
 */
public class ImageTypeStep implements Step {

    public byte[] data;

    public Response response;

    public ImageTypeStep(final byte[] data, final Response response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public String getName() {
        return "image_type";
    }

    @Override
    public void execute(Request request) {
        final DecodeMode mode = request.getDecodeMode();
        // The byte count is recorded before routing; a null data array throws NullPointerException
        // here.
        request.setDataLength(data.length);
        Step nextStep;
        // A null DecodeMode throws NullPointerException at this switch.
        switch (mode) {
            case RAW: {
                // The flag records whether ImageUtils recognises the bytes as a raw image and is
                // passed to SuccessStep unchanged.
                final boolean rawImage = ImageUtils.isRawImage(data);
                // RAW mode never decodes.
                nextStep = new SuccessStep<>(data, response, rawImage);
                break;
            }
            case BITMAP:
                if (ImageUtils.isImage(data)) {
                    nextStep = new DecodeStep(data, response);
                } else {
                    // A null response means the bytes came from a cache, so a non-image entry
                    // falls back to the network instead of failing the request.
                    nextStep = (response == null) ?
                            new NetRequestStep() :
                            new FailedStep(1001, "not image format", null);

                }
                break;
            case AUTO:
            default:
                // AUTO differs from BITMAP only for non-image bytes: they succeed as raw data
                // instead of refetching or failing.
                if (ImageUtils.isImage(data)) {
                    nextStep = new DecodeStep(data, response);
                } else {
                    final boolean rawImage = ImageUtils.isRawImage(data);
                    nextStep = new SuccessStep<>(data, response, rawImage);
                }
                break;
        }
        request.proceed(nextStep);
    }
}
