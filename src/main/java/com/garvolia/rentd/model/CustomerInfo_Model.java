/*
 * Binds the "result" object of a JSON response to a single CustomerInfo; the field stays null when
 * "result" is absent or sent as null.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.CustomerInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerInfo_Model {

        @SerializedName("result")
        @Expose

        public CustomerInfo customer;

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }
}
