/*
 * Gson reply wrapper: "result" holds a single Vendor object; it is null when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.Vendor;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vendor_Model {

    @SerializedName("result")
    @Expose
    private Vendor vendor;

    public Vendor getVendor() {
        return vendor;
    }
}
