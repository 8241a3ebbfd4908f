/*
 * Holds one Gson-mapped reply that pairs a customer with the mutual friends and the product tied
 * to that connection. Each field is filled from the JSON key named in its annotation and read back
 * through plain accessors.
 */
package com.garvolia.rentd.pojo;

import com.garvolia.rentd.object.CustomerConnection;
import com.garvolia.rentd.object.MyFriends;
import com.garvolia.rentd.object.ProductMaster_Info;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectedFriends_Pojo {
    /**
     * The JSON key "mutualFriends" fills this list; there is no default, so it stays null when the
     * key is absent.
     */
    @SerializedName("mutualFriends")
    @Expose
    private List<MyFriends> myFriendsList;

    @SerializedName("product")
    @Expose
    private ProductMaster_Info productMasterInfo;

    @SerializedName("customer")
    @Expose
    private CustomerConnection customerConnection;

    public CustomerConnection getCustomerConnection() {
        return customerConnection;
    }

    public void setCustomerConnection(CustomerConnection customerConnection) {
        this.customerConnection = customerConnection;
    }

    public List<MyFriends> getMyFriendsList() {
        return myFriendsList;
    }

    public void setMyFriendsList(List<MyFriends> myFriendsList) {
        this.myFriendsList = myFriendsList;
    }

    /**
     * Returns the object read from the JSON key "product", despite the accessor's name.
     */
    public ProductMaster_Info getProductMaster() {
        return productMasterInfo;
    }

    public void setProductMaster(ProductMaster_Info productMasterInfo) {
        this.productMasterInfo = productMasterInfo;
    }
}
