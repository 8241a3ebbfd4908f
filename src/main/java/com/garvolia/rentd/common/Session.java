/*
 * Stores app settings in the default SharedPreferences for the given context. Country and category
 * lists are saved as Gson JSON strings and read back through TypeTokens. Some setters write
 * through the editor made in the constructor with commit, which returns only after the write is
 * done. The others use a new editor with apply, which finishes writing in the background. Each
 * getter supplies its own default when a key is absent.
 */
package com.garvolia.rentd.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvolia.rentd.object.Category;
import com.garvolia.rentd.object.Country;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Session {

    private SharedPreferences prefs;
    /**
     * Made once in the constructor and reused by every commit-based setter.
     */
    private SharedPreferences.Editor editor;

    public Session(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.apply();
    }

    public void setCountriesList(List<Country> countriesList) {
        Gson gson = new Gson();
        String json = gson.toJson(countriesList);
        editor.putString("CountriesList", json);
        editor.commit();
    }

    /**
     * When nothing is stored, the default "" is passed to Gson, which yields null rather than an
     * empty list.
     */
    public List<Country> getCountriesList() {
        Gson gson = new Gson();
        String json = prefs.getString("CountriesList", "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Country
        // objects rather than generic maps.
        Type type = new TypeToken<List<Country>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setCategoryList(List<Category> listCategoryResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(listCategoryResponse);
        editor.putString("CategoryList", json);
        editor.commit();
    }

    /**
     * Like getCountriesList, this returns null when CategoryList was never saved.
     */
    public List<Category> getCategoryList() {
        Gson gson = new Gson();
        String json = prefs.getString("CategoryList", "");
        Type type = new TypeToken<List<Category>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setCustomerCityId(String cityId) {
        editor.putString("CustomerCityId", cityId);
        editor.commit();
    }

    public String getCustomerCityId() {
        return prefs.getString("CustomerCityId", "");
    }

    public void setCustomerCityName(String cityName) {
        editor.putString("CustomerCityName", cityName);
        editor.commit();
    }

    public String getCustomerCityName() {
        return prefs.getString("CustomerCityName", "");
    }

    public void setLocationIsAsked(boolean status) {
        editor.putBoolean("IsLocationPermissionAsked", status);
        editor.commit();
    }

    public boolean getLocationIsAsked() {
        return prefs.getBoolean("IsLocationPermissionAsked", false);
    }

    public void setFCMToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getFCMToken() {
        // Returns "0" until a token has been saved.
        return prefs.getString("token", "0");
    }

    public void setCustomerId(String customerId) {
        prefs.edit().putString("customerId", customerId).apply();
    }

    /**
     * The string "0" is the default for customer id, and getVendorId below also defaults to "0".
     */
    public String getCustomerId() {
        return prefs.getString("customerId", "0");
    }

    public void setVendorId(String vendorId) {
        prefs.edit().putString("vendorId", vendorId).apply();
    }

    public String getVendorId() {
        return prefs.getString("vendorId", "0");
    }

    public void setCustLatLng(String latLng) {
        prefs.edit().putString("CustLatLng", latLng).apply();
    }

    public String getCustLatLng() {
        // The default is the string "0.0", not a number.
        return prefs.getString("CustLatLng", "0.0");
    }

}
