/*
 * Maps one outgoing request entry from JSON: its connection id, the party the request was sent to
 * and the requested product.
 */
package com.garvolia.rentd.pojo;

import com.garvolia.rentd.object.ProductMaster_Info;
import com.garvolia.rentd.object.RequestedFrom;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestSent_Pojo
{
    @SerializedName("connectionId")
    @Expose
    private String connectionId = "";

    /**
     * The "requestedTo" object is parsed with the RequestedFrom type, so incoming and outgoing
     * requests share one shape for the other party.
     */
    @SerializedName("requestedTo")
    @Expose
    private RequestedFrom requestedTo;

    /**
     * As in incoming requests, the "productId" key holds an object, which Gson reads into
     * ProductMaster_Info.
     */
    @SerializedName("productId")
    @Expose
    private ProductMaster_Info productMasterInfo;

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public ProductMaster_Info getProductMaster() {
        return productMasterInfo;
    }

    public void setProductMaster(ProductMaster_Info productMasterInfo) {
        this.productMasterInfo = productMasterInfo;
    }

    public RequestedFrom getRequestedTo() {
        return requestedTo;
    }

    public void setRequestedTo(RequestedFrom requestedTo) {
        this.requestedTo = requestedTo;
    }

}
