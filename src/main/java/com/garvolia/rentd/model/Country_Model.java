/*
 * Gson reply wrapper: the "result" array becomes the Country list that getAllCountries stores in
 * the session; it is null when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.Country;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country_Model {

    @SerializedName("result")
    @Expose
    private List<Country> countryList;

    public List<Country> getCountryList() {
        return countryList;
    }
}
