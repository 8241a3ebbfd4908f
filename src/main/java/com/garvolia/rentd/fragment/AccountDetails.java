/*
 * Shows the signed-in vendor's business and bank details, masking the PAN, GST and account
 * numbers. onCreate reads the stored user and vendor ids, and a vendor id of 0 means there is no
 * vendor profile to show. onActivityCreated picks one of three outcomes: a no-connection toast,
 * the no-data panel, or a Retrofit request for the vendor. The response callback switches between
 * the scrolling main layout and the no-data panel. setData then shows or hides each label row
 * together with its text, depending on whether that field holds a value.
 */
package com.garvolia.rentd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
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
import com.garvolia.rentd.common.PanSecure;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.Vendor_Model;
import com.garvolia.rentd.object.Vendor;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountDetails extends Fragment {

    /**
     * Each linear container is a label row paired with one txt view, and setData always sets the
     * two to the same visibility.
     */
    private LinearLayout linearAccountDetails, linearProgress,
            linearPAN, linearGST, linearCompany, linearBank, linearAccType, linearAccName,
            linearAccNumber, linearBranch, linearIFSC;
    private TextView tvAccountDetails;
    private TextView txtPAN, txtGST, txtCompany, txtBank, txtAccountType, txtAccountNameHolder, txtAccountNumber,
            txtBranch, txtIFSC, tvNodata, txtNodata;
    private NestedScrollView layoutMain;
    private Context context;
    private RetrofitAPI api;
    private Common common;
    private CommonToast commonToast;
    private Long customerId = Long.valueOf(0);
    /**
     * Stays 0 when no vendor id is stored or the stored id is "0". onActivityCreated treats 0 as
     * having no vendor profile and makes no request.
     */
    private Long vendorId = Long.valueOf(0);
    private View view_nodata;
    private Vendor vendor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        common = new Common(getActivity());
        commonToast = new CommonToast(getActivity());
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        api = common.initRetrofit();

        if(databaseHelper.getUserId() != null) {
            customerId = Long.valueOf(databaseHelper.getUserId());
        }
        System.out.println("customerId "+customerId);
        System.out.println("vendorId  "+databaseHelper.getVendorId());

        // A stored "0", in any case, is treated the same as no vendor id at all.
        if(databaseHelper.getVendorId() != null && !databaseHelper.getVendorId().equalsIgnoreCase("0")) {
            vendorId = Long.valueOf(databaseHelper.getVendorId());
            System.out.println("vendorId acc details "+vendorId);
        }

        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accountdetails_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvAccountDetails = view.findViewById(R.id.tvAccountDetails);
        txtGST = view.findViewById(R.id.txtGST);
        txtBank = view.findViewById(R.id.txtBank);
        txtPAN = view.findViewById(R.id.txtPAN);
        txtCompany = view.findViewById(R.id.txtCompany);
        txtAccountType = view.findViewById(R.id.txtAccountType);
        txtAccountNameHolder = view.findViewById(R.id.txtAccountNameHolder);
        txtAccountNumber = view.findViewById(R.id.txtAccountNumber);
        txtBranch = view.findViewById(R.id.txtBranch);
        txtIFSC = view.findViewById(R.id.txtIFSC);

        // The listener uses linearAccountDetails, which is only looked up further down this
        // method. That works because the field is read when the header is clicked, not when the
        // listener is created.
        tvAccountDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linearAccountDetails.getVisibility() == View.VISIBLE){
                    linearAccountDetails.setVisibility(View.GONE);
                } else {
                    linearAccountDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        linearPAN = view.findViewById(R.id.linearPAN);
        linearGST = view.findViewById(R.id.linearGST);
        linearCompany = view.findViewById(R.id.linearCompany);
        linearBank = view.findViewById(R.id.linearBank);
        linearAccType = view.findViewById(R.id.linearAccType);
        linearAccName = view.findViewById(R.id.linearAccName);
        linearAccNumber = view.findViewById(R.id.linearAccNumber);
        linearBranch = view.findViewById(R.id.linearBranch);
        linearIFSC = view.findViewById(R.id.linearIFSC);
        view_nodata = view.findViewById(R.id.layout_nodata);
        layoutMain = view.findViewById(R.id.nestedScrollView);
        linearProgress = view.findViewById(R.id.linearProgress);
        view_nodata = view.findViewById(R.id.layout_nodata);
        // Both texts belong to the included no-data layout, so they are looked up inside
        // view_nodata rather than in the fragment root.
        tvNodata = view_nodata.findViewById(R.id.tvNodata);
        txtNodata = view_nodata.findViewById(R.id.txtNodata);
        linearAccountDetails = view.findViewById(R.id.linearAccountDetails);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The no-data panel is set up with the empty-profile message, and its second line hidden,
        // before anything decides whether the panel is shown.
        tvNodata.setText(getResources().getString(R.string.emptyprofile));
        txtNodata.setVisibility(View.GONE);

        // When offline, only the details section is hidden; the main and no-data panels keep
        // whatever visibility the layout gives them.
        if(!common.isInternetAvailable(context)){
            commonToast.showNoInternetToast();
            linearAccountDetails.setVisibility(View.GONE);
        } else {
            // A vendor id of 0 skips the request and shows the no-data panel in place of the main
            // layout.
            if(vendorId != 0L) {
                // The request is enqueued before progress is shown, but Retrofit delivers the
                // callback later on the main thread, so it cannot run before the views below are
                // set.
                getAccountDetails();
                showProgressBar();
                view_nodata.setVisibility(View.GONE);
                layoutMain.setVisibility(View.VISIBLE);
            } else {
                layoutMain.setVisibility(View.GONE);
                view_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getAccountDetails() {
        Call<Vendor_Model> call = api.getVendorById(vendorId);
        call.enqueue(new Callback<Vendor_Model>() {
            @Override
            public void onResponse(@NonNull Call<Vendor_Model> call, @NonNull Response<Vendor_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    // The vendor is kept in a field as well as passed to setData.
                    vendor = response.body().getVendor();
                    if(vendor != null && context != null) {
                        linearAccountDetails.setVisibility(View.VISIBLE);
                        layoutMain.setVisibility(View.VISIBLE);
                        setData(vendor);
                    } else {
                        layoutMain.setVisibility(View.GONE);
                        view_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a server error only the toast appears, and the panels stay as
                    // onActivityCreated left them.
                    commonToast.showServerError();
                }
            }
            @Override
            public void onFailure(@NonNull Call<Vendor_Model> call, @NonNull Throwable t) {
                commonToast.showServerError();
                // On a network failure the progress view is hidden but the panels are left
                // unchanged, just as for a server error.
                hideProgressBar();
            }
        });
    }

    private void setData(Vendor vendor) {
        // The PAN row is hidden only when the value is null or the literal text "null" in any
        // case. An empty PAN still goes on to decrypt.
        if (vendor.getPANNumber() != null && !vendor.getPANNumber().equalsIgnoreCase("null")) {
            txtPAN.setVisibility(View.VISIBLE);
            linearPAN.setVisibility(View.VISIBLE);
            // The PAN arrives encrypted and is decrypted before masking. If that throws, the PAN
            // row is hidden.
            try {
                PanSecure panSecure = new PanSecure();
                // The stored PAN is decrypted before it is masked. If either step throws, the
                // catch hides the whole row rather than showing an unmasked or partial value.
                String panNumber = panSecure.decrypt(vendor.getPANNumber());
                String maskPANNumber = maskNumber(panNumber);
                txtPAN.setText(maskPANNumber);
            } catch (Exception e){
                e.printStackTrace();
                txtPAN.setVisibility(View.GONE);
                linearPAN.setVisibility(View.GONE);
            }
        } else {
            txtPAN.setVisibility(View.GONE);
            linearPAN.setVisibility(View.GONE);
        }
        // This field and each one below share one rule: null, empty, or the text "null" in any
        // case hides both the label row and the text. Otherwise both are shown and the text is
        // filled.
        if (vendor.getGSTNumber() != null && !vendor.getGSTNumber().isEmpty() && !vendor.getGSTNumber().equalsIgnoreCase("null")) {
            txtGST.setVisibility(View.VISIBLE);
            linearGST.setVisibility(View.VISIBLE);
            // GST is masked to its last four characters. For example, a 15-character value shows
            // 11 X characters followed by its final four.
            String maskGSTNumber = maskNumber(vendor.getGSTNumber());
            txtGST.setText(maskGSTNumber);
        } else {
            txtGST.setVisibility(View.GONE);
            linearGST.setVisibility(View.GONE);
        }

        if (vendor.getCompanyName() != null && !vendor.getCompanyName().isEmpty() && !vendor.getCompanyName().equalsIgnoreCase("null")) {
            txtCompany.setVisibility(View.VISIBLE);
            linearCompany.setVisibility(View.VISIBLE);
            txtCompany.setText(vendor.getCompanyName());
        } else {
            txtCompany.setVisibility(View.GONE);
            linearCompany.setVisibility(View.GONE);
        }

        if (vendor.getBankName() != null && !vendor.getBankName().isEmpty() && !vendor.getBankName().equalsIgnoreCase("null")) {
            txtBank.setVisibility(View.VISIBLE);
            linearBank.setVisibility(View.VISIBLE);
            txtBank.setText(vendor.getBankName());
        } else {
            txtBank.setVisibility(View.GONE);
            linearBank.setVisibility(View.GONE);
        }

        if (vendor.getAccountType() != null && !vendor.getAccountType().isEmpty() && !vendor.getAccountType().equalsIgnoreCase("null")) {
            txtAccountType.setVisibility(View.VISIBLE);
            linearAccType.setVisibility(View.VISIBLE);
            txtAccountType.setText(vendor.getAccountType());
        } else {
            txtAccountType.setVisibility(View.GONE);
            linearAccType.setVisibility(View.GONE);
        }

        if (vendor.getAccountholderName() != null && !vendor.getAccountholderName().isEmpty() && !vendor.getAccountholderName().equalsIgnoreCase("null")) {
            txtAccountNameHolder.setVisibility(View.VISIBLE);
            linearAccName.setVisibility(View.VISIBLE);
            txtAccountNameHolder.setText(vendor.getAccountholderName());
        } else {
            txtAccountNameHolder.setVisibility(View.GONE);
            linearAccName.setVisibility(View.GONE);
        }

        if (vendor.getAccountNumber() != null && !vendor.getAccountNumber().isEmpty() && !vendor.getAccountNumber().equalsIgnoreCase("null")) {
            txtAccountNumber.setVisibility(View.VISIBLE);
            linearAccNumber.setVisibility(View.VISIBLE);
            // For example, "123456789012" is shown as "XXXXXXXX9012".
            String maskAccountNumber = maskNumber(vendor.getAccountNumber());
            txtAccountNumber.setText(maskAccountNumber);
        } else {
            txtAccountNumber.setVisibility(View.GONE);
            linearAccNumber.setVisibility(View.GONE);
        }

        if (vendor.getBranch() != null && !vendor.getBranch().isEmpty() && !vendor.getBranch().equalsIgnoreCase("null")) {
            txtBranch.setVisibility(View.VISIBLE);
            linearBranch.setVisibility(View.VISIBLE);
            txtBranch.setText(vendor.getBranch());
        } else {
            txtBranch.setVisibility(View.GONE);
            linearBranch.setVisibility(View.GONE);
        }

        if (vendor.getIFSCCode() != null && !vendor.getIFSCCode().isEmpty() && !vendor.getIFSCCode().equalsIgnoreCase("null")) {
            txtIFSC.setVisibility(View.VISIBLE);
            linearIFSC.setVisibility(View.VISIBLE);
            txtIFSC.setText(vendor.getIFSCCode());
        } else {
            txtIFSC.setVisibility(View.GONE);
            linearIFSC.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }

    // Replaces every character except the last four with 'X'
    public String maskNumber(String number)
    {
        // Index i is kept when i > length - 5, which means the last four indexes. For "ABCDE12345"
        // (length 10), indexes 6 to 9 are kept, giving "XXXXXX2345". A string of four or fewer
        // characters comes back unchanged, an empty string comes back empty, and null throws
        // NullPointerException.
        StringBuffer temp = new StringBuffer();
        for(int i = 0; i < number.length(); i++)
        {
            if(i > number.length() - 5)
                temp.append(number.charAt(i));
            else
                temp.append("X");
        }
        System.out.println(temp);
        return temp.toString();
    }
}
