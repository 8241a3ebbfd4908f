/*
 * A vendor as Gson reads it. The location is nested City, State and Country objects, while the tax
 * and bank details are plain strings. Every field has a getter and no setter, so a vendor does not
 * change after parsing.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vendor {

    @SerializedName("vendorId")
    @Expose
    private String vendorId;

    @SerializedName("vendoruserName")
    @Expose
    private String vendoruserName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("zipCode")
    @Expose
    private String zipCode;

    @SerializedName("profileimagePath")
    @Expose
    private String profileimagePath;

    /**
     * Nested place objects, each null when its key is absent; the vendor's address and zipCode
     * above are plain strings beside them.
     */
    @SerializedName("city")
    @Expose
    private City city;

    @SerializedName("state")
    @Expose
    private State state;

    @SerializedName("country")
    @Expose
    private Country country;

    /**
     * PANNumber and GSTNumber keep upper-case key names. SerializedName must match them exactly,
     * since Gson compares key names case-sensitively.
     */
    @SerializedName("PANNumber")
    @Expose
    private String PANNumber;

    @SerializedName("GSTNumber")
    @Expose
    private String GSTNumber;

    @SerializedName("companyName")
    @Expose
    private String companyName;

    /**
     * The bank details arrive as strings. accountNumber stays text, so leading zeros survive,
     * which a numeric type would drop.
     */
    @SerializedName("bankName")
    @Expose
    private String bankName;

    @SerializedName("accountType")
    @Expose
    private String accountType;

    @SerializedName("accountholderName")
    @Expose
    private String accountholderName;

    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;

    @SerializedName("branch")
    @Expose
    private String branch;

    /**
     * IFSCCode likewise keeps the key's upper-case spelling both in the field and in
     * SerializedName.
     */
    @SerializedName("IFSCCode")
    @Expose
    private String IFSCCode;

    public String getVendorId() {
        return vendorId;
    }

    public String getVendoruserName() {
        return vendoruserName;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getProfileimagePath() {
        return profileimagePath;
    }

    public City getCity() {
        return city;
    }

    public State getState() {
        return state;
    }

    public Country getCountry() {
        return country;
    }

    public String getPANNumber() {
        return PANNumber;
    }

    public String getGSTNumber() {
        return GSTNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountholderName() {
        return accountholderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBranch() {
        return branch;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }
}
