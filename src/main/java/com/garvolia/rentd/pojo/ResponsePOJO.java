/*
 * Serves as a broad reply shape that Gson fills from JSON, with each field mapped to one key. A
 * field keeps its empty-string default when its key is absent from a given reply, so callers see
 * "" rather than null for values a reply did not carry. The exception is an explicit JSON null,
 * which Gson writes through. Every value is a String, flags and counts included.
 */
package com.garvolia.rentd.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsePOJO {
    @SerializedName("key")
    @Expose
    private String key = "";

    /**
     * This field is public and is also reachable through getStatus and setStatus; both reach the
     * same field.
     */
    @SerializedName("status")
    @Expose
    public String status = "";

    /**
     * The vendor flag arrives as text, so callers compare strings rather than booleans; an absent
     * key gives "".
     */
    @SerializedName("isVendor")
    @Expose
    private String isVendor = "";

    @SerializedName("vendorId")
    @Expose
    private String vendorId = "";

    @SerializedName("customerId")
    @Expose
    private String customerId = "";

    @SerializedName("customerName")
    @Expose
    private String customerName = "";

    @SerializedName("isUserExists")
    @Expose
    private String isUserExists = "";

    /**
     * The JSON key is the upper-case "OTP", matched exactly by Gson, while the id beside it uses
     * "otpID".
     */
    @SerializedName("OTP")
    @Expose
    private String OTP = "";

    @SerializedName("value")
    @Expose
    private String value = "";

    @SerializedName("otpID")
    @Expose
    private String otpID = "";

    /**
     * Counts such as notificationCount, reviewsCount and ratingCount are text and need parsing
     * before arithmetic or comparison, with "" handled as its own case.
     */
    @SerializedName("notificationCount")
    @Expose
    private String notificationCount = "";

    @SerializedName("connectionId")
    @Expose
    private String connectionId = "";

    @SerializedName("reviewsCount")
    @Expose
    private String reviewsCount = "";

    @SerializedName("ratingCount")
    @Expose
    private String ratingCount = "";

    @SerializedName("productId")
    @Expose
    private String productId = "";

    /**
     * These accessors sit above their field; field order in the class has no effect on Gson's key
     * mapping.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @SerializedName("password")
    @Expose
    private String password = "";

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getIsUserExists() {
        return isUserExists;
    }

    public void setIsUserExists(String isUserExists) {
        this.isUserExists = isUserExists;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getIsVendor() {
        return isVendor;
    }

    public void setIsVendor(String isVendor) {
        this.isVendor = isVendor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOtpID() {
        return otpID;
    }

    public void setOtpID(String otpID) {
        this.otpID = otpID;
    }

    public String getTrustfactor() {
        return trustfactor;
    }

    public void setTrustfactor(String trustfactor) {
        this.trustfactor = trustfactor;
    }

    /**
     * The key "trustfactor" is all lower case here, unlike Product_Pojo's "trustFactor", so each
     * class reads only its own spelling.
     */
    @SerializedName("trustfactor")
    @Expose
    private String trustfactor = "";
}
