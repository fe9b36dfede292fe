package app.pipeline;

import app.core.Request;

/**
 * One stage of the image pipeline; a step hands the request on with {@link Request#proceed(Step)}.
 */
public interface Step {
    String getName();

    void execute(Request request);
}
