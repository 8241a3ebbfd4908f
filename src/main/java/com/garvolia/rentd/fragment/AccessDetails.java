/*
 * Shows the signed-in customer's email and SMS alert status and their access method. onCreate
 * builds the helpers and reads the stored user id, keeping 0 when none is stored. onViewCreated
 * finds the views and makes the header toggle the details section. onActivityCreated either
 * reports no connection or shows progress and starts an asynchronous Retrofit request. Its
 * callback hides progress and then fills the texts or hides the section. The views found in
 * onViewCreated must exist before onActivityCreated or a callback uses them, which the fragment
 * lifecycle order provides.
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
import com.garvolia.rentd.model.CustomerInfo_Model;
import com.garvolia.rentd.object.CustomerInfo;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccessDetails extends Fragment {

    private LinearLayout linearAccessDetails, linearProgress;
    private TextView tvAccess, txtEmailAlert, txtSMSAlert, txtAccessVia;
    private Context context;
    private RetrofitAPI api;
    private Common common;
    private CommonToast commonToast;
    /**
     * Stays 0 when no user id is stored, and the request is then still sent with 0.
     */
    private Long customerId = Long.valueOf(0);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        common = new Common(getActivity());
        commonToast = new CommonToast(getActivity());
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        api = common.initRetrofit();
        if(databaseHelper.getUserId() != null) {
            // getUserId is read twice, once to test for null and once to convert.
            customerId = Long.valueOf(databaseHelper.getUserId());
        }
        System.out.println("customerId "+customerId);

        // Installs a process-wide default handler for every thread, replacing whatever handler was
        // set before, each time this fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accessdetails_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        tvAccess = v.findViewById(R.id.tvAccess);
        txtEmailAlert = v.findViewById(R.id.txtEmailAlert);
        txtSMSAlert = v.findViewById(R.id.txtSMSAlert);
        txtAccessVia = v.findViewById(R.id.txtAccessVia);
        linearAccessDetails = v.findViewById(R.id.linearAccessDetails);
        linearProgress = v.findViewById(R.id.linearProgress);

        tvAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header flips the details section between visible and gone.
                if(linearAccessDetails.getVisibility() == View.VISIBLE){
                    linearAccessDetails.setVisibility(View.GONE);
                } else {
                    linearAccessDetails.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When offline, no request is made and the progress view is never shown, so the details
        // section simply stays hidden.
        if (!common.isInternetAvailable(context)) {
            commonToast.showNoInternetToast();
            linearAccessDetails.setVisibility(View.GONE);
        } else {
            // Progress is shown before the request is enqueued. Retrofit delivers the callback
            // later on the main thread, so it cannot hide the progress view before this line runs.
            showProgressBar();
            getAccessDetails();
        }
    }

    private void getAccessDetails() {
        Call<CustomerInfo_Model> call = api.getCustomerById(customerId);
        call.enqueue(new Callback<CustomerInfo_Model>() {
            @Override
            public void onResponse(@NonNull Call<CustomerInfo_Model> call, @NonNull Response<CustomerInfo_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Progress is hidden on every response, before the outcome is checked.
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    CustomerInfo customerInfo = response.body().getCustomer();
                    // If the body is present but holds no customer, nothing else changes and the
                    // section keeps its current visibility.
                    if(customerInfo != null && context != null) {
                        linearAccessDetails.setVisibility(View.VISIBLE);
                        setData(customerInfo);
                    }
                } else {
                    // Covers non-success status codes and successful responses with an empty body.
                    commonToast.showServerError();
                    linearAccessDetails.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerInfo_Model> call, @NonNull Throwable t) {
                // Reached on network errors or when the response cannot be converted; the section
                // is hidden just as for a server error.
                commonToast.showServerError();
                linearAccessDetails.setVisibility(View.GONE);
                hideProgressBar();
            }
        });
    }

    private void setData(CustomerInfo customerInfo) {
        // getResources throws IllegalStateException if the fragment has been detached by the time
        // the callback runs; the catch keeps that from crashing the app.
        try {
            // The alert flags arrive as strings. Only "true", in any case, shows active; any other
            // value, null included, shows inactive.
            if ("true".equalsIgnoreCase(customerInfo.getUserenableEmailalert())) {
                txtEmailAlert.setText(getResources().getString(R.string.active));
            } else {
                txtEmailAlert.setText(getResources().getString(R.string.inactive));
            }
            if ("true".equalsIgnoreCase(customerInfo.getUserenableSmsalert())) {
                txtSMSAlert.setText(getResources().getString(R.string.active));
            } else {
                txtSMSAlert.setText(getResources().getString(R.string.inactive));
            }
            // The access method is shown exactly as received; a null value leaves the text empty.
            txtAccessVia.setText(customerInfo.getUserAccessvia());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }
    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }
}
