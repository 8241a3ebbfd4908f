/*
 * Holds one order's header data as Gson decodes it from JSON: the ordering customer plus order,
 * shipping, checkout, invoice, reference and return values, all kept as text. Every String field
 * starts as an empty string. When Gson builds the object through the implicit no-arg constructor,
 * a missing key therefore leaves "" rather than null, while an explicit JSON null still sets null.
 * The customer field has no initializer and stays null when absent. The accessors only read and
 * replace fields.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    /**
     * The JSON key is customerOrder, not customer, so the field can be renamed freely but the key
     * must stay as it is for Gson to map it; the field is public and can also be set without the
     * setter.
     */
    @SerializedName("customerOrder")
    @Expose
    public Customer customer;

    /**
     * Public like customer, so code can assign it directly; the setter adds no checks either way.
     */
    @SerializedName("orderId")
    @Expose
    public String orderId = "";

    @SerializedName("orderNumber")
    @Expose
    private String orderNumber = "";

    @SerializedName("orderDate")
    @Expose
    private String orderDate = "";

    @SerializedName("orderStatus")
    @Expose
    private String orderStatus = "";

    /**
     * The JSON key and the accessor names use exactly this spelling, shipingDate; Gson matches
     * keys exactly, so data sent under any other spelling leaves the empty default.
     */
    @SerializedName("shipingDate")
    @Expose
    private String shipingDate = "";

    @SerializedName("courierOrder")
    @Expose
    private String courierOrder = "";

    @SerializedName("requiredDate")
    @Expose
    private String requiredDate = "";

    /**
     * An amount held as text; a caller must parse it and should expect the empty default when the
     * key was absent, which both Double.parseDouble and new BigDecimal reject with
     * NumberFormatException.
     */
    @SerializedName("netAmount")
    @Expose
    private String netAmount = "";

    @SerializedName("checkoutType")
    @Expose
    private String checkoutType = "";

    @SerializedName("checkoutEstimateDate")
    @Expose
    private String checkoutEstimateDate = "";

    @SerializedName("checkOutStatus")
    @Expose
    private String checkOutStatus = "";

    @SerializedName("orderType")
    @Expose
    private String orderType = "";

    @SerializedName("invoiceNo")
    @Expose
    private String invoiceNo = "";

    @SerializedName("invoiceDate")
    @Expose
    private String invoiceDate = "";

    /**
     * referenceOrderNo, referenceLineOrderNo and lineOrderNo are separate text keys with no link
     * enforced between them here; OrderDetail carries similar reference and line values of its
     * own.
     */
    @SerializedName("referenceOrderNo")
    @Expose
    private String referenceOrderNo = "";

    @SerializedName("referenceLineOrderNo")
    @Expose
    private String referenceLineOrderNo = "";

    @SerializedName("lineOrderNo")
    @Expose
    private String lineOrderNo = "";

    @SerializedName("returnDate")
    @Expose
    private String returnDate = "";

    /**
     * Returns the public orderId field, so the result reflects direct writes to that field as well
     * as calls to setOrderId.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getShipingDate() {
        return shipingDate;
    }

    public void setShipingDate(String shipingDate) {
        this.shipingDate = shipingDate;
    }

    public String getCourierOrder() {
        return courierOrder;
    }

    public void setCourierOrder(String courierOrder) {
        this.courierOrder = courierOrder;
    }

    public String getRequiredDate() {
        return requiredDate;
    }

    public void setRequiredDate(String requiredDate) {
        this.requiredDate = requiredDate;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public String getCheckoutType() {
        return checkoutType;
    }

    public void setCheckoutType(String checkoutType) {
        this.checkoutType = checkoutType;
    }

    public String getCheckoutEstimateDate() {
        return checkoutEstimateDate;
    }

    public void setCheckoutEstimateDate(String checkoutEstimateDate) {
        this.checkoutEstimateDate = checkoutEstimateDate;
    }

    public String getCheckOutStatus() {
        return checkOutStatus;
    }

    public void setCheckOutStatus(String checkOutStatus) {
        this.checkOutStatus = checkOutStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getReferenceOrderNo() {
        return referenceOrderNo;
    }

    public void setReferenceOrderNo(String referenceOrderNo) {
        this.referenceOrderNo = referenceOrderNo;
    }

    public String getReferenceLineOrderNo() {
        return referenceLineOrderNo;
    }

    public void setReferenceLineOrderNo(String referenceLineOrderNo) {
        this.referenceLineOrderNo = referenceLineOrderNo;
    }

    public String getLineOrderNo() {
        return lineOrderNo;
    }

    public void setLineOrderNo(String lineOrderNo) {
        this.lineOrderNo = lineOrderNo;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
}
