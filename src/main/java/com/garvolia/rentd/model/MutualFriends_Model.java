/*
 * Gson reply wrapper: the "result" array becomes a list of Customer objects, and the list is null
 * when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.Customer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MutualFriends_Model {

    @SerializedName("result")
    @Expose
    private List<Customer> customerList;

    public List<Customer> getCustomerList() {
        return customerList;
    }
}
