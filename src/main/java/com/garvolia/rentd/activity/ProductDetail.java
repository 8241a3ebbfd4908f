/*
 * Shows one rental product's detail screen (images, prices, stock, features, vendor, reviews,
 * wish-list state and how the signed-in customer is linked to the vendor) and leads into renting
 * it. onCreate reads the product id from the launch intent and, when online, callOnLaunchFunctions
 * starts several independent Retrofit calls whose callbacks fill views and shared fields such as
 * productMaster, reviewAdapter, reviewsCount, action, connectionId and intermediateConnection. The
 * connection check runs only after the customer-is-vendor check says the user does not own the
 * product, and the connection status it returns decides the label and meaning of tvSend. Tapping
 * tvSend either posts a connection request or opens the rent dialog, whose dates and quantity are
 * checked before Checkout starts with the chosen values. The vendor's zip code is geocoded on a
 * background AsyncTask, and the result places a marker on the map that onMapReady stored.
 */
package com.garvolia.rentd.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.adapter.HintAdapter;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.HowConnected_Model;
import com.garvolia.rentd.model.MutualFriends_Model;
import com.garvolia.rentd.model.ProductDetail_Model;
import com.garvolia.rentd.model.Reviews_Model;
import com.garvolia.rentd.object.Customer;
import com.garvolia.rentd.object.IntermediateConnection;
import com.garvolia.rentd.object.MyFriendsConnection;
import com.garvolia.rentd.object.ProductMaster;
import com.garvolia.rentd.object.ProductReviews;
import com.garvolia.rentd.pojo.ResponsePOJO;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is itself the map-ready, click, checked-change, text-watch and date-set listener,
 * so the buttons, the wish-list checkbox, the quantity field and both date pickers all report to
 * methods of this class; onClick tells the sources apart by view id, and onDateSet uses the click
 * field to know which picker fired.
 */
public class ProductDetail extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher, DatePickerDialog.OnDateSetListener {

    private Common common;
    private Context context;
    private GoogleMap googleMap;
    /**
     * These ids start at 0 and are filled from different places: productId and vendorId from the
     * launch intent (vendorId is overwritten from the server in setData), customerId from the
     * local database, and connectionId from the status returned by checkConnectionTask. A
     * customerId of 0 is what setData treats as "not logged in" when deciding whether to show the
     * trust factor.
     */
    private Long productId = 0L;
    private Long customerId = 0L;
    private Long vendorId = 0L;
    private Long connectionId = 0L;
    private Activity activity;
    private TextView txtReview;
    private ViewPager viewPager;
    private Calendar toCalendar;
    /**
     * Set only when the customer's connection to the vendor is "Accepted"; the ivCustomer and
     * ivMutual popups read it, so those popups rely on the how-connected section having been
     * loaded first.
     */
    private IntermediateConnection intermediateConnection;
    /**
     * The product returned by getProductDetailTask; it stays null until that call succeeds, and
     * the rent dialog, the vendor popups, the quantity checks and loadMap all read from it.
     */
    private ProductMaster productMaster;
    private DatabaseHelper databaseHelper;
    private NestedScrollView layoutMain;
    private View viewOne, viewTwo, view_nointernet;
    private CommonToast commonToast;
    private CheckBox chkWishList;
    private RetrofitAPI api;
    private CircleIndicator circleIndicator;
    private TextView txtViewAll, txtProductSpec, txtProductTerms, tvMutualConn, tvTrustFactor, tvReviews, tvAvailability, tvAvailableOn, txtRentPerMonth, txtRentPerWeek, txtProductDesc, tvRentPerDay, txtColor, txtSize, txtHeight, txtWeight, txtModel, tvColor, tvSize, tvHeight, tvWeight, tvModel;
    private TextView tvSend, tvProductName, tvVendorName, tvVendorCity, tvHowCustomerName, tvHowCustomerCity, tvHowMutualName, tvHowMutualCity, tvHowVendorName, tvHowVendorCity, edtRentFrom, edtRentTo, tvTitle, tvProductFeatures;
    private ImageView ivBack, ivCustomer, ivMutual, ivVendorInfo, ivVendorr, ivNodata;
    private RecyclerView rvHint, rvMutual, rvMutualConnections;
    private final Handler handler = new Handler();
    private LinearLayout linearMutualConnections, linearHowConnected, linearProductDetail, linearWishList;
    private Toolbar toolbar;

