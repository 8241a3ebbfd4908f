/*
 * Maps the "result" array to a List of Product_Pojo; Gson supplies a concrete list, and the field
 * stays null when the key is missing.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.pojo.Product_Pojo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product_Model {

    @SerializedName("result")
    @Expose
    private List<Product_Pojo> productPojo;

    public List<Product_Pojo> getProductPojo() {
        return productPojo;
    }

    public void setProductPojo(List<Product_Pojo> productPojo) {
        this.productPojo = productPojo;
    }
}
