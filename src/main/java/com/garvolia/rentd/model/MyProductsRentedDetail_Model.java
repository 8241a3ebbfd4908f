/*
 * Holds a single DailyRental parsed from the "result" object; it is the one-record counterpart of
 * the list held by MyProductsRented_Model.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.DailyRental;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyProductsRentedDetail_Model {


    @SerializedName("result")
    @Expose
    private DailyRental dailyRental;

    public DailyRental getDailyRental() {
        return dailyRental;
    }

    public void setDailyRental(DailyRental dailyRental) {
        this.dailyRental = dailyRental;
    }
}
