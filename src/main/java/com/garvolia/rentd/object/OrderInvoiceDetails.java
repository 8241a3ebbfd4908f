/*
 * Groups the parts of one invoice, each a nested object that Gson builds from its own key: the
 * order line, the order, and the shipping and billing addresses. A part whose key is missing stays
 * null, so any chain of getters through it throws NullPointerException.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInvoiceDetails {

    @SerializedName("orderDetail")
    @Expose
    private OrderDetail orderDetail;

    @SerializedName("order")
    @Expose
    private Order order;

    @SerializedName("shippingAddress")
    @Expose
    private ShippingAddress shippingAddress;

    @SerializedName("billingAddress")
    @Expose
    private BillingAddress billingAddress;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public Order getOrder() {
        return order;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }
}
