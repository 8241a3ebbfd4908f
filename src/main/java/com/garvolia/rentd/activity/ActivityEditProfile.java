/*
 * Shows and submits the user's profile form: contact details, an address with linked country,
 * state and city spinners, optional vendor tax and bank details, and email and SMS alert
 * preferences. onCreate fills the form from the profile passed in the intent. When a vendor id is
 * stored locally, it also fetches the vendor record to fill the account fields. Choosing a country
 * fetches its states and rebuilds the state spinner, whose selection then fetches cities, so the
 * spinners and their parallel id and name lists move in step through asynchronous Retrofit
 * callbacks. Submitting checks the fields in a fixed order, packs them into a string map and posts
 * it; a successful reply stores any returned vendor id and goes back to the dashboard.
 */
package com.garvolia.rentd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.CustomSpinnerAdapter;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.PanSecure;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.model.City_Model;
import com.garvolia.rentd.model.State_Model;
import com.garvolia.rentd.model.Vendor_Model;
import com.garvolia.rentd.object.City;
import com.garvolia.rentd.object.Country;
import com.garvolia.rentd.object.CustomerInfoProfile;
import com.garvolia.rentd.object.State;
import com.garvolia.rentd.object.Vendor;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the section headers and the two buttons, and as the
 * item-selected listener for the country and state spinners, so both callbacks dispatch on the
 * view id.
 */
