/*
 * Holds one order line as Gson decodes it from JSON: a nested Order, the product and vendor, the
 * rental period, quantity, price breakdown, tax split and reference numbers. Each String field
 * starts as an empty string, so a missing key reads as "". The three nested objects have no
 * initializer and stay null when absent. Amounts, percentages and dates are text, and nothing here
 * computes or checks totals, so any relation between rentAmount, the discounts, the taxes and
 * totalAmount is whatever the JSON sent. The accessors are plain pass-throughs.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetail {

    @SerializedName("orderDetailsId")
    @Expose
    private String orderDetailsId = "";

    /**
     * Despite the orderId key, this field is a whole Order, so the JSON value under orderId must
     * be an object; a bare string or number there makes Gson fail with a JsonSyntaxException
     * instead of filling the field.
     */
    @SerializedName("orderId")
    @Expose
    private Order order;

    /**
     * Read from the product key; its accessors are named getProductMaster and setProductMaster
     * rather than after the field.
     */
    @SerializedName("product")
    @Expose
    private ProductMaster_Info productMasterInfo;

    /**
     * Public, so it can be assigned directly as well as through setVendor; null when the vendor
     * key is absent.
     */
    @SerializedName("vendor")
    @Expose
    public Vendor vendor;

    /**
     * The rental period is kept as two text values, with no check that rentalFrom comes before
     * rentalTo.
     */
    @SerializedName("rentalFrom")
    @Expose
    private String rentalFrom = "";

    @SerializedName("rentalTo")
    @Expose
    private String rentalTo = "";

    /**
     * Public and held as text; the empty-string default for a missing key makes Integer.parseInt
     * throw NumberFormatException.
     */
    @SerializedName("quantity")
    @Expose
    public String quantity = "";

    @SerializedName("rentAmount")
    @Expose
    private String rentAmount = "";

    /**
     * The discount arrives as both a percentage and an amount, each stored on its own; neither is
     * derived from the other here, so changing one does not update the other.
     */
    @SerializedName("discountPercentage")
    @Expose
    private String discountPercentage = "";

    @SerializedName("discountAmount")
    @Expose
    private String discountAmount = "";

    @SerializedName("shippingCharge")
    @Expose
    private String shippingCharge = "";

    /**
     * Stored as sent, not recomputed from rentAmount, discountAmount or shippingCharge.
     */
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount = "";

    @SerializedName("invoiceNo")
    @Expose
    private String invoiceNo = "";

    @SerializedName("invoiceDate")
    @Expose
    private String invoiceDate = "";

    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod = "";

    /**
     * The Gson keys for these tax fields use underscores exactly as written, such as taxGroup_ID,
     * and Gson matches keys case-sensitively, so a key sent as taxGroupId would leave the default.
     */
    @SerializedName("taxGroup_ID")
    @Expose
    private String taxGroup_ID = "";

    @SerializedName("taxGroup_Code")
    @Expose
    private String taxGroup_Code = "";

    @SerializedName("taxGroup_Name")
    @Expose
    private String taxGroup_Name = "";

    @SerializedName("totalTax_Percentage")
    @Expose
    private String totalTax_Percentage = "";

    @SerializedName("totalTax_Amount")
    @Expose
    private String totalTax_Amount = "";

    /**
     * CGST and SGST each have their own percentage and amount beside totalTax_Percentage and
     * totalTax_Amount; all are stored as sent, and no sum between them is checked here.
     */
    @SerializedName("CGST_Percentage")
    @Expose
    private String CGST_Percentage = "";

    @SerializedName("CGST_Amount")
    @Expose
    private String CGST_Amount = "";

    @SerializedName("SGST_Percentage")
    @Expose
    private String SGST_Percentage = "";

    @SerializedName("SGST_Amount")
    @Expose
    private String SGST_Amount = "";

    @SerializedName("amountwithTax")
    @Expose
    private String amountwithTax = "";

    /**
     * Both GSTNo and PANNo keys are upper case and matched exactly; each value is text with no
     * format check.
     */
    @SerializedName("GSTNo")
    @Expose
    private String GSTNo = "";

    @SerializedName("PANNo")
    @Expose
    private String PANNo = "";

    /**
     * referenceNo_Detail, lineOrderNo_Detail and lineOrderNo_Master are separate text values,
     * distinct from the referenceOrderNo and lineOrderNo held on the nested Order; nothing here
     * keeps them equal.
     */
    @SerializedName("referenceNo_Detail")
    @Expose
    private String referenceNo_Detail = "";

    @SerializedName("lineOrderNo_Detail")
    @Expose
    private String lineOrderNo_Detail = "";

    @SerializedName("lineOrderNo_Master")
    @Expose
    private String lineOrderNo_Master = "";

    /**
     * Text in whatever form the JSON sends, left as "" when the key is missing.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate = "";

    public String getOrderDetailsId() {
        return orderDetailsId;
    }

    public void setOrderDetailsId(String orderDetailsId) {
        this.orderDetailsId = orderDetailsId;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Returns the object read from the product key, or null if that key was absent.
     */
    public ProductMaster_Info getProductMaster() {
        return productMasterInfo;
    }

    public void setProductMaster(ProductMaster_Info productMasterInfo) {
        this.productMasterInfo = productMasterInfo;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public String getRentalFrom() {
        return rentalFrom;
    }

    public void setRentalFrom(String rentalFrom) {
        this.rentalFrom = rentalFrom;
    }

    public String getRentalTo() {
        return rentalTo;
    }

    public void setRentalTo(String rentalTo) {
        this.rentalTo = rentalTo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(String rentAmount) {
        this.rentAmount = rentAmount;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(String shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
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

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getTaxGroup_ID() {
        return taxGroup_ID;
    }

    public void setTaxGroup_ID(String taxGroup_ID) {
        this.taxGroup_ID = taxGroup_ID;
    }

    public String getTaxGroup_Code() {
        return taxGroup_Code;
    }

    public void setTaxGroup_Code(String taxGroup_Code) {
        this.taxGroup_Code = taxGroup_Code;
    }

    public String getTaxGroup_Name() {
        return taxGroup_Name;
    }

    public void setTaxGroup_Name(String taxGroup_Name) {
        this.taxGroup_Name = taxGroup_Name;
    }

    public String getTotalTax_Percentage() {
        return totalTax_Percentage;
    }

    public void setTotalTax_Percentage(String totalTax_Percentage) {
        this.totalTax_Percentage = totalTax_Percentage;
    }

    public String getTotalTax_Amount() {
        return totalTax_Amount;
    }

    public void setTotalTax_Amount(String totalTax_Amount) {
        this.totalTax_Amount = totalTax_Amount;
    }

    public String getCGST_Percentage() {
        return CGST_Percentage;
    }

    public void setCGST_Percentage(String CGST_Percentage) {
        this.CGST_Percentage = CGST_Percentage;
    }

    public String getCGST_Amount() {
        return CGST_Amount;
    }

    public void setCGST_Amount(String CGST_Amount) {
        this.CGST_Amount = CGST_Amount;
    }

    public String getSGST_Percentage() {
        return SGST_Percentage;
    }

    public void setSGST_Percentage(String SGST_Percentage) {
        this.SGST_Percentage = SGST_Percentage;
    }

    public String getSGST_Amount() {
        return SGST_Amount;
    }

    public void setSGST_Amount(String SGST_Amount) {
        this.SGST_Amount = SGST_Amount;
    }

    public String getAmountwithTax() {
        return amountwithTax;
    }

    public void setAmountwithTax(String amountwithTax) {
        this.amountwithTax = amountwithTax;
    }

    public String getGSTNo() {
        return GSTNo;
    }

    public void setGSTNo(String GSTNo) {
        this.GSTNo = GSTNo;
    }

    public String getPANNo() {
        return PANNo;
    }

    public void setPANNo(String PANNo) {
        this.PANNo = PANNo;
    }

    public String getReferenceNo_Detail() {
        return referenceNo_Detail;
    }

    public void setReferenceNo_Detail(String referenceNo_Detail) {
        this.referenceNo_Detail = referenceNo_Detail;
    }

    public String getLineOrderNo_Detail() {
        return lineOrderNo_Detail;
    }

    public void setLineOrderNo_Detail(String lineOrderNo_Detail) {
        this.lineOrderNo_Detail = lineOrderNo_Detail;
    }

    public String getLineOrderNo_Master() {
        return lineOrderNo_Master;
    }

    public void setLineOrderNo_Master(String lineOrderNo_Master) {
        this.lineOrderNo_Master = lineOrderNo_Master;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
