/*
 * One review: remarks, a rating, the reviewing Customer and a creation date, all filled by Gson.
 * rating is public and has no getter, so it is read as a field. It is a string, so averaging
 * ratings needs a parse.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductReviews {

    @SerializedName("remarks")
    @Expose
    private String remarks;

    @SerializedName("rating")
    @Expose
    public String rating;

    @SerializedName("customer")
    @Expose
    public Customer customer;

    @SerializedName("createdOn")
    @Expose
    private String createdOn;

    public String getRemarks() {
        return remarks;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
