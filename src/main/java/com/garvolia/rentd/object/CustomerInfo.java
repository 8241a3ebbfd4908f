/*
 * Carries a user's full account record parsed from JSON, with the same thirty keys, defaults and
 * accessors as Customer, and is the payload type that CustomerInfo_Model unwraps from a "result"
 * member. Gson maps each JSON key to its field through @SerializedName. String fields start as ""
 * and keep that value when their key is absent, while the City, State and Country objects start as
 * null. Accessors only read or replace a field, so any check on the data is left to callers.
 */
package com.garvolia.rentd.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class extends nothing, so it shares no supertype with Customer, and converting between the
 * two means copying each field by hand.
 */
public class CustomerInfo {
    /**
     * Gson treats a JSON number here as text, so both "42" and 42 are stored as the string 42.
     */
    @SerializedName("userId")
    @Expose
    private String userId = "";

    @SerializedName("userCode")
    @Expose
    private String userCode = "";

    /**
     * Key matching is case-sensitive, so this key must arrive exactly as user_AccessToken to be
     * captured.
     */
    @SerializedName("user_AccessToken")
    @Expose
    private String user_AccessToken = "";

    @SerializedName("userfirstName")
    @Expose
    private String userfirstName = "";

    @SerializedName("usermiddleName")
    @Expose
    private String usermiddleName = "";

    @SerializedName("userlastName")
    @Expose
    private String userlastName = "";

    /**
     * userName is separate from the three name-part fields, and nothing here joins first, middle
     * and last into it.
     */
    @SerializedName("userName")
    @Expose
    private String userName = "";

    @SerializedName("password")
    @Expose
    private String password = "";

    @SerializedName("address")
    @Expose
    private String address = "";

    @SerializedName("landMark")
    @Expose
    private String landMark = "";

    /**
     * Gson parses the usercity, userstate and usercountry members into City, State and Country
     * objects; a missing member leaves its field null, so callers must check before reading into
     * it.
     */
    @SerializedName("usercity")
    @Expose
    private City city;

    @SerializedName("userstate")
    @Expose
    private State state;

    @SerializedName("usercountry")
    @Expose
    private Country country;

    /**
     * Kept as text so that a value such as 00950 keeps its leading zeros.
     */
    @SerializedName("userzipCode")
    @Expose
    private String userzipCode = "";

    @SerializedName("usermobileNumber")
    @Expose
    private String usermobileNumber = "";

    @SerializedName("useremailId")
    @Expose
    private String useremailId = "";

    /**
     * Flag values stay strings; a JSON boolean true is stored as "true", so callers compare with
     * equals rather than expecting a Boolean.
     */
    @SerializedName("userenableEmailalert")
    @Expose
    private String userenableEmailalert = "";

    @SerializedName("userenableSmsalert")
    @Expose
    private String userenableSmsalert = "";

    @SerializedName("userisAdminapproved")
    @Expose
    private String userisAdminapproved = "";

    @SerializedName("userupaymentMode")
    @Expose
    private String userupaymentMode = "";

    /**
     * The five card fields are stored independently, and nothing ties an expiry or CVV to a
     * particular card number.
     */
    @SerializedName("usercardNumber")
    @Expose
    private String usercardNumber = "";

    @SerializedName("usercardType")
    @Expose
    private String usercardType = "";

    @SerializedName("userexpiryDate")
    @Expose
    private String userexpiryDate = "";

    @SerializedName("cardholderName")
    @Expose
    private String cardholderName = "";

    @SerializedName("userCvv")
    @Expose
    private String userCvv = "";

    @SerializedName("userisActive")
    @Expose
    private String userisActive = "";

    @SerializedName("userisProfilepublic")
    @Expose
    private String userisProfilepublic = "";

    @SerializedName("userAccessvia")
    @Expose
    private String userAccessvia = "";

    @SerializedName("userprofileimagePath")
    @Expose
    private String userprofileimagePath = "";

    @SerializedName("CreatedOn")
    @Expose
    private String CreatedOn = "";

