/*
 * Runs the rental checkout screen. It takes the rental period, quantity, product and daily rate
 * from the launching intent, computes a total rent, shows the product summary, and loads a tax
 * figure and the customer's delivery and billing addresses over Retrofit. Address loading starts
 * with the profile call; when the profile has no address it falls back to the shipping-address
 * call, which then chains the billing-address call. A popup dialog holds editable delivery and
 * billing fields with country, state and city spinners whose parallel id and name lists are shared
 * across the class, and choosing a country or state fetches the next list. Checkout reads the
 * popup's fields, so the popup must have been shown first; it then posts the order and, for a
 * profile without a first name, a name update.
 */
package com.garvolia.rentd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.City_Model;
import com.garvolia.rentd.model.CustomerInfoProfile_Model;
import com.garvolia.rentd.model.CustomerInfo_Model;
import com.garvolia.rentd.model.Customer_Model;
import com.garvolia.rentd.model.OrderDetail_Model;
import com.garvolia.rentd.model.State_Model;
import com.garvolia.rentd.object.City;
import com.garvolia.rentd.object.Country;
import com.garvolia.rentd.object.CustomerAddress;
import com.garvolia.rentd.object.CustomerInfo;
import com.garvolia.rentd.object.CustomerInfoProfile;
import com.garvolia.rentd.object.OrderDetail;
import com.garvolia.rentd.object.State;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click, checkbox and spinner listener, so each handler branches on the id
 * of the view that fired.
 */
