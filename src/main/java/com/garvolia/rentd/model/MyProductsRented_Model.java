/*
 * Collects the "result" array of a response as a list of DailyRental records.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.DailyRental;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyProductsRented_Model {


    @SerializedName("result")
    @Expose
    private List<DailyRental> List_MyProductsRented;

    public List<DailyRental> getList_MyProductsRented() {
        return List_MyProductsRented;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this qualifier.
     */
    public void setList_MyProductsRented(List<DailyRental> list_MyProductsRented) {
        List_MyProductsRented = list_MyProductsRented;
    }
}
