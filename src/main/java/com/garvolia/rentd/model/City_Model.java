/*
 * Gson reply wrapper: the "result" array becomes a list of City objects, and the list is null when
 * the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.City;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City_Model {

    @SerializedName("result")
    @Expose
    private List<City> cityList;

    public List<City> getCityList() {
        return cityList;
    }
}