    /**
     * Sent as the vendor zip code in the trust-factor request built by getFieldMap; it keeps this
     * default unless a "product" launch supplies one in the intent.
     */
    private String vendorZipCode = "0.0";
    private String trustFactor = "";
    /**
     * Wish-list state the screen was opened with, as "1" or "0"; it is only set on "product"
     * launches and stays empty otherwise. onBackPressed and the home button compare it with the
     * checkbox to decide whether to open DashBoard, so with an empty value any checkbox state
     * counts as changed.
     */
    private String isWishList = "";
    private String reviewsCount = "";
    /**
     * Filled by getProductRatingTask from the server's rating count.
     */
    private String ratingCount = "";
    private String intentFrom = "";
    /**
     * Server answer to "is this customer the vendor of this product", kept as text; the "true"
     * value hides the rent and connection controls, and setData reads it to decide whether the
     * trust factor may show.
     */
    private String customerIsVendorStatus = "false";
    /**
     * Sent as the action parameter of the connection request: "createConnection" when no
     * connection exists, "updateConnection" after a rejected one, and empty for accepted, pending
     * or blocked connections.
     */
    private String action = "";
    /**
     * Both are filled by getMyMutualFriendsTask and sent with a connection request: the number of
     * mutual friends as text, and their user ids joined by commas.
     */
    private String mutualConnections = "0";
    private String primaryConnections = "0";
    private LayoutInflater inflater;
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog.Builder builder;
    /**
     * The "from" and "to" rent date pickers; now and toCalendar hold their minimum selectable
     * dates and are moved by resetDatePicker and onDateSet.
     */
    private DatePickerDialog datePickerDialogTo, datePickerDialogFrom;
    private Calendar now;
    private EditText edtQuantity;
    /**
     * Which date field opened a picker, "from" or "to"; onDateSet branches on it because both
     * pickers share this activity as their listener.
     */
    private String click = "";
    /**
     * Built when the reviews call returns a list; it is null until then, and the review bottom
     * sheet is given whatever value it holds at the moment it opens.
     */
    private ReviewAdapter reviewAdapter;
    /**
     * Default Glide options for profile pictures: the same no-profile drawable is used as
     * placeholder and error image, and images are resized to the PROFILE size from Constants.
     */
    private RequestOptions requestOptions = null;
    private LinearLayout linearProgress = null;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Constants constants = null;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);
        context = this;
        activity = this;
        constants = new Constants();
        common = new Common(context);
        commonToast = new CommonToast(context);
        databaseHelper = new DatabaseHelper(context);
        api = common.initRetrofit();

        common.changeStatusBarColor(activity);

        now = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        // Both pickers start on today's date; their minimum dates are set later, by
        // resetDatePicker, each time the rent dialog opens.
        datePickerDialogFrom = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialogFrom.setCancelable(true);
        datePickerDialogFrom.setAccentColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialogTo = DatePickerDialog.newInstance(this, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialogTo.setCancelable(true);
        datePickerDialogTo.setAccentColor(getResources().getColor(R.color.colorPrimary));

        // The platform FragmentManager is kept because the date pickers' show call in onClick
        // takes an android.app.FragmentManager, not the support one used for the map fragment.
        fragmentManager = getFragmentManager();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar); // Setting/replace toolbar as the ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Profile pictures use ic_noprofile both while loading and on error, and are resized to a
        // square of the PROFILE size.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_noprofile);
        requestOptions.error(R.drawable.ic_noprofile);
        requestOptions.override(constants.PROFILE, constants.PROFILE);

        // With no stored user id customerId stays 0, which later keeps the trust factor hidden and
        // makes the wish-list and send actions show the not-logged-in message.
        if (databaseHelper.getUserId() != null) {
            customerId = Long.valueOf(databaseHelper.getUserId());
        }
        // "product" launches pass every value as a string, so ids are parsed with Long.valueOf
        // (for example "42" gives 42) and the trust factor and wish-list state come straight from
        // the intent. "notproduct" launches pass only a long productId, and setData then fetches
        // trust factor and wish-list state. Any other value leaves productId at 0.
        if (getIntent().getExtras() != null) {
            intentFrom = getIntent().getExtras().getString("intentfrom", "null");
            if (intentFrom.equalsIgnoreCase("product")) {
                productId = Long.valueOf(getIntent().getExtras().getString("productId", "0"));
                vendorId = Long.valueOf(getIntent().getExtras().getString("vendorId", "0"));
                vendorZipCode = getIntent().getExtras().getString("vendorZipCode", "0");
                trustFactor = getIntent().getExtras().getString("trustfactor", "0");
                isWishList = getIntent().getExtras().getString("iswislist", "0");
            } else if (intentFrom.equalsIgnoreCase("notproduct")) {
                productId = getIntent().getExtras().getLong("productId", 0L);
            }
        }

        // The map loads asynchronously; onMapReady stores it in googleMap, and loadMap adds a
        // marker only if that has already happened by the time geocoding finishes.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);

        tvTrustFactor = findViewById(R.id.tvTrustFactor);
        tvProductName = findViewById(R.id.tvProductName);
        tvAvailability = findViewById(R.id.tvAvailability);
        tvAvailableOn = findViewById(R.id.tvAvailableOn);
        tvRentPerDay = findViewById(R.id.tvRentPerDay);
        txtRentPerMonth = findViewById(R.id.txtRentPerMonth);
        txtRentPerWeek = findViewById(R.id.txtRentPerWeek);
        tvSend = findViewById(R.id.tvSend);
        txtProductDesc = findViewById(R.id.txtProductDesc);
        txtProductSpec = findViewById(R.id.txtProductSpec);
        txtProductTerms = findViewById(R.id.txtProductTerms);
        tvReviews = findViewById(R.id.tvReviews);
        txtReview = findViewById(R.id.txtReview);
        txtViewAll = findViewById(R.id.txtViewAll);
        tvVendorName = findViewById(R.id.tvVendorName);
        tvVendorCity = findViewById(R.id.tvVendorCity);
        tvMutualConn = findViewById(R.id.tvMutualConn);
        chkWishList = findViewById(R.id.chkWishList);
        tvTitle = findViewById(R.id.tvTitle);
        rvHint = findViewById(R.id.rvHint);
        rvHint.setHasFixedSize(true);
        RecyclerView.LayoutManager hintLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHint.setLayoutManager(hintLayoutManager);

        // The hint list is built from fixed text supplied by Common and shown under the
        // product-detail hint heading.
        HintAdapter adapter = new HintAdapter(common.getProductDetailHint());
        adapter.notifyDataSetChanged();
        rvHint.setAdapter(adapter);

        tvTitle.setText(getResources().getString(R.string.hint_section_product_detail_header));

        tvProductFeatures = findViewById(R.id.tvProductFeatures);
        tvColor = findViewById(R.id.tvColor);
        txtColor = findViewById(R.id.txtColor);
        tvSize = findViewById(R.id.tvSize);
        txtSize = findViewById(R.id.txtSize);
        tvModel = findViewById(R.id.tvModel);
        txtModel = findViewById(R.id.txtModel);
        tvHeight = findViewById(R.id.tvHeight);
        txtHeight = findViewById(R.id.txtHeight);
        tvWeight = findViewById(R.id.tvWeight);
        txtWeight = findViewById(R.id.txtWeight);

        tvHowCustomerName = findViewById(R.id.tvHowCustomerName);
        tvHowCustomerCity = findViewById(R.id.tvHowCustomerCity);
        tvHowMutualName = findViewById(R.id.tvHowMutualName);
        tvHowMutualCity = findViewById(R.id.tvHowMutualCity);
        tvHowVendorName = findViewById(R.id.tvHowVendorName);
        tvHowVendorCity = findViewById(R.id.tvHowVendorCity);
        viewOne = findViewById(R.id.viewOne);
        viewTwo = findViewById(R.id.viewTwo);
        linearHowConnected = findViewById(R.id.linearHowConnected);
        linearMutualConnections = findViewById(R.id.linearMutualConnections);
        linearProductDetail = findViewById(R.id.linearProductDetail);
        linearWishList = findViewById(R.id.linearWishList);
        rvMutualConnections = findViewById(R.id.rvMutualConnections);

        ivNodata = findViewById(R.id.ivNodata);
        ivVendorInfo = findViewById(R.id.ivVendorInfo);
        ivCustomer = findViewById(R.id.ivCustomer);
        ivVendorr = findViewById(R.id.ivVendorr);
        ivMutual = findViewById(R.id.ivMutual);
        rvMutual = findViewById(R.id.rvMutual);
        linearProgress = findViewById(R.id.linearProgress);
        viewPager = findViewById(R.id.viewPager);
        circleIndicator = findViewById(R.id.circleIndicator);
        layoutMain = findViewById(R.id.layoutMain);
        view_nointernet = findViewById(R.id.layout_nointernet);
        Button btnTryAgain = view_nointernet.findViewById(R.id.btnTryAgain);

        // All these views route taps to this activity's onClick, which switches on their ids; the
        // checkbox goes to onCheckedChanged.
        btnTryAgain.setOnClickListener(this);
        chkWishList.setOnCheckedChangeListener(this);
        tvSend.setOnClickListener(this);
        ivVendorInfo.setOnClickListener(this);
        ivCustomer.setOnClickListener(this);
        ivMutual.setOnClickListener(this);
        ivVendorr.setOnClickListener(this);
        txtViewAll.setOnClickListener(this);

        // Both connection lists scroll horizontally; their adapters are attached later, when the
        // how-connected and mutual-friends calls return.
        rvMutual.setHasFixedSize(true);
        RecyclerView.LayoutManager mutualLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMutual.setLayoutManager(mutualLayoutManager);

        rvMutualConnections.setHasFixedSize(true);
        RecyclerView.LayoutManager mutualLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMutualConnections.setLayoutManager(mutualLayoutManager1);

        // Offline, the page stays hidden behind the no-internet layout; its Try Again button
        // re-checks the connection and calls callOnLaunchFunctions itself.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
        } else {
            callOnLaunchFunctions();
        }
        // Installed for every thread in the process, replacing whatever default handler was set
        // before this screen opened.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ProductDetail.this));
    }

    /**
     * Starts the launch calls together; they are enqueued asynchronously, so their callbacks may
     * arrive in any order and each one fills only its own part of the screen. Only the
     * product-detail callback hides the progress bar, so it stays up until that call finishes even
     * though it is shown twice here. The vendor check runs only for a logged-in user and, when the
     * user is not the vendor, chains into checkConnectionTask.
     */
    private void callOnLaunchFunctions() {
        showProgressBar();
        if (databaseHelper.getUserId() != null) {
            checkCustomerIsVendorTask();
        }
        getAllReviewsTask();
        getProductReviewsTask();
        getProductRatingTask();

        showProgressBar();
        getProductDetailTask();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the check below then only decides
        // whether DashBoard is opened as well.
        super.onBackPressed();
        String currentStatus = "";
        if (context != null) {
            if (chkWishList.isChecked()) {
                currentStatus = "1";
            } else {
                currentStatus = "0";
            }
        }
        // Opens DashBoard when the wish-list state changed on this screen. Example: opened with
        // isWishList "1", the user unchecks the box, currentStatus becomes "0", the two differ, so
        // DashBoard starts.
        if (!isWishList.equals(currentStatus)) {
            Intent intent = new Intent(context, DashBoard.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            if (databaseHelper.getUserId() != null) {
                if (!isChecked) {
                    Common.deleteWishListByCustomer(customerId, productId);

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            String status = Common.returnDeleteWishListByCustomerStatus();
                            System.out.println("status " + status);
                            if (status.equalsIgnoreCase("true")) {
                                chkWishList.setChecked(false);
                                commonToast.showSuccessToast(getResources().getString(R.string.wishlistdelete));
                            } else {
                                chkWishList.setChecked(true);
                            }
                        }
                    }, 3000L);
                } else {
                    Common.addToWishList(productId, customerId);

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            String status = Common.returnAddWishListStatus();
                            System.out.println("status " + status);
                            if (status.equalsIgnoreCase("true")) {
                                chkWishList.setChecked(true);
                                commonToast.showSuccessToast(getResources().getString(R.string.wishlistsuccess));
                            } else {
                                chkWishList.setChecked(false);
                            }
                        }
                    }, 3000L);
                }
            } else {
                // Without a logged-in user the tap is undone and a message is shown instead of
                // sending a request.
                chkWishList.setChecked(false);
                commonToast.showCommonToast(getResources().getString(R.string.notloggedin));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String s = charSequence.toString();
        System.out.println("val " + s);
        if (s.equalsIgnoreCase("0")) {
            edtQuantity.setText("1");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        String nextAvailDate = Common.monthArray[monthOfYear] + " " + dayOfMonth + ", " + year;

        monthOfYear = monthOfYear + 1;
        String checkingDate = year + "-" + monthOfYear + "-" + dayOfMonth;
        System.out.println("checkingDate " + checkingDate);
        Date fromDate = null, toDate = null;
        String fromDateee, toDateee = null, toSelDateee = null;
        toDateee = Common.convertDBDate(edtRentTo.getText().toString());
        try {
            fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(checkingDate);
            toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(toDateee);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Choosing a "from" date always moves the "to" date to the next day. If the new start is
        // after the old end, the to picker's minimum becomes that new end date; otherwise the
        // minimum becomes the day after the new start. Either way the return date can no longer be
        // set on or before the start date.
        if (click.equalsIgnoreCase("from")) {

            String nextAvailToDate = getRentToDate(nextAvailDate);
            System.out.println("nextAvailToDate = " + nextAvailToDate);

            edtRentFrom.setText(nextAvailDate);
            try {
                if (fromDate != null && fromDate.compareTo(toDate) > 0) {
                    edtRentTo.setText(nextAvailToDate);
                    fromDateee = Common.convertDBDate(edtRentFrom.getText().toString());
                    fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fromDateee);

                    toSelDateee = Common.convertDBDate(edtRentTo.getText().toString());
                    Date toReturnDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(toSelDateee);

                    now.setTime(fromDate);
                    toCalendar.setTime(toReturnDate);
                    datePickerDialogTo.setMinDate(toCalendar);

                } else {
                    toSelDateee = Common.convertDBDate(edtRentFrom.getText().toString());
                    Date toReturnDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(toSelDateee);

                    edtRentTo.setText(nextAvailToDate);

                    toCalendar.setTime(toReturnDate);
                    toCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    datePickerDialogTo.setMinDate(toCalendar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Choosing a "to" date only writes it into the rent-to field, and only when the
            // field's previous text parsed as a date.
            try {
                if (toDate != null) {
                    System.out.println("toDate = " + toDate);
                    System.out.println("fromDate = " + fromDate);

                    edtRentTo.setText(nextAvailDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the day after the given display date, in the same display format produced by
     * common.getCalendarDate. The text is first converted to yyyy-MM-dd by Common.convertDBDate,
     * parsed, and moved forward one day with Calendar so month and year ends roll over. If parsing
     * fails the result is an empty string.
     */
    private String getRentToDate(String nextAvailDate) {
        Date toDate;
        String rentToDate = "", fromDateee;
        fromDateee = Common.convertDBDate(nextAvailDate);
        try {
            toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fromDateee);

            Calendar c = Calendar.getInstance();
            c.setTime(toDate);
            c.add(Calendar.DATE, 1);

            rentToDate = common.getCalendarDate(c);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rentToDate;
    }

    /**
     * Posts a connection request built by getConnectionAPIData. onClick shows the progress bar and
     * disables all views before calling this, so both callbacks hide the bar and re-enable the
     * views before doing anything else. Only a "true" status turns the button into an unclickable
     * "request sent" state.
     */
    private void createConnectionTask(HashMap<String, String> data) {
        Call<ResponsePOJO> call = api.createConnection(data);

        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(ProductDetail.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            System.out.println("createConnectionTask status " + res.getStatus());
                            if (res.getStatus().equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.success_request_sent));
                                tvSend.setText(getResources().getString(R.string.requestsent));
                                tvSend.setClickable(false);
                                DrawableCompat.setTint(tvSend.getBackground(), ContextCompat.getColor(context, R.color.colorLinkBlueHidden));
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (commonToast != null) {
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(ProductDetail.this);
                if (commonToast != null) {
                    commonToast.showServerError();
                }
            }
        });
    }

    /**
     * Asks the server for the connection status between this customer and the product's vendor and
     * sets tvSend, action, connectionId and the connection sections to match. Statuses are
     * compared without regard to case; any unrecognised value, including no connection at all, is
     * treated as "create a new connection".
     */
    private void checkConnectionTask(Long customerId, Long productId) {
        Call<ResponsePOJO> call = api.checkConnectionTask(customerId, productId);
        System.out.println("customerId = " + customerId);
        System.out.println("productId = " + productId);

        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            String connectionStatus = res.getStatus();
                            System.out.println("connectionStatus = " + connectionStatus);
                            // An accepted connection allows renting: the how-connected chain is
                            // fetched with both access tokens passed as "0", the
                            // mutual-connections list is hidden, and tvSend becomes a clickable
                            // Rent Now button.
                            if (connectionStatus.equalsIgnoreCase("Accepted")) {
                                connectionId = Long.valueOf(res.getConnectionId());
                                action = "";
                                String customerAccessToken = "0";
                                String vendorAccessToken = "0";
                                HashMap<String, String> data = getHowConnectedData(customerId, productId, customerAccessToken, vendorAccessToken);
                                System.out.println("data = " + data);
                                if (data != null) {
                                    getHowConnectedTask(data);
                                }
                                linearHowConnected.setVisibility(View.VISIBLE);
                                linearMutualConnections.setVisibility(View.GONE);
                                tvSend.setText(getResources().getString(R.string.rentnow));
                                tvSend.setClickable(true);
                                DrawableCompat.setTint(tvSend.getBackground(), ContextCompat.getColor(context, R.color.colorRentedActionColor));
                            } else if (connectionStatus.equalsIgnoreCase("Rejected")) {
                                connectionId = Long.valueOf(res.getConnectionId());
                                System.out.println("connectionId " + connectionId);
                                action = "updateConnection";
                                tvSend.setText(getResources().getString(R.string.send));
                                tvSend.setClickable(true);
                                DrawableCompat.setTint(tvSend.getBackground(), ContextCompat.getColor(context, R.color.colorLinkBlue));
                                getMyMutualFriendsTask();
                                linearHowConnected.setVisibility(View.GONE);
                            } else if (connectionStatus.equalsIgnoreCase("Pending")) {
                                connectionId = Long.valueOf(res.getConnectionId());
                                System.out.println("connectionId " + connectionId);
                                action = "";
                                tvSend.setText(getResources().getString(R.string.requestsent));
                                tvSend.setClickable(false);
                                DrawableCompat.setTint(tvSend.getBackground(), ContextCompat.getColor(context, R.color.colorLinkBlueHidden));
                                getMyMutualFriendsTask();
                                linearHowConnected.setVisibility(View.GONE);
                            } else if (connectionStatus.equalsIgnoreCase("Blocked")) {
                                action = "";
                                tvSend.setVisibility(View.GONE);
                                linearHowConnected.setVisibility(View.GONE);
                            } else {
                                action = "createConnection";

                                tvSend.setText(getResources().getString(R.string.send));
                                tvSend.setClickable(true);
                                DrawableCompat.setTint(tvSend.getBackground(), ContextCompat.getColor(context, R.color.colorLinkBlue));
                                getMyMutualFriendsTask();
                                linearHowConnected.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed status check leaves the button and sections as they were laid out.
            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {

            }
        });
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void showRentNow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = null;
        if (inflater != null) {
            layout = inflater.inflate(R.layout.popup_rentnow, null);
            edtRentFrom = layout.findViewById(R.id.edtRentFrom);
            edtRentTo = layout.findViewById(R.id.edtRentTo);

            edtQuantity = layout.findViewById(R.id.edtQuantity);
            TextView txtRent = layout.findViewById(R.id.txtRent);
            TextView tvRentCancel = layout.findViewById(R.id.tvCancel);
            TextView tvRentNow = layout.findViewById(R.id.tvRentNow);

            txtRent.setText(String.valueOf(Math.round(Float.valueOf(productMaster.getProductRentPerDay()))));

            DrawableCompat.setTint(tvRentCancel.getBackground(), ContextCompat.getColor(context, R.color.colorDarkGrey1));
            DrawableCompat.setTint(tvRentNow.getBackground(), ContextCompat.getColor(context, R.color.colorRentedActionColor));

            // Rent Now and Cancel inside the dialog report to this activity's onClick, which
            // handles them by id.
            tvRentNow.setOnClickListener(this);
            tvRentCancel.setOnClickListener(this);
            layout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Must run after the date fields are bound above, because it writes the default rent dates
        // into them.
        resetDatePicker();

        edtRentFrom.setOnClickListener(this);
        edtRentTo.setOnClickListener(this);
        edtQuantity.addTextChangedListener(this);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(layout);

        // The dialog is kept in the shared alertDialog field, which the Cancel and Rent Now cases
        // dismiss.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Resets the pickers each time the rent dialog opens: renting may start tomorrow at the
     * earliest and end the day after tomorrow at the earliest, and both fields are filled with
     * those earliest dates so a user who changes nothing still sends a valid range.
     */
    private void resetDatePicker() {
        now = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 1);
        datePickerDialogFrom.setMinDate(now);

        toCalendar.add(Calendar.DAY_OF_YEAR, 2);
        datePickerDialogTo.setMinDate(toCalendar);

        edtRentFrom.setText(common.getCalendarDate(now));
        edtRentTo.setText(common.getCalendarDate(toCalendar));
    }

    /**
     * Fetches every review of the product and prepares the adapter the "view all" bottom sheet
     * uses. A null list leaves reviewAdapter unchanged, and failures are ignored, so the sheet can
     * open with no adapter.
     */
    private void getAllReviewsTask() {
        Call<Reviews_Model> call = api.getAllReviews(productId);
        call.enqueue(new retrofit2.Callback<Reviews_Model>() {
            @Override
            public void onResponse(@NonNull Call<Reviews_Model> call, @NonNull Response<Reviews_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List<ProductReviews> productReviewsList = response.body().getProductReviewsList();
                        System.out.println("productReviewsList " + productReviewsList);
                        if (productReviewsList != null) {
                            reviewAdapter = new ReviewAdapter(productReviewsList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Reviews_Model> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Asks whether the logged-in customer is the vendor of this product. Only when the answer is
     * not "true" does the connection check run; otherwise every rent, connection, wish-list and
     * trust control is hidden because a vendor cannot rent its own product.
     */
    private void checkCustomerIsVendorTask() {
        Call<ResponsePOJO> call = api.checkCustomerIsVendorTask(customerId, productId);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            customerIsVendorStatus = res.getStatus();
                            if (!customerIsVendorStatus.equalsIgnoreCase("true")) {
                                checkConnectionTask(customerId, productId);
                            } else {
                                tvSend.setVisibility(View.GONE);
                                linearHowConnected.setVisibility(View.GONE);
                                linearMutualConnections.setVisibility(View.GONE);
                                linearWishList.setVisibility(View.GONE);
                                chkWishList.setVisibility(View.GONE);
                                tvTrustFactor.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Loads the product and reveals the page once it arrives; the progress bar is hidden whatever
     * the outcome. The product is stored in productMaster before setData runs, because setData,
     * the rent flow and loadMap read that field, and geocoding of the vendor's zip code starts
     * right after.
     */
    private void getProductDetailTask() {
        Call<ProductDetail_Model> call = api.getProductDetailByProductId(productId);
        call.enqueue(new retrofit2.Callback<ProductDetail_Model>() {
            @Override
            public void onResponse(@NonNull Call<ProductDetail_Model> call, @NonNull Response<ProductDetail_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        productMaster = response.body().getProductMaster();
                        if (productMaster != null) {
                            layoutMain.setVisibility(View.VISIBLE);
                            linearProductDetail.setVisibility(View.VISIBLE);
                            setData(productMaster);
                            new GetLatLongTask(productMaster.getVendor().getZipCode()).execute();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductDetail_Model> call, @NonNull Throwable t) {
                hideProgressBar();
                if (commonToast != null) {
                    commonToast.showServerError();
                }
            }
        });
    }

    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }

    /**
     * Adds a marker titled with the product name and the vendor's city. The camera moves only when
     * location permission is granted; the second animation, to zoom 15 with bearing and tilt,
     * replaces the first zoom-13 move.
     */
    @SuppressLint("MissingPermission")
    private void loadMap(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        if (googleMap != null) {
            googleMap.addMarker(new MarkerOptions().position(latLng).title(productMaster.getProductName()).snippet(productMaster.getVendor().getCity().getCityName()));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).bearing(90).tilt(40).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }


    /**
     * Fetches the chain of people linking the customer to the vendor and fills the how-connected
     * section through setConnectionData. A network failure hides both connection sections; a
     * successful reply with no data leaves them as they were.
     */
    private void getHowConnectedTask(HashMap<String, String> data) {
        Call<HowConnected_Model> call = api.getIntermediateConnection(data);
        call.enqueue(new retrofit2.Callback<HowConnected_Model>() {
            @Override
            public void onResponse(@NonNull Call<HowConnected_Model> call, @NonNull Response<HowConnected_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        intermediateConnection = response.body().getIntermediateConnection();

                        if (intermediateConnection != null) {
                            setConnectionData(intermediateConnection);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HowConnected_Model> call, @NonNull Throwable t) {
                linearHowConnected.setVisibility(View.GONE);
                linearMutualConnections.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the customer, middle-person and vendor parts of the how-connected section plus the
     * extra mutual list. Image paths that begin with "https" are loaded as they are; anything else
     * is treated as a path relative to the PROFILE_URL resource. Any exception stops the rest of
     * the filling without affecting the screen.
     */
    private void setConnectionData(IntermediateConnection intermediateConnection) {
        if (intermediateConnection != null) {
            try {
                tvHowCustomerName.setText(intermediateConnection.getCustomerName());
                tvHowCustomerCity.setText(intermediateConnection.getCustomerCity());

                tvHowVendorName.setText(intermediateConnection.getVendorName());
                tvHowVendorCity.setText(intermediateConnection.getVendorCity());

                if (intermediateConnection.getCustomerProfImg() != null && !intermediateConnection.getCustomerProfImg().isEmpty()) {
                    if (intermediateConnection.getCustomerProfImg().startsWith("https")) {
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(intermediateConnection.getCustomerProfImg()).apply(RequestOptions.circleCropTransform()).into(ivCustomer);
                    } else {
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + intermediateConnection.getCustomerProfImg()).apply(RequestOptions.circleCropTransform()).into(ivCustomer);
                    }
                } else {
                    ivCustomer.setImageResource(R.drawable.ic_emptyprofile);
                }

                if (intermediateConnection.getVendorProfImg() != null && !intermediateConnection.getVendorProfImg().isEmpty()) {
                    if (intermediateConnection.getVendorProfImg().startsWith("https")) {
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(intermediateConnection.getVendorProfImg()).apply(RequestOptions.circleCropTransform()).into(ivVendorr);
                    } else {
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + intermediateConnection.getVendorProfImg()).apply(RequestOptions.circleCropTransform()).into(ivVendorr);
                    }
                } else {
                    ivVendorr.setImageResource(R.drawable.ic_emptyprofile);
                }
                // The middle slot shows the primary customer; when there is none, that slot and
                // its connecting line are hidden, leaving a direct customer-to-vendor link.
                if (intermediateConnection.getPrimaryCustomer() != null) {
                    if (intermediateConnection.getPrimaryCustomer().getUserprofileimagePath() != null && !intermediateConnection.getPrimaryCustomer().getUserprofileimagePath().isEmpty()) {
                        if (intermediateConnection.getPrimaryCustomer().getUserprofileimagePath().startsWith("https")) {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(intermediateConnection.getPrimaryCustomer().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(ivMutual);
                        } else {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + intermediateConnection.getPrimaryCustomer().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(ivMutual);
                        }
                    } else {
                        ivMutual.setImageResource(R.drawable.ic_emptyprofile);
                    }
                    tvHowMutualName.setText(intermediateConnection.getPrimaryCustomer().getUserName());
                    tvHowMutualCity.setText(intermediateConnection.getPrimaryCustomer().getCity().getCityName());

                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.VISIBLE);
                    tvHowMutualName.setVisibility(View.VISIBLE);
                    tvHowMutualCity.setVisibility(View.VISIBLE);
                } else {
                    tvHowMutualName.setVisibility(View.GONE);
                    tvHowMutualCity.setVisibility(View.GONE);
                    ivMutual.setVisibility(View.GONE);
                    viewOne.setVisibility(View.GONE);
                }

                // The extra mutual list leaves out the primary customer, matched by user id
                // without regard to case, so the middle person is not listed twice. Example:
                // primary id "7" and mutual ids 7, 9, 12 give a list of 9 and 12; with no primary
                // customer all three are kept.
                ArrayList<MyFriendsConnection> customersList = new ArrayList<>();

                if (intermediateConnection.getMutualConnectionList() != null && intermediateConnection.getMutualConnectionList().size() > 0) {
                    for (int i = 0; i < intermediateConnection.getMutualConnectionList().size(); i++) {
                        if (intermediateConnection.getPrimaryCustomer() != null) {
                            if (!intermediateConnection.getPrimaryCustomer().getUserId().equalsIgnoreCase(intermediateConnection.getMutualConnectionList().get(i).getCustomer().getUserId())) {
                                customersList.add(intermediateConnection.getMutualConnectionList().get(i));
                            }
                        } else {
                            customersList.add(intermediateConnection.getMutualConnectionList().get(i));
                        }

                    }
                }

                if (customersList.size() > 0) {
                    MutualAdapter mutualAdapter = new MutualAdapter(customersList);
                    rvMutual.setAdapter(mutualAdapter);

                    tvMutualConn.setVisibility(View.VISIBLE);
                } else {
                    tvMutualConn.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the how-connected request body: customer id, product id and the two access tokens,
     * with the key names taken from Constants.
     */
    private HashMap<String, String> getHowConnectedData(Long customerId, Long productId, String customerAccessToken, String vendorAccessToken) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.productId, String.valueOf(productId));
            data.put(constants.customerAccessToken, customerAccessToken);
            data.put(constants.vendorAccessToken, vendorAccessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Loads the customer's mutual friends with the vendor for the "not yet connected" states.
     * Their count and comma-joined ids are kept in mutualConnections and primaryConnections, which
     * a later connection request sends; a null list shows the no-data image instead.
     */
    private void getMyMutualFriendsTask() {
        Call<MutualFriends_Model> call = api.getMyMutualFriends(customerId, productId);
        call.enqueue(new retrofit2.Callback<MutualFriends_Model>() {
            @Override
            public void onResponse(@NonNull Call<MutualFriends_Model> call, @NonNull Response<MutualFriends_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List<Customer> customerList = response.body().getCustomerList();
                        if (customerList != null) {
                            mutualConnections = String.valueOf(customerList.size());
                            primaryConnections = getCustomers(customerList);

                            linearMutualConnections.setVisibility(View.VISIBLE);
                            MutualConnectionsAdapter mutualConnectionsAdapter = new MutualConnectionsAdapter(customerList);
                            rvMutualConnections.setAdapter(mutualConnectionsAdapter);

                            ivNodata.setVisibility(View.GONE);
                        } else {
                            ivNodata.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MutualFriends_Model> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Joins the user ids with commas and no trailing comma: ids 3, 8 and 15 give "3,8,15", and an
     * empty list gives an empty string.
     */
    private String getCustomers(List<Customer> customerList) {
        String customerId, connections = "";
        for (int i = 0; i < customerList.size(); i++) {
            customerId = customerList.get(i).getUserId();
            if (i == customerList.size() - 1) {
                connections = connections + customerId;
            } else {
                connections = connections + customerId + ",";
            }
        }

        return connections;
    }

    /**
     * Fetches the review count and shows it through setReviewsCount; any failure leaves the review
     * text as laid out.
     */
    private void getProductReviewsTask() {
        Call<ResponsePOJO> call = api.getProductReviewsTask(productId);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK reviewsCount", "response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            reviewsCount = res.getReviewsCount();
                            setReviewsCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Fetches the rating count into ratingCount; failures leave it empty.
     */
    private void getProductRatingTask() {
        Call<ResponsePOJO> call = api.getProductRatingTask(productId);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            ratingCount = res.getRatingCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {

            }
        });
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    private void setReviewsCount() {
        if (!reviewsCount.equalsIgnoreCase("0")) {
            txtReview.setText(getResources().getString(R.string.reviews_ratings, reviewsCount, reviewsCount));
            txtViewAll.setVisibility(View.VISIBLE);
        } else {
            txtReview.setText(getResources().getString(R.string.noreviews));
            txtViewAll.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    private void setData(ProductMaster productMaster) {
        try {
            vendorId = Long.valueOf(productMaster.getVendor().getVendorId());

            // Only "notproduct" launches lack the trust factor, so only they request it (with
            // latlng "0.0"); every launch requests the wish-list state. Both answers are read back
            // from Common by the delayed runnables further down.
            if (intentFrom.equalsIgnoreCase("notproduct")) {
                String latlng = "0.0";
                Common.getTrustFactor(getFieldMap(customerId, productId, vendorId, vendorZipCode, latlng));
                Common.isProductWishList(customerId, productId);
            } else if (intentFrom.equalsIgnoreCase("product")) {
                Common.isProductWishList(customerId, productId);
            } else {
                Common.isProductWishList(customerId, productId);
            }

            // Only non-empty image paths are added, in order, so the pager and its dot indicator
            // have one page per existing image; with paths 1 and 3 set there are two pages.
            ArrayList<String> imagesList = new ArrayList<>();
            if (productMaster.getProductImagePath1() != null && !productMaster.getProductImagePath1().isEmpty()) {
                imagesList.add(productMaster.getProductImagePath1());
            }
            if (productMaster.getProductImagePath2() != null && !productMaster.getProductImagePath2().isEmpty()) {
                imagesList.add(productMaster.getProductImagePath2());
            }
            if (productMaster.getProductImagePath3() != null && !productMaster.getProductImagePath3().isEmpty()) {
                imagesList.add(productMaster.getProductImagePath3());
            }
            if (productMaster.getProductImagePath4() != null && !productMaster.getProductImagePath4().isEmpty()) {
                imagesList.add(productMaster.getProductImagePath4());
            }
            if (productMaster.getProductImagePath5() != null && !productMaster.getProductImagePath5().isEmpty()) {
                imagesList.add(productMaster.getProductImagePath5());
            }

            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(imagesList);
            viewPagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(viewPagerAdapter);
            circleIndicator.setViewPager(viewPager);

            tvProductName.setText(productMaster.getProductName());
            tvRentPerDay.setText(Common.roundOff(productMaster.getProductRentPerDay().trim()));
            txtRentPerMonth.setText(Common.roundOff(productMaster.getProductRentPerMonth()));
            txtRentPerWeek.setText(Common.roundOff(productMaster.getProductRentPerWeek()));
            txtProductDesc.setText(productMaster.getDescription());
            txtProductSpec.setText(productMaster.getSpecification());

            // Null, empty or the literal text "null" all count as having no terms.
            if (productMaster.getProductTermsConditions() != null && !productMaster.getProductTermsConditions().isEmpty() && !productMaster.getProductTermsConditions().equalsIgnoreCase("null")) {
                txtProductTerms.setText(productMaster.getProductTermsConditions());
            } else {
                txtProductTerms.setText(getResources().getString(R.string.no_terms));
            }

            // Stock of 0 or less shows "not available" in red and hides the next-available date.
            // Otherwise fewer than 5 items use the "only N left" text and 5 or more the plain
            // count: a quantity of "3" shows leftquantity, "12" shows left_available_quantity.
            if (Integer.valueOf(productMaster.getProductQuantity()) <= 0) {
                tvAvailableOn.setVisibility(View.GONE);

                tvAvailability.setVisibility(View.VISIBLE);
                tvAvailability.setText(getResources().getString(R.string.notavailable));
                tvAvailability.setTextColor(getResources().getColor(R.color.colorRentedRed));
            } else {
                tvAvailability.setVisibility(View.VISIBLE);

                tvAvailableOn.setVisibility(View.VISIBLE);

                if (Integer.valueOf(productMaster.getProductQuantity()) < 5) {
                    tvAvailability.setText(getResources().getString(R.string.leftquantity, productMaster.getProductQuantity()));
                } else {
                    tvAvailability.setText(getResources().getString(R.string.left_available_quantity, productMaster.getProductQuantity()));
                }
                tvAvailableOn.setText(getResources().getString(R.string.availableon, " " + Common.convertDate(productMaster.getProductNextAvailableDate())));

                // Colours the first 22 characters of the availability line dark grey and leaves
                // the rest in the view's own colour.
                Spannable spannable = new SpannableString(tvAvailableOn.getText().toString());
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorDarkGrey)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAvailableOn.setText(spannable);
                tvAvailability.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            // The features heading appears only when all five of colour, size, height, weight and
            // model are present, non-empty and not "0"; each row below is still shown or hidden on
            // its own.
            if (((productMaster.getProductColor() != null && !productMaster.getProductColor().equalsIgnoreCase("0")) && (!productMaster.getProductColor().isEmpty())) && ((productMaster.getProductSize() != null && !productMaster.getProductSize().equalsIgnoreCase("0")) && (!productMaster.getProductSize().isEmpty())) && ((productMaster.getProductHeight() != null && !productMaster.getProductHeight().equalsIgnoreCase("0")) && (!productMaster.getProductHeight().isEmpty())) && ((productMaster.getProductWeight() != null && !productMaster.getProductWeight().equalsIgnoreCase("0")) && (!productMaster.getProductWeight().isEmpty())) && ((productMaster.getProductModel() != null && !productMaster.getProductModel().equalsIgnoreCase("0")) && (!productMaster.getProductModel().isEmpty()))) {
                tvProductFeatures.setVisibility(View.VISIBLE);
            } else {
                tvProductFeatures.setVisibility(View.GONE);
            }

            if (productMaster.getProductColor() != null && !productMaster.getProductColor().isEmpty() && !productMaster.getProductColor().equalsIgnoreCase("0")) {
                // The colour is shown with its first letter in upper case, for example "red"
                // becomes "R" and "ed" in the value_color format.
                txtColor.setText(getResources().getString(R.string.value_color, productMaster.getProductColor().substring(0, 1).toUpperCase(), productMaster.getProductColor().substring(1)));
            } else {
                tvColor.setVisibility(View.GONE);
                txtColor.setVisibility(View.GONE);
            }
            // Size, height and weight also treat "0.0" as missing, and show rounded whole numbers:
            // "5.5" shows 6 and "5.4" shows 5.
            if (productMaster.getProductSize() != null && !productMaster.getProductSize().isEmpty() && !productMaster.getProductSize().equalsIgnoreCase("0") && !productMaster.getProductSize().equalsIgnoreCase("0") && !productMaster.getProductSize().equalsIgnoreCase("0.0")) {
                txtSize.setText(String.valueOf(Math.round(Float.parseFloat(productMaster.getProductSize()))));
            } else {
                tvSize.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
            }
            if (productMaster.getProductHeight() != null && !productMaster.getProductHeight().isEmpty() && !productMaster.getProductHeight().equalsIgnoreCase("0") && !productMaster.getProductHeight().equalsIgnoreCase("0") && !productMaster.getProductHeight().equalsIgnoreCase("0.0")) {
                txtHeight.setText(String.valueOf(Math.round(Float.parseFloat(productMaster.getProductHeight()))));
            } else {
                txtHeight.setVisibility(View.GONE);
                tvHeight.setVisibility(View.GONE);
            }
            if (productMaster.getProductWeight() != null && !productMaster.getProductWeight().isEmpty() && !productMaster.getProductWeight().equalsIgnoreCase("0") && !productMaster.getProductWeight().equalsIgnoreCase("0") && !productMaster.getProductWeight().equalsIgnoreCase("0.0")) {
                txtWeight.setText(String.valueOf(Math.round(Float.parseFloat(productMaster.getProductWeight()))));
            } else {
                txtWeight.setVisibility(View.GONE);
                tvWeight.setVisibility(View.GONE);
            }
            if (productMaster.getProductModel() != null && !productMaster.getProductModel().isEmpty() && !productMaster.getProductModel().equalsIgnoreCase("0")) {
                txtModel.setText(productMaster.getProductModel());
            } else {
                tvModel.setVisibility(View.GONE);
                txtModel.setVisibility(View.GONE);
            }

            // The server answers for wish-list and trust factor are read 5000 ms later from
            // Common. The trust factor is shown only when it is not "0" and the customer is not
            // the vendor.
            if (intentFrom.equalsIgnoreCase("notproduct")) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        chkWishList.setChecked(Common.returnIsWishList());

                        tvTrustFactor.setText(Common.returnTrustFactor());
                        if (!customerIsVendorStatus.equalsIgnoreCase("true") && !Common.returnTrustFactor().equalsIgnoreCase("0")) {
                            tvTrustFactor.setVisibility(View.VISIBLE);
                        } else {
                            tvTrustFactor.setVisibility(View.GONE);
                        }
                    }
                }, 5000);
            } else {
                // For other launches the checkbox first shows the intent's wish-list value and is
                // overwritten by the server answer after 5000 ms. The trust factor from the intent
                // is shown only for a logged-in customer whose vendor status is known, is not
                // "true", and whose trust factor is not "0".
                handler.postDelayed(new Runnable() {
                    public void run() {
                        chkWishList.setChecked(Common.returnIsWishList());
                    }
                }, 5000);

                if (isWishList.equalsIgnoreCase("0")) {
                    chkWishList.setChecked(false);
                } else {
                    chkWishList.setChecked(true);
                }

                if (customerId != 0L) {
                    tvTrustFactor.setText(trustFactor);
                    if ((!customerIsVendorStatus.equalsIgnoreCase("")) && (!customerIsVendorStatus.equalsIgnoreCase("true")) && (!trustFactor.equalsIgnoreCase("0"))) {
                        tvTrustFactor.setVisibility(View.VISIBLE);
                    } else {
                        tvTrustFactor.setVisibility(View.GONE);
                    }
                } else {
                    tvTrustFactor.setVisibility(View.GONE);
                }
            }

            tvVendorName.setText(productMaster.getVendor().getVendoruserName());
            tvVendorCity.setText(productMaster.getVendor().getCity().getCityName());

            // The vendor picture follows the same rule as the other profile images: an "https"
            // path is loaded as is, anything else is appended to PROFILE_URL, and an empty path
            // shows the empty-profile drawable.
            if (productMaster.getVendor().getProfileimagePath() != null && !productMaster.getVendor().getProfileimagePath().isEmpty()) {
                if (productMaster.getVendor().getProfileimagePath().startsWith("https")) {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(productMaster.getVendor().getProfileimagePath()).apply(RequestOptions.circleCropTransform()).into(ivVendorInfo);
                } else {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + productMaster.getVendor().getProfileimagePath()).apply(RequestOptions.circleCropTransform()).into(ivVendorInfo);
                }
            } else {
                ivVendorInfo.setImageResource(R.drawable.ic_emptyprofile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the trust-factor request body from the customer, product and vendor ids, the vendor
     * zip code and a latlng value, with key names from Constants.
     */
    private HashMap<String, String> getFieldMap(Long customerId, Long productId, Long vendorId, String vendorZipCode, String latlng) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.productId, String.valueOf(productId));
            data.put(constants.vendorId, String.valueOf(vendorId));
            data.put(constants.vendorZipCode, vendorZipCode);
            data.put(constants.latlng, latlng);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }


    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // Handles every tap routed to the activity, selected by view id.
        switch (view.getId()) {
            // Try Again starts the launch calls only when a connection is now available; otherwise
            // it keeps the no-internet layout and shows a toast.
            case R.id.btnTryAgain:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                    view_nointernet.setVisibility(View.VISIBLE);
                } else {
                    view_nointernet.setVisibility(View.GONE);
                    linearProductDetail.setVisibility(View.VISIBLE);
                    callOnLaunchFunctions();
                }
                break;

            // Records which field was tapped before opening the picker, so onDateSet fills the
            // right field.
            case R.id.edtRentFrom:
                click = "from";
                datePickerDialogFrom.show(fragmentManager, "Datepickerdialog");
                break;

            case R.id.edtRentTo:
                click = "to";
                datePickerDialogTo.show(fragmentManager, "Datepickerdialog");
                break;

            // Shows the customer's own card from the how-connected data, adding the city only when
            // one is present. These popup cases assign their own label to the tvVendorName field,
            // which from then on refers to the popup's text view.
            case R.id.ivCustomer:
                inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    final View itemView = inflater.inflate(R.layout.popup, null);
                    ImageView ivCustomerr = itemView.findViewById(R.id.ivVendor);
                    tvVendorName = itemView.findViewById(R.id.tvVendorName);

                    if (intermediateConnection.getCustomerCity() != null && !intermediateConnection.getCustomerCity().isEmpty()) {
                        tvVendorName.setText(getResources().getString(R.string.user_name_city, intermediateConnection.getCustomerName(), intermediateConnection.getCustomerCity()));
                    } else {
                        tvVendorName.setText(intermediateConnection.getCustomerName());
                    }

                    if (intermediateConnection.getCustomerProfImg() != null && !intermediateConnection.getCustomerProfImg().isEmpty()) {
                        if (intermediateConnection.getCustomerProfImg().startsWith("https")) {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(intermediateConnection.getCustomerProfImg()).into(ivCustomerr);
                        } else {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + intermediateConnection.getCustomerProfImg()).into(ivCustomerr);
                        }
                    } else {
                        ivCustomerr.setImageResource(R.drawable.ic_emptyprofile);
                    }
                    dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setView(itemView);

                    alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    ivBack = itemView.findViewById(R.id.ivBack);

                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
                break;

            // Shows the first entry of the primary mutual-connection list in the same popup
            // layout, with the city added when the customer has a non-empty city name.
            case R.id.ivMutual:
                inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    final View itemView = inflater.inflate(R.layout.popup, null);
                    ImageView ivMutuall = itemView.findViewById(R.id.ivVendor);
                    tvVendorName = itemView.findViewById(R.id.tvVendorName);

                    if (intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getCity() != null && !intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getCity().getCityName().isEmpty()) {
                        tvVendorName.setText(getResources().getString(R.string.user_name_city,
                                intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getUserName(),
                                intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getCity().getCityName()));
                    } else {
                        tvVendorName.setText(intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getUserName());
                    }

                    if (intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getUserprofileimagePath() != null && !intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getUserprofileimagePath().isEmpty()) {
                        if (intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getUserprofileimagePath().startsWith("https")) {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getUserprofileimagePath()).into(ivMutuall);
                        } else {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + intermediateConnection.getMutualConnectionPrimaryList().get(0).getCustomer().getUserprofileimagePath()).into(ivMutuall);
                        }
                    } else {
                        ivMutuall.setImageResource(R.drawable.ic_emptyprofile);
                    }
                    dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setView(itemView);
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    ivBack = itemView.findViewById(R.id.ivBack);

                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
                break;
            // Shows the vendor card from productMaster; for relative image paths spaces are
            // replaced with %20 before the PROFILE_URL prefix is added.
            case R.id.ivVendorInfo:
                inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                View itemView = null;
                if (inflater != null) {
                    itemView = inflater.inflate(R.layout.popup, null);
                    ImageView ivVendor = itemView.findViewById(R.id.ivVendor);
                    ivBack = itemView.findViewById(R.id.ivBack);
                    tvVendorName = itemView.findViewById(R.id.tvVendorName);

                    if (productMaster.getVendor().getCity() != null && !productMaster.getVendor().getCity().getCityName().isEmpty()) {
                        tvVendorName.setText(getResources().getString(R.string.user_name_city, productMaster.getVendor().getVendoruserName(), productMaster.getVendor().getCity().getCityName()));
                    } else {
                        tvVendorName.setText(productMaster.getVendor().getVendoruserName());
                    }

                    if (productMaster.getVendor().getProfileimagePath() != null && !productMaster.getVendor().getProfileimagePath().isEmpty()) {
                        if (productMaster.getVendor().getProfileimagePath().startsWith("https")) {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(productMaster.getVendor().getProfileimagePath()).into(ivVendor);
                        } else {
                            String image = productMaster.getVendor().getProfileimagePath();
                            image = image.replaceAll(" ", "%20");
                            image = getResources().getString(R.string.PROFILE_URL) + image;
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(image).into(ivVendor);
                        }
                    } else {
                        ivVendor.setImageResource(R.drawable.ic_emptyprofile);
                    }

                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }

                dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(itemView);

                alertDialog = dialogBuilder.create();
                alertDialog.show();
                break;
            // Same vendor card, opened from the vendor picture in the how-connected section.
            case R.id.ivVendorr:
                inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                View itemView2 = null;
                if (inflater != null) {
                    itemView2 = inflater.inflate(R.layout.popup, null);
                    ImageView ivVendor = itemView2.findViewById(R.id.ivVendor);
                    tvVendorName = itemView2.findViewById(R.id.tvVendorName);

                    if (!productMaster.getVendor().getCity().getCityName().isEmpty()) {
                        tvVendorName.setText(getResources().getString(R.string.user_name_city, productMaster.getVendor().getVendoruserName(), productMaster.getVendor().getCity().getCityName()));
                    } else {
                        tvVendorName.setText(productMaster.getVendor().getVendoruserName());
                    }

                    if (productMaster.getVendor().getProfileimagePath() != null && !productMaster.getVendor().getProfileimagePath().isEmpty()) {
                        if (productMaster.getVendor().getProfileimagePath().startsWith("https")) {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(productMaster.getVendor().getProfileimagePath()).into(ivVendor);
                        } else {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + productMaster.getVendor().getProfileimagePath()).into(ivVendor);
                        }
                    } else {
                        ivVendor.setImageResource(R.drawable.ic_emptyprofile);
                    }

                    ivBack = itemView2.findViewById(R.id.ivBack);

                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
                dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(itemView2);

                alertDialog = dialogBuilder.create();
                alertDialog.show();
                break;
            // Dismisses whichever dialog was shown last, because every popup on this screen is
            // stored in the same alertDialog field.
            case R.id.tvCancel:
                alertDialog.dismiss();
                break;

            // Checks the rent request in order: connection, stock above zero, a non-empty
            // quantity, a quantity that is neither zero nor above stock, and a start date not
            // before the next available date. For example, with stock 4 a quantity of 6 shows the
            // greater-quantity message. The product refresh started here returns later, so these
            // checks use the product already loaded.
            case R.id.tvRentNow:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else if (Integer.parseInt(productMaster.getProductQuantity()) == 0) {
                    commonToast.showCommonToast(getResources().getString(R.string.notavailableforrent));
                } else if (Integer.parseInt(productMaster.getProductQuantity()) < 0) {
                    commonToast.showCommonToast(getResources().getString(R.string.notavailableforrent));
                } else {
                    if (!common.isInternetAvailable(context)) {
                        commonToast.showNoInternetToast();
                    } else {
                        getProductDetailTask();
                    }

                    int availQuantity = Integer.parseInt(productMaster.getProductQuantity());

                    if (!edtQuantity.getText().toString().isEmpty()) {
                        int userQuantity = Integer.parseInt(edtQuantity.getText().toString());

                        if (userQuantity == 0) {
                            commonToast.showFailureToast(getResources().getString(R.string.validquantity));
                        } else if (userQuantity > availQuantity) {
                            commonToast.showFailureToast(getResources().getString(R.string.greaterquantity));
                        } else {
                            Date nextAvailableDate = null;
                            try {
                                nextAvailableDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(productMaster.getProductNextAvailableDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Date rentFromDate = Common.changeAppDateToDateFormat(edtRentFrom.getText().toString());

                            // When the product becomes free only after the chosen start date, the
                            // message names that next available date and the dialog stays open.
                            if (nextAvailableDate != null && nextAvailableDate.compareTo(rentFromDate) > 0) {
                                commonToast.showCommonToast(getResources().getString(R.string.productnotavailable) + " " + Common.convertDate(productMaster.getProductNextAvailableDate()));
                            } else {
                                // Passes the chosen dates as display text, the product id, name,
                                // first image, day rate and quantity to Checkout through a Bundle.
                                alertDialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("rentFrom", edtRentFrom.getText().toString());
                                bundle.putString("rentTo", edtRentTo.getText().toString());
                                bundle.putLong("productId", productId);
                                bundle.putString("productName", productMaster.getProductName());
                                bundle.putString("productImage", productMaster.getProductImagePath1());
                                bundle.putString("rentPerDay", productMaster.getProductRentPerDay());
                                bundle.putString("quantity", edtQuantity.getText().toString());
                                Intent intent = new Intent(context, Checkout.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    } else {
                        commonToast.showFailureToast(getResources().getString(R.string.empty_quantity));
                    }
                }
                break;
            // The button's current label decides its meaning: a label matching "send request"
            // (ignoring case) posts a connection request, while any other label, set by
            // checkConnectionTask, opens the rent dialog when stock is above zero.
            case R.id.tvSend:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {
                    if (databaseHelper.getUserId() == null) {
                        commonToast.showCommonToast(getResources().getString(R.string.notloggedin));
                    } else {
                        if (tvSend.getText().toString().equalsIgnoreCase("send request")) {
                            HashMap<String, String> data = getConnectionAPIData(customerId, productId, connectionId, mutualConnections, primaryConnections, action);
                            if (data != null) {
                                showProgressBar();
                                common.disableAllViews(this);
                                createConnectionTask(data);
                            }
                        } else if (Integer.parseInt(productMaster.getProductQuantity()) == 0) {
                            commonToast.showCommonToast(getResources().getString(R.string.notavailableforrent));
                        } else if (Integer.parseInt(productMaster.getProductQuantity()) < 0) {
                            commonToast.showCommonToast(getResources().getString(R.string.notavailableforrent));
                        } else {
                            showRentNow();
                        }
                    }
                }
                break;

            // Opens the full review list in a bottom sheet that fills the screen width and sits at
            // the bottom, using the adapter built by getAllReviewsTask.
            case R.id.txtViewAll:
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                bottomSheetDialog.setContentView(R.layout.activity_review);
                if (bottomSheetDialog.getWindow() != null) {
                    bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

                    RecyclerView rvReview = bottomSheetDialog.findViewById(R.id.rvReview);
                    tvReviews = bottomSheetDialog.findViewById(R.id.tvReviews);

                    if (rvReview != null) {
                        rvReview.setHasFixedSize(true);
                    }
                    RecyclerView.LayoutManager reviewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    if (rvReview != null) {
                        rvReview.setLayoutManager(reviewLayoutManager);
                    }
                    if (rvReview != null) {
                        rvReview.setAdapter(reviewAdapter);
                    }
                    bottomSheetDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the connection request body: customer, product and connection ids, the mutual-friend
     * count and ids, and the action chosen by checkConnectionTask, with key names from Constants.
     */
    private HashMap<String, String> getConnectionAPIData(Long customerId, Long productId, Long connectionId, String mutualConnections, String primaryConnections, String action) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.productId, String.valueOf(productId));
            data.put(constants.connectionId, String.valueOf(connectionId));
            data.put(constants.mutualConnections, mutualConnections);
            data.put(constants.primaryConnections, primaryConnections);
            data.put(constants.action, action);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Geocodes the vendor's zip code: the HTTP request runs in doInBackground, off the main
     * thread, and onPostExecute, which runs on the main thread, reads the coordinates and calls
     * loadMap.
     */
    private class GetLatLongTask extends AsyncTask<Void, Void, String[]> {
        String zipCode = "";
        String response = "";

        GetLatLongTask(String zipCode) {
            this.zipCode = zipCode;
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            // The request URL is the geocode_url resource followed by the zip code and a key
            // parameter; any exception returns the text "error", which then fails JSON parsing in
            // onPostExecute.
            try {
                response = getLatLongByURL(getString(R.string.geocode_url) + zipCode + "&key=YOUR_GOOGLE_MAPS_API_KEY");
                Log.d("response", "" + response);
                return new String[]{response};
            } catch (Exception e) {
                return new String[]{"error"};
            }
        }

        @Override
        protected void onPostExecute(String... result) {
            // Uses geometry.location of the first entry in "results". An empty body, the "error"
            // text or an empty results array all raise JSONException, which is caught, and the map
            // is left without a marker.
            try {
                JSONObject jsonObject = new JSONObject(result[0]);
                double lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                double lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

                loadMap(lat, lng);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a GET request with 15-second connect and read timeouts and returns the body with its
     * lines joined without line breaks. A non-200 status or any exception returns an empty string.
     */
    private String getLatLongByURL(String requestURL) {
        URL url;
        String response = "";
        try {
            url = new URL(requestURL);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                response = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_detail_menu, menu);
        menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                try {
                    String currentStatus = "";
                    if (context != null) {
                        if (chkWishList.isChecked()) {
                            currentStatus = "1";
                        } else {
                            currentStatus = "0";
                        }
                    }
                    if (!isWishList.equals(currentStatus)) {
                        Intent intent = new Intent(context, DashBoard.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_home:
                common.intentDashBoard(activity);
                break;
            case R.id.action_search:
                common.intentSearchActivity(activity);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages the product images. Each page is its own key object, which is why isViewFromObject
     * compares by identity and destroyItem removes that same view.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        ArrayList<String> productImagesList = new ArrayList<>();
        final LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

        ViewPagerAdapter(ArrayList<String> productImagesList) {
            this.productImagesList = productImagesList;
        }

        @Override
        public int getCount() {
            return this.productImagesList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Image paths are relative to the IMAGE_URL resource and have spaces replaced with
            // %20; they are loaded at the PRODUCTDETAIL size with the product placeholder for
            // loading and errors.
            View itemView = mLayoutInflater.inflate(R.layout.pager_product, container, false);
            MyHolder holder = new MyHolder();
            holder.ivProduct = itemView.findViewById(R.id.ivProduct);
            String path = getResources().getString(R.string.IMAGE_URL) + productImagesList.get(position).replaceAll(" ", "%20");
            Glide.with(context).load(path).apply(new RequestOptions().override(constants.PRODUCTDETAIL, constants.PRODUCTDETAIL).placeholder(R.drawable.product_placeholder).error(R.drawable.product_placeholder)).into(holder.ivProduct);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        class MyHolder {
            ImageView ivProduct;
        }
    }

    /**
     * Lists reviews in the bottom sheet: remark text, star rating, reviewer name with review time,
     * and profile picture.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

        private List<ProductReviews> productReviewsList = new ArrayList<>();

        ReviewAdapter(List<ProductReviews> productReviewsList) {
            this.productReviewsList = productReviewsList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_review, parent, false);
            return new ViewHolder(v);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivCustomer;
            private RatingBar ratingBar;
            TextView tvCustomerName, tvReviews;

            public ViewHolder(View itemView) {
                super(itemView);

                ivCustomer = itemView.findViewById(R.id.ivCustomer);
                tvReviews = itemView.findViewById(R.id.tvReviews);
                tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
                ratingBar = itemView.findViewById(R.id.ratingBar);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The rating arrives as text and is parsed to a whole number of stars, so "4" shows
            // four stars.
            holder.tvReviews.setText(productReviewsList.get(position).getRemarks());

            int numStars = Integer.valueOf(productReviewsList.get(position).rating);
            holder.ratingBar.setRating(numStars);

            holder.tvCustomerName.setText(getResources().getString(R.string.datetime, productReviewsList.get(position).customer.getUserName(), Common.convertDateTime(productReviewsList.get(position).getCreatedOn())));
            if (productReviewsList.get(position).getCustomer().getUserprofileimagePath() != null && !productReviewsList.get(position).getCustomer().getUserprofileimagePath().isEmpty()) {
                if (productReviewsList.get(position).getCustomer().getUserprofileimagePath().startsWith("https")) {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(productReviewsList.get(position).getCustomer().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(holder.ivCustomer);
                } else {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + productReviewsList.get(position).getCustomer().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(holder.ivCustomer);
                }
            } else {
                holder.ivCustomer.setImageResource(R.drawable.ic_emptyprofile);
            }
        }

        @Override
        public int getItemCount() {
            return productReviewsList.size();
        }
    }

    /**
     * Lists the extra mutual connections of an accepted connection; tapping a picture opens that
     * person's card.
     */
    public class MutualAdapter extends RecyclerView.Adapter<MutualAdapter.ViewHolder> implements View.OnClickListener {

        TextView tvVendorName;
        final ArrayList<MyFriendsConnection> customersList;

        MutualAdapter(ArrayList<MyFriendsConnection> customersList) {
            this.customersList = customersList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mutual, parent, false);
            return new ViewHolder(v);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMutual;
            TextView tvVendorName, tvVendorCity;

            public ViewHolder(View v) {
                super(v);
                ivMutual = v.findViewById(R.id.ivMutual);
                tvVendorName = v.findViewById(R.id.tvVendorName);
                tvVendorCity = v.findViewById(R.id.tvVendorCity);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                // The name and city are filled only when present; the picture lookup after it
                // expects a customer on every entry.
                if (customersList.get(position).getCustomer() != null) {
                    holder.tvVendorName.setText(customersList.get(position).getCustomer().getUserName());
                    if (customersList.get(position).getCustomer().getCity() != null) {
                        holder.tvVendorCity.setText(customersList.get(position).getCustomer().getCity().getCityName());
                    }
                }

                if (customersList.get(position).getCustomer().getUserprofileimagePath() != null && !customersList.get(position).getCustomer().getUserprofileimagePath().isEmpty()) {
                    if (customersList.get(position).getCustomer().getUserprofileimagePath().startsWith("https")) {
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(customersList.get(position).getCustomer().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(holder.ivMutual);
                    } else {
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + customersList.get(position).getCustomer().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(holder.ivMutual);
                    }
                } else {
                    holder.ivMutual.setImageResource(R.drawable.ic_emptyprofile);
                }
                // The adapter position is kept in the picture's tag so onClick can find the entry
                // that was tapped.
                holder.ivMutual.setOnClickListener(this);
                holder.ivMutual.setTag(holder.getAdapterPosition());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivMutual:
                    final int pos = Integer.parseInt(view.getTag().toString());
                    inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View itemView = null;
                    if (inflater != null) {
                        itemView = inflater.inflate(R.layout.popup, null);
                        ImageView ivVendor = itemView.findViewById(R.id.ivVendor);
                        tvVendorName = itemView.findViewById(R.id.tvVendorName);

                        if (customersList.get(pos).getCustomer().getCity() != null) {
                            tvVendorName.setText(getResources().getString(R.string.user_name_city, customersList.get(pos).getCustomer().getUserName(), customersList.get(pos).getCustomer().getCity().getCityName()));
                        } else {
                            tvVendorName.setText((customersList.get(pos).getCustomer().getUserName()));
                        }

                        if (customersList.get(pos).getCustomer().getUserprofileimagePath() != null && !customersList.get(pos).getCustomer().getUserprofileimagePath().isEmpty()) {
                            if (customersList.get(pos).getCustomer().getUserprofileimagePath().startsWith("https")) {
                                Glide.with(context).setDefaultRequestOptions(requestOptions).load(customersList.get(pos).getCustomer().getUserprofileimagePath()).into(ivVendor);
                            } else {
                                Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + customersList.get(pos).getCustomer().getUserprofileimagePath()).into(ivVendor);
                            }
                        } else {
                            ivVendor.setImageResource(R.drawable.ic_emptyprofile);
                        }

                        ivBack = itemView.findViewById(R.id.ivBack);
                        ivBack.setOnClickListener(this);
                    }
                    builder = new AlertDialog.Builder(context);
                    builder.setView(itemView);

                    alertDialog = builder.create();
                    alertDialog.show();
                    break;

                case R.id.ivBack:
                    alertDialog.dismiss();
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return customersList.size();
        }

        /**
         * Both overrides just return the base class values, so every row uses one view type and
         * has no stable id.
         */
        @SuppressWarnings("EmptyMethod")
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @SuppressWarnings({"EmptyMethod", "RedundantSuppression"})
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    /**
     * Lists the customer's mutual friends while no connection is accepted; tapping a picture opens
     * that person's card. Unlike MutualAdapter, each entry is a Customer itself and must have a
     * city.
     */
    public class MutualConnectionsAdapter extends RecyclerView.Adapter<MutualConnectionsAdapter.ViewHolder> implements View.OnClickListener {

        final List<Customer> customersList;
        TextView tvVendorName;

        MutualConnectionsAdapter(List<Customer> customersList) {
            this.customersList = customersList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mutual, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvVendorName.setText(customersList.get(position).getUserName());
            holder.tvVendorCity.setText(customersList.get(position).getCity().getCityName());
            if (customersList.get(position).getUserprofileimagePath() != null && !customersList.get(position).getUserprofileimagePath().isEmpty()) {
                if (customersList.get(position).getUserprofileimagePath().startsWith("https")) {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(customersList.get(position).getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(holder.ivMutual);
                } else {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + customersList.get(position).getUserprofileimagePath()).apply(RequestOptions.circleCropTransform()).into(holder.ivMutual);
                }
            } else {
                holder.ivMutual.setImageResource(R.drawable.ic_emptyprofile);
            }

            holder.ivMutual.setOnClickListener(this);
            // The adapter position stored here is read back by onClick to pick the tapped
            // customer.
            holder.ivMutual.setTag(holder.getAdapterPosition());
        }

        @Override
        public int getItemCount() {
            return customersList.size();
        }

        @SuppressWarnings("EmptyMethod")
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @SuppressWarnings({"EmptyMethod", "RedundantSuppression"})
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Builds the card for the tapped customer, adding the city when its name is not empty, and
         * gives the back arrow its own dismiss listener.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivMutual:
                    final int pos = Integer.parseInt(view.getTag().toString());
                    inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View itemView = null;
                    if (inflater != null) {
                        itemView = inflater.inflate(R.layout.popup, null);
                        ImageView ivVendor = itemView.findViewById(R.id.ivVendor);
                        ivBack = itemView.findViewById(R.id.ivBack);
                        tvVendorName = itemView.findViewById(R.id.tvVendorName);
                        if (!customersList.get(pos).getCity().getCityName().isEmpty()) {
                            tvVendorName.setText(getResources().getString(R.string.user_name_city, customersList.get(pos).getUserName(), customersList.get(pos).getCity().getCityName()));
                        } else {
                            tvVendorName.setText(customersList.get(pos).getUserName());
                        }

                        if (customersList.get(pos).getUserprofileimagePath() != null && !customersList.get(pos).getUserprofileimagePath().isEmpty()) {
                            if (customersList.get(pos).getUserprofileimagePath().startsWith("https")) {
                                Glide.with(context).setDefaultRequestOptions(requestOptions).load(customersList.get(pos).getUserprofileimagePath()).into(ivVendor);
                            } else {
                                Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + customersList.get(pos).getUserprofileimagePath()).into(ivVendor);
                            }
                        } else {
                            ivVendor.setImageResource(R.drawable.ic_emptyprofile);
                        }
                    }
                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    builder = new AlertDialog.Builder(context);
                    builder.setView(itemView);

                    alertDialog = builder.create();
                    alertDialog.show();
                    break;
                default:
                    break;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMutual;
            TextView tvVendorName, tvVendorCity;

            public ViewHolder(View v) {
                super(v);
                ivMutual = v.findViewById(R.id.ivMutual);
                tvVendorName = v.findViewById(R.id.tvVendorName);
                tvVendorCity = v.findViewById(R.id.tvVendorCity);
            }
        }
    }
}
