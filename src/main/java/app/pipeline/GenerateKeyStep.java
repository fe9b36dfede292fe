/*
 * Makes sure the request has a cache key and a file key before duplicate checking. Both come from
 * the engine's KeyGenerator, and only when the key is empty. A preset key leaves the file key as
 * the request already has it. Control then always moves to CheckDuplicateStep.
 */
package app.pipeline;

import android.text.TextUtils;
import app.api.KeyGenerator;
import app.core.Engine;
import app.core.Request;

/**
 * 生成key，后续步骤都是用对应生成的key
 */
public class GenerateKeyStep extends BaseStep {

    @Override
    public String getName() {
        return "generate_key";
    }

    @Override
    public void execute(Request request) {
        if (TextUtils.isEmpty(request.getKey())) {
            final Engine engine = request.getEngine();
            final KeyGenerator keyGenerator = engine.getKeyGenerator();
            final String key = keyGenerator.generateKey(request);
            request.setKey(key);
            // The file key is generated after setKey, so the generator can already see the new key
            // on the request.
            final String fileKey = keyGenerator.generateFileKey(request);
            request.setFileKey(fileKey);
        }
        request.proceed(new CheckDuplicateStep());
    }
}
