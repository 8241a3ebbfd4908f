/*
 * Holds the Gson-parsed list of Brand objects found under the JSON key "brandLists"; the list
 * stays null when that key is absent from the response.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.Brand;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Brand_Model {


    @SerializedName("brandLists")
    @Expose
    private List<Brand> brandPojo;

    public List<Brand> getBrandPojo() {
        return brandPojo;
    }

    public void setBrandPojo(List<Brand> brandPojo) {
        this.brandPojo = brandPojo;
    }
}
