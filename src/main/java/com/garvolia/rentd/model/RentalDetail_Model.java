/*
 * Wraps one OrderInvoiceDetails object read from the JSON "result" member; the field is a single
 * object, so an array under "result" fails to parse.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.OrderInvoiceDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RentalDetail_Model {


    @SerializedName("result")
    @Expose
    private OrderInvoiceDetails orderInvoiceDetails;

    public OrderInvoiceDetails getOrderInvoiceDetails() {
        return orderInvoiceDetails;
    }

    public void setOrderInvoiceDetails(OrderInvoiceDetails orderInvoiceDetails) {
        this.orderInvoiceDetails = orderInvoiceDetails;
    }
}
