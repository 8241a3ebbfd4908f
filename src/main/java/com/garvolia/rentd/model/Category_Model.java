/*
 * Gson reply wrapper: the "result" array becomes a list of Category objects, and the list stays
 * null when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.Category;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category_Model {

    @SerializedName("result")
    @Expose
    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }
}
