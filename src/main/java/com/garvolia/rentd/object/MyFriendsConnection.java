/*
 * Pairs one Customer with a count of mutual connections, filled by Gson from the customer and
 * mutualCount keys.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyFriendsConnection {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    /**
     * A boxed Long, so it is null when the key is absent, and unboxing it to long then throws
     * NullPointerException.
     */
    @SerializedName("mutualCount")
    @Expose
    private Long mutualCount;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Long getMutualCount() {
        return mutualCount;
    }

    public void setMutualCount(Long mutualCount) {
        this.mutualCount = mutualCount;
    }
}
