/*
 * Gson fills one row from JSON. The ids and the quantity are boxed Long, so a missing key leaves
 * them null and unboxing them would throw NullPointerException. deletedProduct is a primitive
 * boolean, which defaults to false when its key is absent. Money and dates stay strings, so any
 * sum or date comparison needs a parse by the reader.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order line of a vendor's product, joined with its order, renter and shipping city.
 */
public class DailyRental {

    @SerializedName("orderId")
    @Expose
    private Long orderId;

    @SerializedName("productId")
    @Expose
    private Long productId;

    @SerializedName("quantity")
    @Expose
    private Long quantity;

    /**
     * False both when the key says so and when the key is missing; the two cases can't be told
     * apart here.
     */
    @SerializedName("deletedProduct")
    @Expose
    private boolean deletedProduct;

    /**
     * Kept as text exactly as sent. Totalling several rows needs a parse, and a non-numeric value
     * fails only at that point.
     */
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;

    @SerializedName("productName")
    @Expose
    private String productName;

    @SerializedName("productImage")
    @Expose
    private String productImage;

    @SerializedName("customerName")
    @Expose
    private String customerName;

    @SerializedName("customerMailid")
    @Expose
    private String customerMailid;

    @SerializedName("shippingCityName")
    @Expose
    private String shippingCityName;

    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;

    @SerializedName("orderType")
    @Expose
    private String orderType;

    /**
     * checkOutStatus and checkoutOption are separate keys whose spellings differ in case. Each
     * SerializedName must match its JSON key exactly, because Gson compares key names
     * case-sensitively.
     */
    @SerializedName("checkOutStatus")
    @Expose
    private String checkOutStatus;

    @SerializedName("checkoutOption")
    @Expose
    private String checkoutOption;

    /**
     * The rental period as two strings in whatever format the JSON carries, so ordering or
     * counting days requires parsing them first.
     */
    @SerializedName("rentalFromDate")
    @Expose
    private String rentalFromDate;

    @SerializedName("rentalToDate")
    @Expose
    private String rentalToDate;

    public Long getOrderId() {
        return orderId;
    }

    public Long getProductId() {
        return productId;
    }

    public Long getQuantity() {
        return quantity;
    }

    public boolean isDeletedProduct() {
        return deletedProduct;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMailid() {
        return customerMailid;
    }

    public String getShippingCityName() {
        return shippingCityName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCheckOutStatus() {
        return checkOutStatus;
    }

    public String getCheckoutOption() {
        return checkoutOption;
    }

    public String getRentalFromDate() {
        return rentalFromDate;
    }

    public String getRentalToDate() {
        return rentalToDate;
    }
}
