/*
 * A country as Gson reads it: id, name and dialing code, each filled from the key named in its
 * SerializedName and null when that key is missing. ShippingAddress and Vendor nest it, and the
 * account tests load a list of it into the Session.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("countryId")
    @Expose
    private String countryId;

    @SerializedName("countryName")
    @Expose
    private String countryName;

    /**
     * The dialing code without "+", such as "91".
     */
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
