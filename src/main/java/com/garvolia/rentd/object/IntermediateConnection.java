/*
 * Holds one JSON record pairing a customer side and a vendor side, each given as a name, a profile
 * image string and a city, along with lists of shared connections and a single Customer object.
 * Gson fills it by matching each key in SerializedName to the field below it. The getters and
 * setters only read and replace those fields. No field has an initializer, so any key absent from
 * the JSON leaves its field null, the three lists included.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntermediateConnection {

    @SerializedName("customerName")
    @Expose
    private String customerName;

    @SerializedName("customerProfImg")
    @Expose
    private String customerProfImg;

    @SerializedName("customerCity")
    @Expose
    private String customerCity;

    @SerializedName("vendorName")
    @Expose
    private String vendorName;

    @SerializedName("vendorProfImg")
    @Expose
    private String vendorProfImg;

    @SerializedName("vendorCity")
    @Expose
    private String vendorCity;

    /**
     * This list and mutualConnectionPrimaryList both hold MyFriendsConnection entries but are
     * decoded independently, so an entry may appear as separate objects in both and neither list
     * is kept in step with the other.
     */
    @SerializedName("mutualConnectionList")
    @Expose
    private List<MyFriendsConnection> mutualConnectionList;

    @SerializedName("facebookMutualFriends")
    @Expose
    private List<FacebookMutualFriends> facebookMutualFriends;

    @SerializedName("mutualConnectionPrimaryList")
    @Expose
    private List<MyFriendsConnection> mutualConnectionPrimaryList;

    @SerializedName("primaryCustomer")
    @Expose
    private Customer primaryCustomer;


    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerProfImg() {
        return customerProfImg;
    }

    public void setCustomerProfImg(String customerProfImg) {
        this.customerProfImg = customerProfImg;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorProfImg() {
        return vendorProfImg;
    }

    public void setVendorProfImg(String vendorProfImg) {
        this.vendorProfImg = vendorProfImg;
    }

    public String getVendorCity() {
        return vendorCity;
    }

    public void setVendorCity(String vendorCity) {
        this.vendorCity = vendorCity;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing it changes this object;
     * check for null first, since the list is null when the key was missing from the JSON.
     */
    public List<MyFriendsConnection> getMutualConnectionList() {
        return mutualConnectionList;
    }

    public void setMutualConnectionList(List<MyFriendsConnection> mutualConnectionList) {
        this.mutualConnectionList = mutualConnectionList;
    }

    public List<FacebookMutualFriends> getFacebookMutualFriends() {
        return facebookMutualFriends;
    }

    public void setFacebookMutualFriends(List<FacebookMutualFriends> facebookMutualFriends) {
        this.facebookMutualFriends = facebookMutualFriends;
    }

    public List<MyFriendsConnection> getMutualConnectionPrimaryList() {
        return mutualConnectionPrimaryList;
    }

    public void setMutualConnectionPrimaryList(List<MyFriendsConnection> mutualConnectionPrimaryList) {
        this.mutualConnectionPrimaryList = mutualConnectionPrimaryList;
    }

    /**
     * Null when the primaryCustomer key is absent or null in the JSON.
     */
    public Customer getPrimaryCustomer() {
        return primaryCustomer;
    }

    public void setPrimaryCustomer(Customer primaryCustomer) {
        this.primaryCustomer = primaryCustomer;
    }
}