    /**
     * Returns the field itself, which is "" when the key was absent and null only if null was set
     * or received.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUser_AccessToken() {
        return user_AccessToken;
    }

    public void setUser_AccessToken(String user_AccessToken) {
        this.user_AccessToken = user_AccessToken;
    }

    public String getUserfirstName() {
        return userfirstName;
    }

    public void setUserfirstName(String userfirstName) {
        this.userfirstName = userfirstName;
    }

    public String getUsermiddleName() {
        return usermiddleName;
    }

    public void setUsermiddleName(String usermiddleName) {
        this.usermiddleName = usermiddleName;
    }

    public String getUserlastName() {
        return userlastName;
    }

    public void setUserlastName(String userlastName) {
        this.userlastName = userlastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public City getCity() {
        return city;
    }

    /**
     * Stores the caller's City reference as is, so changing that object later also changes what
     * getCity returns.
     */
    public void setCity(City city) {
        this.city = city;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getUserzipCode() {
        return userzipCode;
    }

    public void setUserzipCode(String userzipCode) {
        this.userzipCode = userzipCode;
    }

    public String getUsermobileNumber() {
        return usermobileNumber;
    }

    public void setUsermobileNumber(String usermobileNumber) {
        this.usermobileNumber = usermobileNumber;
    }

    public String getUseremailId() {
        return useremailId;
    }

    public void setUseremailId(String useremailId) {
        this.useremailId = useremailId;
    }

    public String getUserenableEmailalert() {
        return userenableEmailalert;
    }

    public void setUserenableEmailalert(String userenableEmailalert) {
        this.userenableEmailalert = userenableEmailalert;
    }

    public String getUserenableSmsalert() {
        return userenableSmsalert;
    }

    public void setUserenableSmsalert(String userenableSmsalert) {
        this.userenableSmsalert = userenableSmsalert;
    }

    public String getUserisAdminapproved() {
        return userisAdminapproved;
    }

    public void setUserisAdminapproved(String userisAdminapproved) {
        this.userisAdminapproved = userisAdminapproved;
    }

    public String getUserupaymentMode() {
        return userupaymentMode;
    }

    public void setUserupaymentMode(String userupaymentMode) {
        this.userupaymentMode = userupaymentMode;
    }

    public String getUsercardNumber() {
        return usercardNumber;
    }

    /**
     * Any string is accepted, including null, which replaces the empty default.
     */
    public void setUsercardNumber(String usercardNumber) {
        this.usercardNumber = usercardNumber;
    }

    public String getUsercardType() {
        return usercardType;
    }

    public void setUsercardType(String usercardType) {
        this.usercardType = usercardType;
    }

    public String getUserexpiryDate() {
        return userexpiryDate;
    }

    public void setUserexpiryDate(String userexpiryDate) {
        this.userexpiryDate = userexpiryDate;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getUserCvv() {
        return userCvv;
    }

    public void setUserCvv(String userCvv) {
        this.userCvv = userCvv;
    }

    public String getUserisActive() {
        return userisActive;
    }

    public void setUserisActive(String userisActive) {
        this.userisActive = userisActive;
    }

    public String getUserisProfilepublic() {
        return userisProfilepublic;
    }

    public void setUserisProfilepublic(String userisProfilepublic) {
        this.userisProfilepublic = userisProfilepublic;
    }

    public String getUserAccessvia() {
        return userAccessvia;
    }

    public void setUserAccessvia(String userAccessvia) {
        this.userAccessvia = userAccessvia;
    }

    public String getUserprofileimagePath() {
        return userprofileimagePath;
    }

    public void setUserprofileimagePath(String userprofileimagePath) {
        this.userprofileimagePath = userprofileimagePath;
    }

    /**
     * Yields "" for records parsed without a CreatedOn key, so an empty value does not signal a
     * parse error.
     */
    public String getCreatedOn() {
        return CreatedOn;
    }

    /**
     * The assignment needs no this because the parameter's lower-case c keeps it distinct from the
     * field CreatedOn.
     */
    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
}
