/*
 * Ties a wish-list id to one product and one vendor, which Gson fills from the productWishList and
 * vendorWishList keys.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WishList {

    /**
     * Starts as an empty string, while the two nested objects have no initializer and stay null
     * when their keys are absent.
     */
    @SerializedName("wishListId")
    @Expose
    private String wishListId = "";

    @SerializedName("productWishList")
    @Expose
    private ProductMaster_Info productWishList;

    @SerializedName("vendorWishList")
    @Expose
    private Vendor vendorWishList;

    public String getWishListId() {
        return wishListId;
    }

    public void setWishListId(String wishListId) {
        this.wishListId = wishListId;
    }

    public ProductMaster_Info getProductWishList() {
        return productWishList;
    }

    public void setProductWishList(ProductMaster_Info productWishList) {
        this.productWishList = productWishList;
    }

    public Vendor getVendorWishList() {
        return vendorWishList;
    }

    public void setVendorWishList(Vendor vendorWishList) {
        this.vendorWishList = vendorWishList;
    }
}
