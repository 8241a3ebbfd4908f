/*
 * Holds a product's id, name, first image path and deleted flag as Gson decodes them, with plain
 * accessors over these fields.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductMaster_Info {

    /**
     * Public, so it can be written directly as well as through the setter.
     */
    @SerializedName("productId")
    @Expose
    public String productId = "";

    @SerializedName("productName")
    @Expose
    public String productName = "";

    @SerializedName("productImagePath1")
    @Expose
    private String productImagePath1 = "";

    /**
     * Read from the deletedProduct key into a primitive boolean, so a missing key or an explicit
     * JSON null leaves false; its accessors are isDeleted and setDeleted.
     */
    @SerializedName("deletedProduct")
    @Expose
    private boolean isDeleted;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImagePath1() {
        return productImagePath1;
    }

    public void setProductImagePath1(String productImagePath1) {
        this.productImagePath1 = productImagePath1;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
