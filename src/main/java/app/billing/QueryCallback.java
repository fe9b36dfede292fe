package app.billing;

import java.util.List;

/**
 * Answer to one product-details query: the details on success, then done.
 */
public interface QueryCallback {
    void onQueryResult(List productDetailsList);

    void onDone();
}
