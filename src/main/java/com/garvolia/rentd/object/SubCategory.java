/*
 * Gson fills the id and name from their keys. isSelected is a plain public boolean with no
 * annotations and is false after construction. So a fresh parse of the same list yields new
 * objects and drops any marks made on the old ones.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Public fields, read directly by the filter and the post form. isSelected is the list's own state, not from JSON.
 */
public class SubCategory {

    @SerializedName("subCategoryId")
    @Expose
    public String subCategoryId;

    @SerializedName("subCategoryName")
    @Expose
    public String subCategoryName;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public boolean isSelected;
}
