/*
 * Maps one incoming request entry from JSON: its connection id, the party that sent the request
 * and the requested product, each read from the key given in its annotation.
 */
package com.garvolia.rentd.pojo;

import com.garvolia.rentd.object.ProductMaster_Info;
import com.garvolia.rentd.object.RequestedFrom;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IncomingRequest_Pojo
{
    /**
     * Only connectionId has a default, so it reads "" when the key is missing, while the two
     * object fields stay null.
     */
    @SerializedName("connectionId")
    @Expose
    public String connectionId = "";

    @SerializedName("requestedFrom")
    @Expose
    private RequestedFrom requestedFrom;

    /**
     * The key "productId" carries a whole object here, which Gson parses into ProductMaster_Info
     * rather than a plain id string.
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

    public RequestedFrom getRequestedFrom() {
        return requestedFrom;
    }

    public void setRequestedFrom(RequestedFrom requestedFrom) {
        this.requestedFrom = requestedFrom;
    }
}
