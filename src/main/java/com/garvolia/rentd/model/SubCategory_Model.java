/*
 * Reads the list of SubCategory entries under the JSON key "subCategoryLists", not "result" as
 * most sibling wrappers use; the field is null when that key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.SubCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategory_Model {

    @SerializedName("subCategoryLists")
    @Expose
    private List<SubCategory> subCategoryPojo;

    public List<SubCategory> getSubCategoryPojo() {
        return subCategoryPojo;
    }

    public void setSubCategoryPojo(List<SubCategory> subCategoryPojo) {
        this.subCategoryPojo = subCategoryPojo;
    }
}
