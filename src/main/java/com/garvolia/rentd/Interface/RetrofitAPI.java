package com.garvolia.rentd.Interface;

import com.garvolia.rentd.model.Category_Model;
import com.garvolia.rentd.model.Country_Model;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * The backend's calls. Each one is a POST to the path of its own name, under base_url.
 */
public interface RetrofitAPI {

    @POST("getAllCountries")
    Call<Country_Model> getAllCountries();

    @POST("getAllCategories")
    Call<Category_Model> getAllCategories();
}
