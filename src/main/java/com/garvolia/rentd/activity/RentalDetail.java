/*
 * Shows one rental order to the signed-in customer and lets them cancel it, return it, extend its
 * rental period or post a product review. onCreate binds the views and queues a detail request for
 * the orderId passed in the intent. setData fills the screen from the response and keeps the ids,
 * quantity and rent figures that the action requests later send. Each action builds a string map,
 * disables the screen, sends a request and re-enables the screen in its callback. Cancel, return
 * and extend reload the detail after a "true" status. The extension popup works out rent from the
 * chosen dates and asks the server for tax to show a grand total.
 */
package com.garvolia.rentd.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.OrderDetail_Model;
import com.garvolia.rentd.model.RentalDetail_Model;
import com.garvolia.rentd.object.BillingAddress;
import com.garvolia.rentd.object.Order;
import com.garvolia.rentd.object.OrderDetail;
import com.garvolia.rentd.object.OrderInvoiceDetails;
import com.garvolia.rentd.object.ProductMaster_Info;
import com.garvolia.rentd.object.ShippingAddress;
import com.garvolia.rentd.pojo.ResponsePOJO;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One activity object is the click listener for its own views, for the extension popup and for the
 * review bottom sheet, and it is also the date listener for both date pickers, so onClick and
 * onDateSet tell the sources apart by view id and by the click field.
 */
