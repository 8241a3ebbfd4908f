/*
 * Describes one product listing as Gson reads it from JSON, with every field kept as a String,
 * including rent, quantity, rating and the counts. Each field starts as an empty string, so a key
 * missing from the response leaves "" rather than null when Gson builds the object through the
 * no-arg constructor. An explicit JSON null still overwrites the default with null. Callers that
 * compute with these values must parse the strings themselves and handle "" first.
 */
package com.garvolia.rentd.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product_Pojo
{
    /**
     * Some fields are public and others private, so code may read productId, productName, rent and
     * a few others directly as well as through the getters. Both paths touch the same field.
     */
    @SerializedName("productId")
    @Expose
    public String productId = "";

    @SerializedName("productImg")
    @Expose
    private String productImg = "";

    @SerializedName("productName")
    @Expose
    public String productName = "";

    /**
     * Rent is text, so a value such as "250" must be parsed before any sum. A missing key yields
     * "", on which Integer.parseInt throws NumberFormatException.
     */
    @SerializedName("rent")
    @Expose
    public String rent = "";

    @SerializedName("nextAvlDate")
    @Expose
    private String nextAvlDate = "";

    @SerializedName("quantity")
    @Expose
    public String quantity = "";

    @SerializedName("vendorName")
    @Expose
    private String vendorName = "";

    @SerializedName("rating")
    @Expose
    public String rating = "";

    @SerializedName("wishListCount")
    @Expose
    private String wishListCount = "";

    /**
     * The total product count arrives on each product entry as text, not as a number.
     */
    @SerializedName("totalProductCount")
    @Expose
    private String totalProductCount = "";

    @SerializedName("vendorId")
    @Expose
    public String vendorId = "";

    /**
     * The JSON key here is "trustFactor" with a capital F, while ResponsePOJO reads "trustfactor"
     * in lower case. Gson matches names by exact spelling.
     */
    @SerializedName("trustFactor")
    @Expose
    public String trustFactor = "";

    @SerializedName("remarks")
    @Expose
    public String remarks = "";

    /**
     * Gson fills this field only when the JSON key is spelled exactly "iswishList", with this
     * casing.
     */
    @SerializedName("iswishList")
    @Expose
    public String iswishList = "";

    @SerializedName("vendorZipCode")
    @Expose
    public String vendorZipCode = "";

    @SerializedName("userCode")
    @Expose
    private String userCode = "";

    @SerializedName("cityName")
    @Expose
    private String cityName = "";

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getNextAvlDate() {
        return nextAvlDate;
    }

    public void setNextAvlDate(String nextAvlDate) {
        this.nextAvlDate = nextAvlDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getWishListCount() {
        return wishListCount;
    }

    public void setWishListCount(String wishListCount) {
        this.wishListCount = wishListCount;
    }

    public String getTotalProductCount() {
        return totalProductCount;
    }

    public void setTotalProductCount(String totalProductCount) {
        this.totalProductCount = totalProductCount;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getTrustFactor() {
        return trustFactor;
    }

    public void setTrustFactor(String trustFactor) {
        this.trustFactor = trustFactor;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIswishList() {
        return iswishList;
    }

    public void setIswishList(String iswishList) {
        this.iswishList = iswishList;
    }

    public String getVendorZipCode() {
        return vendorZipCode;
    }

    public void setVendorZipCode(String vendorZipCode) {
        this.vendorZipCode = vendorZipCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
