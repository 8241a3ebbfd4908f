/*
 * Orders Product_Pojo objects by their trustFactor field in the order given by that field's
 * compareTo.
 */
package com.garvolia.rentd.common;

import com.garvolia.rentd.pojo.Product_Pojo;

import java.util.Comparator;

public class TrustFactorComparator implements Comparator<Product_Pojo> {
    @Override
    public int compare(Product_Pojo o1, Product_Pojo o2) {
        return o1.trustFactor.compareTo(o2.trustFactor);
    }
}
