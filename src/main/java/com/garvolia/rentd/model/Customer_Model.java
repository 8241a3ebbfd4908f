/*
 * Gson reply wrapper: the "result" key holds a single JSON object parsed as one CustomerAddress,
 * not a list; it is null when absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.CustomerAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer_Model {

    @SerializedName("result")
    @Expose
    private CustomerAddress customerAddress;

    public CustomerAddress getCustomerAddress() {
        return customerAddress;
    }
}
