/*
 * Gson reply wrapper: the "result" array becomes a list of ProductReviews objects, and the list is
 * null when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.ProductReviews;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reviews_Model {

    @SerializedName("result")
    @Expose
    private List<ProductReviews> productReviewsList;

    public List<ProductReviews> getProductReviewsList() {
        return productReviewsList;
    }
}
