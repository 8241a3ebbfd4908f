/*
 * Wraps a JSON response whose "result" array Gson binds into a list of ConnectedFriends_Pojo
 * entries, read and replaced through a plain getter and setter pair.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.pojo.ConnectedFriends_Pojo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectedFriends_Model {

    /**
     * There is no initializer, so a reply without "result" leaves this null rather than an empty
     * list.
     */
    @SerializedName("result")
    @Expose
    private List<ConnectedFriends_Pojo> connectedFriendsPojo;

    public List<ConnectedFriends_Pojo> getConnectedFriendsPojo() {
        return connectedFriendsPojo;
    }

    public void setConnectedFriendsPojo(List<ConnectedFriends_Pojo> connectedFriendsPojo) {
        this.connectedFriendsPojo = connectedFriendsPojo;
    }
}
