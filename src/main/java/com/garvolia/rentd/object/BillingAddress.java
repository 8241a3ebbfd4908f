/*
 * Gson-mapped billing address of a customer. The street text, landmark and zip code are plain
 * strings, while customer, city, state and country are nested objects parsed from JSON objects
 * under the same-named keys. Only getters exist, so Gson fills the fields by reflection and the
 * app only reads them; absent keys leave fields null.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingAddress {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    @SerializedName("billingAddress")
    @Expose
    private String billingAddress;

    @SerializedName("billingLandmark")
    @Expose
    private String billingLandmark;

    @SerializedName("zipCode")
    @Expose
    private String zipCode;

    @SerializedName("city")
    @Expose
    private City city;

    @SerializedName("state")
    @Expose
    private State state;

    @SerializedName("country")
    @Expose
    private Country country;

    public Customer getCustomer() {
        return customer;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingLandmark() {
        return billingLandmark;
    }

    public String getZipCode() {
        return zipCode;
    }

    public City getCity() {
        return city;
    }

    public State getState() {
        return state;
    }

    public Country getCountry() {
        return country;
    }
}