public class RentalDetail extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Ids sent in every action request; orderId comes from the intent, customerId from the local
     * database and the other two from the loaded detail, so they stay 0 until setData runs.
     */
    private Long customerId = 0l, orderId = 0l, productId = 0l, productVendorId = 0l;
    /**
     * Order figures kept as strings as the server sends them; quantity and rentPerDay are parsed
     * again each time rent is worked out, and click holds "from" or "to" to route the next picked
     * date.
     */
    private String productName = "", quantity = "", rent = "", customerName = "", totalRent = "", click = "", rentPerDay = "";
    private Context context;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    private RetrofitAPI api;
    /**
     * linearProgress is shown while a request runs; linearBottom holds the action buttons, and
     * linearNotAvailable replaces it when the order is flagged as deleted.
     */
    private LinearLayout linearProgress = null, layoutMain, linearBottom, linearReturnDate, linearNotAvailable;
    private CommonToast commonToast = null;
    private Constants constants = null;
    /**
     * Read from the intent's "isDeleted" extra; when true, setData hides every action and shows
     * only the not-available panel.
     */
    private boolean isDeleted = false;
    private BottomSheetDialog bottomSheetDialog;
    private AlertDialog alertDialog;
    /**
     * Last detail received from the server; showExtension reads its rental end date, so the
     * extension popup relies on a completed detail load.
     */
    private OrderInvoiceDetails orderInvoiceDetails = null;
    /**
     * Order line of the loaded detail; the return action takes its quantity from here.
     */
    private OrderDetail orderDetail;
    private Common common = null;
    /**
     * Shared by both date pickers at creation; showExtension later resets it to the rental end
     * date to set the start picker's minimum.
     */
    private Calendar now;
    private DatePickerDialog datePickerDialogFrom;
    private DatePickerDialog datePickerDialogTo;
    private View bottomView;

    //Start - Layout Main views
    private TextView tvProduct, txtInvoiceNo, tvRentalStatus, tvRentalAmount, txtRentalCycle, txtPlacedOn,
            txtReturnDate, txtOrderType;
    //End - Layout Main views

    //Start - Delivery Address views
    private TextView tvUsername, txtShippingAddress, txtShippingLandmark, txtCity, txtState,
            tvBillingUsername, txtBillingAddress, txtBillingLandmark, txtBillingCity, txtBillingState,
            tvVendorUsername, txtVendorAddress, txtVendorCity, txtVendorState;
    //End - Delivery Address views

    //Start - Order Summary views
    private TextView txtItems, txtShippingCharge, tvCGST, txtCGST, tvSGST, txtSGST, txtRoundOff, txtDiscount,
            txtGrandTotal, txtPaymentMethod, txtCheckout, txtQuantity;
    // End - Order Summary views

    //Start - Review product views
    private EditText edtReviewDesc;
    /**
     * Bound only when the review sheet is built, so tvSave reads these views from the sheet that
     * is showing at that moment.
     */
    private RatingBar ratingBar;
    private Button btnCancelRental, btnReviewProduct;
    private ImageView ivProduct;
    //End - Review product views

    //Start - Return/Extend product views
    private LinearLayout linearReturn;
    private TextView tvReturn, tvExtension;
    //End - Return/Extend product views

    //Start - Extend Order Popup
    private TextView edtRentFrom, edtRentTo, txtTotal, txtEstimated, txtExtGrandTotal;
    //End - Extend Order Popup

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentaldetail);
        context = this;
        // The field instance serves the other methods, such as the popup date maths and view
        // enabling, while the local below serves the rest of onCreate.
        common = new Common(this);
        Common common = new Common(context);
        constants = new Constants();
        commonToast = new CommonToast(context);
        // Every request in this activity goes through this Retrofit interface.
        api = common.initRetrofit();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        common.changeStatusBarColor(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The user id from the local database becomes the customerId sent with cancel, extend and
        // review requests.
        customerId = Long.valueOf(databaseHelper.getUserId());
        System.out.println("customerId " + customerId);
        if (getIntent().getExtras() != null) {
            // The order id arrives as a string extra and is parsed to a Long; with no extras at
            // all, orderId stays 0 and isDeleted stays false.
            orderId = Long.valueOf(getIntent().getExtras().getString("orderId"));
            isDeleted = getIntent().getExtras().getBoolean("isDeleted");
            System.out.println("orderId " + orderId);
        }
        //View declaration
        layoutMain = findViewById(R.id.layoutMain);
        linearBottom = findViewById(R.id.linearBottom);
        linearReturn = findViewById(R.id.linearReturn);
        View view_nodata = findViewById(R.id.layout_nodata);
        View view_nointernet = findViewById(R.id.layout_nointernet);
        //Start - Main layout views
        tvProduct = findViewById(R.id.tvProduct);
        ivProduct = findViewById(R.id.ivProduct);
        txtInvoiceNo = findViewById(R.id.txtInvoiceNo);
        tvRentalStatus = findViewById(R.id.tvRentalStatus);
        tvRentalAmount = findViewById(R.id.tvRentalAmount);
        txtRentalCycle = findViewById(R.id.txtRentalCycle);
        txtPlacedOn = findViewById(R.id.txtPlacedOn);
        txtReturnDate = findViewById(R.id.txtReturnDate);
        txtOrderType = findViewById(R.id.txtOrderType);
        //End - Main layout views
        //Start - Return - Extension views
        tvReturn = findViewById(R.id.tvReturn);
        tvExtension = findViewById(R.id.tvExtension);
        //End - Return - Extension views
        //Start - Delivery Address views
        tvUsername = findViewById(R.id.tvUsername);
        txtShippingAddress = findViewById(R.id.txtShippingAddress);
        txtShippingLandmark = findViewById(R.id.txtShippingLandmark);
        txtCity = findViewById(R.id.txtCity);
        txtState = findViewById(R.id.txtState);
        //End - Delivery Address views
        //Start - Billing Address views
        txtBillingAddress = findViewById(R.id.txtBillingAddress);
        tvBillingUsername = findViewById(R.id.tvBillingUsername);
        txtBillingLandmark = findViewById(R.id.txtBillingLandmark);
        txtBillingCity = findViewById(R.id.txtBillingCity);
        txtBillingState = findViewById(R.id.txtBillingState);
        //End - Billing Address views
        //Start - Vendor Address views
        tvVendorUsername = findViewById(R.id.tvVendorUsername);
        txtVendorAddress = findViewById(R.id.txtVendorAddress);
        txtVendorCity = findViewById(R.id.txtVendorCity);
        txtVendorState = findViewById(R.id.txtVendorState);
        //End - Vendor Address views
        //Start - Order Summary views
        txtItems = findViewById(R.id.txtItems);
        txtShippingCharge = findViewById(R.id.txtShippingCharge);
        tvCGST = findViewById(R.id.tvCGST);
        txtCGST = findViewById(R.id.txtCGST);
        tvSGST = findViewById(R.id.tvSGST);
        txtSGST = findViewById(R.id.txtSGST);
        txtRoundOff = findViewById(R.id.txtRoundOff);
        txtDiscount = findViewById(R.id.txtDiscount);
        txtGrandTotal = findViewById(R.id.txtGrandTotal);
        txtPaymentMethod = findViewById(R.id.txtPaymentMethod);
        txtCheckout = findViewById(R.id.txtCheckout);
        txtQuantity = findViewById(R.id.txtQuantity);
        // End - Order Summary views
        //Start - Review product views
        btnCancelRental = findViewById(R.id.btnCancelRental);
        bottomView = findViewById(R.id.bottomView);
        btnReviewProduct = findViewById(R.id.btnReviewProduct);
        linearReturnDate = findViewById(R.id.linearReturnDate);
        linearNotAvailable = findViewById(R.id.linearNotAvailable);
        //End - Review product views
        //Start - Progress bar
        linearProgress = findViewById(R.id.linearProgress);
        //End - Progress bar
        //Start - Initialize and set layout data
        tvReturn.setOnClickListener(this);
        tvExtension.setOnClickListener(this);
        // Tints the existing background drawables of the return and extension buttons, so each
        // keeps its shape and only changes colour.
        DrawableCompat.setTint(tvReturn.getBackground(), ContextCompat.getColor(context, R.color.colorReturn));
        DrawableCompat.setTint(tvExtension.getBackground(), ContextCompat.getColor(context, R.color.colorExtension));
        btnReviewProduct.setOnClickListener(this);
        btnCancelRental.setOnClickListener(this);
        //End - Initialize and set layout data
        //call api
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
            linearBottom.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
        } else {
            // The progress bar is shown here and hidden in either callback of the detail request.
            showProgressBar();
            getRentalDetailTask();
        }
        //Date pickers for the extension period
        now = Calendar.getInstance();
        datePickerDialogFrom = DatePickerDialog.newInstance(RentalDetail.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialogFrom.setCancelable(true);
        datePickerDialogFrom.setAccentColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialogTo = DatePickerDialog.newInstance(RentalDetail.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialogTo.setCancelable(true);
        datePickerDialogTo.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // Blocks days before today until showExtension moves the start picker's minimum to the
        // rental end date.
        datePickerDialogFrom.setMinDate(now);
        fragmentManager = getFragmentManager();
        // Replaces the process-wide default handler for threads that have none of their own with
        // one built on this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }

    /**
     * Called by either picker; the picker gives a zero-based month, matching the Calendar.MONTH
     * values it was opened with, so it indexes Common.monthArray directly.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String nextAvailDate = Common.monthArray[monthOfYear] + " " + dayOfMonth + ", " + year;
        // click was set by onClick just before the matching picker opened; any value other than
        // "from" writes to the end-date field.
        if (click.equalsIgnoreCase("from")) {
            edtRentFrom.setText(nextAvailDate);
        } else {
            edtRentTo.setText(nextAvailDate);
        }
        // Each date change recomputes rent and queues a fresh tax request, so the popup totals
        // follow the chosen dates.
        calculateRent();
    }

    /**
     * Rent is quantity times the per-day rent rounded to whole units times the day count from
     * Common.getNoOfDays; for example quantity "2", rentPerDay "149.6" and "3" days give 2 × 150 ×
     * 3 = 900. If a value fails to parse, totalRent keeps its previous value, and that value is
     * still sent for tax.
     */
    private void calculateRent() {
        try {
            String days = common.getNoOfDays(edtRentFrom.getText().toString(), edtRentTo.getText().toString());
            System.out.println("days = " + days);
            totalRent = String.valueOf((Integer.valueOf(quantity) * Math.round(Float.valueOf(rentPerDay)) * Integer.valueOf(days)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Runs after the try, so a tax request is queued even when the rent could not be worked
        // out.
        getProductTaxByProductIdTask();
    }

    //API - Task - Get Rental Detail
    private void getRentalDetailTask() {
        // Loads the full order by orderId; onCreate calls it on start, and the cancel, extend and
        // return callbacks call it again after a success so the screen shows the new status.
        Call<RentalDetail_Model> call = api.getRentalDetailByOrederId(orderId);
        call.enqueue(new retrofit2.Callback<RentalDetail_Model>() {
            @Override
            public void onResponse(@NonNull Call<RentalDetail_Model> call, @NonNull Response<RentalDetail_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                // A success code with an empty body counts as a failure here and shows the server
                // error toast.
                if (response.isSuccessful() && response.body() != null) {
                    layoutMain.setVisibility(View.VISIBLE);
                    linearBottom.setVisibility(View.VISIBLE);
                    orderInvoiceDetails = response.body().getOrderInvoiceDetails();
                    // With a null invoice block the main layout is shown but left unfilled,
                    // because setData is skipped.
                    if (orderInvoiceDetails != null) {
                        setData(orderInvoiceDetails);
                    }
                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RentalDetail_Model> call, @NonNull Throwable t) {
                // Network failure only hides the progress bar and shows a toast; the screen stays
                // in its loading state with the main layout hidden.
                hideProgressBar();
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    //API - Task - Get Tax Amount and continue for only extend order
    private void getProductTaxByProductIdTask() {
        // Sends the product id and the current totalRent and gets back the tax for that amount. It
        // writes to the popup's total views, so it must only run after showExtension has bound
        // them.
        Call<OrderDetail_Model> call = api.getProductTaxByProductId(productId, totalRent);
        call.enqueue(new retrofit2.Callback<OrderDetail_Model>() {
            @Override
            public void onResponse(@NonNull Call<OrderDetail_Model> call, @NonNull Response<OrderDetail_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // A success code reads the body at once; a null OrderDetail inside it shows the
                // rent with the plain estimated-tax label, like setDefaultRent.
                if (response.isSuccessful()) {
                    OrderDetail orderDetail = response.body().getOrderDetail();
                    System.out.println("orderDetail " + orderDetail);
                    if (orderDetail != null) setTaxAmount(orderDetail);
                    else {
                        txtTotal.setText(getResources().getString(R.string.total_rent, totalRent));
                        txtEstimated.setText(getResources().getString(R.string.estimated_tax));
                        txtExtGrandTotal.setText(getResources().getString(R.string.total_rent, totalRent));
                    }
                } else {
                    // Any error code or network failure falls back to showing the rent alone,
                    // without a tax figure.
                    setDefaultRent();
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderDetail_Model> call, @NonNull Throwable t) {
                setDefaultRent();
            }
        });
    }

    /**
     * Shows rent as both total and grand total, with the estimated-tax label in place of an
     * amount.
     */
    private void setDefaultRent() {
        txtTotal.setText(getResources().getString(R.string.total_rent, totalRent));
        txtEstimated.setText(getResources().getString(R.string.estimated_tax));
        txtExtGrandTotal.setText(getResources().getString(R.string.total_rent, totalRent));
    }

    /**
     * Rent and tax are each rounded to whole units before adding; for example totalRent "900" and
     * tax "162.4" give 900 + 162 = 1062 as the grand total. Non-numeric strings throw
     * NumberFormatException, which nothing here catches.
     */
    private void setTaxAmount(OrderDetail orderDetail) {
        if (orderDetail != null) {
            txtTotal.setText(getResources().getString(R.string.total_rent, totalRent));
            this.txtEstimated.setText(getResources().getString(R.string.total_rent, orderDetail.getTotalTax_Amount()));
            int totalRent1 = Math.round(Float.parseFloat(totalRent));
            int txtEstimated = Math.round(Float.parseFloat(orderDetail.getTotalTax_Amount()));
            System.out.println("totalRent1 = " + totalRent1);
            System.out.println("txtEstimated = " + txtEstimated);
            // The sum is of ints, so the grand total carries no decimal part.
            String totalAmount = String.valueOf((totalRent1 + txtEstimated));
            System.out.println("total amount = " + totalAmount);
            txtExtGrandTotal.setText(getResources().getString(R.string.total_rent, totalAmount));
        }
    }

    //Set data to views
    private void setData(OrderInvoiceDetails orderInvoiceDetails) {
        // Pulls the parts of the detail once; the ids, names and amounts kept in fields here are
        // what the cancel, return, review and extend requests send later.
        ProductMaster_Info productMaster = orderInvoiceDetails.getOrderDetail().getProductMaster();
        orderDetail = orderInvoiceDetails.getOrderDetail();
        Order order = orderInvoiceDetails.getOrder();
        ShippingAddress shippingAddress = orderInvoiceDetails.getShippingAddress();
        BillingAddress billingAddress = orderInvoiceDetails.getBillingAddress();

        customerName = order.getCustomer().getUserName();
        productVendorId = Long.valueOf(orderDetail.getVendor().getVendorId());
        productId = Long.valueOf(productMaster.getProductId());
        productName = productMaster.getProductName();
        quantity = orderInvoiceDetails.getOrderDetail().getQuantity();
        // The amount with tax is sent as the rent on cancel, while the per-day rent amount drives
        // the extension calculation.
        rent = orderInvoiceDetails.getOrderDetail().getAmountwithTax();
        rentPerDay = orderInvoiceDetails.getOrderDetail().getRentAmount();
        //Main page views
        tvProduct.setText(productName);
        txtInvoiceNo.setText(orderDetail.getInvoiceNo());
        // Each status is compared with a string resource, case ignored; a match shows a fixed
        // label and colour, and the last branch shows the raw status in yellow.
        tvRentalStatus.setText(getResources().getString(R.string.rental, order.getOrderStatus()));
        if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept))) {
            tvRentalStatus.setText(getResources().getString(R.string.rental, "Accepted"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorGreen));
        } else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered))) {
            tvRentalStatus.setText(getResources().getString(R.string.rental, "Delivered"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorGreen));
        } else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied))) {
            tvRentalStatus.setText(getResources().getString(R.string.rental, "Denied"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject))) {
            tvRentalStatus.setText(getResources().getString(R.string.rental, "Rejected"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled))) {
            tvRentalStatus.setText(getResources().getString(R.string.rental, "Cancelled"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorExtension));
        } else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.no_response))) {
            tvRentalStatus.setText(getResources().getString(R.string.no_response));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorRentedNoResponse));
        } else {
            tvRentalStatus.setText(getResources().getString(R.string.rental, order.getOrderStatus()));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorYellowProgress));
        }
        // The amount is parsed as a float and rounded, so for example "1062.4" shows as 1062.
        tvRentalAmount.setText(getResources().getString(R.string.total_rent, String.valueOf(Math.round(Float.valueOf(orderDetail.getAmountwithTax())))));
        txtRentalCycle.setText(getResources().getString(R.string.rental_cycle, Common.convertDate(orderDetail.getRentalFrom()), Common.convertDate(orderDetail.getRentalTo())));
        txtPlacedOn.setText(Common.convertDate(orderDetail.getCreatedDate()));
        // For a returned order the date shown is the order's return date, left unchanged when that
        // is null; otherwise it is the rental end date.
        if (!orderDetail.getOrder().getOrderType().equalsIgnoreCase("Returned")) {
            txtReturnDate.setText(Common.convertDate(orderDetail.getRentalTo()));
        } else {
            if (orderInvoiceDetails.getOrder().getReturnDate() != null)
                txtReturnDate.setText(Common.convertDate(orderInvoiceDetails.getOrder().getReturnDate()));
        }
        //Order Summary page views
        txtCheckout.setText(order.getCheckoutType());
        txtQuantity.setText(orderDetail.getQuantity());
        txtItems.setText(getResources().getString(R.string.rupee, orderDetail.getTotalAmount()));
        tvCGST.setText(getResources().getString(R.string.cgst, orderDetail.getCGST_Percentage() + " %"));
        tvSGST.setText(getResources().getString(R.string.sgst, orderDetail.getSGST_Percentage() + " %"));
        // A null shipping charge or discount shows as zero rather than an empty field.
        if (orderDetail.getShippingCharge() != null) {
            txtShippingCharge.setText(getResources().getString(R.string.rupee, orderDetail.getShippingCharge()));
        } else {
            txtShippingCharge.setText(getResources().getString(R.string.rupee, "0"));
        }
        if (orderDetail.getDiscountAmount() != null) {
            txtDiscount.setText(getResources().getString(R.string.rupee, orderDetail.getDiscountAmount()));
        } else {
            txtDiscount.setText(getResources().getString(R.string.rupee, "0"));
        }
        txtCGST.setText(getResources().getString(R.string.rupee, orderDetail.getCGST_Amount()));
        txtSGST.setText(getResources().getString(R.string.rupee, orderDetail.getSGST_Amount()));
        txtRoundOff.setText(getResources().getString(R.string.rupee, orderDetail.getAmountwithTax()));
        // The grand total uses the same rounded amount with tax as the header amount.
        txtGrandTotal.setText(getResources().getString(R.string.total_rent, String.valueOf(Math.round(Float.valueOf(orderDetail.getAmountwithTax())))));
        txtPaymentMethod.setText(orderDetail.getPaymentMethod());
        //Delivery Address page views
        if (shippingAddress != null) {
            if (shippingAddress.getCustomer() != null) {
                tvUsername.setText(getResources().getString(R.string.delivery_address, shippingAddress.getCustomer().getUserName()));
                tvBillingUsername.setText(getResources().getString(R.string.delivery_address, shippingAddress.getCustomer().getUserName()));
            }
            txtShippingAddress.setText(getResources().getString(R.string.delivery_address, shippingAddress.getShippingAddress()));
            txtShippingLandmark.setText(getResources().getString(R.string.delivery_address, shippingAddress.getShippingLandmark()));
            txtCity.setText(getResources().getString(R.string.city_zipcode, shippingAddress.getCity().getCityName(), shippingAddress.getZipCode()));
            txtState.setText(getResources().getString(R.string.state_country, shippingAddress.getState().getStateName(), shippingAddress.getCountry().getCountryName()));
            txtBillingAddress.setText(getResources().getString(R.string.delivery_address, billingAddress.getBillingAddress()));
            txtBillingLandmark.setText(getResources().getString(R.string.delivery_address, billingAddress.getBillingLandmark()));
            txtBillingCity.setText(getResources().getString(R.string.city_zipcode, billingAddress.getCity().getCityName(), billingAddress.getZipCode()));
            txtBillingState.setText(getResources().getString(R.string.state_country, billingAddress.getState().getStateName(), billingAddress.getCountry().getCountryName()));
        }
        // The vendor block is filled without null checks, so the vendor and its city, state and
        // country must be present in the response.
        tvVendorUsername.setText(getResources().getString(R.string.delivery_address, orderInvoiceDetails.getOrderDetail().getVendor().getVendoruserName()));
        txtVendorAddress.setText(getResources().getString(R.string.delivery_address, orderInvoiceDetails.getOrderDetail().getVendor().getAddress()));
        txtVendorCity.setText(getResources().getString(R.string.city_zipcode, orderInvoiceDetails.getOrderDetail().getVendor().getCity().getCityName(), orderInvoiceDetails.getOrderDetail().getVendor().getZipCode()));
        txtVendorState.setText(getResources().getString(R.string.state_country, orderInvoiceDetails.getOrderDetail().getVendor().getState().getStateName(), orderInvoiceDetails.getOrderDetail().getVendor().getCountry().getCountryName()));
        //Status page views
        if (!isDeleted) {
            // Cancel is offered only for statuses outside this list; the review button is made
            // visible only in the same else branch.
            if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Cancelled") ||
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("Returned") ||
                    orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Deny") ||
                    orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Delivered") ||
                    orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Accept") ||
                    orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Reject")) {
                btnCancelRental.setVisibility(View.GONE);
            } else {
                btnCancelRental.setVisibility(View.VISIBLE);
                btnReviewProduct.setVisibility(View.VISIBLE);
            }
            if (!orderDetail.getOrder().getOrderType().equalsIgnoreCase("Returned")) {
                linearReturnDate.setVisibility(View.VISIBLE);
            } else {
                linearReturnDate.setVisibility(View.GONE);
            }
            // The first matching status and type pair decides the buttons: a delivered new order
            // offers both extension and return, and an accepted or rejected extension offers
            // return only. The "Reject" with "Extension" branch leaves linearReturn as it already
            // was.
            if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Delivered") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("New Order")) {
                tvExtension.setVisibility(View.VISIBLE);
                tvReturn.setVisibility(View.VISIBLE);
                linearReturn.setVisibility(View.VISIBLE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Deny") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("New Order")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                linearReturn.setVisibility(View.GONE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Accept") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("Extension")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.VISIBLE);
                linearReturn.setVisibility(View.VISIBLE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Reject") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("Extension")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.VISIBLE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Accept") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("Returned")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                linearReturn.setVisibility(View.GONE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Reject") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("Returned")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                linearReturn.setVisibility(View.GONE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Delivered") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("Returned")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                linearReturn.setVisibility(View.GONE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Cancelled") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("New Order")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                linearReturn.setVisibility(View.GONE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase("Pending") &&
                    orderDetail.getOrder().getOrderType().equalsIgnoreCase("New Order")) {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                linearReturn.setVisibility(View.GONE);
            } else if (orderDetail.getOrder().getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.no_response))) {
                btnCancelRental.setVisibility(View.GONE);
                btnReviewProduct.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else {
                tvExtension.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                linearReturn.setVisibility(View.GONE);
            }
            linearBottom.setVisibility(View.VISIBLE);
            linearNotAvailable.setVisibility(View.GONE);

        } else {
            // For a deleted order every action and the bottom bar are hidden, whatever its status.
            tvExtension.setVisibility(View.GONE);
            tvReturn.setVisibility(View.GONE);
            linearReturn.setVisibility(View.GONE);
            btnCancelRental.setVisibility(View.GONE);
            btnReviewProduct.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            linearNotAvailable.setVisibility(View.VISIBLE);
            linearBottom.setVisibility(View.GONE);
        }


        // "New Order" and "Ref Extension" both show the new-order label; "Returned" and every
        // other type show the raw type text in their own colours.
        if (order.getOrderType().equalsIgnoreCase("New Order") || order.getOrderType().equalsIgnoreCase("Ref Extension")) {
            txtOrderType.setTextColor(getResources().getColor(R.color.colorRentedGreen));
            txtOrderType.setText(getResources().getString(R.string.neworder));
        } else if (order.getOrderType().equalsIgnoreCase("Returned")) {
            txtOrderType.setTextColor(getResources().getColor(R.color.colorReturned));
            txtOrderType.setText(order.getOrderType());
        } else {
            txtOrderType.setTextColor(getResources().getColor(R.color.colorRentedFilterColor));
            txtOrderType.setText(order.getOrderType());
        }

        // Spaces in the stored image path become %20 before it is appended to the base URL
        // resource, so names with spaces still load.
        String path = getResources().getString(R.string.IMAGE_URL) + productMaster.getProductImagePath1().replaceAll(" ", "%20");

        // Glide loads the image at a fixed square size taken from Constants.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().override(constants.PRODUCT_NON_DASHBOARD, constants.PRODUCT_NON_DASHBOARD))
                .into(ivProduct);
    }

    /**
     * Ids from three places reach this method: the activity's buttons, the extension popup's
     * views, and the review sheet's save button; popup and sheet ids only arrive after those views
     * have been built.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancelRental:
                HashMap<String, String> cancelAPIData = getCancelOrderData(customerId, orderId, productId, productName, quantity, rent);
                if (cancelAPIData != null) {
                    showProgressBar();
                    // Each action disables the screen before its request, and its callback enables
                    // it again on any response or failure, so only one action runs at a time.
                    common.disableAllViews(RentalDetail.this);
                    cancelRentalTask(cancelAPIData);
                }
                break;
            case R.id.btnReviewProduct:
                // A new sheet is built on each tap, so tvSave and the rating and text fields
                // always refer to the sheet that is showing.
                bottomSheetDialog = new BottomSheetDialog(context);
                bottomSheetDialog.setContentView(R.layout.dialog_reviewproduct);
                TextView tvSave = bottomSheetDialog.findViewById(R.id.tvSave);
                ratingBar = bottomSheetDialog.findViewById(R.id.ratingBar);
                EditText edtName = bottomSheetDialog.findViewById(R.id.edtName);
                edtReviewDesc = bottomSheetDialog.findViewById(R.id.edtReviewDesc);
                // The name field is filled with the customer name from the loaded detail.
                assert tvSave != null;
                tvSave.setOnClickListener(this);
                if (edtName != null) {
                    edtName.setText(customerName);
                }
                if (bottomSheetDialog.getWindow() != null) {
                    bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                }
                bottomSheetDialog.show();
                break;
            // click is set before the picker opens so onDateSet writes the picked date into this
            // field.
            case R.id.edtRentFrom:
                click = "from";
                datePickerDialogFrom.show(fragmentManager, "Datepickerdialog");
                break;
            case R.id.edtRentTo:
                click = "to";
                datePickerDialogTo.show(fragmentManager, "Datepickerdialog");
                break;
            // Only the extension popup has a view with this id, and its dismiss button needs
            // alertDialog to have been created by showExtension.
            case R.id.tvCancel:
                alertDialog.dismiss();
                break;
            case R.id.tvExtension:
                showExtension();
                break;
            case R.id.tvRentNow:
                // Rent is worked out again from the fields at submit time, with the same formula
                // as calculateRent, into a local that shadows the totalRent field.
                String days = common.getNoOfDays(edtRentFrom.getText().toString(), edtRentTo.getText().toString());
                String totalRent = String.valueOf((Integer.valueOf(quantity) * Math.round(Float.valueOf(rentPerDay)) * Integer.valueOf(days)));
                String rentFrom = edtRentFrom.getText().toString();
                String rentTo = edtRentTo.getText().toString();
                // The display dates are turned back into database format by Common.convertDBDate
                // before sending.
                HashMap<String, String> extendOrderAPIData = getExtendOrderAPIData(customerId, productId, orderId, Common.convertDBDate(rentFrom), Common.convertDBDate(rentTo), quantity, totalRent, rentPerDay);
                System.out.println("extendOrderAPIData = " + extendOrderAPIData);
                // The popup is closed before the request goes out; the success callback dismisses
                // it once more.
                if (alertDialog != null) alertDialog.dismiss();
                if (extendOrderAPIData != null) {
                    showProgressBar();
                    common.disableAllViews(RentalDetail.this);
                    extendOrderTask(extendOrderAPIData);
                }
                break;
            // Return sends the quantity held on the order line, not the quantity field.
            case R.id.tvReturn:
                HashMap<String, String> returnAPIData = getReturnProductData(orderId, orderDetail.getQuantity(), customerId, productId);
                if (returnAPIData != null) {
                    showProgressBar();
                    common.disableAllViews(RentalDetail.this);
                    returnProductTask(returnAPIData);
                }
                break;
            case R.id.tvSave:
                String reviews = edtReviewDesc.getText().toString();
                // An empty review shows a failure toast and leaves the sheet open; otherwise the
                // sheet closes before sending.
                if (!reviews.isEmpty()) {
                    // The rating bar value is rounded to a whole number, so for example 3.5 stars
                    // is sent as "4".
                    String rating = String.valueOf(Math.round(ratingBar.getRating()));
                    System.out.println("reviews " + reviews);
                    bottomSheetDialog.dismiss();
                    HashMap<String, String> reviewAPIData = getReviewAPIData(customerId, productId, productVendorId, reviews, rating);
                    if (reviewAPIData != null) {
                        showProgressBar();
                        common.disableAllViews(RentalDetail.this);
                        reviewProductTask(reviewAPIData);
                    }
                } else {
                    commonToast.showFailureToast(getResources().getString(R.string.empty_review));
                }
                break;
            default:
                break;
        }
    }

    //On back press go back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow ends the activity; every item, the home one included, is still
        // passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //Prepare extend order data
    private HashMap<String, String> getExtendOrderAPIData(Long customerId, Long productId, Long orderId, String rentFrom, String rentTo, String quantity, String totalRent, String rentPerDay) {
        // Builds the extension request map; keys come from Constants and values are sent as
        // strings. Each builder returns a new map, so the null checks in onClick always pass.
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.productId, String.valueOf(productId));
            data.put(constants.orderId, String.valueOf(orderId));
            data.put(constants.fromDate, rentFrom);
            data.put(constants.toDate, rentTo);
            data.put(constants.quantity, quantity);
            data.put(constants.totalRent, totalRent);
            data.put(constants.rentPerDay, rentPerDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //Prepare return product data
    private HashMap<String, String> getReturnProductData(Long orderId, String quantity, Long customerId, Long productId) {
        // The return request uses its own key fields from Constants, distinct from those the other
        // requests use.
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.orderID, String.valueOf(orderId));
            data.put(constants.productQuantitY, quantity);
            data.put(constants.customerID, String.valueOf(customerId));
            data.put(constants.productID, String.valueOf(productId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //Prepare product review data
    private HashMap<String, String> getReviewAPIData(Long customerId, Long productId, Long productVendorId, String reviews, String rating) {
        // The vendor id comes from the order line's vendor, so the review is tied to that vendor
        // as well as the product.
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.productId, String.valueOf(productId));
            data.put(constants.vendorId, String.valueOf(productVendorId));
            data.put(constants.review, reviews);
            data.put(constants.rating, rating);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //Prepare cancel order form data
    private HashMap<String, String> getCancelOrderData(Long customerId, Long orderId, Long productId, String productName, String quantity, String rent) {
        // The cancel request sends the product name, quantity and rent with the ids.
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.orderId, String.valueOf(orderId));
            data.put(constants.productId, String.valueOf(productId));
            data.put(constants.productName, productName);
            data.put(constants.quantity, quantity);
            data.put(constants.rent, rent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //Open extend layout popup for extend order
    private void showExtension() {
        // Builds the extension popup: the start date is fixed at the current rental end date and
        // the end date defaults to the day after it. Picking a new end date updates the rent and
        // asks the server for tax again.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = null;
        if (inflater != null) {
            layout = inflater.inflate(R.layout.popup_extend, null);
            edtRentFrom = layout.findViewById(R.id.edtRentFrom);
            edtRentTo = layout.findViewById(R.id.edtRentTo);
            TextView tvRentCancel = layout.findViewById(R.id.tvCancel);
            TextView tvRentNow = layout.findViewById(R.id.tvRentNow);
            txtTotal = layout.findViewById(R.id.txtTotal);
            txtEstimated = layout.findViewById(R.id.txtEstimated);
            txtExtGrandTotal = layout.findViewById(R.id.txtExtGrandTotal);
            // A disabled view gets no clicks, so the start date cannot be changed from the popup.
            edtRentFrom.setEnabled(false);
            edtRentFrom.setOnClickListener(this);
            edtRentTo.setOnClickListener(this);
            System.out.println("orderInvoiceDetails date = " + orderInvoiceDetails.getOrderDetail().getRentalTo());
            // The rental end date is expected in yyyy-MM-dd form; Common.convertDate turns it into
            // the display text shown in the start field.
            String fromDateee = Common.convertDate(orderInvoiceDetails.getOrderDetail().getRentalTo());
            //Extension starts at the current rental end date
            try {
                // Moving the shared calendar to the rental end date keeps the start picker from
                // offering any earlier day.
                Date fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(orderInvoiceDetails.getOrderDetail().getRentalTo());
                now.setTime(fromDate);
                datePickerDialogFrom.setMinDate(now);
                edtRentFrom.setText(fromDateee);
                // Sets the end field to the day after the rental end date, which also sets the end
                // picker's minimum, then works out rent for that range.
                String nextAvailToDate = getRentToDate(orderInvoiceDetails.getOrderDetail().getRentalTo());
                edtRentTo.setText(nextAvailToDate);
                calculateRent();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Queued outside the try, so the popup gets its totals even when the end date fails to
            // parse.
            getProductTaxByProductIdTask();
            DrawableCompat.setTint(tvRentCancel.getBackground(), ContextCompat.getColor(context, R.color.colorDarkGrey1));
            DrawableCompat.setTint(tvRentNow.getBackground(), ContextCompat.getColor(context, R.color.colorPrimary));

            tvRentNow.setOnClickListener(this);
            tvRentCancel.setOnClickListener(this);
            // A transparent background lets the popup's own layout drawables show at the dialog
            // edges.
            layout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(layout);
        alertDialog = dialogBuilder.create();
        // Not cancelable, so the popup closes only through its cancel button, through submitting,
        // or through the extension success callback.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Parses a yyyy-MM-dd date, adds one day and returns it in the calendar format from
     * Common.getCalendarDate. Adding to DAY_OF_YEAR carries over month and year ends, so the last
     * day of a month gives the first of the next. A parse failure returns an empty string and
     * leaves the end picker's minimum unchanged.
     */
    private String getRentToDate(String nextAvailDate) {
        String rentToDate = "";
        try {
            Date toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(nextAvailDate);
            Calendar c = Calendar.getInstance();
            c.setTime(toDate);
            c.add(Calendar.DAY_OF_YEAR, 1);
            // The end picker cannot go earlier than the day after the rental end, so an extension
            // covers at least one day.
            datePickerDialogTo.setMinDate(c);
            rentToDate = common.getCalendarDate(c);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rentToDate;
    }

    //API - Task - Cancel Rental
    private void cancelRentalTask(HashMap<String, String> cancelAPIData) {
        // Sends the cancel map built in onClick; on a "true" status the detail is reloaded, so
        // setData hides the cancel button for the new status.
        Call<ResponsePOJO> call = api.cancelRental(cancelAPIData);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                // The screen is enabled again before the status is checked, so a "false" status
                // leaves it usable with no message.
                common.enableAllViews(RentalDetail.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        // The status is a string and is compared with "true", case ignored; a null
                        // body or null status falls through with no toast.
                        if (res != null && res.getStatus().equalsIgnoreCase("true")) {
                            commonToast.showSuccessToast(getResources().getString(R.string.successrentalcencel));
                            showProgressBar();
                            getRentalDetailTask();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(RentalDetail.this);
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    //API - Task - Extend Order
    private void extendOrderTask(HashMap<String, String> extendOrderAPIData) {
        // Sends the extension map; a "true" status shows a success toast and reloads the detail to
        // show the new order type and buttons.
        Call<ResponsePOJO> call = api.extendOrder(extendOrderAPIData);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(RentalDetail.this);
                if (response.isSuccessful()) {
                    // Any success code closes the popup, even when the status later turns out not
                    // to be "true".
                    alertDialog.dismiss();
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            String status = res.getStatus();
                            System.out.println("status " + status);
                            if (status.equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.successrentalextend));
                                showProgressBar();
                                getRentalDetailTask();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(RentalDetail.this);
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    //API - Task - Review Product
    private void reviewProductTask(HashMap<String, String> reviewAPIData) {
        // Posts the review; unlike the other actions it does not reload the detail, since the
        // order itself is unchanged.
        Call<ResponsePOJO> call = api.reviewProduct(reviewAPIData);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(RentalDetail.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            String status = res.getStatus();
                            System.out.println("status " + status);
                            if (status.equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.successreviewpost));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(RentalDetail.this);
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    //API - Task - Return Product
    private void returnProductTask(HashMap<String, String> returnAPIData) {
        // Sends the return map; on a "true" status the detail is reloaded, and the returned order
        // then hides its return and extension buttons.
        Call<ResponsePOJO> call = api.returnProduct(returnAPIData);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(RentalDetail.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            String status = res.getStatus();
                            System.out.println("status " + status);
                            if (status.equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.successproductreturn));
                                showProgressBar();
                                getRentalDetailTask();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(RentalDetail.this);
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    //Show progress bar
    private void showProgressBar() {
        // Every request shows this before it starts, and each callback hides it on response or
        // failure.
        linearProgress.setVisibility(View.VISIBLE);
    }

    //Hide progress bar
    private void hideProgressBar() {
        // Called first in each callback, so the bar goes away even when parsing the response
        // throws.
        linearProgress.setVisibility(View.GONE);
    }
}
