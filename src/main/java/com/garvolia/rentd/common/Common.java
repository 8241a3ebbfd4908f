package com.garvolia.rentd.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Patterns;
import android.view.WindowManager;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.Login;
import com.garvolia.rentd.model.Country_Model;

import java.security.MessageDigest;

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

    /**
     * Keeps out emoji and other symbols; letters, digits and punctuation pass.
     */
    public static InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    };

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
                    // answers come back on the main thread, as on the device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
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

    public void changeStatusBarColorLogin(Activity activity) {
        setStatusBarColor(activity, R.color.colorPrimary);
    }

    public void changeStatusBarColor(Activity activity) {
        setStatusBarColor(activity, R.color.colorPrimaryDark);
    }

    private void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    /**
     * Stops touches on the screen while a request runs, so it is not sent twice. A fragment's
     * callback may come after it left its activity, so null is let through.
     */
    public void disableAllViews(Activity activity) {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableAllViews(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * 6 to 15 characters, with at least one letter and one digit.
     */
    public boolean checkPasswordConstraint(String password) {
        return password.length() >= 6 && password.length() <= 15
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public void showPasswordConstraintPopup() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.password_rules)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The app font, which the custom text views load too.
     */
    public static Typeface setTypefaceMedium() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoText-Medium.otf");
    }

    /**
     * The key hash of the app's signing certificate that Facebook sign-in is set up with.
     */
    public static String getKeyHash() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(signatures[0].toByteArray());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static void intentLogin() {
        Intent intent = new Intent(context, Login.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dashboard and closes the given screen.
     */
    public void intentDashBoard(Activity activity) {
        activity.startActivity(new Intent(activity, DashBoard.class));
        activity.finish();
    }
}
