/*
 * Parses the "result" array of a reply into a list of RequestSent_Pojo entries; the getter hands
 * out the stored list itself, so changes made to it show here.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.pojo.RequestSent_Pojo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestSent_Model {

    @SerializedName("result")
    @Expose
    private List<RequestSent_Pojo> requestSentPojo;

    public List<RequestSent_Pojo> getRequestSentPojo() {
        return requestSentPojo;
    }

    public void setRequestSentPojo(List<RequestSent_Pojo> requestSentPojo) {
        this.requestSentPojo = requestSentPojo;
    }
}
