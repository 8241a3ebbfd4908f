/*
 * Gives access to one ProductMaster taken from the "result" object of a JSON reply; the field is
 * private and is reached only through its getter and setter.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.ProductMaster;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetail_Model {



        @SerializedName("result")
        @Expose
        private ProductMaster productMaster;

    public ProductMaster getProductMaster() {
        return productMaster;
    }

    public void setProductMaster(ProductMaster productMaster) {
        this.productMaster = productMaster;
    }
}
