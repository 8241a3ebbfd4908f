/*
 * Extends ProductMaster_Info, and Gson also fills inherited fields, so one product JSON object
 * fills both classes at once. The vendor arrives as a nested Vendor, which in turn nests its own
 * City, State and Country. Every field here is read-only after parsing, since only getters exist.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The full product of the product page; ProductMaster_Info holds its summary keys.
 */
public class ProductMaster extends ProductMaster_Info {

    @SerializedName("vendor")
    @Expose
    private Vendor vendor;

    /**
     * Image paths two to five each stay null when their key is absent. A gallery built from them
     * must skip nulls rather than count on all four.
     */
    @SerializedName("productImagePath2")
    @Expose
    private String productImagePath2;

    @SerializedName("productImagePath3")
    @Expose
    private String productImagePath3;

    @SerializedName("productImagePath4")
    @Expose
    private String productImagePath4;

    @SerializedName("productImagePath5")
    @Expose
    private String productImagePath5;

    /**
     * The day, week and month rents are separate strings taken as sent. None is derived from
     * another here, so a week rate is not computed as seven day rates.
     */
    @SerializedName("productRentPerDay")
    @Expose
    private String productRentPerDay;

    @SerializedName("productRentPerWeek")
    @Expose
    private String productRentPerWeek;

    @SerializedName("productRentPerMonth")
    @Expose
    private String productRentPerMonth;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("specification")
    @Expose
    private String specification;

    @SerializedName("productTermsConditions")
    @Expose
    private String productTermsConditions;

    /**
     * The quantity comes as text, so comparing it with a requested count needs a parse.
     * Integer.parseInt throws NumberFormatException on a non-numeric value and on null.
     */
    @SerializedName("productQuantity")
    @Expose
    private String productQuantity;

    /**
     * An availability date as plain text, null when the key is absent; comparing it with today
     * needs parsing first.
     */
    @SerializedName("productNextAvailableDate")
    @Expose
    private String productNextAvailableDate;

    @SerializedName("productColor")
    @Expose
    private String productColor;

    @SerializedName("productSize")
    @Expose
    private String productSize;

    /**
     * Height, weight, size and colour are free strings with no unit or format enforced here.
     */
    @SerializedName("productHeight")
    @Expose
    private String productHeight;

    @SerializedName("productWeight")
    @Expose
    private String productWeight;

    @SerializedName("productModel")
    @Expose
    private String productModel;

    public Vendor getVendor() {
        return vendor;
    }

    public String getProductImagePath2() {
        return productImagePath2;
    }

    public String getProductImagePath3() {
        return productImagePath3;
    }

    public String getProductImagePath4() {
        return productImagePath4;
    }

    public String getProductImagePath5() {
        return productImagePath5;
    }

    public String getProductRentPerDay() {
        return productRentPerDay;
    }

    public String getProductRentPerWeek() {
        return productRentPerWeek;
    }

    public String getProductRentPerMonth() {
        return productRentPerMonth;
    }

    public String getDescription() {
        return description;
    }

    public String getSpecification() {
        return specification;
    }

    public String getProductTermsConditions() {
        return productTermsConditions;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductNextAvailableDate() {
        return productNextAvailableDate;
    }

    public String getProductColor() {
        return productColor;
    }

    public String getProductSize() {
        return productSize;
    }

    public String getProductHeight() {
        return productHeight;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public String getProductModel() {
        return productModel;
    }
}
