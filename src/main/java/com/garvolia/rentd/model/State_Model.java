/*
 * Gson reply wrapper: the "result" array becomes a list of State objects, and the list is null
 * when the key is absent.
 */
package com.garvolia.rentd.model;

import com.garvolia.rentd.object.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class State_Model {

    @SerializedName("result")
    @Expose
    private List<State> stateList;

    public List<State> getStateList() {
        return stateList;
    }
}
