/*
 * Binds the same "result" array of Product_Pojo as Product_Model but declares it as ArrayList, so
 * setProductPojo accepts only an ArrayList and Gson creates that class directly.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.pojo.Product_Pojo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductsPojo {

    @SerializedName("result")
    @Expose
    private ArrayList<Product_Pojo> productPojo;

    public ArrayList<Product_Pojo> getProductPojo() {
        return productPojo;
    }

    public void setProductPojo(ArrayList<Product_Pojo> productPojo) {
        this.productPojo = productPojo;
    }
}
