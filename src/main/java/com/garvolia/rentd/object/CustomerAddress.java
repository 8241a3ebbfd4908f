/*
 * Gson fills it from JSON keys, and it is read through getters only, since it has no setters. Each
 * place appears twice: cityName, stateName and countryName hold names, while city, state and
 * country hold the matching ids as strings. Any of them stays null when its key is missing.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An address saved with an order; country, state and city are ids.
 */
public class CustomerAddress {

    @SerializedName("customerName")
    @Expose
    private String customerName;

    @SerializedName("doorNumber")
    @Expose
    private String doorNumber;

    @SerializedName("landMark")
    @Expose
    private String landMark;

    @SerializedName("zipCode")
    @Expose
    private String zipCode;

    @SerializedName("cityName")
    @Expose
    private String cityName;

    @SerializedName("stateName")
    @Expose
    private String stateName;

    @SerializedName("countryName")
    @Expose
    private String countryName;

    /**
     * The country id as a plain string, not a nested Country object as in ShippingAddress. The
     * state and city fields below follow the same pattern.
     */
    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("city")
    @Expose
    private String city;

    public String getCustomerName() {
        return customerName;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