public class ActivityEditProfile extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

    private Button tvSubmit , tvCancel ;
    /**
     * Section headers; a tap on one opens its panel and closes the other two through
     * cardVisibilityChange.
     */
    TextView tvContact,tvAccountDetails,tvAccess;
    private CheckBox chkEmail, chkSMS;
    private Common common = null;
    private CommonToast commonToast = null;
    private Activity activity = null;
    private Context context = null;
    /**
     * Flags are kept as the text "true" or "false" because they go into the request map as
     * strings. isVendor and intentFrom may be replaced by intent extras, and isVendor is worked
     * out again from the PAN field on submit.
     */
    private String isEmail = "true", isSMS = "true", isVendor = "false", intentFrom = "";
    private Spinner spinnerCountry, spinnerState, spinnerCity;
    private EditText edtFirstName, edtMiddleName, edtLastName, edtUserName, edtEmail, edtPhone, edtAddress, edtLandMark, edtZipCode ;
    private EditText edtPAN, edtGST, edtBank, edtAccType, edtAccNameHolder, edtAccNumber, edtBranch, edtIFSC;
    private RetrofitAPI api;
    /**
     * Profile received from the caller. It fills the form and also supplies the password sent back
     * on submit and the saved country, state and city ids used to preselect the spinners.
     */
    private CustomerInfoProfile customerInfo;
    private List<Country> countriesList;
    /**
     * The latest states and cities from the server; both stay null until the first lookup reply
     * arrives.
     */
    private List<State> List_StateResponse;
    private List<City> List_CityResponse;
    /**
     * Vendor record from the last successful account lookup; null until that reply arrives.
     */
    private Vendor vendor;
    /**
     * Parallel lists: entry i of an id list names the same place as entry i of its name list and
     * position i of the matching spinner, and index 0 is the placeholder id "0" with the name
     * "Select".
     */
    private ArrayList<String> ListCountryId = new ArrayList<>();
    private ArrayList<String> ListCountryName = new ArrayList<>();
    private ArrayList<String> ListStateId = new ArrayList<>();
    private ArrayList<String> ListStateName = new ArrayList<>();
    private ArrayList<String> ListCityId = new ArrayList<>();
    private ArrayList<String> ListCityName = new ArrayList<>();

    /**
     * Zero means no id. customerId comes from the local database; vendorId comes from the database
     * or from the update reply.
     */
    private Long customerId = 0L, vendorId = 0L;
    /**
     * Ids of the current country and state choices, parsed in onItemSelected and passed to the
     * lookup calls.
     */
    private Long countryId = 0L, stateId = 0L;
    /**
     * Shared by all three spinners; each put method replaces it with a fresh adapter.
     */
    private CustomSpinnerAdapter customSpinnerAdapter = null;
    private Session session = null;
    private DatabaseHelper databaseHelper;
    private Constants constants;
    /**
     * Collapsible sections of the form, plus a progress panel.
     */
    LinearLayout linearProfile,linearAccountDetails,linearAccess,linearProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile);

        common = new Common(this);
        commonToast = new CommonToast(this);
        api = common.initRetrofit();
        activity = this;
        context = this;
        session = new Session(context);
        databaseHelper = new DatabaseHelper(this);
        constants = new Constants();

        // Extras are optional. Without them customerInfo stays null and the form is not filled;
        // isVendor and intentFrom keep their defaults unless their keys are present.
        if (getIntent().getExtras() != null) {
            customerInfo = getIntent().getExtras().getParcelable("customerInfo");
            if (getIntent().getExtras().containsKey("isVendor")){
                isVendor = getIntent().getExtras().getString("isVendor");
                System.out.println("isVendor "+isVendor);
            }
            if (getIntent().getExtras().containsKey("intentFrom")){
                intentFrom = getIntent().getExtras().getString("intentFrom");
                System.out.println("intentFrom "+ intentFrom);
            }
        }

        // Up navigation in the action bar is handled in onOptionsItemSelected as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Update Profile");

        common.changeStatusBarColor(activity);

        tvContact=(TextView)findViewById(R.id.tvContact);
        tvCancel=(Button)findViewById(R.id.tvCancel);
        tvSubmit=(Button)findViewById(R.id.tvSubmit);
        tvAccountDetails=(TextView)findViewById(R.id.tvAccountDetails);
        tvAccess=(TextView)findViewById(R.id.tvAccess);
        // All five views share onClick, which switches on the view id.
        tvContact.setOnClickListener(this);
        tvAccountDetails.setOnClickListener(this);
        tvAccess.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        linearProfile=(LinearLayout) findViewById(R.id.linearProfile);
        linearAccountDetails=(LinearLayout) findViewById(R.id.linearAccountDetails);
        linearAccess=(LinearLayout) findViewById(R.id.linearAccess);
        linearProgress=(LinearLayout) findViewById(R.id.linearProgress);

        chkEmail = (CheckBox)findViewById(R.id.chkEmail);
        chkSMS = (CheckBox)findViewById(R.id.chkSMS);

        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtMiddleName = (EditText) findViewById(R.id.edtMiddleName);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtLandMark = (EditText) findViewById(R.id.edtLandMark);
        edtZipCode = (EditText) findViewById(R.id.edtZipCode);

        edtPAN = (EditText) findViewById(R.id.edtPAN);
        edtGST = (EditText) findViewById(R.id.edtGST);
        edtBank = (EditText) findViewById(R.id.edtBank);
        edtAccType = (EditText) findViewById(R.id.edtAccType);
        edtAccNameHolder = (EditText) findViewById(R.id.edtAccNameHolder);
        edtAccNumber = (EditText) findViewById(R.id.edtAccNumber);
        edtBranch = (EditText) findViewById(R.id.edtBranch);
        edtIFSC = (EditText) findViewById(R.id.edtIFSC);

        spinnerCountry = (Spinner) findViewById(R.id.spinnerCountry);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);

        // Without a connection nothing is loaded: the form stays empty and no profile or vendor
        // data is read or fetched.
        if (!common.isInternetAvailable(context)){
            commonToast.showNoInternetToast();
        } else {
            // The country list comes from the session rather than the network, so the country
            // spinner holds only what was stored there earlier.
            countriesList = session.getCountriesList();

            // Both are needed: setCustomerInfo builds the country spinner from countriesList and
            // reads the saved location from customerInfo.
            if (countriesList != null && customerInfo != null)
                setCustomerInfo();

            // The user id from the local database is sent back as the customer id on submit; it
            // stays 0 when none is stored.
            if (databaseHelper.getUserId() != null)
                customerId = Long.valueOf(databaseHelper.getUserId());

            // A stored vendor id of "0" counts as none, so vendorId stays 0 and no account lookup
            // runs.
            if (databaseHelper.getVendorId() != null && !databaseHelper.getVendorId().equalsIgnoreCase("0")) {
                vendorId = Long.valueOf(databaseHelper.getVendorId());
                System.out.println("vendorId prof"+vendorId);
            }

            // vendorId still held its initial 0 when setCustomerInfo ran above, so the account
            // fields are filled by this lookup's callback.
            if (vendorId != 0)
                getAccountDetailsTask();
        }
    }

    /**
     * Copies the profile into the text fields and alert checkboxes, then builds the three
     * spinners. The state and city spinners start from any lookup results already held, and their
     * real contents arrive through the country selection chain.
     */
    private void setCustomerInfo() {
        if (customerInfo != null) {
            edtFirstName.setText(customerInfo.getUserfirstName());
            // The profile may carry the text "null" for a missing middle name, the same marker
            // that submit sends for an empty one, so that text is not shown.
            if (customerInfo.getUsermiddleName() != null && !customerInfo.getUsermiddleName().equalsIgnoreCase("null"))
                edtMiddleName.setText(customerInfo.getUsermiddleName());
            edtLastName.setText(customerInfo.getUserlastName());
            edtUserName.setText(customerInfo.getUserName());
            edtEmail.setText(customerInfo.getUseremailId());
            edtPhone.setText(customerInfo.getUsermobileNumber());
            edtAddress.setText(customerInfo.getAddress());
            edtLandMark.setText(customerInfo.getLandMark());
            edtZipCode.setText(customerInfo.getUserzipCode());

            if (customerInfo != null) {
                // The email box mirrors the saved flag; any value other than "true" leaves it
                // unchecked.
                if (customerInfo.getUserenableEmailalert().equalsIgnoreCase("true")){
                    isEmail = "true";
                    chkEmail.setChecked(true);
                } else {
                    isEmail = "false";
                    chkEmail.setChecked(false);
                }
                // A missing SMS flag defaults to enabled, so the box starts checked.
                if (customerInfo.getUserenableSmsalert() != null) {
                    if (customerInfo.getUserenableSmsalert().equalsIgnoreCase("true")) {
                        isSMS = "true";
                        chkSMS.setChecked(true);
                    } else {
                        isSMS = "false";
                        chkSMS.setChecked(false);
                    }
                } else {
                    isSMS = "true";
                    chkSMS.setChecked(true);
                }
            }

            // Order matters here. putCountries selects the saved country, which reaches
            // onItemSelected and starts the state fetch; the two calls after it only seed lists
            // led by the placeholder from any earlier results.
            putCountries();
            putStates(List_StateResponse);
            putCities(List_CityResponse);

            // Fills the account fields only when a vendor record is already held; setVendorDetails
            // repeats these steps for the fetched record.
            if (vendorId != 0 && vendor != null) {
                try {
                    PanSecure panSecure = new PanSecure();
                    // The PAN is held encrypted and shown decrypted. If decryption or any later
                    // step throws, the catch stops the remaining account fields from being filled.
                    String panNumber = panSecure.decrypt(vendor.getPANNumber());
                    edtPAN.setText(panNumber);
                    if (vendor.getGSTNumber() != null && !vendor.getGSTNumber().equalsIgnoreCase("null"))
                        edtGST.setText(vendor.getGSTNumber());

                    if (vendor.getBankName() != null && !vendor.getBankName().equalsIgnoreCase("null"))
                        edtBank.setText(vendor.getBankName());

                    if (vendor.getAccountType() != null && !vendor.getAccountType().equalsIgnoreCase("null"))
                        edtAccType.setText(vendor.getAccountType());

                    if (vendor.getAccountholderName() != null && !vendor.getAccountholderName().equalsIgnoreCase("null"))
                        edtAccNameHolder.setText(vendor.getAccountholderName());

                    if (vendor.getAccountNumber() != null && !vendor.getAccountNumber().equalsIgnoreCase("null"))
                        edtAccNumber.setText(vendor.getAccountNumber());

                    if (vendor.getBranch() != null && !vendor.getBranch().equalsIgnoreCase("null"))
                        edtBranch.setText(vendor.getBranch());

                    if (vendor.getIFSCCode() != null && !vendor.getIFSCCode().equalsIgnoreCase("null"))
                        edtIFSC.setText(vendor.getIFSCCode());

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Opens the contact section once the data is in place.
        linearProfile.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the vendor record for vendorId on a background call. A successful reply with a body
     * replaces vendor and fills the account fields; error replies and failures leave the fields as
     * they were.
     */
    private void getAccountDetailsTask() {
        Call<Vendor_Model> call = api.getVendorById(vendorId);
        call.enqueue(new Callback<Vendor_Model>() {
            @Override
            public void onResponse(@NonNull Call<Vendor_Model> call, @NonNull Response<Vendor_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful()) {
                    if (response.body()  != null) {
                        vendor = response.body().getVendor();
                        setVendorDetails();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Vendor_Model> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Runs from the getAccountDetailsTask callback. Each optional field is set only when the
     * server value is neither null nor the text "null". The PAN is decrypted first, so an
     * exception there skips every field after it.
     */
    private void setVendorDetails() {
        if (vendorId != 0 && vendor != null) {
            try {
                PanSecure panSecure = new PanSecure();
                String panNumber = panSecure.decrypt(vendor.getPANNumber());
                edtPAN.setText(panNumber);
                if (vendor.getGSTNumber() != null && !vendor.getGSTNumber().equalsIgnoreCase("null"))
                    edtGST.setText(vendor.getGSTNumber());

                if (vendor.getBankName() != null && !vendor.getBankName().equalsIgnoreCase("null"))
                    edtBank.setText(vendor.getBankName());

                if (vendor.getAccountType() != null && !vendor.getAccountType().equalsIgnoreCase("null"))
                    edtAccType.setText(vendor.getAccountType());

                if (vendor.getAccountholderName() != null && !vendor.getAccountholderName().equalsIgnoreCase("null"))
                    edtAccNameHolder.setText(vendor.getAccountholderName());

                if (vendor.getAccountNumber() != null && !vendor.getAccountNumber().equalsIgnoreCase("null"))
                    edtAccNumber.setText(vendor.getAccountNumber());

                if (vendor.getBranch() != null && !vendor.getBranch().equalsIgnoreCase("null"))
                    edtBranch.setText(vendor.getBranch());

                if (vendor.getIFSCCode() != null && !vendor.getIFSCCode().equalsIgnoreCase("null"))
                    edtIFSC.setText(vendor.getIFSCCode());

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the country lists from countriesList with the placeholder first, so a country at
     * countriesList index i ends up at spinner position i + 1.
     */
    private void putCountries() {
        ListCountryId.clear();
        ListCountryName.clear();

        ListCountryId.add("0");
        ListCountryName.add("Select");

        if (countriesList != null) {
            for (int i = 0; i < countriesList.size(); i++) {
                ListCountryId.add(countriesList.get(i).getCountryId());
                ListCountryName.add(countriesList.get(i).getCountryName());
            }
        }
        String[] countryArray = ListCountryName.toArray(new String[ListCountryName.size()]);

        customSpinnerAdapter = new CustomSpinnerAdapter(
                context,
                R.layout.simple_spinner_sel_item_mobile,
                Arrays.asList(countryArray)
        );

        spinnerCountry.setAdapter(customSpinnerAdapter);
        spinnerCountry.setOnItemSelectedListener(this);

        // The guard checks the saved country name, but the match uses the saved country id. With
        // countries A (id "5") and B (id "9"), ListCountryId is ["0","5","9"], so a saved id "9"
        // selects position 2. The listener set above lets that choice reach onItemSelected, which
        // starts the state fetch.
        if (customerInfo.getCountryName() != null){
            String countryId = customerInfo.getCountryId();
            int index = ListCountryId.indexOf(countryId);
            spinnerCountry.setSelection(index);
        }
    }

    /**
     * Rebuilds the state lists from the given lookup result, or from just the placeholder when the
     * result is null, and attaches a fresh adapter and the shared listener.
     */
    private void putStates(List<State> list_stateResponse) {
        ListStateId.clear();
        ListStateName.clear();

        ListStateId.add("0");
        ListStateName.add("Select");

        if (list_stateResponse != null) {
            for (int i = 0; i < list_stateResponse.size(); i++) {
                ListStateId.add(list_stateResponse.get(i).getStateId());
                ListStateName.add(list_stateResponse.get(i).getStateName());
            }
        }
        String[] stateArray = ListStateName.toArray(new String[ListStateName.size()]);

        customSpinnerAdapter = new CustomSpinnerAdapter(
                context,
                R.layout.simple_spinner_sel_item_mobile,
                Arrays.asList(stateArray)
        );

        spinnerState.setAdapter(customSpinnerAdapter);
        spinnerState.setOnItemSelectedListener(this);

        // Reselects the saved state when a non-empty list is present. With states ["3","7"] and a
        // saved id "7", ListStateId is ["0","3","7"] and position 2 is chosen. An id not in the
        // list gives indexOf -1, which Math.max turns into the placeholder at 0. A selection that
        // reaches onItemSelected starts the city fetch.
        if (customerInfo.getStateId() != null && list_stateResponse != null){
            if (list_stateResponse.size() > 0){
                String stateId = customerInfo.getStateId();
                int index = ListStateId.indexOf(stateId);
                spinnerState.setSelection(Math.max(index, 0));
            } else {
                spinnerState.setSelection(0);
            }
        } else {
            spinnerState.setSelection(0);
        }
    }

    /**
     * Follows the same pattern as putStates, except that the name list itself backs the adapter
     * and no listener is attached, since a city choice starts no further lookup.
     */
    private void putCities(List<City> list_cityResponse) {

        ListCityId.clear();
        ListCityName.clear();

        ListCityId.add("0");
        ListCityName.add("Select");

        if (list_cityResponse != null && list_cityResponse.size() > 0)
            for (int i = 0; i < list_cityResponse.size(); i++) {
                ListCityId.add(list_cityResponse.get(i).getCityId());
                ListCityName.add(list_cityResponse.get(i).getCityName());
            }

        customSpinnerAdapter = new CustomSpinnerAdapter(
                context,
                R.layout.simple_spinner_sel_item_mobile,
                ListCityName
        );

        spinnerCity.setAdapter(customSpinnerAdapter);
        // A saved city id missing from the list (indexOf -1) leaves the selection where the new
        // adapter put it. A null saved id or a null list forces the placeholder.
        if (customerInfo.getCityId() != null && list_cityResponse != null){
            if (list_cityResponse.size() > 0) {
                String cityId = customerInfo.getCityId();
                int index = ListCityId.indexOf(cityId);
                System.out.println("city index "+index);
                if (index != -1){
                    spinnerCity.setSelection(index);
                }
            }
        } else {
            spinnerCity.setSelection(0);
        }
    }

    /**
     * Routes taps by view id: headers toggle sections, cancel closes the screen, and submit
     * validates and sends. The outer catch only logs, so a failure there leaves the screen
     * unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tvContact:
                    cardVisibilityChange(1);
                    break;
                case R.id.tvAccountDetails:
                    cardVisibilityChange(2);
                    break;
                case R.id.tvAccess:
                    cardVisibilityChange(3);
                    break;
                case R.id.tvCancel:
                    finish();
                    break;
                // Inside this block each break leaves the switch. The first failing check shows
                // its message, opens the section that holds the field and stops the submit.
                case R.id.tvSubmit:
                {
                    try {
                        String firstName = edtFirstName.getText().toString();
                        String middleName = edtMiddleName.getText().toString();
                        String lastName = edtLastName.getText().toString();
                        String userName = edtUserName.getText().toString();
                        String email = edtEmail.getText().toString();
                        String mobileNumber = edtPhone.getText().toString();
                        String address = edtAddress.getText().toString();
                        String landMark = edtLandMark.getText().toString();

                        // Required contact fields are checked in screen order: first name, last
                        // name, address, then landmark. Middle name, user name, email and phone
                        // are not checked here.
                        if (firstName.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterfirstname));
                            linearProfile.setVisibility(View.VISIBLE);
                            edtFirstName.requestFocus();
                            break;
                        } else if (lastName.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterlastname));
                            linearProfile.setVisibility(View.VISIBLE);
                            edtLastName.requestFocus();
                            break;
                        } else if (address.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enteraddress));
                            linearProfile.setVisibility(View.VISIBLE);
                            edtAddress.requestFocus();
                            break;
                        } else if (landMark.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.enterlandmark));
                            linearProfile.setVisibility(View.VISIBLE);
                            edtLandMark.requestFocus();
                            break;
                        } else if (spinnerCountry.getSelectedItemPosition() == 0) {
                            commonToast.showFailureToast(getResources().getString(R.string.select_country));
                            linearProfile.setVisibility(View.VISIBLE);
                            break;
                        } else if (spinnerState.getSelectedItemPosition() == 0) {
                            commonToast.showFailureToast(getResources().getString(R.string.select_state));
                            linearProfile.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            // The city is checked by its text rather than its position; the
                            // placeholder's "Select" matches case-insensitively.
                            String cityname = spinnerCity.getSelectedItem().toString();
                            System.out.println("city = "+cityname);
                            if (cityname.equalsIgnoreCase("select")){
                                commonToast.showFailureToast(getResources().getString(R.string.select_city));
                                linearProfile.setVisibility(View.VISIBLE);
                                break;
                            }


                            // Positions map back to ids through the parallel lists, so these are
                            // server ids, not names; only the city name is kept as text, for the
                            // zip check.
                            String country = ListCountryId.get(spinnerCountry.getSelectedItemPosition());
                            String state = ListStateId.get(spinnerState.getSelectedItemPosition());
                            String city = ListCityId.get(spinnerCity.getSelectedItemPosition());
                            String cityName = ListCityName.get(spinnerCity.getSelectedItemPosition());
                            String zipCode = edtZipCode.getText().toString();

                            String panNumber = edtPAN.getText().toString();
                            String gst = edtGST.getText().toString();
                            String bank = edtBank.getText().toString();
                            String accType = edtAccType.getText().toString();
                            String accName = edtAccNameHolder.getText().toString();
                            String accNumber = edtAccNumber.getText().toString();
                            String branch = edtBranch.getText().toString();
                            String ifsc = edtIFSC.getText().toString();
                            // The password is not editable on this screen; the one from the
                            // passed-in profile is sent back unchanged.
                            String password = customerInfo.getPassword();

                            if (zipCode.isEmpty()) {
                                commonToast.showFailureToast(getResources().getString(R.string.enterzipcode));
                                linearProfile.setVisibility(View.VISIBLE);
                                edtZipCode.requestFocus();
                                break;
                            } else if (!Common.validateZipCode(zipCode,cityName,context)) {
                                commonToast.showFailureToast(getResources().getString(R.string.entervalidaddress));
                                linearProfile.setVisibility(View.VISIBLE);
                                edtZipCode.requestFocus();
                                break;
                            } else {
                                // An empty PAN is rejected only when the screen was opened from
                                // the dashboard or the user already has a vendor id. Otherwise it
                                // is allowed and the user is submitted as a non-vendor. A
                                // non-empty PAN must pass validatePAN in either case.
                                if (panNumber.isEmpty()){
                                    if (intentFrom.equalsIgnoreCase("dashboard") || vendorId != 0){
                                        commonToast.showFailureToast(getResources().getString(R.string.enterpannumber));
                                        linearAccountDetails.setVisibility(View.VISIBLE);
                                        edtPAN.requestFocus();
                                        break;
                                    }
                                } else if (!Common.validatePAN(panNumber)) {
                                    commonToast.showFailureToast(getResources().getString(R.string.invalidpan));
                                    linearAccountDetails.setVisibility(View.VISIBLE);
                                    edtPAN.requestFocus();
                                    break;
                                }

                                // Vendor status follows the PAN field alone: with a PAN isVendor
                                // is "true", without one it is "false". This replaces any value
                                // that came from the intent.
                                if (!panNumber.isEmpty())
                                    isVendor = "true";
                                else
                                    isVendor = "false";

                                // GST is optional, but when given it must pass validateGST.
                                if (!gst.isEmpty()){
                                    if (!Common.validateGST(gst)){
                                        commonToast.showFailureToast(getResources().getString(R.string.invalidgst));
                                        linearAccountDetails.setVisibility(View.VISIBLE);
                                        edtGST.requestFocus();
                                        break;
                                    }
                                }

                                // Empty optional fields are sent as the text "null", the same
                                // marker the load side skips when filling the form.
                                if (middleName.isEmpty())
                                    middleName = "null";
                                if (gst.isEmpty())
                                    gst = "null";
                                if (bank.isEmpty())
                                    bank = "null";
                                if (accType.isEmpty())
                                    accType = "null";
                                if (accName.isEmpty())
                                    accName = "null";
                                if (accNumber.isEmpty())
                                    accNumber = "null";
                                if (branch.isEmpty())
                                    branch = "null";
                                if (ifsc.isEmpty())
                                    ifsc = "null";

                                // The alert flags come from the checkboxes at submit time, not
                                // from the values set while loading.
                                if (chkEmail.isChecked()){
                                    isEmail = "true";
                                } else {
                                    isEmail = "false";
                                }
                                if (chkSMS.isChecked()){
                                    isSMS = "true";
                                } else {
                                    isSMS = "false";
                                }
                                // The connection is checked again just before sending; without one
                                // the toast is shown and nothing is sent.
                                if (!common.isInternetAvailable(context)){
                                    commonToast.showNoInternetToast();
                                    break;
                                } else {
                                    System.out.println("isVendor chk "+isVendor);
                                    // Payment, category and login type are fixed for every submit
                                    // from this screen.
                                    String payment="card" ,category="private",loginTYpe="customer";

                                    HashMap<String,String> updateProfileAPIData=getUpdateProfileAPIData(
                                            customerId,firstName,middleName,lastName,userName,password,
                                            email,mobileNumber,address,country,state,city,zipCode,payment,
                                            category,isEmail,isSMS,loginTYpe,panNumber,gst,bank,accType,accName,
                                            accNumber,branch,ifsc,isVendor,landMark);

                                    if (updateProfileAPIData!=null) {
                                        updateProfileTask(updateProfileAPIData);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during validation or packing, for example from a missing
                        // profile, ends with a generic failure message.
                        e.printStackTrace();
                        commonToast.showFailureToast(getResources().getString(R.string.unabletoprocess));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the profile map asynchronously. On a successful reply whose key is "true", the
     * returned vendor id decides where to go. A non-zero id is saved locally and, when the screen
     * was opened from the dashboard, leads to the add-product flow; every other success leads to
     * the profile view of the dashboard.
     */
    private void updateProfileTask(HashMap<String, String> updateProfileAPIData) {
        Call<ResponsePOJO> call = api.updateProfile(updateProfileAPIData);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            String status = res.getKey();
                            // The vendor id is parsed before the status is checked, so a reply
                            // without a parsable id ends in the catch below with no message and no
                            // navigation.
                            vendorId = Long.valueOf(res.getVendorId());
                            if (status.equalsIgnoreCase("true")) {
                                // Success handling also needs a live connection when the reply
                                // arrives; without one nothing is shown and the screen stays open.
                                if (common.isInternetAvailable(context)) {
                                    commonToast.showSuccessToast(getResources().getString(R.string.profileupdatesuccess));
                                    if (vendorId != 0){
                                        databaseHelper.insertVendorId(vendorId);

                                        if (intentFrom.equalsIgnoreCase("dashboard")){
                                            navigateAddProduct();
                                            commonToast.showSuccessToast(getResources().getString(R.string.success_postproduct));
                                        }
                                        else
                                            navigateProfile();
                                    } else {
                                        navigateProfile();
                                    }

                                }
                            } else {
                                // A reply key other than "true" is reported as a server error.
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // HTTP error replies and call failures both show the same update error
                    // message.
                    commonToast.showFailureToast(getResources().getString(R.string.error_update_profile));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                commonToast.showFailureToast(getResources().getString(R.string.error_update_profile));
            }
        });
    }

    /**
     * Opens the dashboard on its profile view and finishes this screen, so Back does not return to
     * the form.
     */
    private void navigateProfile(){
        Intent intent = new Intent(this,DashBoard.class);
        intent.putExtra("intentFrom","MyProfile");
        startActivity(intent);
        finish();
    }

    /**
     * Works like navigateProfile, but tells the dashboard to go on to adding a product.
     */
    private void navigateAddProduct(){
        Intent intent = new Intent(this,DashBoard.class);
        intent.putExtra("intentFrom","MyProfileAddProduct");
        startActivity(intent);
        finish();
    }

    /**
     * Packs the submit values into a string map keyed by the field names held in Constants. The
     * map is always returned; if a put throws, it holds only the entries put before the failure.
     */
    private HashMap<String,String> getUpdateProfileAPIData(Long customerId, String firstName, String middleName, String lastName, String userName, String password,
                                                           String email, String mobileNumber, String address, String country, String state, String city,
                                                           String zipCode, String payment, String category, String isEmail, String isSMS, String loginType,
                                                           String panNumber,String gst,String bank,String accType,String accName,String accNumber,
                                                           String branch,String ifsc,String isVendor,String landMark) {
        HashMap<String,String> data=new HashMap<>();
        try {
            // The customer id is sent as decimal text, so 42L becomes "42".
            data.put(constants.customerIdd,String.valueOf(customerId));
            data.put(constants.customerFirstName, firstName);
            data.put(constants.customerMiddleName, middleName);
            data.put(constants.customerLastName, lastName);
            data.put(constants.userName, userName);
            data.put(constants.password, password);
            data.put(constants.mail, email);
            data.put(constants.mobile, mobileNumber);
            data.put(constants.address, address);
            data.put(constants.countryId, country);
            data.put(constants.stateId, state);
            data.put(constants.cityId, city);
            data.put(constants.zipcode, zipCode);
            data.put(constants.payment, payment);
            data.put(constants.category, category);
            data.put(constants.enableEmail, isEmail);
            data.put(constants.enableSms, isSMS);
            data.put(constants.loginType, loginType);
            data.put(constants.PAN_number, panNumber);
            data.put(constants.GST_number, gst);
            data.put(constants.bankName, bank);
            data.put(constants.accountType, accType);
            data.put(constants.accountNameHolder, accName);
            data.put(constants.accountNumber, accNumber);
            data.put(constants.branch, branch);
            data.put(constants.IFSC_code, ifsc);
            data.put(constants.isVendor, isVendor);
            data.put(constants.landmark, landMark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Accordion behaviour: the chosen section toggles open or closed, and the other two are
     * closed, so for positions 1 (contact), 2 (account details) and 3 (access) at most one section
     * stays visible. Any other value changes nothing.
     */
    public void cardVisibilityChange(int position) {
        switch (position) {
            case 1:
                if (linearProfile.getVisibility() == View.VISIBLE) {
                    linearProfile.setVisibility(View.GONE);
                } else {
                    linearProfile.setVisibility(View.VISIBLE);
                }
                linearAccountDetails.setVisibility(View.GONE);
                linearAccess.setVisibility(View.GONE);
                break;
            case 2:
                if (linearAccountDetails.getVisibility() == View.VISIBLE) {
                    linearAccountDetails.setVisibility(View.GONE);
                } else {
                    linearAccountDetails.setVisibility(View.VISIBLE);
                }
                linearProfile.setVisibility(View.GONE);
                linearAccess.setVisibility(View.GONE);
                break;
            case 3:
                if (linearAccess.getVisibility() == View.VISIBLE) {
                    linearAccess.setVisibility(View.GONE);
                } else {
                    linearAccess.setVisibility(View.VISIBLE);
                }
                linearProfile.setVisibility(View.GONE);
                linearAccountDetails.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The shared main menu is reused, and the add-product action is hidden on this screen.
        menu.findItem(R.id.action_add_prod).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Search opens the search screen, notify opens the dashboard, and Up acts like Back; every
        // case still falls through to the superclass.
        switch (id) {
            case R.id.action_search :
                Intent intents=new Intent(this,SearchActivity.class);
                startActivity(intents);
                break;
            case R.id.action_notify:
                Intent intent=new Intent(this,DashBoard.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The notify item shows a home icon here, matching its action of opening the dashboard.
        menu.findItem(R.id.action_notify).setIcon(R.drawable.ic_home_white);
        return true;
    }

    /**
     * Drives the chain of lookups: a country choice fetches that country's states, and a state
     * choice fetches that state's cities. Choosing the placeholder parses "0", so a lookup still
     * runs with id 0. The city spinner has no listener, so only these two cases arrive here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerCountry:
                int pos = spinnerCountry.getSelectedItemPosition();
                countryId = Long.valueOf(ListCountryId.get(pos));
                getStateByCountryIdTask();
                break;
            case R.id.spinnerState:
                System.out.println("onItemSelected state calling = ");
                int pos1 = spinnerState.getSelectedItemPosition();
               stateId = Long.valueOf(ListStateId.get(pos1));
                System.out.println("onitem stateId = "+stateId);
                getCityByStateIdTask();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Looks up the states of countryId, passing the customer string resource as the second
     * argument. A reply with a body replaces List_StateResponse and rebuilds the state spinner,
     * which reselects the saved state and so continues to the city lookup. Failures are ignored
     * and the previous states stay.
     */
    private void getStateByCountryIdTask() {

        Call<State_Model> call = api.getAllStatesByCountryId(countryId,getResources().getString(R.string.customer));
        call.enqueue(new Callback<State_Model>() {
            @Override
            public void onResponse(@NonNull Call<State_Model> call, @NonNull Response<State_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List_StateResponse = response.body().getStateList();

                        putStates(List_StateResponse);
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<State_Model> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Looks up the cities of stateId in the same way. A reply with a body replaces
     * List_CityResponse and rebuilds the city spinner; a failure only logs its message.
     */
    private void getCityByStateIdTask() {

        Call<City_Model> call = api.getAllCitiesByStateId(stateId,getResources().getString(R.string.customer));
        call.enqueue(new Callback<City_Model>() {
            @Override
            public void onResponse(@NonNull Call<City_Model> call, @NonNull Response<City_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List_CityResponse = response.body().getCityList();
                        System.out.println("List_CityResponse = "+List_CityResponse.size());
                        putCities(List_CityResponse);

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<City_Model> call, @NonNull Throwable t) {
                System.out.println("error = "+t.getMessage());
            }
        });
    }


    /**
     * Shows and hides the progress panel; the update callbacks hide it when a reply or a failure
     * arrives.
     */
    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }


}
