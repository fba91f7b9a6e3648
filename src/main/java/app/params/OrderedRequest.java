/*
 * Pairs a name and an order string with a NamedBundle of parameters, and refuses to build without
 * a non-empty order.
 */
package app.params;

import android.text.TextUtils;

public class OrderedRequest {

    private NamedBundle params;
    private String order;
    private String name;

    public OrderedRequest(String name, String order, NamedBundle params) {
        // TextUtils.isEmpty is true for both null and "", so either value throws
        // IllegalArgumentException before any field is assigned.
        if (TextUtils.isEmpty(order)) {
            throw new IllegalArgumentException("Please set ADRequestList.ORDER_NULL as param.");
        }
        this.name = name;
        this.params = params;
        this.order = order;
    }

    public NamedBundle getParams() {
        return params;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

}
