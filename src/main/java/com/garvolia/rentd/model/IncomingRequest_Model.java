/*
 * Gson target for a response whose "result" array becomes a list of IncomingRequest_Pojo items,
 * read back through the getter.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.pojo.IncomingRequest_Pojo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncomingRequest_Model {

    /**
     * There is no initializer, so a reply lacking "result" leaves this null rather than an empty
     * list.
     */
    @SerializedName("result")
    @Expose
    private List<IncomingRequest_Pojo> incomingRequestPojo;

    public List<IncomingRequest_Pojo> getIncomingRequestPojo() {
        return incomingRequestPojo;
    }

    public void setIncomingRequestPojo(List<IncomingRequest_Pojo> incomingRequestPojo) {
        this.incomingRequestPojo = incomingRequestPojo;
    }
}
