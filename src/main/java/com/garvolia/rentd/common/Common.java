package com.garvolia.rentd.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowManager;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.model.Country_Model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Helpers shared by the screens. The context and the API client are static, so the static helpers
 * work with the context of the last screen that made a Common.
 */
public class Common {
    private static Context context;
    private static RetrofitAPI api;

    public Common(Context context) {
        Common.context = context;
    }

    /**
     * The backend client, built once on the base_url setting.
     */
    public RetrofitAPI initRetrofit() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            api = retrofit.create(RetrofitAPI.class);
        }
        return api;
    }

    public boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fetches the countries into the session, where the country and phone-code spinners read them.
     */
    public void getAllCountries() {
        final Session session = new Session(context);
        initRetrofit().getAllCountries().enqueue(new Callback<Country_Model>() {
            @Override
            public void onResponse(Call<Country_Model> call, Response<Country_Model> response) {
                if (response.body() != null && response.body().getCountryList() != null) {
                    session.setCountriesList(response.body().getCountryList());
                }
            }

            @Override
            public void onFailure(Call<Country_Model> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void changeStatusBarColorSplash(Activity activity) {
        setStatusBarColor(activity, R.color.colorPrimary);
    }

    private void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    /**
     * Opens the dashboard and closes the given screen.
     */
    public void intentDashBoard(Activity activity) {
        activity.startActivity(new Intent(activity, DashBoard.class));
        activity.finish();
    }
}
