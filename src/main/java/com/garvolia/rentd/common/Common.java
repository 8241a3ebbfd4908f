/*
 * Holds the helpers the screens share: a lazily built Retrofit client, validators for email,
 * password, PAN, GSTIN and zip code, conversions between the server's yyyy-MM-dd dates and the
 * app's MMM d, yyyy dates, image path helpers, and status bar and touch locking. A screen must
 * construct a Common before any static helper that reads the stored context runs. initRetrofit
 * must have run before the wishlist and trust-factor calls, because they use the static api field
 * directly. Those requests are fire-and-forget: their answers land in static fields that callers
 * read later through the matching return methods.
 */
package com.garvolia.rentd.common;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Patterns;
import android.view.WindowManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.Login;
import com.garvolia.rentd.activity.SearchActivity;
import com.garvolia.rentd.model.Country_Model;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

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
    /**
     * Replaced by every constructor call; intentLogin, getPath, getKeyHash, setTypefaceMedium and
     * the other context-based helpers all read whichever context was stored last.
     */
    private static Context context;
    /**
     * Built once by initRetrofit and shared by every instance. The static wishlist and
     * trust-factor calls use it as it stands, so initRetrofit has to have run first.
     */
    private static RetrofitAPI api;

    /**
     * Month names of the app's dates ("Jan 5, 2027"), by 0-based month.
     */
    public static String[] monthArray = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Days in each month; [2], a month of 31 days, is what a monthly rent is counted in.
     */
    public static String[] monthValuesArray = {"31", "28", "31", "30", "31", "30", "31", "31", "30", "31", "30", "31"};
    /**
     * Both patterns are parsed and formatted with Locale.ENGLISH, so month abbreviations come out
     * as in monthArray whatever the device language.
     */
    private static final String APP_DATE = "MMM d, yyyy";
    private static final String DB_DATE = "yyyy-MM-dd";

    // The wishlist and trust-factor helpers keep their last answer here; the product page reads it
    // a few seconds after it asked.
    private static String addWishListStatus = "";
    private static String deleteWishListStatus = "";
    private static boolean isWishList = false;
    /**
     * Set to "0" again before each request, so a read made before the answer arrives gives "0".
     */
    private static String trustFactor = "0";

    /**
     * Keeps out emoji and other symbols; letters, digits and punctuation pass.
     */
    public static InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // One such character is enough to drop the whole inserted text, because an empty
            // replacement is returned. Pasting a word followed by an emoji therefore inserts
            // nothing.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        // Null tells the framework to keep the source text as typed.
        return null;
    };

    static {
        // The lists tag their image views with row positions; Glide keeps its own tag apart.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Each construction replaces the shared context used by all the static helpers.
     */
    public Common(Context context) {
        Common.context = context;
    }

    /**
     * The backend client, built once on the base_url setting.
     */
    public RetrofitAPI initRetrofit() {
        // Because api is shared, base_url is read only on the first call; every later call returns
        // the same client.
        if (api == null) {
            // Retrofit tries converters in the order added: the scalars converter takes String and
            // primitive bodies, and Gson takes the model classes.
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
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline,
        // as does a missing ConnectivityManager.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fetches the countries into the session, where the country and phone-code spinners read them.
     */
    public void getAllCountries() {
        // The session is built from the stored context. When the body or its list is null, nothing
        // is written and the session keeps whatever list it already had.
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

    /**
     * setStatusBarColor exists from Lollipop on, so older devices keep their default bar.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the color to be drawn.
     */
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
            // The flag stays set until enableAllViews clears it, so every way a request can end,
            // success or failure, has to call enableAllViews.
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
        // The address is trimmed before matching, so surrounding spaces are accepted; null is
        // rejected.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * 6 to 15 characters, with at least one letter and one digit.
     */
    public boolean checkPasswordConstraint(String password) {
        // Length counts the untrimmed characters, and the password must not be null. For example,
        // "abc123" passes, while "abcdef" fails for want of a digit.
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
        // A new Typeface is read from assets on every call, using the stored static context.
        return Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoText-Medium.otf");
    }

    /**
     * The key hash of the app's signing certificate that Facebook sign-in is set up with.
     */
    public static String getKeyHash() {
        try {
            // Takes the first signing certificate, hashes its bytes with SHA and Base64-encodes
            // the digest without line breaks. Any exception gives an empty result.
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
        // Only an activity can start another activity into its own task, so FLAG_ACTIVITY_NEW_TASK
        // is added for any other context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void intentSearchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    public int getRandomColor() {
        Random random = new Random();
        // Each channel falls in 60..199, so the color is never close to black or to white.
        return Color.rgb(60 + random.nextInt(140), 60 + random.nextInt(140), 60 + random.nextInt(140));
    }

    public ArrayList<String> getProductDetailHint() {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.product_detail_hint)));
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Whether the zip code is one of the chosen city's, as the device's geocoder places it. Where
     * the device has no geocoder to ask, a well-formed code is taken.
     */
    public static boolean validateZipCode(String zipCode, String cityName, Context context) {
        // After trimming, only 5 or 6 digits pass the format check; a null city fails at once.
        if (zipCode == null || !zipCode.trim().matches("[0-9]{5,6}") || cityName == null) {
            return false;
        }
        // Without a geocoder backend on the device, the format check alone decides.
        if (!Geocoder.isPresent()) {
            return true;
        }
        try {
            // Asks for up to 5 places matching the code. The code is accepted if any place's
            // locality or sub-admin area equals the city name, ignoring case; a null list is also
            // accepted.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(zipCode.trim(), 5);
            if (addresses == null) {
                return true;
            }
            for (Address address : addresses) {
                if (cityName.equalsIgnoreCase(address.getLocality()) || cityName.equalsIgnoreCase(address.getSubAdminArea())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // A geocoder I/O failure accepts the code, as in the no-geocoder case.
            return true;
        }
    }

    /**
     * An Indian PAN: five letters, four digits, a letter.
     */
    public static boolean validatePAN(String pan) {
        // Uppercasing with Locale.ROOT lets lowercase input pass without locale-specific case
        // rules; "abcde1234f" is accepted.
        return pan != null && pan.trim().toUpperCase(Locale.ROOT).matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    /**
     * An Indian GSTIN: a two-digit state code, the PAN, an entity digit or letter, "Z" and a check
     * character.
     */
    public static boolean validateGST(String gst) {
        // Uses the same normalisation as validatePAN. Fifteen characters in all: 2 digits, the
        // 10-character PAN, one digit or letter, Z, and one digit or letter.
        return gst != null && gst.trim().toUpperCase(Locale.ROOT).matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][0-9A-Z]Z[0-9A-Z]");
    }

    private static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made per call because instances hold mutable state and are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String date, String pattern) {
        try {
            // DateFormat.parse reads from the start and ignores trailing text, so "yyyy-MM-dd
            // HH:mm:ss" input parses with DB_DATE to its day. Null input throws inside the try, so
            // it and any unparseable text both give null.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date.trim());
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd", perhaps with a time after it, to the app's date.
     */
    public static String convertDate(String dbDate) {
        Date date = parse(dbDate, DB_DATE);
        // Unparseable input is returned unchanged rather than as null, so a caller shows the raw
        // text.
        return date == null ? dbDate : format(date, APP_DATE);
    }

    /**
     * The app's date to "yyyy-MM-dd"; null when it is not a date.
     */
    public static String convertDBDate(String appDate) {
        Date date = parse(appDate, APP_DATE);
        // Unlike convertDate, a value that is not a date gives null, not the input.
        return date == null ? null : format(date, DB_DATE);
    }

    public static Date changeAppDateToDateFormat(String appDate) {
        return parse(appDate, APP_DATE);
    }

    public static Date convertStringToDate(String dbDate) {
        return parse(dbDate, DB_DATE);
    }

    /**
     * True while the date has not passed: it is today or later.
     */
    public static boolean compareDatesBoolean(Date date) {
        Calendar today = Calendar.getInstance();
        // Clearing the time fields makes this midnight the cut-off, so any moment earlier today
        // still counts as not passed. A null date gives false.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date != null && !date.before(today.getTime());
    }

    public String getCalendarDate(Calendar calendar) {
        return format(calendar.getTime(), APP_DATE);
    }

    public String getCurrentDate() {
        return getCalendarDate(Calendar.getInstance());
    }

    /**
     * The nights from one app date to another: Jan 1 to Jan 2 is 1.
     */
    public String getNoOfDays(String fromDate, String toDate) {
        Date from = parse(fromDate, APP_DATE);
        Date to = parse(toDate, APP_DATE);
        if (from == null || to == null) {
            return "0";
        }
        // Adding 12 hours before truncating to whole days absorbs a daylight-saving shift, so a
        // 23- or 25-hour span still counts as 1. Dates exactly one day apart give 24 + 12 = 36
        // hours, which truncates to 1. A to date one day before from gives -12 hours, which
        // truncates to 0. Either date failing to parse gives "0".
        return String.valueOf(TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime() + TimeUnit.HOURS.toMillis(12)));
    }

    /**
     * The server's "yyyy-MM-dd HH:mm:ss" to the app's date and time.
     */
    public static String convertDateTime(String dateTime) {
        Date date = parse(dateTime, "yyyy-MM-dd HH:mm:ss");
        // With Locale.ENGLISH the a field prints AM or PM; input that does not parse comes back as
        // it was.
        return date == null ? dateTime : format(date, APP_DATE + ", h:mm a");
    }

    public static String roundOff(String value) {
        try {
            // Math.round on a float rounds half up: "12.5" gives 13 and "-12.5" gives -12. Text
            // that is not a number, including null, is returned as it was.
            return String.valueOf(Math.round(Float.valueOf(value.trim())));
        } catch (RuntimeException e) {
            return value;
        }
    }

    /**
     * Keeps the camera's picture as a file in the app's cache; null when there is no picture.
     */
    public static Uri getImageUri(Context context, Bitmap image) {
        if (image == null) {
            return null;
        }
        // The millisecond timestamp in the name keeps successive pictures from overwriting each
        // other. Quality 100 keeps the bitmap at full JPEG quality.
        File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file behind a file Uri, or the data column of a content Uri; a picked image document is
     * looked up as its media store image.
     */
    public static String getPath(Uri uri) {
        // A file Uri already names its file, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The document id is split on ":" into a type and an id. Only image documents are
            // rewritten to their media store Uri, and the id part must be numeric for
            // Long.parseLong.
            String[] document = DocumentsContract.getDocumentId(uri).split(":");
            if (document.length > 1 && "image".equals(document[0])) {
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(document[1]));
            }
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Queries the DATA column and returns the first row's value. A null cursor or an empty
        // result gives null, and try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /**
     * Both older entry points lead to the same getPath logic.
     */
    public static String getRealPathFromURI_API19(Uri uri) {
        return getPath(uri);
    }

    public String getRealPathFromURI_API11to18(Uri uri) {
        return getPath(uri);
    }

    public static void addToWishList(Long productId, Long customerId) {
        // Cleared first, so a caller polling returnAddWishListStatus sees an empty value until
        // this request answers. After that it holds the server's status or "false".
        addWishListStatus = "";
        api.addWishList(productId, customerId).enqueue(storeStatus(status -> addWishListStatus = status));
    }

    /**
     * Keeps the answer's status where the product page reads it; "false" when there is none.
     */
    private static Callback<ResponsePOJO> storeStatus(final StatusStore store) {
        return new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(Call<ResponsePOJO> call, Response<ResponsePOJO> response) {
                // A missing body and a failed request both store "false", the same as a refusal
                // from the server.
                store.set(response.body() == null ? "false" : response.body().getStatus());
            }

            @Override
            public void onFailure(Call<ResponsePOJO> call, Throwable t) {
                store.set("false");
            }
        };
    }

    /**
     * Lets one callback builder write to whichever static field the lambda assigns.
     */
    private interface StatusStore {
        void set(String status);
    }

    public static String returnAddWishListStatus() {
        return addWishListStatus;
    }

    public static void deleteWishListByCustomer(Long customerId, Long productId) {
        deleteWishListStatus = "";
        // The API receives productId first and customerId second, the reverse of this method's
        // parameters.
        api.deleteWishListByCustomer(productId, customerId).enqueue(storeStatus(status -> deleteWishListStatus = status));
    }

    public static String returnDeleteWishListByCustomerStatus() {
        return deleteWishListStatus;
    }

    public static void isProductWishList(Long customerId, Long productId) {
        api.isProductWishList(customerId, productId).enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(Call<ResponsePOJO> call, Response<ResponsePOJO> response) {
                // isWishList keeps its earlier value until this answer arrives. A failed request
                // leaves it unchanged.
                isWishList = response.body() != null && response.body().getStatus().equalsIgnoreCase("true");
            }

            @Override
            public void onFailure(Call<ResponsePOJO> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static boolean returnIsWishList() {
        return isWishList;
    }

    public static void getTrustFactor(HashMap<String, String> data) {
        trustFactor = "0";
        api.getTrustFactor(data).enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(Call<ResponsePOJO> call, Response<ResponsePOJO> response) {
                // Only a "true" status replaces the "0" set before the request; any other answer
                // leaves "0".
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("true")) {
                    trustFactor = response.body().getTrustfactor();
                }
            }

            @Override
            public void onFailure(Call<ResponsePOJO> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static String returnTrustFactor() {
        return trustFactor;
    }

    /**
     * Opens the dashboard and closes the given screen.
     */
    public void intentDashBoard(Activity activity) {
        // finish removes the calling screen, so Back from the dashboard does not return to it.
        activity.startActivity(new Intent(activity, DashBoard.class));
        activity.finish();
    }
}