public class Checkout extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Kept as a field because dialogs, adapters and toasts built later in callbacks need a
     * Context.
     */
    private Context context = null;
    private CommonToast commonToast = null;
    /**
     * Built once in onCreate; every network call in the class goes through this instance.
     */
    private RetrofitAPI api;
    private Constants constants = null;
    private Common common = null;
    private TextView txtTotal, txtRentalCycle, txtRentalAmount, txtQuantity, txtEstimated, txtCity, txtState, txtZipCode, txtShippingAddress, txtShippingLandmark, tvUsername,
            tvBillingUsername, tvBillingAddress, tvShippingAddress, tvProduct, txtBillingAddress, txtBillingLandmark, txtBillingCity, txtBillingState, txtBillingZipCode;
    /**
     * customerId comes from the local database and productId from the intent. countryId and
     * stateId hold the latest delivery spinner choice and are the request arguments for the state
     * and city lookups.
     */
    private Long customerId = 0L, productId = 0L, countryId = 0L, stateId = 0L;
    /**
     * Filled from the intent extras. totalRent stays "" when the numbers in the intent cannot be
     * parsed, and that empty string is then shown and sent to the tax and order calls.
     */
    private String rentFrom = "", rentTo = "", quantity = "", firstName = "", lastName = "", productName = "",
            productImagePath = "", rentPerDay = "", totalRent = "";
    private ImageView ivProduct;
    private LinearLayout linearCheckout, linearDeliveryAddress, linearBillingAddress, linearName;
    private View view_nointernet;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Spinner spinnerCountry, spinnerState, spinnerCity, spinnerBillingCountry, spinnerBillingState, spinnerBillingCity;
    private CheckBox chkSameAddress, chkDelivery, chkPickup;
    private Session session = null;
    private CustomerInfo customerInfo;
    private AlertDialog alertDialog;
    /**
     * Raw server lists; the spinners read the flattened id/name lists below, not these.
     */
    private List<City> List_CityResponse;
    private List<Country> countriesList = null;
    private List<State> List_StateResponse;
    private EditText edtDeliveryAddress, edtLandMark, edtPinCode, edtBillingAddress, edtBillingLandMark, edtBillingPinCode, edtFirstName, edtLastName;
    /**
     * Set by the shipping and billing callbacks. The popup fill and the state and city selection
     * fall back to them when the profile has no stored address.
     */
    private CustomerAddress shippingAddress, billingAddress;
    /**
     * Set by the profile callback. Many methods branch on whether it is null, which depends on
     * whether that call has returned.
     */
    private CustomerInfoProfile customerProfileInfo;
    /**
     * Parallel lists: index i of an id list and of its name list describe the same entry. Index 0
     * is always the placeholder "Select" with id "0", so a spinner position is also an index into
     * these lists.
     */
    private final ArrayList<String> ListCountryId = new ArrayList<>(), ListCountryName = new ArrayList<>(), ListStateId = new ArrayList<>(), ListStateName = new ArrayList<>(),
            ListCityId = new ArrayList<>(), ListCityName = new ArrayList<>();
    /**
     * Staging values copied out of the popup just before an order is built. deliveryCountry,
     * deliveryState and deliveryCity hold ids taken from the id lists, not display names.
     */
    private String deliveryCountry, deliveryState = "", deliveryCity = "", deliveryLandMark = "", deliveryZipCode = "", billingAddressChange = "";
    private String deliveryAddress = "";
    /**
     * Billing counterparts of the staging values. In the same-address case they mirror the
     * delivery fields because the billing inputs were copied from them.
     */
    String billingLandMarkChange = "", billingZipCodeChange = "", billingCountryChange = "", billingStateChange = "", billingCityChange = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        // Later code uses this field rather than "this" so that anonymous callbacks can reach the
        // activity's Context.
        context = this;

        constants = new Constants();
        common = new Common(context);

        commonToast = new CommonToast(context);

        // Needs common, so it must come after Common is constructed.
        api = common.initRetrofit();

        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        common.changeStatusBarColor(this);

        session = new Session(context);

        // The customer id is read once here; a different logged-in user only takes effect when the
        // activity is created again.
        customerId = Long.valueOf(databaseHelper.getUserId());

        // When the intent has no extras, the string fields keep their "" defaults and productId
        // stays 0.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            rentFrom = bundle.getString("rentFrom");
            rentTo = bundle.getString("rentTo");
            quantity = bundle.getString("quantity");
            productId = bundle.getLong("productId");
            productName = bundle.getString("productName");
            productImagePath = bundle.getString("productImage");
            rentPerDay = bundle.getString("rentPerDay");
        }

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        linearCheckout = findViewById(R.id.linearCheckout);
        linearDeliveryAddress = findViewById(R.id.linearDeliveryAddress);
        linearBillingAddress = findViewById(R.id.linearBillingAddress);
        view_nointernet = findViewById(R.id.layout_nointernet);
        tvProduct = findViewById(R.id.tvProduct);
        ivProduct = findViewById(R.id.ivProduct);
        ImageView ivBack = findViewById(R.id.ivBack);
        txtRentalAmount = findViewById(R.id.txtRentalAmount);
        txtRentalCycle = findViewById(R.id.txtRentalCycle);
        txtTotal = findViewById(R.id.txtTotal);
        txtRentalCycle = findViewById(R.id.txtRentalCycle);
        TextView tvShippingChange = findViewById(R.id.tvShippingChange);
        TextView tvBillingChange = findViewById(R.id.tvBillingChange);
        tvShippingAddress = findViewById(R.id.tvShippingAddress);
        tvUsername = findViewById(R.id.tvUsername);
        txtShippingAddress = findViewById(R.id.txtShippingAddress);
        txtShippingLandmark = findViewById(R.id.txtShippingLandmark);
        txtCity = findViewById(R.id.txtCity);
        txtState = findViewById(R.id.txtState);
        txtZipCode = findViewById(R.id.txtZipCode);
        tvBillingAddress = findViewById(R.id.tvBillingAddress);
        txtBillingAddress = findViewById(R.id.txtBillingAddress);
        tvBillingUsername = findViewById(R.id.tvBillingUsername);
        txtBillingLandmark = findViewById(R.id.txtBillingLandmark);
        txtBillingCity = findViewById(R.id.txtBillingCity);
        txtBillingState = findViewById(R.id.txtBillingState);
        txtBillingZipCode = findViewById(R.id.txtBillingZipCode);
        txtQuantity = findViewById(R.id.txtQuantity);
        txtEstimated = findViewById(R.id.txtEstimated);
        Button btnCancelRental = findViewById(R.id.btnCancelRental);
        Button btnCheckout = findViewById(R.id.btnCheckout);
        Button btnTryAgain = findViewById(R.id.btnTryAgain);
        chkDelivery = findViewById(R.id.chkDelivery);
        chkPickup = findViewById(R.id.chkPickup);

        // Both boxes report to onCheckedChanged, which keeps exactly one of them checked after a
        // tap.
        chkDelivery.setOnCheckedChangeListener(this);
        chkPickup.setOnCheckedChangeListener(this);

        btnCheckout.setOnClickListener(this);
        btnCancelRental.setOnClickListener(this);
        btnTryAgain.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvShippingChange.setOnClickListener(this);
        tvBillingChange.setOnClickListener(this);

        // The daily rate is rounded before multiplying. For example, quantity "2", rentPerDay
        // "12.6" and 3 days give 2 * (13 * 3) = 78, so totalRent is "78". A NumberFormatException
        // from any parse leaves totalRent as "".
        try {
            String days = common.getNoOfDays(rentFrom, rentTo);
            totalRent = String.valueOf(Integer.valueOf(quantity) * (Math.round(Float.valueOf(rentPerDay)) * Integer.valueOf(days)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Colours the pull-to-refresh indicator.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Pulling to refresh posts the work to a Handler on the main thread, then either shows the
        // offline view or reruns the launch sequence.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // When offline, the checkout content is hidden and the indicator is
                        // stopped, because no callback will arrive to stop it.
                        if (!common.isInternetAvailable(context)) {
                            view_nointernet.setVisibility(View.VISIBLE);
                            linearCheckout.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setRefreshing(true);
                            linearCheckout.setVisibility(View.VISIBLE);
                            // Reloads countries, then repeats the launch requests, so a refresh
                            // refetches the profile, the tax and the summary.
                            common.getAllCountries();
                            callOnLaunchFunction();
                        }
                    }
                });
            }
        });

        // On first launch while offline, only the no-internet view appears and no requests go out;
        // btnTryAgain or a pull-to-refresh starts them later.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
        } else {
            callOnLaunchFunction();
        }

        // Sets the process-wide default handler for threads that have no handler of their own. It
        // is installed after the launch requests have been queued.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }

    /**
     * The launch sequence. The three requests run concurrently and their callbacks can arrive in
     * any order; whichever callback stops the refresh indicator first ends it. setData fills the
     * summary at once from intent values. totalRent must already be computed, because the tax
     * request sends it.
     */
    private void callOnLaunchFunction() {
        swipeRefreshLayout.setRefreshing(true);
        view_nointernet.setVisibility(View.GONE);
        common.getAllCountries();
        getCustomerDefaultAddress();
        getProductTaxByProductIdTask();
        setData();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Reacts only to taps. The setChecked calls made on the other delivery/pickup box reach
        // this listener with isPressed false and are ignored, which keeps the pair from bouncing
        // back and forth.
        if (compoundButton.isPressed()) {

            switch (compoundButton.getId()) {
                // Delivery and pickup act as a radio pair. Unchecking delivery by tapping it
                // checks pickup instead. Checking delivery unchecks pickup. The pickup case below
                // mirrors this.
                case R.id.chkDelivery:
                    if (!isChecked) {
                        chkPickup.setChecked(true);
                        chkDelivery.setChecked(false);
                    } else {
                        chkPickup.setChecked(false);
                        chkDelivery.setChecked(true);
                    }
                    break;

                case R.id.chkPickup:
                    if (!isChecked) {
                        chkDelivery.setChecked(true);
                        chkPickup.setChecked(false);
                    } else {
                        chkDelivery.setChecked(false);
                        chkPickup.setChecked(true);
                    }
                    break;

                // Delivery values are read before isChecked is tested, so the popup widgets must
                // already exist. Unchecking the box still updates the stored delivery fields once
                // the state and city lists have arrived; until then their spinners have no
                // position (-1), which the checks below treat as not chosen.
                case R.id.chkSameAddress:

                    deliveryAddress = edtDeliveryAddress.getText().toString();
                    int countryPos = spinnerCountry.getSelectedItemPosition();
                    int statePos = spinnerState.getSelectedItemPosition();
                    int cityPos = spinnerCity.getSelectedItemPosition();
                    if (statePos >= 0 && cityPos >= 0) {
                        deliveryCountry = ListCountryId.get(countryPos);
                        deliveryState = ListStateId.get(spinnerState.getSelectedItemPosition());
                        deliveryCity = ListCityId.get(spinnerCity.getSelectedItemPosition());
                    }
                    deliveryLandMark = edtLandMark.getText().toString();
                    deliveryZipCode = edtPinCode.getText().toString();

                    // Checking the box validates the delivery fields in order: address, country,
                    // state, city, landmark, zip, then whether the zip fits the city. The first
                    // failure shows a toast and unchecks the box, so billing is copied only from a
                    // complete delivery address.
                    if (isChecked) {

                        if (deliveryAddress.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterdeliveryaddress));
                            chkSameAddress.setChecked(false);

                        } else if (countryPos == 0) {
                            commonToast.showFailureToast(getResources().getString(R.string.selectcountry));
                            chkSameAddress.setChecked(false);

                        } else if (statePos <= 0) {
                            commonToast.showFailureToast(getResources().getString(R.string.selectstate));
                            chkSameAddress.setChecked(false);
                        } else if (cityPos <= 0) {
                            commonToast.showFailureToast(getResources().getString(R.string.selectcity));
                            chkSameAddress.setChecked(false);
                        } else {

                            // The city name, not its id, is what Common.validateZipCode checks the
                            // zip against.
                            String cityName = ListCityName.get(spinnerCity.getSelectedItemPosition());

                            if (deliveryLandMark.isEmpty()) {
                                commonToast.showFailureToast(getResources().getString(R.string.enterdeliverylandmark));
                                chkSameAddress.setChecked(false);

                            } else if (deliveryZipCode.isEmpty()) {
                                commonToast.showFailureToast(getResources().getString(R.string.enterdeliveryzipCode));
                                chkSameAddress.setChecked(false);

                            } else if (!Common.validateZipCode(deliveryZipCode, cityName, context)) {
                                commonToast.showFailureToast(getResources().getString(R.string.invalid_delivery_address));
                                chkSameAddress.setChecked(false);

                            } else {

                                // The billing spinners share the delivery spinners' adapters (see
                                // putCountries, putStates and putCities). Setting the same
                                // positions therefore selects the same entries, and the billing
                                // inputs are then locked so they cannot drift from delivery.
                                DrawableCompat.setTint(edtBillingAddress.getBackground(), ContextCompat.getColor(context, R.color.colorLightWhite));
                                DrawableCompat.setTint(edtBillingLandMark.getBackground(), ContextCompat.getColor(context, R.color.colorLightWhite));
                                DrawableCompat.setTint(edtBillingPinCode.getBackground(), ContextCompat.getColor(context, R.color.colorLightWhite));
                                spinnerBillingCountry.setBackgroundResource(R.drawable.spinner_filter);
                                spinnerBillingState.setBackgroundResource(R.drawable.spinner_filter);
                                spinnerBillingCity.setBackgroundResource(R.drawable.spinner_filter);

                                edtBillingAddress.setText(deliveryAddress);
                                spinnerBillingCountry.setSelection(countryPos);
                                spinnerBillingState.setSelection(statePos);
                                spinnerBillingCity.setSelection(cityPos);
                                edtBillingLandMark.setText(deliveryLandMark);
                                edtBillingPinCode.setText(deliveryZipCode);
                                edtBillingAddress.setEnabled(false);
                                edtBillingPinCode.setEnabled(false);
                                edtBillingLandMark.setEnabled(false);
                                spinnerBillingCountry.setEnabled(false);
                                spinnerBillingState.setEnabled(false);
                                spinnerBillingCity.setEnabled(false);

                            }
                        }

                    } else {

                        // Unchecking gives the billing inputs back their editable look, clears
                        // them, resets the spinners to the "Select" placeholder and unlocks them
                        // for separate entry.
                        edtBillingAddress.setBackgroundResource(R.drawable.background_edittext);
                        edtBillingLandMark.setBackgroundResource(R.drawable.background_edittext);
                        edtBillingPinCode.setBackgroundResource(R.drawable.background_edittext);
                        spinnerBillingCountry.setBackgroundResource(R.drawable.rounded_corners_spinner_filter);
                        spinnerBillingState.setBackgroundResource(R.drawable.rounded_corners_spinner_filter);
                        spinnerBillingCity.setBackgroundResource(R.drawable.rounded_corners_spinner_filter);

                        edtBillingAddress.setText("");
                        spinnerBillingCountry.setSelection(0);
                        spinnerBillingState.setSelection(0);
                        spinnerBillingCity.setSelection(0);
                        edtBillingLandMark.setText("");
                        edtBillingPinCode.setText("");
                        edtBillingAddress.setEnabled(true);
                        edtBillingPinCode.setEnabled(true);
                        edtBillingLandMark.setEnabled(true);
                        spinnerBillingCountry.setEnabled(true);
                        spinnerBillingState.setEnabled(true);
                        spinnerBillingCity.setEnabled(true);

                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The billing country and state spinners share this listener but fall through the switch,
        // so the state and city lists always follow the delivery selection. The billing spinners
        // show those same lists. The city spinners have no listener set.
        switch (adapterView.getId()) {
            case R.id.spinnerCountry:
                int pos = spinnerCountry.getSelectedItemPosition();
                // Position 0 maps to the placeholder id "0", so choosing "Select" asks the server
                // for the states of country 0.
                countryId = Long.valueOf(ListCountryId.get(pos));
                getStateByCountryTask();

                break;

            case R.id.spinnerState:
                int pos1 = spinnerState.getSelectedItemPosition();
                // A state selection fetches that state's cities, which putCities then loads into
                // both city spinners.
                stateId = Long.valueOf(ListStateId.get(pos1));

                getCityByStateIdTask();

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Asks for the states of countryId. A successful response replaces the state lists through
     * putStates. Unsuccessful responses and network failures leave the current lists untouched.
     * The catch only covers a missing string resource.
     */
    private void getStateByCountryTask() {
        try {
            Call<State_Model> callApi = api.getAllStatesByCountryId(countryId, getResources().getString(R.string.customer));
            callApi.enqueue(new Callback<State_Model>() {
                @Override
                public void onResponse(Call<State_Model> call, Response<State_Model> response) {
                    Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                    if (response.isSuccessful()) {
                        // A successful response is assumed to carry a body here; it is not
                        // null-checked.
                        List_StateResponse = response.body().getStateList();
                        putStates(List_StateResponse);
                    }
                }

                @Override
                public void onFailure(Call<State_Model> call, Throwable t) {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getStateByCountryTask, one level down: stateId in, city lists out through
     * putCities.
     */
    private void getCityByStateIdTask() {
        try {

            Call<City_Model> callApi = api.getAllCitiesByStateId(stateId, getResources().getString(R.string.customer));
            callApi.enqueue(new Callback<City_Model>() {
                @Override
                public void onResponse(Call<City_Model> call, Response<City_Model> response) {
                    Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                    if (response.isSuccessful()) {
                        List_CityResponse = response.body().getCityList();

                        putCities(List_CityResponse);
                    }
                }

                @Override
                public void onFailure(Call<City_Model> call, Throwable t) {

                }

            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the profile callback when the profile has no address. A shipping address found
     * is shown and triggers the billing request. A missing address or an unsuccessful response
     * opens the empty-address popup. A network failure only shows a server-error toast.
     */
    private void getCustomerShippingAddressTask() {
        try {
            Call<Customer_Model> call = api.getCustomerShippingAddressTask(customerId);
            call.enqueue(new Callback<Customer_Model>() {
                @Override
                public void onResponse(Call<Customer_Model> call, Response<Customer_Model> response) {
                    Log.d("CALLBACK", "shipping response.raw().request().url();" + response.raw().request().url());

                    if (response.isSuccessful()) {
                        swipeRefreshLayout.setRefreshing(false);
                        shippingAddress = response.body().getCustomerAddress();
                        System.out.println("shippingAddress " + shippingAddress);

                        // Billing is requested only after a shipping address exists, so
                        // billingAddress can still be null when the popup is filled.
                        if (shippingAddress != null) {
                            linearDeliveryAddress.setVisibility(View.VISIBLE);
                            setShippingAddress(shippingAddress);

                            getCustomerBillingAddressTask();

                        } else {
                            showNoAddressContent();

                        }
                    } else {
                        showNoAddressContent();
                    }
                }

                @Override
                public void onFailure(Call<Customer_Model> call, Throwable t) {
                    commonToast.showServerError();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First address request of the launch sequence. If the profile has an address, it fills both
     * the delivery and billing summaries. Without one, the shipping call takes over. A successful
     * response with no customer object shows nothing and only stops the indicator.
     */
    private void getCustomerDefaultAddress() {
        System.out.println("calling  default function= ");
        Call<CustomerInfoProfile_Model> call = api.getCustomerProfileById(customerId);
        call.enqueue(new Callback<CustomerInfoProfile_Model>() {
            @Override
            public void onResponse(@NonNull Call<CustomerInfoProfile_Model> call, @NonNull Response<CustomerInfoProfile_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    customerProfileInfo = response.body().getCustomer();
                    if (customerProfileInfo != null) {
                        if (customerProfileInfo.getAddress() == null) {
                            swipeRefreshLayout.setRefreshing(false);
                            getCustomerShippingAddressTask();
                        } else {
                            linearDeliveryAddress.setVisibility(View.VISIBLE);
                            setCustomerDefaultData(customerProfileInfo);
                        }
                        // Runs on both branches; customerProfileInfo is known to be non-null here,
                        // which setUserName requires.
                        setUserName();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // An unsuccessful response or an empty body is treated like a customer with no
                    // address.
                    showNoAddressContent();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerInfoProfile_Model> call, @NonNull Throwable t) {
                System.out.println("error onfail = " + t.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                commonToast.showServerError();
            }
        });
    }

    /**
     * Hides both address sections and their headings, then opens the popup so an address can be
     * entered. Each call builds a new dialog and replaces alertDialog with it.
     */
    private void showNoAddressContent() {
        linearBillingAddress.setVisibility(View.GONE);
        linearDeliveryAddress.setVisibility(View.GONE);
        tvShippingAddress.setVisibility(View.GONE);
        tvBillingAddress.setVisibility(View.GONE);
        showFillAddressPopup();
        commonToast.showCommonToast(getResources().getString(R.string.deliveryaddressempty));
    }

    /**
     * The profile has one address, so it fills both the delivery and the billing summary. txtCity
     * gets the city and the zip through the city_country format, and txtZipCode gets the country
     * name.
     */
    private void setCustomerDefaultData(CustomerInfoProfile customerProfileInfo) {
        // getUserName() is expected to be non-null here, since isEmpty is called on it directly.
        if (!customerProfileInfo.getUserName().isEmpty()) {
            tvUsername.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getUserName()));
            tvUsername.setVisibility(View.VISIBLE);
        } else {
            tvUsername.setVisibility(View.GONE);
        }
        txtShippingAddress.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getAddress()));
        txtShippingLandmark.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getLandMark()));
        txtCity.setText(getResources().getString(R.string.city_country, customerProfileInfo.getCityName(), customerProfileInfo.getUserzipCode()));
        txtState.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getStateName()));
        txtZipCode.setText(getResources().getString(R.string.country_name_dot, customerProfileInfo.getCountryName()));

        if (!customerProfileInfo.getUserName().isEmpty()) {
            tvBillingUsername.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getUserName()));
            tvBillingUsername.setVisibility(View.VISIBLE);
        } else {
            // An empty name hides the billing heading as well, while the delivery heading stays
            // visible.
            tvBillingUsername.setVisibility(View.GONE);
            tvBillingAddress.setVisibility(View.GONE);
        }

        txtBillingAddress.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getAddress()));
        txtBillingLandmark.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getLandMark()));
        txtBillingCity.setText(getResources().getString(R.string.city_country, customerProfileInfo.getCityName(), customerProfileInfo.getUserzipCode()));
        txtBillingState.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getStateName()));
        txtBillingZipCode.setText(getResources().getString(R.string.country_name_dot, customerProfileInfo.getCountryName()));
    }


    /**
     * Sends productId and the string totalRent. A successful response with an order detail shows
     * the tax-inclusive amount. An unsuccessful response falls back to the untaxed total and the
     * estimated-tax text. A network failure leaves both labels as the layout defined them.
     */
    private void getProductTaxByProductIdTask() {
        Call<OrderDetail_Model> call = api.getProductTaxByProductId(productId, totalRent);
        call.enqueue(new Callback<OrderDetail_Model>() {
            @Override
            public void onResponse(Call<OrderDetail_Model> call, Response<OrderDetail_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful()) {
                    swipeRefreshLayout.setRefreshing(false);
                    OrderDetail orderDetail = response.body().getOrderDetail();
                    System.out.println("orderDetail " + orderDetail);
                    if (orderDetail != null) {
                        setTaxAmount(orderDetail);
                    }
                } else {
                    txtRentalAmount.setText(getResources().getString(R.string.total_rent, totalRent));
                    txtEstimated.setText(getResources().getString(R.string.estimated_tax));
                }
            }

            @Override
            public void onFailure(Call<OrderDetail_Model> call, Throwable t) {

            }
        });
    }

    /**
     * The tax-inclusive amount is rounded to a whole number, for example "157.5" becomes 158. The
     * tax amount is shown exactly as the server sent it. Both use the total_rent format.
     */
    private void setTaxAmount(OrderDetail orderDetail) {
        if (orderDetail != null) {

            // Float.parseFloat throws on a null or non-numeric amount, and nothing here catches
            // it.
            txtRentalAmount.setText(getResources().getString(R.string.total_rent, String.valueOf(Math.round(Float.parseFloat(orderDetail.getAmountwithTax())))));
            txtEstimated.setText(getResources().getString(R.string.total_rent, orderDetail.getTotalTax_Amount()));
        }
    }

    /**
     * Fills the delivery summary from a CustomerAddress; its door number is the address line. An
     * empty customer name hides both the name label and the delivery heading.
     */
    private void setShippingAddress(CustomerAddress shippingAddress) {
        if (!shippingAddress.getCustomerName().isEmpty()) {
            tvUsername.setText(getResources().getString(R.string.delivery_address, shippingAddress.getCustomerName()));
            tvUsername.setVisibility(View.VISIBLE);
        } else {
            tvUsername.setVisibility(View.GONE);
            tvShippingAddress.setVisibility(View.GONE);
        }

        txtShippingAddress.setText(getResources().getString(R.string.delivery_address, shippingAddress.getDoorNumber()));
        txtShippingLandmark.setText(getResources().getString(R.string.delivery_address, shippingAddress.getLandMark()));
        txtCity.setText(getResources().getString(R.string.city_country, shippingAddress.getCityName(), shippingAddress.getZipCode()));
        txtState.setText(getResources().getString(R.string.delivery_address, shippingAddress.getStateName()));
        txtZipCode.setText(getResources().getString(R.string.country_name_dot, shippingAddress.getCountryName()));
    }

    /**
     * Billing counterpart of setShippingAddress, writing into the billing summary labels.
     */
    private void setBillingAddress(CustomerAddress billingAddress) {
        if (!billingAddress.getCustomerName().isEmpty()) {
            tvBillingUsername.setText(getResources().getString(R.string.delivery_address, billingAddress.getCustomerName()));
            tvBillingUsername.setVisibility(View.VISIBLE);
        } else {
            tvBillingUsername.setVisibility(View.GONE);
            tvBillingAddress.setVisibility(View.GONE);
        }

        txtBillingAddress.setText(getResources().getString(R.string.delivery_address, billingAddress.getDoorNumber()));
        txtBillingLandmark.setText(getResources().getString(R.string.delivery_address, billingAddress.getLandMark()));
        txtBillingCity.setText(getResources().getString(R.string.city_country, billingAddress.getCityName(), billingAddress.getZipCode()));
        txtBillingState.setText(getResources().getString(R.string.delivery_address, billingAddress.getStateName()));
        txtBillingZipCode.setText(getResources().getString(R.string.country_name_dot, billingAddress.getCountryName()));
    }

    //not in use
    private void setDefaultAddress(CustomerAddress shippingAddress) {
        // Same body as setShippingAddress.
        if (!shippingAddress.getCustomerName().isEmpty()) {
            tvUsername.setText(getResources().getString(R.string.delivery_address, shippingAddress.getCustomerName()));
            tvUsername.setVisibility(View.VISIBLE);
        } else {
            tvUsername.setVisibility(View.GONE);
            tvShippingAddress.setVisibility(View.GONE);
        }

        txtShippingAddress.setText(getResources().getString(R.string.delivery_address, shippingAddress.getDoorNumber()));
        txtShippingLandmark.setText(getResources().getString(R.string.delivery_address, shippingAddress.getLandMark()));
        txtCity.setText(getResources().getString(R.string.city_country, shippingAddress.getCityName(), shippingAddress.getZipCode()));
        txtState.setText(getResources().getString(R.string.delivery_address, shippingAddress.getStateName()));
        txtZipCode.setText(getResources().getString(R.string.country_name_dot, shippingAddress.getCountryName()));
    }

    /**
     * A billing address, when present, fills the billing summary. A successful response without
     * one leaves that section as it was. A network failure, unlike the shipping call, opens the
     * empty-address popup.
     */
    private void getCustomerBillingAddressTask() {
        Call<Customer_Model> call = api.getCustomerBillingAddressTask(customerId);
        call.enqueue(new Callback<Customer_Model>() {
            @Override
            public void onResponse(Call<Customer_Model> call, Response<Customer_Model> response) {
                Log.d("CALLBACK", "billing response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful()) {
                    swipeRefreshLayout.setRefreshing(false);
                    billingAddress = response.body().getCustomerAddress();

                    if (billingAddress != null) {
                        setBillingAddress(billingAddress);
                    }
                }
            }

            @Override
            public void onFailure(Call<Customer_Model> call, Throwable t) {
                showNoAddressContent();
            }
        });
    }

    /**
     * Fills the order summary from intent values and loads the product image, sized to a square of
     * constants.PRODUCT_NON_DASHBOARD on each side.
     */
    private void setData() {
        try {
            txtTotal.setText(getResources().getString(R.string.total_rent, totalRent));

            txtRentalCycle.setText(getResources().getString(R.string.rental_cycle, rentFrom, rentTo));
            txtQuantity.setText(quantity);

            tvProduct.setText(productName);

            // Spaces in the path are percent-encoded before joining it to the base URL. For
            // example, "img/red tent.png" becomes "img/red%20tent.png".
            String path = getResources().getString(R.string.IMAGE_URL) + productImagePath.replaceAll(" ", "%20");
            Glide.with(context).load(path)
                    .apply(new RequestOptions()
                            .override(constants.PRODUCT_NON_DASHBOARD, constants.PRODUCT_NON_DASHBOARD))
                    .into(ivProduct);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onClick(View view) {

        switch (view.getId()) {
            // Retries the launch sequence when the connection is back; otherwise the no-internet
            // view stays up.
            case R.id.btnTryAgain:

                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                    view_nointernet.setVisibility(View.VISIBLE);
                } else {
                    callOnLaunchFunction();
                }
                break;

            // Opens ProductDetail for the same product without finishing, so this screen stays on
            // the back stack.
            case R.id.btnCancelRental:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {
                    Intent intent = new Intent(context, ProductDetail.class);
                    intent.putExtra("intentfrom", "notproduct");
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                }
                break;

            case R.id.ivBack:
                finish();

                break;

            case R.id.btnCheckout:

                // An unchecked delivery box means pickup, whatever the state of chkPickup.
                String checkOutType;
                if (chkDelivery.isChecked()) {
                    checkOutType = "Delivery";
                } else {
                    checkOutType = "Pickup";
                }

                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {

                    // edtDeliveryAddress is non-null only after the popup has been inflated at
                    // least once. It then points at the latest popup's fields even after that
                    // dialog is dismissed.
                    if (edtDeliveryAddress != null) {
                        deliveryAddress = edtDeliveryAddress.getText().toString();

                        if (deliveryAddress.isEmpty()) {
                            showNoAddressContent();
                        } else {

                            // Each spinner position indexes its matching id list, and position 0
                            // gives the placeholder id "0". Apart from the empty-address check,
                            // these values are sent as they stand in the popup.
                            int countryPos = spinnerCountry.getSelectedItemPosition();
                            int statePos = spinnerState.getSelectedItemPosition();
                            int cityPos = spinnerCity.getSelectedItemPosition();
                            deliveryCountry = ListCountryId.get(countryPos);
                            deliveryState = ListStateId.get(statePos);
                            deliveryCity = ListCityId.get(cityPos);
                            deliveryLandMark = edtLandMark.getText().toString();
                            deliveryZipCode = edtPinCode.getText().toString();
                            billingAddressChange = edtBillingAddress.getText().toString();
                            int billingCountryPos = spinnerBillingCountry.getSelectedItemPosition();
                            billingCountryChange = ListCountryId.get(billingCountryPos);
                            int billingStatePos = spinnerBillingState.getSelectedItemPosition();
                            billingStateChange = ListStateId.get(billingStatePos);
                            int billingCityPos = spinnerBillingCity.getSelectedItemPosition();
                            billingCityChange = ListCityId.get(billingCityPos);
                            billingLandMarkChange = edtBillingLandMark.getText().toString();
                            billingZipCodeChange = edtBillingPinCode.getText().toString();

                            System.out.println("deliveryAddress = " + deliveryAddress);
                            System.out.println("deliveryLandMark = " + deliveryLandMark);
                            System.out.println("deliveryCountry = " + deliveryCountry);
                            System.out.println("deliveryState = " + deliveryState);
                            System.out.println("deliveryCity = " + deliveryCity);
                            System.out.println("deliveryZipCode = " + deliveryZipCode);
                            System.out.println("billingAddressChange = " + billingAddressChange);
                            System.out.println("billingLandMarkChange = " + billingLandMarkChange);
                            System.out.println("billingCountryChange = " + billingCountryChange);
                            System.out.println("billingStateChange = " + billingStateChange);
                            System.out.println("billingCityChange = " + billingCityChange);
                            System.out.println("billingZipCodeChange = " + billingZipCodeChange);

                            // Order creation disables the screen until its callback returns.
                            callCheckoutTask(checkOutType);
                        }
                    } else {
                        commonToast.showCommonToast(getResources().getString(R.string.checkout_validate_address));
                        showFillAddressPopup();
                    }
                }
                break;


            // Both change links open the same combined delivery and billing popup.
            case R.id.tvShippingChange:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {
                    showFillAddressPopup();
                }
                break;

            case R.id.tvBillingChange:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {
                    showFillAddressPopup();
                }
                break;

            // Confirm button inside the popup. It asks for a name when the profile has none, then
            // validates delivery, then validates billing unless same-address is checked. On
            // success it dismisses the dialog and writes the entered values into the summary
            // labels. A break inside these checks leaves the switch and ends the handler.
            case R.id.tvAddressChange:

                //checking user name
                if (customerProfileInfo != null) {
                    if (customerProfileInfo.getUserfirstName() == null) {
                        firstName = edtFirstName.getText().toString();
                        lastName = edtLastName.getText().toString();

                        if (firstName.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterfirstname));
                            break;
                        } else if (lastName.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterlastname));
                            break;
                        }
                    } else if (customerProfileInfo.getUserfirstName().isEmpty()) {
                        firstName = edtFirstName.getText().toString();
                        lastName = edtLastName.getText().toString();

                        if (firstName.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterfirstname));
                            break;
                        } else if (lastName.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterlastname));
                            break;
                        }
                    }
                }

                // The name fields are skipped when customerProfileInfo is null, so firstName and
                // lastName then keep their previous values.
                deliveryAddress = edtDeliveryAddress.getText().toString();
                int countryPos = spinnerCountry.getSelectedItemPosition();
                int statePos = spinnerState.getSelectedItemPosition();
                int cityPos = spinnerCity.getSelectedItemPosition();
                String landmark = edtLandMark.getText().toString();
                String zipCode = edtPinCode.getText().toString();

                // Until the state and city lists arrive their spinners have no position (-1),
                // which the checks below treat as not chosen.
                if (statePos >= 0 && cityPos >= 0) {
                    deliveryCountry = ListCountryId.get(countryPos);
                    deliveryState = ListStateId.get(spinnerState.getSelectedItemPosition());
                    deliveryCity = ListCityId.get(spinnerCity.getSelectedItemPosition());
                }
                deliveryLandMark = edtLandMark.getText().toString();
                deliveryZipCode = edtPinCode.getText().toString();

                // Validation order matches the same-address checkbox: address, country, state,
                // city, landmark, then zip and whether it fits the city. Each failure shows one
                // toast and leaves the dialog open.
                if (deliveryAddress.isEmpty()) {
                    commonToast.showFailureToast(getResources().getString(R.string.enterdeliveryaddress));

                } else if (countryPos == 0) {
                    commonToast.showFailureToast(getResources().getString(R.string.selectcountry));

                } else if (statePos <= 0) {
                    commonToast.showFailureToast(getResources().getString(R.string.selectstate));

                } else if (cityPos <= 0) {
                    commonToast.showFailureToast(getResources().getString(R.string.selectcity));

                } else if (landmark.isEmpty()) {
                    commonToast.showFailureToast(getResources().getString(R.string.enterdeliverylandmark));

                } else {
                    // cityPos is above 0 here, so this is a real city name for the zip check.
                    String deliveryCityName = ListCityName.get(cityPos);

                    if (zipCode.isEmpty()) {
                        commonToast.showFailureToast(getResources().getString(R.string.enterdeliveryzipCode));

                    } else if (!Common.validateZipCode(zipCode, deliveryCityName, context)) {
                        commonToast.showFailureToast(getResources().getString(R.string.invalid_delivery_address));

                    } else {

                        //for check whether its checked or not
                        billingAddressChange = edtBillingAddress.getText().toString();
                        int billingCountryPos = spinnerBillingCountry.getSelectedItemPosition();
                        int billingStatePos = spinnerBillingState.getSelectedItemPosition();
                        int billingCityPos = spinnerBillingCity.getSelectedItemPosition();

                        // Taken again after validation, when every position is known to be above
                        // 0.
                        deliveryCountry = ListCountryId.get(countryPos);
                        deliveryState = ListStateId.get(spinnerState.getSelectedItemPosition());
                        deliveryCity = ListCityId.get(spinnerCity.getSelectedItemPosition());
                        billingLandMarkChange = edtBillingLandMark.getText().toString();
                        billingZipCodeChange = edtBillingPinCode.getText().toString();

                        // With separate billing, the billing fields go through the same chain with
                        // billing-specific messages. When the box is checked, the billing fields
                        // already hold the copied, locked delivery values.
                        if (!chkSameAddress.isChecked()) {
                            if (billingAddressChange.isEmpty()) {
                                commonToast.showFailureToast(getResources().getString(R.string.enterbillingaddress));

                            } else if (billingCountryPos == 0) {
                                commonToast.showFailureToast(getResources().getString(R.string.selectbillingcountry));

                            } else if (billingStatePos <= 0) {
                                commonToast.showFailureToast(getResources().getString(R.string.selectbillingstate));

                            } else if (billingCityPos <= 0) {
                                commonToast.showFailureToast(getResources().getString(R.string.selectbillingcity));

                            } else if (billingLandMarkChange.isEmpty()) {
                                commonToast.showFailureToast(getResources().getString(R.string.enterbillinglandmark));

                            } else {
                                String billingCityName = ListCityName.get(billingCityPos);

                                if (billingZipCodeChange.isEmpty()) {
                                    commonToast.showFailureToast(getResources().getString(R.string.enterbillingzipCode));

                                } else if (!Common.validateZipCode(billingZipCodeChange, billingCityName, context)) {
                                    commonToast.showFailureToast(getResources().getString(R.string.invalid_billing_address));

                                } else {
                                    // The popup is dismissed in this branch and in the
                                    // same-address branch below. The summary is rebuilt from the
                                    // popup's values rather than from any server address.
                                    alertDialog.dismiss();
                                    linearBillingAddress.setVisibility(View.VISIBLE);
                                    linearDeliveryAddress.setVisibility(View.VISIBLE);
                                    linearCheckout.setVisibility(View.VISIBLE);
                                    tvUsername.setVisibility(View.VISIBLE);
                                    tvBillingUsername.setVisibility(View.VISIBLE);
                                    linearBillingAddress.setVisibility(View.VISIBLE);
                                    linearDeliveryAddress.setVisibility(View.VISIBLE);
                                    tvShippingAddress.setVisibility(View.VISIBLE);
                                    tvBillingAddress.setVisibility(View.VISIBLE);

                                    // txtZipCode gets both the country name and the pin through
                                    // the country_name format; txtCity and txtState use their own
                                    // single-value formats.
                                    txtShippingAddress.setText(getResources().getString(R.string.delivery_address, deliveryAddress));
                                    txtShippingLandmark.setText(getResources().getString(R.string.delivery_landmark, deliveryLandMark));
                                    txtCity.setText(getResources().getString(R.string.city_name, ListCityName.get(spinnerCity.getSelectedItemPosition())));
                                    txtState.setText(getResources().getString(R.string.state_name, ListStateName.get(spinnerState.getSelectedItemPosition())));
                                    txtZipCode.setText(getResources().getString(R.string.country_name, ListCountryName.get(spinnerCountry.getSelectedItemPosition()), edtPinCode.getText().toString()));

                                    txtBillingAddress.setText(getResources().getString(R.string.delivery_address, billingAddressChange));
                                    txtBillingLandmark.setText(getResources().getString(R.string.delivery_address, billingLandMarkChange));
                                    txtBillingCity.setText(getResources().getString(R.string.city_name, ListCityName.get(spinnerBillingCity.getSelectedItemPosition())));
                                    txtBillingState.setText(getResources().getString(R.string.state_name, ListStateName.get(spinnerBillingState.getSelectedItemPosition())));
                                    txtBillingZipCode.setText(getResources().getString(R.string.country_name, ListCountryName.get(spinnerBillingCountry.getSelectedItemPosition()), edtBillingPinCode.getText().toString()));
                                }
                            }

                        } else {
                            alertDialog.dismiss();
                            linearBillingAddress.setVisibility(View.VISIBLE);
                            linearDeliveryAddress.setVisibility(View.VISIBLE);
                            linearCheckout.setVisibility(View.VISIBLE);
                            tvUsername.setVisibility(View.VISIBLE);
                            tvBillingUsername.setVisibility(View.VISIBLE);
                            linearBillingAddress.setVisibility(View.VISIBLE);
                            linearDeliveryAddress.setVisibility(View.VISIBLE);
                            tvShippingAddress.setVisibility(View.VISIBLE);
                            tvBillingAddress.setVisibility(View.VISIBLE);

                            txtShippingAddress.setText(getResources().getString(R.string.delivery_address, deliveryAddress));
                            txtShippingLandmark.setText(getResources().getString(R.string.delivery_landmark, deliveryLandMark));
                            txtCity.setText(getResources().getString(R.string.city_name, ListCityName.get(spinnerCity.getSelectedItemPosition())));
                            txtState.setText(getResources().getString(R.string.state_name, ListStateName.get(spinnerState.getSelectedItemPosition())));
                            txtZipCode.setText(getResources().getString(R.string.country_name, ListCountryName.get(spinnerCountry.getSelectedItemPosition()), edtPinCode.getText().toString()));

                            txtBillingAddress.setText(getResources().getString(R.string.delivery_address, billingAddressChange));
                            txtBillingLandmark.setText(getResources().getString(R.string.delivery_address, billingLandMarkChange));
                            txtBillingCity.setText(getResources().getString(R.string.city_name, ListCityName.get(spinnerBillingCity.getSelectedItemPosition())));
                            txtBillingState.setText(getResources().getString(R.string.state_name, ListStateName.get(spinnerBillingState.getSelectedItemPosition())));
                            txtBillingZipCode.setText(getResources().getString(R.string.country_name, ListCountryName.get(spinnerBillingCountry.getSelectedItemPosition()), edtBillingPinCode.getText().toString()));

                        }
                    }
                }
                break;
        }
    }


    /**
     * Views stay disabled from here until the callback of createOrderDataTask re-enables them, on
     * success or failure. The profile's mobile number is sent as both the shipping and the billing
     * contact; without a loaded profile an empty contact is sent.
     */
    private void callCheckoutTask(String checkOutType) {

        // The indicator starts before the order is built.
        swipeRefreshLayout.setRefreshing(true);
        common.disableAllViews(this);

        String mobileNumber = customerProfileInfo == null ? "" : customerProfileInfo.getUsermobileNumber();
        // The rental dates go through Common.convertDBDate before sending. Delivery and billing
        // country, state and city are sent as ids.
        HashMap<String, String> createOrderData = getCreateOrderData(customerId, productId, deliveryAddress, deliveryLandMark, deliveryCountry, deliveryState, deliveryCity,
                deliveryZipCode, mobileNumber, billingAddressChange, billingLandMarkChange, billingCountryChange, billingStateChange,
                billingCityChange, billingZipCodeChange, mobileNumber, Common.convertDBDate(rentFrom), Common.convertDBDate(rentTo), quantity, totalRent, checkOutType);
        if (createOrderData != null) {
            createOrderDataTask(createOrderData);
        }

        //updating customer name

        if (customerProfileInfo != null) {
            // The name update is sent when the profile's first name is null or empty, as the popup
            // then asks for it. It goes out next to the order and does not wait for the order result.
            if (customerProfileInfo.getUserfirstName() == null || customerProfileInfo.getUserfirstName().isEmpty()) {
                // firstName and lastName hold whatever the popup confirmation captured. If it
                // never ran for this activity, they are still "".
                HashMap<String, String> data = getAPIData(customerId, firstName, lastName);
                if (data != null) {
                    updateName(data);
                }
            }
        }

    }

    /**
     * Packs the order into a flat string map keyed by the names in Constants. Two parameters feed
     * the shipping and billing contact keys, and callCheckoutTask passes the same mobile number to
     * both.
     */
    private HashMap<String, String> getCreateOrderData(Long customerId, Long productId, String deliveryAddress, String deliveryLandMark,
                                                      String deliveryCountry, String deliveryState, String deliveryCity,
                                                      String deliveryZipCode, String usermobileNumber, String billingAddressChange,
                                                      String billingLandMarkChange, String billingCountryChange, String billingStateChange,
                                                      String billingCityChange, String billingZipCodeChange, String mobileNumber,
                                                      String rentFrom, String rentTo, String quantity, String totalRent, String checkOutType) {
        HashMap<String, String> data = new HashMap<>();
        try {

            data.put(constants.customerID, String.valueOf(customerId));
            data.put(constants.productID, String.valueOf(productId));
            data.put(constants.shippingAddress, deliveryAddress);
            data.put(constants.shippingLandmark, deliveryLandMark);
            data.put(constants.shippingcountry, deliveryCountry);
            data.put(constants.shippingstate, deliveryState);
            data.put(constants.shippingcity, deliveryCity);
            data.put(constants.shippingZipcode, deliveryZipCode);
            data.put(constants.shippingContact, usermobileNumber);
            data.put(constants.billingAddress, billingAddressChange);
            data.put(constants.billingLandmark, billingLandMarkChange);
            data.put(constants.billingcountry, billingCountryChange);
            data.put(constants.billingstate, billingStateChange);
            data.put(constants.billingcity, billingCityChange);
            data.put(constants.billingZipcode, billingZipCodeChange);
            data.put(constants.billingContact, mobileNumber);
            // The dates arrive here already converted by the caller.
            data.put(constants.fromDate, rentFrom);
            data.put(constants.toDate, rentTo);
            data.put(constants.Quantity, quantity);
            data.put(constants.Rent, totalRent);
            data.put(constants.checkoutType, checkOutType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @SuppressLint("InflateParams")
    private void showFillAddressPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = null;

        if (inflater != null) {
            layout = inflater.inflate(R.layout.billingaddress, null);
        }

        if (layout != null) {
            edtDeliveryAddress = layout.findViewById(R.id.edtDeliveryAddress);
            edtLandMark = layout.findViewById(R.id.edtLandMark);
            edtPinCode = layout.findViewById(R.id.edtPinCode);
            edtBillingAddress = layout.findViewById(R.id.edtBillingAddress);
            edtBillingLandMark = layout.findViewById(R.id.edtBillingLandMark);
            edtBillingPinCode = layout.findViewById(R.id.edtBillingPinCode);
            linearName = layout.findViewById(R.id.linearName);
            edtFirstName = layout.findViewById(R.id.edtFirstName);
            edtLastName = layout.findViewById(R.id.edtLastName);

            //checking the user name
            if (customerProfileInfo != null) {
                // The name row shows when the profile's first name is null or empty. With no
                // profile loaded, the row keeps the visibility set in the layout.
                if (customerProfileInfo.getUserfirstName() != null) {
                    linearName.setVisibility(View.GONE);
                    if (!customerProfileInfo.getUserfirstName().isEmpty()) {
                        linearName.setVisibility(View.GONE);
                    } else {
                        linearName.setVisibility(View.VISIBLE);
                    }
                } else {
                    linearName.setVisibility(View.VISIBLE);
                }
            }

            spinnerCountry = layout.findViewById(R.id.spinnerCountry);
            spinnerState = layout.findViewById(R.id.spinnerState);
            spinnerCity = layout.findViewById(R.id.spinnerCity);
            spinnerBillingCountry = layout.findViewById(R.id.spinnerBillingCountry);
            spinnerBillingState = layout.findViewById(R.id.spinnerBillingState);
            spinnerBillingCity = layout.findViewById(R.id.spinnerBillingCity);

            TextView tvAddressChange = layout.findViewById(R.id.tvAddressChange);
            chkSameAddress = layout.findViewById(R.id.chkSameAddress);

            // chkSameAddress and tvAddressChange report to this activity's handlers, which read
            // the popup fields just bound above.
            chkSameAddress.setOnCheckedChangeListener(this);
            tvAddressChange.setOnClickListener(this);

            layout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Countries come from the session rather than a network call; a null list leaves only the
        // "Select" entry.
        countriesList = session.getCountriesList();
        putCountries();
        fillPopupWithAddress();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(layout);

        alertDialog = dialogBuilder.create();
        // Back presses and outside touches do not close the dialog; it is dismissed by the
        // tvAddressChange success branches.
        alertDialog.setCancelable(false);

        alertDialog.show();
    }

    /**
     * Prefers the profile's address and falls back to the shipping address. Selecting a country
     * fires onItemSelected, which fetches states; putStates then selects the stored state, which
     * fetches cities, and putCities selects the stored city. The fill therefore completes over
     * several callbacks.
     */
    private void fillPopupWithAddress() {

        if (customerProfileInfo != null) {
            if (customerProfileInfo.getAddress() != null) {

                // The profile has a single address, so the billing fields get the same values as
                // delivery.
                edtDeliveryAddress.setText(customerProfileInfo.getAddress());
                edtBillingAddress.setText(customerProfileInfo.getAddress());
                edtLandMark.setText(customerProfileInfo.getLandMark());
                edtBillingLandMark.setText(customerProfileInfo.getLandMark());
                edtPinCode.setText(customerProfileInfo.getUserzipCode());
                edtBillingPinCode.setText(customerProfileInfo.getUserzipCode());
                // indexOf looks the stored id up in ListCountryId, which putCountries has just
                // rebuilt.
                int pos = ListCountryId.indexOf(customerProfileInfo.getCountryId());
                spinnerCountry.setSelection(pos);
                spinnerBillingCountry.setSelection(pos);

            } else if (shippingAddress != null) {
                fillWithShippingAddress();
            }
        } else if (shippingAddress != null) {
            fillWithShippingAddress();
        }
    }

    /**
     * Expects shippingAddress to be set. The billing fields are filled from billingAddress, not
     * copied from shipping, and stay empty while billingAddress has not arrived.
     */
    private void fillWithShippingAddress() {
        edtDeliveryAddress.setText(shippingAddress.getDoorNumber());
        edtLandMark.setText(shippingAddress.getLandMark());
        edtPinCode.setText(shippingAddress.getZipCode());
        int pos = ListCountryId.indexOf(shippingAddress.getCountry());
        spinnerCountry.setSelection(pos);
        if (billingAddress != null) {
            edtBillingAddress.setText(billingAddress.getDoorNumber());
            edtBillingLandMark.setText(billingAddress.getLandMark());
            edtBillingPinCode.setText(billingAddress.getZipCode());
            int billingPos = ListCountryId.indexOf(billingAddress.getCountry());
            spinnerBillingCountry.setSelection(billingPos);
        }
    }

    /**
     * Rebuilds the state lists as the placeholder followed by the server entries, then puts one
     * adapter on both state spinners. For example, states North (id "5") and South (id "9") give
     * ids ["0","5","9"] and names ["Select","North","South"]. A profile stateId of "9" then
     * selects position 2.
     */
    private void putStates(List<State> list_StateResponse) {

        ListStateId.clear();
        ListStateName.clear();

        ListStateName.add("Select");
        ListStateId.add("0");

        // A null list leaves only the placeholder.
        if (list_StateResponse != null) {
            for (int i = 0; i < list_StateResponse.size(); i++) {

                ListStateId.add(list_StateResponse.get(i).getStateId());
                ListStateName.add(list_StateResponse.get(i).getStateName());
            }
        }

        String[] stateArray = ListStateName.toArray(new String[ListStateName.size()]);
        ArrayAdapter<String> adapterState = new ArrayAdapter<>(context, R.layout.simple_spinner_sel_item, stateArray);
        adapterState.setDropDownViewResource(R.layout.simple_spinner_item);

        spinnerState.setAdapter(adapterState);
        spinnerState.setOnItemSelectedListener(this);

        spinnerBillingState.setAdapter(adapterState);
        spinnerBillingState.setOnItemSelectedListener(this);

        // The stored state is chosen from the profile's state id, then from the shipping and
        // billing addresses through setCustomerState, and otherwise the placeholder is kept.
        if (customerProfileInfo != null) {
            if (customerProfileInfo.getStateId() != null) {
                int statePos = ListStateId.indexOf(customerProfileInfo.getStateId());
                spinnerState.setSelection(statePos);
                spinnerBillingState.setSelection(statePos);
            } else if (shippingAddress != null) {
                setCustomerState();
            } else {
                spinnerBillingState.setAdapter(adapterState);
            }
        } else if (shippingAddress != null) {
            setCustomerState();
        } else {
            spinnerState.setSelection(0);
        }
    }

    /**
     * Only the delivery state falls back to "Select" when no state is stored; the billing state is
     * set once billingAddress has arrived.
     */
    private void setCustomerState() {
        // indexOf gives the position of the stored id in the freshly built list, in line with the
        // adapter just set.
        if (shippingAddress.getState() != null) {
            int statePos = ListStateId.indexOf(shippingAddress.getState());
            spinnerState.setSelection(statePos);
        } else {
            spinnerState.setSelection(0);
        }

        if (billingAddress != null && billingAddress.getState() != null) {
            int statePos = ListStateId.indexOf(billingAddress.getState());
            spinnerBillingState.setSelection(statePos);
        }
    }

    /**
     * Same pattern as putStates for cities. No selection listener is attached here, because a city
     * choice triggers no further lookup.
     */
    private void putCities(List<City> list_cityResponse) {

        ListCityId.clear();
        ListCityName.clear();

        ListCityName.add("Select");
        ListCityId.add("0");

        if (list_cityResponse != null) {
            for (int i = 0; i < list_cityResponse.size(); i++) {
                ListCityId.add(list_cityResponse.get(i).getCityId());
                ListCityName.add(list_cityResponse.get(i).getCityName());
            }
        }

        String[] cityArray = ListCityName.toArray(new String[ListCityName.size()]);
        ArrayAdapter<String> adapterCity = new ArrayAdapter<>(context, R.layout.simple_spinner_sel_item, cityArray);
        adapterCity.setDropDownViewResource(R.layout.simple_spinner_item);

        spinnerCity.setAdapter(adapterCity);
        spinnerBillingCity.setAdapter(adapterCity);

        // A profile without a city id goes to setCustomerCity even when shippingAddress is null;
        // that method then resets to the placeholder.
        if (customerProfileInfo != null) {
            if (customerProfileInfo.getCityId() != null) {
                int pos = ListCityId.indexOf(customerProfileInfo.getCityId());
                spinnerCity.setSelection(pos);
                spinnerBillingCity.setSelection(pos);
            } else {
                setCustomerCity();
            }
        } else if (shippingAddress != null) {
            setCustomerCity();
        } else {
            spinnerCity.setSelection(0);
        }

    }

    /**
     * When there is no shipping address, delivery resets to "Select". A shipping address with a
     * null city leaves the current selection alone. The billing city is selected only when
     * billingAddress has a city.
     */
    private void setCustomerCity() {
        if (shippingAddress != null) {
            if (shippingAddress.getCity() != null) {
                int pos = ListCityId.indexOf(shippingAddress.getCity());
                spinnerCity.setSelection(pos);
            }
        } else {
            spinnerCity.setSelection(0);
        }

        if (billingAddress != null) {
            if (billingAddress.getCity() != null) {
                int pos = ListCityId.indexOf(billingAddress.getCity());
                spinnerBillingCity.setSelection(pos);
            }
        }
    }

    /**
     * Rebuilds the country lists with the "Select"/"0" placeholder first. It sets one adapter on
     * both country spinners and does not choose a selection; fillPopupWithAddress does that
     * afterwards.
     */
    private void putCountries() {

        ListCountryId.clear();
        ListCountryName.clear();

        ListCountryName.add("Select");
        ListCountryId.add("0");

        if (countriesList != null) {
            for (int i = 0; i < countriesList.size(); i++) {
                ListCountryId.add(countriesList.get(i).getCountryId());
                ListCountryName.add(countriesList.get(i).getCountryName());
            }
        }

        String[] countryArray = ListCountryName.toArray(new String[ListCountryName.size()]);
        ArrayAdapter<String> adapterCountry = new ArrayAdapter<>(context, R.layout.simple_spinner_sel_item, countryArray);
        adapterCountry.setDropDownViewResource(R.layout.simple_spinner_item);

        spinnerCountry.setAdapter(adapterCountry);
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerBillingCountry.setAdapter(adapterCountry);
        spinnerBillingCountry.setOnItemSelectedListener(this);
    }

    /**
     * Views are re-enabled and the indicator is stopped on every outcome, before the response is
     * inspected. Success needs an HTTP success, a code equal to constants.SUCCESS and a status of
     * "true" in any letter case. Any other successful body shows nothing; an unsuccessful response
     * or a failure shows a server-error toast.
     */
    private void createOrderDataTask(HashMap<String, String> createOrderData) {
        Call<ResponsePOJO> call = api.createOrder(createOrderData);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                swipeRefreshLayout.setRefreshing(false);
                common.enableAllViews(Checkout.this);

                if (response.isSuccessful()) {
                    try {
                        // The catch covers a null body or status, which would otherwise throw
                        // inside this callback.
                        if (response.isSuccessful() && response.code() == constants.SUCCESS) {
                            ResponsePOJO res = response.body();
                            System.out.println("status " + res.getStatus());
                            if (res.getStatus().equalsIgnoreCase("true")) {
                                successCheckout();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                common.enableAllViews(Checkout.this);
                commonToast.showServerError();
            }
        });
    }

    //update name if not added
    private void updateName(HashMap<String, String> data) {
        // Posts the name map; neither callback changes the screen or any field.
        Call<ResponsePOJO> call = api.updateName(data);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                if (response.isSuccessful() && response.code() == constants.SUCCESS) {
                    ResponsePOJO res = response.body();
                    if (res != null) {
                        if (res.getKey().equalsIgnoreCase("true")) {
                        }
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Uses constants.customerId, a different key from the constants.customerID that the order map
     * uses.
     */
    private HashMap<String, String> getAPIData(Long customerId, String firstName, String lastName) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.customerFirstName, firstName);
            data.put(constants.customerLastName, lastName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Finishing after starting DashBoard keeps Back from returning to a checkout that has already
     * been placed.
     */
    private void successCheckout() {
        commonToast.showSuccessToast(getResources().getString(R.string.createrentalsuccess));

        Intent intent = new Intent(this, DashBoard.class);
        intent.putExtra("intentFrom", "checkout");
        startActivity(intent);
        finish();
    }

    /**
     * Stores the customer record in customerInfo, then refreshes the name labels through
     * setUserName. That method reads customerProfileInfo, so the profile must already be loaded
     * when this response arrives.
     */
    private void getCustomerInfoTask() {
        Call<CustomerInfo_Model> call = api.getCustomerById(customerId);
        call.enqueue(new Callback<CustomerInfo_Model>() {
            @Override
            public void onResponse(@NonNull Call<CustomerInfo_Model> call, @NonNull Response<CustomerInfo_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                if (response.body() != null && response.isSuccessful()) {
                    swipeRefreshLayout.setRefreshing(false);
                    customerInfo = response.body().getCustomer();
                    setUserName();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerInfo_Model> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Requires a non-null customerProfileInfo. A null user name leaves both labels unchanged;
     * otherwise both are set and made visible, even when the name is empty.
     */
    private void setUserName() {
        if (customerProfileInfo.getUserName() != null) {
            tvUsername.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getUserName()));
            tvBillingUsername.setText(getResources().getString(R.string.delivery_address, customerProfileInfo.getUserName()));
            tvUsername.setVisibility(View.VISIBLE);
            tvBillingUsername.setVisibility(View.VISIBLE);
        }
    }

}
