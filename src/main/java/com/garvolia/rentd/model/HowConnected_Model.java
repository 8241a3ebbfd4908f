/*
 * Unwraps a JSON reply whose "result" member is one IntermediateConnection object, not a list;
 * Gson fills the private field by reflection, and callers read it through
 * getIntermediateConnection.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.IntermediateConnection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HowConnected_Model {

    @SerializedName("result")
    @Expose
    private IntermediateConnection intermediateConnection;

    public IntermediateConnection getIntermediateConnection() {
        return intermediateConnection;
    }

    public void setIntermediateConnection(IntermediateConnection intermediateConnection) {
        this.intermediateConnection = intermediateConnection;
    }
}
