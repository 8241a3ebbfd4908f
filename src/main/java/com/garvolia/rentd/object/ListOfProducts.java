/*
 * Describes one product entry as Gson decodes it from JSON, with the product's identity, image,
 * rent, availability, vendor and wish-list details. Every field is a String with no initializer,
 * so a missing key yields null rather than an empty string. Values that look numeric, such as
 * rent, quantity, rating and the counts, stay as text, and callers must parse them. The accessors
 * are plain pass-throughs with no validation.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfProducts {

    @SerializedName("productId")
    @Expose
    private String productId;

    @SerializedName("productImg")
    @Expose
    private String productImg;

    @SerializedName("productName")
    @Expose
    private String productName;

    /**
     * Gson's String handling accepts a JSON number here as well as a quoted string, so 450 and
     * "450" both arrive as the text 450; a caller parsing it must handle null and non-numeric
     * text.
     */
    @SerializedName("rent")
    @Expose
    private String rent;

    /**
     * Kept as unparsed text in whatever date format the JSON uses; nothing here converts or checks
     * it.
     */
    @SerializedName("nextAvlDate")
    @Expose
    private String nextAvlDate;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    @SerializedName("vendorName")
    @Expose
    private String vendorName;

    @SerializedName("rating")
    @Expose
    private String rating;

    /**
     * Counts arrive as text like the other numeric fields; compare them only after parsing,
     * because string comparison puts "10" before "9".
     */
    @SerializedName("wishListCount")
    @Expose
    private String wishListCount;

    @SerializedName("totalProductCount")
    @Expose
    private String totalProductCount;

    @SerializedName("vendorId")
    @Expose
    private String vendorId;

    @SerializedName("trustFactor")
    @Expose
    private String trustFactor;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    /**
     * Gson reads a JSON boolean into a String field as text, so true arrives as "true"; test it
     * with something like Boolean.parseBoolean, which gives false for null or any text other than
     * "true" in any letter case.
     */
    @SerializedName("isWishList")
    @Expose
    private String isWishList;

    @SerializedName("vendorZipCode")
    @Expose
    private String vendorZipCode;

    @SerializedName("userCode")
    @Expose
    private String userCode;

    @SerializedName("cityName")
    @Expose
    private String cityName;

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

    public String getIsWishList() {
        return isWishList;
    }

    public void setIsWishList(String isWishList) {
        this.isWishList = isWishList;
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
