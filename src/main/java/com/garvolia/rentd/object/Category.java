/*
 * Holds one category as Gson reads it from JSON. Each field takes the value of the key named in
 * its SerializedName and stays null when that key is absent.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Public fields, since the filter and the post form read them directly.
 */
public class Category {

    @SerializedName("categoryID")
    @Expose
    public String categoryID;

    @SerializedName("categoryName")
    @Expose
    public String categoryName;

    @SerializedName("categoryImagePath")
    @Expose
    public String categoryImagePath;

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
