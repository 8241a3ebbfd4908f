/*
 * Gson reply wrapper: "result" holds a single OrderDetail object, not an array; it is null when
 * the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.OrderDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetail_Model {

    @SerializedName("result")
    @Expose
    private OrderDetail orderDetail;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }
}
