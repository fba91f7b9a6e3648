/*
 * Immutable holder of a request name, order string and RequestExtras. The constructor rejects a
 * null or empty order with IllegalArgumentException before it stores any field, so no instance
 * exists without an order.
 */
package app.request;

import android.text.TextUtils;

public class ListRequest {
    private String name;
    private RequestExtras params;
    private String order;

    public ListRequest(String name, String order, RequestExtras params) {
        // TextUtils.isEmpty treats null and "" alike, so both throw.
        if (TextUtils.isEmpty(order))
            throw new IllegalArgumentException("Please set ADRequestList.ORDER_NULL as param.");
        else
            this.name = name;
        this.params = params;
        this.order = order;
    }

    public RequestExtras getParams() {
        return params;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }
}
