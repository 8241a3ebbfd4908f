/*
 * Shows the profile of the customer whose id DatabaseHelper has stored, fetched from a server
 * through Retrofit. onCreate reads that id and builds the API client, onViewCreated binds the
 * views, and onActivityCreated then either hides the profile and shows a toast when offline, or
 * shows a progress panel and sends the request. The asynchronous callback hides the panel and, on
 * success, passes the customer record to setData, which shows or hides each row by whether its
 * value is present. Tapping the header text toggles the profile section. onActivityCreated runs
 * after onViewCreated, so every view field is bound before the request starts or the callback
 * touches it.
 */
package com.garvolia.rentd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.CustomerInfoProfile_Model;
import com.garvolia.rentd.object.CustomerInfoProfile;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Contact extends Fragment {
    private Context context;
    private Common common;
    private CommonToast commonToast;
    /**
     * Stays 0 when no id is stored, and the request is then still sent with 0.
     */
    private Long customerId = 0L;
    private RetrofitAPI api;
    private LinearLayout linearFirstName,linearMiddleName,linearLastName,linearAddress,linearCity,linearZipCode,linearCountry,
            linearState,linearProfile,linearContent;
    private TextView tvAddress,txtFirstName,txtMiddleName,txtLastName,txtUserName,txtEmail,txtPhone,txtAddress,tvCity,
            txtCity,tvState,txtState,tvCountry,txtCountry,tvZipCode,txtZipCode;
    /**
     * Progress panel shown while the profile request is in flight and hidden when the callback
     * runs.
     */
    private LinearLayout linearProgress = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =  getActivity();
        common = new Common(getActivity());
        commonToast = new CommonToast(getActivity());
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // The client is built here so that getContactDetails can use it later in
        // onActivityCreated.
        api = common.initRetrofit();

        // customerId is set only when a stored id exists; otherwise it keeps its default of 0.
        if (databaseHelper.getUserId() != null) {
            customerId = Long.valueOf(databaseHelper.getUserId());
        }
        System.out.println("customerId "+customerId);
        // Replaces the process-wide default handler for uncaught exceptions, and does so again
        // each time this fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        TextView tvContact = (TextView)v.findViewById(R.id.tvContact);
        linearFirstName = (LinearLayout)v.findViewById(R.id.linearFirstName);
        linearMiddleName = (LinearLayout)v.findViewById(R.id.linearMiddleName);
        linearLastName = (LinearLayout)v.findViewById(R.id.linearLastName);
        linearAddress = (LinearLayout)v.findViewById(R.id.linearAddress);
        linearCity = (LinearLayout)v.findViewById(R.id.linearCity);
        linearCountry = (LinearLayout)v.findViewById(R.id.linearCountry);
        linearState = (LinearLayout)v.findViewById(R.id.linearState);
        linearZipCode = (LinearLayout)v.findViewById(R.id.linearZipCode);
        tvAddress = (TextView) v.findViewById(R.id.tvAddress);
        txtFirstName = (TextView) v.findViewById(R.id.txtFirstName);
        txtMiddleName = (TextView) v.findViewById(R.id.txtMiddleName);
        txtLastName = (TextView) v.findViewById(R.id.txtLastName);
        txtUserName = (TextView) v.findViewById(R.id.txtUserName);
        txtEmail = (TextView) v.findViewById(R.id.txtEmail);
        txtPhone = (TextView) v.findViewById(R.id.txtPhone);
        txtAddress = (TextView) v.findViewById(R.id.txtAddress);
        tvCity = (TextView) v.findViewById(R.id.tvCity);
        txtCity = (TextView) v.findViewById(R.id.txtCity);
        tvState = (TextView) v.findViewById(R.id.tvState);
        txtState = (TextView) v.findViewById(R.id.txtState);
        tvCountry = (TextView) v.findViewById(R.id.tvCountry);
        txtCountry = (TextView) v.findViewById(R.id.txtCountry);
        tvZipCode = (TextView) v.findViewById(R.id.tvZipCode);
        txtZipCode = (TextView) v.findViewById(R.id.txtZipCode);
        linearProfile = (LinearLayout)v.findViewById(R.id.linearProfile);
        linearContent = (LinearLayout)v.findViewById(R.id.linearContent);
        linearProgress = (LinearLayout)v.findViewById(R.id.linearProgress);

        // Each tap flips the profile section between VISIBLE and GONE, so a second tap restores
        // the previous state.
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearProfile.getVisibility() == View.VISIBLE){
                    linearProfile.setVisibility(View.GONE);
                }else {
                    linearProfile.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Offline means no request is made and the progress panel is never shown; linearContent
        // keeps its layout visibility.
        if(!(common.isInternetAvailable(context))){
            linearProfile.setVisibility(View.GONE);
            commonToast.showNoInternetToast();
        }else {
            showProgressBar();
            getContactDetails();
        }
    }

    private void getContactDetails(){
        // Sends the stored id, or 0 when none was found in onCreate.
        Call<CustomerInfoProfile_Model> call = api.getCustomerProfileById(customerId);

        // enqueue returns at once, and the result arrives later in one of the two callback
        // methods.
        call.enqueue(new Callback<CustomerInfoProfile_Model>()
        {
            @Override
            public void onResponse(@NonNull Call<CustomerInfoProfile_Model> call, @NonNull Response<CustomerInfoProfile_Model> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();"+response.raw().request().url());
                // The panel is hidden before the result is checked, so it is cleared on every
                // response, successful or not.
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null)
                {
                    CustomerInfoProfile customerInfoProfile = response.body().getCustomer();
                    // If the body has no customer record, no visibility is changed, and the
                    // sections keep their earlier state.
                    if (customerInfoProfile != null) {
                        linearProfile.setVisibility(View.VISIBLE);
                        linearContent.setVisibility(View.VISIBLE);
                        setData(customerInfoProfile);
                    }
                }
                else
                {
                    // A non-2xx status or an empty body hides the content but, unlike onFailure,
                    // shows no toast.
                    linearContent.setVisibility(View.GONE);
                    System.out.println("error onres = "+response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerInfoProfile_Model> call, @NonNull Throwable t) {
                System.out.println("error onfail = "+t.getMessage());
                hideProgressBar();
                linearContent.setVisibility(View.GONE);
                if(commonToast != null){
                    commonToast.showServerError();
                }
            }
        });
    }

    /**
     * Each optional field controls its label, value and row container together, so one check shows
     * or hides the whole row. The checks differ: the middle name must be non-null, not "null" and
     * non-empty; the first name, last name, address and zip code must be non-null and not "null";
     * city, state and country only need to be non-null. For example, a first name of "" shows an
     * empty first-name row, while a middle name of "" hides its row.
     */
    private void setData( CustomerInfoProfile customerInfo){
        // Fields may also arrive as the literal text "null"; such values are hidden
        if(customerInfo.getUsermiddleName() != null && !(customerInfo.getUsermiddleName().equalsIgnoreCase("null")) && !(customerInfo.getUsermiddleName().isEmpty())){
            txtMiddleName.setVisibility(View.VISIBLE);
            linearMiddleName.setVisibility(View.VISIBLE);
            txtMiddleName.setText(customerInfo.getUsermiddleName());
        }else {
            linearMiddleName.setVisibility(View.GONE);
            txtMiddleName.setVisibility(View.GONE);
        }

        // Unlike the middle name, an empty first name passes this check and is shown as a blank
        // row.
        if(customerInfo.getUserfirstName() != null && !(customerInfo.getUserfirstName().equalsIgnoreCase("null"))){
            linearFirstName.setVisibility(View.VISIBLE);
            txtFirstName.setVisibility(View.VISIBLE);
            txtFirstName.setText(customerInfo.getUserfirstName());
        }else {
            linearFirstName.setVisibility(View.GONE);
            txtFirstName.setVisibility(View.GONE);
        }

        if(customerInfo.getUserlastName() != null && !(customerInfo.getUserlastName().equalsIgnoreCase("null"))){
            linearLastName.setVisibility(View.VISIBLE);
            txtLastName.setVisibility(View.VISIBLE);
            txtLastName.setText(customerInfo.getUserlastName());
        }else {
            linearLastName.setVisibility(View.GONE);
            txtLastName.setVisibility(View.GONE);
        }

        if(customerInfo.getAddress() != null && !(customerInfo.getAddress().equalsIgnoreCase("null"))){
            txtAddress.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            linearAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(customerInfo.getAddress());
        }else {
            tvAddress.setVisibility(View.GONE);
            txtAddress.setVisibility(View.GONE);
            linearAddress.setVisibility(View.GONE);
        }



        if(customerInfo.getUsermiddleName() == null && customerInfo.getUserfirstName() == null && customerInfo.getUserlastName() == null){

        }


        // User name, email and phone get no presence check and no visibility change; their rows
        // keep whatever visibility the layout gives them.
        txtUserName.setText(customerInfo.getUserName());
        txtEmail.setText(customerInfo.getUseremailId());
        txtPhone.setText(customerInfo.getUsermobileNumber());

        // Only null is tested here, so a city sent as the text "null" would be displayed as
        // written.
        if(customerInfo.getCityName() != null){
            tvCity.setVisibility(View.VISIBLE);
            txtCity.setVisibility(View.VISIBLE);
            linearCity.setVisibility(View.VISIBLE);
            txtCity.setText(customerInfo.getCityName());
        }else {
            tvCity.setVisibility(View.GONE);
            txtCity.setVisibility(View.GONE);
            linearCity.setVisibility(View.GONE);
        }

        if(customerInfo.getStateName() != null){
            tvState.setVisibility(View.VISIBLE);
            txtState.setVisibility(View.VISIBLE);
            linearState.setVisibility(View.VISIBLE);
            txtState.setText(customerInfo.getStateName());
        }else {
            tvState.setVisibility(View.GONE);
            txtState.setVisibility(View.GONE);
            linearState.setVisibility(View.GONE);
        }

        if(customerInfo.getCountryName() != null){
            tvCountry.setVisibility(View.VISIBLE);
            txtCountry.setVisibility(View.VISIBLE);
            linearCountry.setVisibility(View.VISIBLE);
            txtCountry.setText(customerInfo.getCountryName());
        }else {
            tvCountry.setVisibility(View.GONE);
            txtCountry.setVisibility(View.GONE);
            linearCountry.setVisibility(View.GONE);
        }
        // The zip code uses the same test as the first name: it must be non-null and not "null",
        // and an empty value still shows the row.
        if(customerInfo.getUserzipCode() != null && !(customerInfo.getUserzipCode().equalsIgnoreCase("null"))){
            tvZipCode.setVisibility(View.VISIBLE);
            txtZipCode.setVisibility(View.VISIBLE);
            linearZipCode.setVisibility(View.VISIBLE);
            txtZipCode.setText(customerInfo.getUserzipCode());
        }else {
            tvZipCode.setVisibility(View.GONE);
            txtZipCode.setVisibility(View.GONE);
            linearZipCode.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from onActivityCreated when a request is about to be sent.
     */
    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Called from both onResponse and onFailure, so the panel is cleared whichever way the request
     * ends.
     */
    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }
}
