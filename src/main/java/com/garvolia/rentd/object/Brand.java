/*
 * Gson-mapped brand whose id and name are both kept as strings. The fields are public as well as
 * reachable through the getters.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName("brandId")
    @Expose
    public String brandId;

    @SerializedName("brandName")
    @Expose
    public String brandName;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
