/*
 * A shipping address as Gson reads it. The customer, city, state and country are nested objects,
 * unlike CustomerAddress, which holds the places as id strings. Each nested object is null when
 * its key is missing, so a chain such as getCity().getCityName() throws NullPointerException on
 * such data.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingAddress {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    @SerializedName("shippingAddress")
    @Expose
    private String shippingAddress;

    @SerializedName("shippingLandmark")
    @Expose
    private String shippingLandmark;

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

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingLandmark() {
        return shippingLandmark;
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
