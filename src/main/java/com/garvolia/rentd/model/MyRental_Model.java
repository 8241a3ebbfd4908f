/*
 * Gson reply wrapper: the "result" array becomes a list of OrderDetail objects, and the list is
 * null when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.OrderDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyRental_Model {

    @SerializedName("result")
    @Expose
    private List<OrderDetail> orderDetailList;

    public List<OrderDetail> getOrderDetailList() {
        return orderDetailList;
    }
}
