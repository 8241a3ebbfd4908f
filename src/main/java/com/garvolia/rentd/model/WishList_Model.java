/*
 * Gson reply wrapper: the "result" array becomes a list of WishList objects, and the list is null
 * when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.WishList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WishList_Model {

    @SerializedName("result")
    @Expose
    private List<WishList> wishList;

    public List<WishList> getWishList() {
        return wishList;
    }
}
