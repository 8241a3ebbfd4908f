/*
 * Carries one CustomerInfoProfile parsed by Gson from the "result" object; the field is public, so
 * the getter and setter are not the only way to reach it.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.CustomerInfoProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerInfoProfile_Model {


    @SerializedName("result")
    @Expose

    public CustomerInfoProfile customer;

    public CustomerInfoProfile getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfoProfile customer) {
        this.customer = customer;
    }
}
