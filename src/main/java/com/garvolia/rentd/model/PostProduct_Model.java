/*
 * Deserialization wrapper that maps the JSON "result" array onto a list of PostProduct_Pojo; the
 * list is null until Gson fills it or setPostProductPojo is called.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.pojo.PostProduct_Pojo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostProduct_Model {

    @SerializedName("result")
    @Expose
    private List<PostProduct_Pojo> postProductPojo;

    public List<PostProduct_Pojo> getPostProductPojo() {
        return postProductPojo;
    }

    public void setPostProductPojo(List<PostProduct_Pojo> postProductPojo) {
        this.postProductPojo = postProductPojo;
    }
}
