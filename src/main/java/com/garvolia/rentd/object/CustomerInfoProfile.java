/*
 * Gson fills the nineteen string fields from the profile JSON. The Parcel constructor and
 * writeToParcel then carry them across a Parcel in one fixed order. A Parcel stores no field
 * names, so both methods must list the fields in the same order. Swapping two lines in only one of
 * them would quietly put each value into the other field.
 */
package com.garvolia.rentd.object;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's profile, flattened: place names and ids instead of nested places. Fields stay
 * null when their key is absent, which the screens test for. Parcelable, since the profile is
 * passed to the edit screen.
 */
public class CustomerInfoProfile implements Parcelable {

    @SerializedName("userfirstName")
    @Expose
    private String userfirstName;

    @SerializedName("usermiddleName")
    @Expose
    private String usermiddleName;

    @SerializedName("userlastName")
    @Expose
    private String userlastName;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("useremailId")
    @Expose
    private String useremailId;

    @SerializedName("usermobileNumber")
    @Expose
    private String usermobileNumber;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("landMark")
    @Expose
    private String landMark;

    @SerializedName("userzipCode")
    @Expose
    private String userzipCode;

    @SerializedName("cityName")
    @Expose
    private String cityName;

    @SerializedName("stateName")
    @Expose
    private String stateName;

    @SerializedName("countryName")
    @Expose
    private String countryName;

    @SerializedName("cityId")
    @Expose
    private String cityId;

    @SerializedName("stateId")
    @Expose
    private String stateId;

    @SerializedName("countryId")
    @Expose
    private String countryId;

    /**
     * The alert switches arrive as strings, not booleans, so a reader compares their text rather
     * than testing a flag.
     */
    @SerializedName("userenableEmailalert")
    @Expose
    private String userenableEmailalert;

    @SerializedName("userenableSmsalert")
    @Expose
    private String userenableSmsalert;

    @SerializedName("userprofileimagePath")
    @Expose
    private String userprofileimagePath;

    @SerializedName("password")
    @Expose
    private String password;

    public String getUserfirstName() {
        return userfirstName;
    }

    public String getUsermiddleName() {
        return usermiddleName;
    }

    public String getUserlastName() {
        return userlastName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUseremailId() {
        return useremailId;
    }

    public String getUsermobileNumber() {
        return usermobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getUserzipCode() {
        return userzipCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getStateId() {
        return stateId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getUserenableEmailalert() {
        return userenableEmailalert;
    }

    public String getUserenableSmsalert() {
        return userenableSmsalert;
    }

    public String getUserprofileimagePath() {
        return userprofileimagePath;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Written out because declaring the Parcel constructor removes Java's implicit no-argument
     * one. Gson can use this constructor to build the object before it sets the fields.
     */
    public CustomerInfoProfile() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. A field written as
     * null reads back as null, so a key that was absent in the JSON is still null after the object
     * crosses to the edit screen. Adding a field means adding one read here and one write in
     * writeToParcel, at the same position.
     */
    protected CustomerInfoProfile(Parcel in) {
        userfirstName = in.readString();
        usermiddleName = in.readString();
        userlastName = in.readString();
        userName = in.readString();
        useremailId = in.readString();
        usermobileNumber = in.readString();
        address = in.readString();
        landMark = in.readString();
        userzipCode = in.readString();
        cityName = in.readString();
        stateName = in.readString();
        countryName = in.readString();
        cityId = in.readString();
        stateId = in.readString();
        countryId = in.readString();
        userenableEmailalert = in.readString();
        userenableSmsalert = in.readString();
        userprofileimagePath = in.readString();
        password = in.readString();
    }

    /**
     * Android calls createFromParcel when it rebuilds a profile from an Intent extra or saved
     * state. newArray serves the typed arrays the framework asks for.
     */
    public static final Creator<CustomerInfoProfile> CREATOR = new Creator<CustomerInfoProfile>() {
        @Override
        public CustomerInfoProfile createFromParcel(Parcel in) {
            return new CustomerInfoProfile(in);
        }

        @Override
        public CustomerInfoProfile[] newArray(int size) {
            return new CustomerInfoProfile[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored because every field is a plain string. The order of these writes is the
     * contract that the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userfirstName);
        dest.writeString(usermiddleName);
        dest.writeString(userlastName);
        dest.writeString(userName);
        dest.writeString(useremailId);
        dest.writeString(usermobileNumber);
        dest.writeString(address);
        dest.writeString(landMark);
        dest.writeString(userzipCode);
        dest.writeString(cityName);
        dest.writeString(stateName);
        dest.writeString(countryName);
        dest.writeString(cityId);
        dest.writeString(stateId);
        dest.writeString(countryId);
        dest.writeString(userenableEmailalert);
        dest.writeString(userenableSmsalert);
        dest.writeString(userprofileimagePath);
        dest.writeString(password);
    }
}
