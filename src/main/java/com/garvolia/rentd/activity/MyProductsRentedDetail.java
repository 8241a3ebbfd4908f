/*
 * Shows one rental order by the order id passed in the intent: it fetches the rental detail, fills
 * the product, status, price, date and address views, and picks the action button's label from the
 * order's status and type. Pressing the button either opens a bottom sheet where a status and
 * remarks are chosen and sent as a status update, or, when the label reads "Received", sends a
 * product-received request instead. Both requests disable the screen while running and, when the
 * server answers with status "true", fetch the detail again so setData redraws every view and the
 * button. The order and orderDetail fields are set only by setData, and onClick reads them, so the
 * button relies on a detail load having finished first. When the intent marks the product as
 * deleted, the button shows a not-available label and pressing it does nothing.
 */
package com.garvolia.rentd.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.RentalDetail_Model;
import com.garvolia.rentd.object.BillingAddress;
import com.garvolia.rentd.object.Order;
import com.garvolia.rentd.object.OrderDetail;
import com.garvolia.rentd.object.OrderInvoiceDetails;
import com.garvolia.rentd.object.ProductMaster_Info;
import com.garvolia.rentd.object.ShippingAddress;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so onClick handles both the screen's update button and the
 * submit text inside the bottom sheet, told apart by view id.
 */
public class MyProductsRentedDetail extends AppCompatActivity implements View.OnClickListener
{
    private Context context;
    private RetrofitAPI api;
    private CommonToast commonToast=null;
    private Common common=null;
    private Spinner spinnerRentalStatus;
    /**
     * Options for the status spinner, refilled by dumpListNew or dumpListExtension before each
     * sheet opens; index 0 is always the "Select" placeholder, which tvSubmit rejects by position
     * rather than by text.
     */
    private ArrayList<String> List_RentalStatus = new ArrayList<>();
    private EditText edtReviewDesc;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * All three stay 0 until onCreate reads them; a rentalId of 0 means no detail request is ever
     * made.
     */
    private Long customerId=0L,vendorId=0L,rentalId=0L;

    private LinearLayout linearProgress=null;
    private Constants constants=null;
    private ScrollView layoutMain;
    /**
     * Read from the intent extra "isDeleted"; true makes setData show the not-available label and
     * makes the button's click a no-op.
     */
    private boolean isDeleted=false;

    private TextView tvProduct,tvRentalStatus,tvRentalAmount,txtCheckoutStatus,txtCheckout,txtOrderType,txtInvoiceNo,txtQuantity,txtPlacedOn,
            txtRentalCycle,txtReturnDate,tvCustomerName,txtShippingAddress,txtShippingLandmark,txtCity,txtState,txtZipCode,txtItems,txtShippingCharge,tvCGST,txtCGST,
            tvSGST,txtSGST,txtRoundOff,txtDiscount,txtGrandTotal,txtPaymentMethod,tvBillingUsername,txtBillingAddress,txtBillingLandmark,txtBillingCity,txtBillingState,txtBillingZipCode;

    private Button btnUpdate;
    private ImageView ivProduct;

    /**
     * Filled from the detail response; setData unpacks orderDetail and order from it, and the
     * click handlers read those two, not this object.
     */
    private OrderInvoiceDetails orderInvoiceDetails=null;
    private OrderDetail orderDetail=null;
    private Order order=null;

    private Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productrenteddetail);
        context=this;
        constants=new Constants();
        common=new Common(context);
        commonToast=new CommonToast(context);
        api=common.initRetrofit();
        DatabaseHelper databaseHelper=new DatabaseHelper(context);
        common.changeStatusBarColor(this);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Both ids come from the local database; customerId and vendorId are sent with every
        // status update built by getAPIData.
        customerId = Long.valueOf(databaseHelper.getUserId());
        vendorId = Long.valueOf(databaseHelper.getVendorId());
        if(getIntent().getExtras()!=null)
        {
            // The order id arrives as a String extra and is parsed here, so a missing or
            // non-numeric "orderId" makes Long.valueOf throw NumberFormatException. A missing
            // "isDeleted" reads as false.
            rentalId = Long.valueOf(getIntent().getExtras().getString("orderId"));
            isDeleted=getIntent().getExtras().getBoolean("isDeleted");
        }
        layoutMain=findViewById(R.id.layoutMain);
        tvProduct=findViewById(R.id.tvProduct);
        ivProduct=findViewById(R.id.ivProduct);
        tvRentalStatus=findViewById(R.id.tvRentalStatus);
        tvRentalAmount=findViewById(R.id.tvRentalAmount);
        txtCheckout=findViewById(R.id.txtCheckout);
        txtOrderType=findViewById(R.id.txtOrderType);
        txtCheckoutStatus=findViewById(R.id.txtCheckoutStatus);
        txtInvoiceNo=findViewById(R.id.txtInvoiceNo);
        txtQuantity=findViewById(R.id.txtQuantity);
        txtPlacedOn=findViewById(R.id.txtPlacedOn);
        txtRentalCycle=findViewById(R.id.txtRentalCycle);
        txtReturnDate=findViewById(R.id.txtReturnDate);
        tvCustomerName=findViewById(R.id.tvCustomername);
        txtShippingAddress=findViewById(R.id.txtShippingAddress);
        txtShippingLandmark=findViewById(R.id.txtShippingLandmark);
        txtCity=findViewById(R.id.txtCity);
        txtState=findViewById(R.id.txtState);
        txtZipCode=findViewById(R.id.txtZipCode);
        txtItems=findViewById(R.id.txtItems);
        txtShippingCharge=findViewById(R.id.txtShippingCharge);
        tvCGST=findViewById(R.id.tvCGST);
        txtCGST=findViewById(R.id.txtCGST);
        tvSGST=findViewById(R.id.tvSGST);
        txtSGST=findViewById(R.id.txtSGST);
        txtRoundOff=findViewById(R.id.txtRoundOff);
        txtDiscount=findViewById(R.id.txtDiscount);
        txtGrandTotal=findViewById(R.id.txtGrandTotal);
        txtPaymentMethod=findViewById(R.id.txtPaymentMethod);
        tvBillingUsername=findViewById(R.id.tvBillingUsername);
        txtBillingAddress=findViewById(R.id.txtBillingAddress);
        txtBillingLandmark=findViewById(R.id.txtBillingLandmark);
        txtBillingCity=findViewById(R.id.txtBillingCity);
        txtBillingState=findViewById(R.id.txtBillingState);
        txtBillingZipCode=findViewById(R.id.txtBillingZipCode);
        btnUpdate = findViewById(R.id.btnUpdate);
        linearProgress = findViewById(R.id.linearProgress);
        // Only the button is wired here; the sheet's submit view gets the same listener each time
        // the sheet is built in onClick.
        btnUpdate.setOnClickListener(this);
        // Without an order id nothing is fetched, so the detail views are never filled and order
        // and orderDetail stay null.
        if (rentalId != 0L)
        {
            showProgressBar();
            getRentalDetailTask();
        }
        // Replaces the process-wide default handler for uncaught exceptions on every thread, not
        // just this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }

    /**
     * Options for a "New Order"; the chosen text is sent as the rental status exactly as listed
     * here.
     */
    private void dumpListNew()
    {
        List_RentalStatus.clear();
        List_RentalStatus.add("Select");
        List_RentalStatus.add("Processing");
        List_RentalStatus.add("Dispatched");
        List_RentalStatus.add("Delivered");
        List_RentalStatus.add("Deny");
    }

    /**
     * Options for an "Extension" order, where the only choices are to accept or reject it.
     */
    private void dumpListExtension()
    {
        List_RentalStatus.clear();
        List_RentalStatus.add("Select");
        List_RentalStatus.add("Accept");
        List_RentalStatus.add("Reject");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The button's current label decides the path: a label equal to "Received" (ignoring
            // case) sends the receive request, any other label opens the status sheet. The label
            // itself is set by setData.
            case R.id.btnUpdate:
                // A deleted product's button only shows the not-available label.
                if (isDeleted)
                {
                    break;
                }
                if (!btnUpdate.getText().toString().equalsIgnoreCase("Received"))
                {
                    System.out.println("orderdetail  = " + orderDetail.getOrder().getOrderType());
                    // An order type that is neither of these leaves the list as the last sheet
                    // left it, which is empty if no sheet has been opened yet.
                    if (orderDetail.getOrder().getOrderType().equalsIgnoreCase("New Order"))
                    {
                        dumpListNew();
                    }
                    else if (orderDetail.getOrder().getOrderType().equalsIgnoreCase("Extension"))
                    {
                        dumpListExtension();
                    }
                    // A new sheet is built on every press, and the spinnerRentalStatus and
                    // edtReviewDesc fields are rebound to its views, which the tvSubmit case reads
                    // later.
                    bottomSheetDialog=new BottomSheetDialog(context);
                    bottomSheetDialog.setContentView(R.layout.dialog_updaterental);
                    TextView tvSubmit = bottomSheetDialog.findViewById(R.id.tvSubmit);
                    spinnerRentalStatus=(Spinner)bottomSheetDialog.findViewById(R.id.spinnerRentalStatus);
                    edtReviewDesc=(EditText)bottomSheetDialog.findViewById(R.id.edtReviewDesc);
                    edtReviewDesc.setHint(getResources().getString(R.string.enterremarks));
                    String[] rentalArray = List_RentalStatus.toArray(new String[List_RentalStatus.size()]);
                    ArrayAdapter<String> adapterRentalStatus = new ArrayAdapter<>(context, R.layout.simple_spinner_sel_item, rentalArray);
                    adapterRentalStatus.setDropDownViewResource(R.layout.simple_spinner_dropdown_filter);
                    spinnerRentalStatus.setAdapter(adapterRentalStatus);
                    // Routes the sheet's submit back into this same onClick under the tvSubmit
                    // case.
                    if (tvSubmit != null)
                        tvSubmit.setOnClickListener(this);
                    if (bottomSheetDialog.getWindow() != null)
                    {
                        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                    }
                    bottomSheetDialog.show();
                }
                else
                {
                    // Product id and quantity are parsed to Long from the loaded order detail;
                    // together with rentalId they make up the whole receive request.
                    Long productId=Long.valueOf(orderDetail.getProductMaster().getProductId());
                    Long quantity=Long.valueOf(orderDetail.getQuantity());

                    System.out.println("productId = " + productId);
                    System.out.println("quantity = " + quantity);
                    System.out.println("rentalId = " + rentalId);

                    // getReceiveProductAPIData always returns a map, so this check always passes.
                    HashMap<String, Long> data = getReceiveProductAPIData(productId, quantity, rentalId);
                    if (data != null)
                    {
                        showProgressBar();
                        // Views stay disabled until the receive callback runs, where both
                        // onResponse and onFailure enable them again.
                        common.disableAllViews(this);
                        receiveProductTask(data);
                    }
                }
                break;

            case R.id.tvSubmit:
                // All values for the update are read before validation, so a submit that is
                // rejected below still dereferences order and orderDetail.
                String rentalStatus = spinnerRentalStatus.getSelectedItem().toString();
                String remarks = edtReviewDesc.getText().toString();
                String customerName=order.getCustomer().getUserName();
                String mailId=order.getCustomer().getUseremailId();
                String totalAmount=orderDetail.getAmountwithTax();
                String rentalFrom=orderDetail.getRentalFrom();
                String rentalTo=orderDetail.getRentalTo();
                String productName=orderDetail.getProductMaster().getProductName();
                Long quantity=Long.valueOf(orderDetail.getQuantity());

                // isEmpty does not trim, so remarks made only of spaces still pass. With the
                // "Select" placeholder or empty remarks the sheet stays open and a toast is shown.
                if (spinnerRentalStatus.getSelectedItemPosition() == 0)
                {
                    commonToast.showFailureToast(getResources().getString(R.string.select_status));
                }
                else if (!remarks.isEmpty())
                {
                    // The sheet is closed before the request is built; if the request then fails,
                    // the chosen status and remarks are gone and the sheet has to be filled again.
                    bottomSheetDialog.dismiss();
                    HashMap<String, String>  data = getAPIData(rentalId, rentalStatus, remarks, customerName,mailId,totalAmount,rentalFrom,rentalTo,productName,quantity);
                    if (data != null)
                    {
                        showProgressBar();
                        common.disableAllViews(this);
                        updateRentalTask(data);
                    }
                }
                else
                {
                    commonToast.showFailureToast(getResources().getString(R.string.empty_remarks));
                }
                break;
        }
    }

    /**
     * Sends the product-received request asynchronously; Retrofit on Android runs these callbacks
     * on the main thread, so they can touch views directly.
     */
    private void receiveProductTask(HashMap<String, Long> data)
    {
        Call<ResponsePOJO> call = api.receiveProduct(data);
        call.enqueue(new Callback<ResponsePOJO>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response)
            {
                hideProgressBar();
                common.enableAllViews(MyProductsRentedDetail.this);
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful())
                {
                    try
                    {
                        ResponsePOJO res = response.body();
                        // A successful HTTP response with no body ends silently, with no toast.
                        if (res != null)
                        {
                            // The server signals success through a status string, compared
                            // ignoring case; on success the progress bar is shown again and the
                            // detail reload redraws the screen, which for a received item hides or
                            // relabels the button.
                            if (res.getStatus().equalsIgnoreCase("true"))
                            {
                                commonToast.showSuccessToast(getResources().getString(R.string.receiveproductsuccess));
                                showProgressBar();
                                getRentalDetailTask();
                            }
                            else
                            {
                                commonToast.showServerError();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t)
            {
                hideProgressBar();
                common.enableAllViews(MyProductsRentedDetail.this);
                commonToast.showServerError();
            }
        });
    }

    /**
     * Builds the receive request body keyed by the Constants field names; HashMap puts do not
     * throw here, so the map is always returned with all three entries.
     */
    private HashMap<String, Long> getReceiveProductAPIData(Long productId,Long quantity,Long rentalId)
    {
        HashMap<String, Long> data = new HashMap<>();
        try
        {
            data.put(constants.productIdd, productId);
            data.put(constants.productQuantityy, quantity);
            data.put(constants.orderIdd,rentalId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds the status-update body as strings: numeric ids and quantity go through
     * String.valueOf, customerId and vendorId come from the fields rather than from parameters,
     * and a null value such as a missing mail id is stored as null.
     */
    private HashMap<String, String> getAPIData(Long rentalId, String rentalStatus, String remarks, String customerName, String mailId, String totalAmount, String rentalFrom, String rentalTo, String productName, Long quantity)
    {
        HashMap<String, String> data = new HashMap<>();
        try
        {
            data.put(constants.rentalStatus, rentalStatus);
            data.put(constants.rentalId, String.valueOf(rentalId));
            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.remarks, remarks);
            data.put(constants.customerName, customerName);
            data.put(constants.mailId, mailId);
            data.put(constants.totalAmount, totalAmount);
            data.put(constants.rentalfrom, rentalFrom);
            data.put(constants.rentalto, rentalTo);
            data.put(constants.productName, productName);
            data.put(constants.quantity, String.valueOf(quantity));
            data.put(constants.vendorId, String.valueOf(vendorId));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sends the status update asynchronously; on a "true" status it reloads the detail so setData
     * can change the status text and hide or relabel the button for the new status.
     */
    private void updateRentalTask(HashMap<String, String> data)
    {
        Call<ResponsePOJO> call = api.updateRentalStatus(data);
        call.enqueue(new Callback<ResponsePOJO>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(MyProductsRentedDetail.this);
                if (response.isSuccessful())
                {
                    try
                    {
                        ResponsePOJO res = response.body();
                        if (res != null)
                        {
                            if (res.getStatus().equalsIgnoreCase("true"))
                            {
                                commonToast.showSuccessToast(getResources().getString(R.string.rentalupdatesuccess));
                                showProgressBar();
                                getRentalDetailTask();
                            }
                            else
                            {
                                commonToast.showServerError();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        commonToast.showServerError();
                    }
                }
                else
                {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t)
            {
                hideProgressBar();
                common.enableAllViews(MyProductsRentedDetail.this);
                commonToast.showServerError();
            }
        });
    }

    /**
     * Fetches the order by rentalId only; vendorId is printed but not sent. The caller shows the
     * progress bar beforehand, and both callbacks hide it.
     */
    private void getRentalDetailTask()
    {
        System.out.println("vendorId = " + vendorId);
        System.out.println("rentalId = " + rentalId);
        Call<RentalDetail_Model> call = api.getRentalDetailByOrederId(rentalId);
        call.enqueue(new Callback<RentalDetail_Model>()
        {
            @Override
            public void onResponse(@NonNull Call<RentalDetail_Model> call, @NonNull Response<RentalDetail_Model> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                // A successful response that has no invoice details ends silently: the main layout
                // becomes visible but setData is not called, so the views keep their old or empty
                // contents.
                if (response.isSuccessful() && response.body() != null)
                {
                    // The main layout is made visible only after a successful response, so a
                    // failed first load leaves it as the layout file defines it.
                    layoutMain.setVisibility(View.VISIBLE);
                    if (response.body() != null)
                    {
                        orderInvoiceDetails = response.body().getOrderInvoiceDetails();
                        if (orderInvoiceDetails != null)
                        {
                            setData();
                        }
                    }
                }
                else
                {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RentalDetail_Model> call, @NonNull Throwable t)
            {
                hideProgressBar();
                commonToast.showServerError();
            }
        });
    }

    /**
     * Runs on the main thread after each successful fetch and is the only place that sets
     * orderDetail and order, which onClick depends on. It dereferences every nested object it
     * reads, so it expects a complete detail with product, order, both addresses and their city,
     * state, country and customer.
     */
    private void setData()
    {
        ProductMaster_Info productMaster=orderInvoiceDetails.getOrderDetail().getProductMaster();
        orderDetail=orderInvoiceDetails.getOrderDetail();
        order=orderInvoiceDetails.getOrder();
        ShippingAddress shippingAddress=orderInvoiceDetails.getShippingAddress();
        BillingAddress billingAddress=orderInvoiceDetails.getBillingAddress();
        // Spaces in the stored image path are escaped before it is appended to the base URL, for
        // example "my bike.jpg" becomes "my%20bike.jpg"; Glide loads the image resized to 80 by 80
        // pixels.
        String path = getResources().getString(R.string.IMAGE_URL) + productMaster.getProductImagePath1().replaceAll(" ","%20");
        Glide.with(context).load(path).apply(new RequestOptions()
                .override(80,80)).into(ivProduct);
        tvProduct.setText(productMaster.getProductName());
        txtInvoiceNo.setText(orderDetail.getInvoiceNo());

        // Each known status, matched against string resources ignoring case, gets a fixed label
        // and colour; any unmatched status is shown as it stands in the yellow progress colour.
        if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept)))
        {
            tvRentalStatus.setText(getResources().getString(R.string.rental,"Accepted"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorGreen));
        }
        else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered)))
        {
            tvRentalStatus.setText(getResources().getString(R.string.rental,"Delivered"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorGreen));
        }
        else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied)))
        {
            tvRentalStatus.setText(getResources().getString(R.string.rental,"Denied"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject)))
        {
            tvRentalStatus.setText(getResources().getString(R.string.rental,"Rejected"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled)))
        {
            tvRentalStatus.setText(getResources().getString(R.string.rental,"Cancelled"));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorExtension));
        }
        else if (order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.no_response)))
        {
            tvRentalStatus.setText(getResources().getString(R.string.no_response));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorRentedNoResponse));
        }
        else
        {
            tvRentalStatus.setText(getResources().getString(R.string.rental,order.getOrderStatus()));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorYellowProgress));
        }

        // Only a pending order, one whose status is none of cancelled, delivered, denied, rejected
        // or accepted, can be updated, and only when compareDatesBoolean accepts its rental start
        // date. The order type then picks the new-order or extension label. A "Returned" order
        // whose checkout status is not "Received" gets the received label, and everything else
        // hides the button.
        if (!isDeleted)
        {
            if (!order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept)) &&
                    order.getOrderType().equalsIgnoreCase("New Order") && Common.compareDatesBoolean(Common.convertStringToDate(orderDetail.getRentalFrom())))
            {
                btnUpdate.setText(getResources().getString(R.string.updateprodutstatus));
                btnUpdate.setVisibility(View.VISIBLE);
                btnUpdate.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else if (!order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject)) &&
                    !order.getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept)) &&
                    order.getOrderType().equalsIgnoreCase("Extension") && Common.compareDatesBoolean(Common.convertStringToDate(orderDetail.getRentalFrom())))
            {
                btnUpdate.setText(getResources().getString(R.string.updateextension));
                btnUpdate.setVisibility(View.VISIBLE);
                btnUpdate.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else if (order.getOrderType().equalsIgnoreCase("Returned") && !order.getCheckOutStatus().equalsIgnoreCase("Received"))
            {
                btnUpdate.setText(getResources().getString(R.string.productreceived));
                btnUpdate.setVisibility(View.VISIBLE);
                btnUpdate.setTextColor(getResources().getColor(R.color.colorReturn));
            }
            else
                btnUpdate.setVisibility(View.GONE);
        }
        else
        {
            btnUpdate.setVisibility(View.VISIBLE);
            btnUpdate.setText(getResources().getString(R.string.notavailable));
            btnUpdate.setTextColor(getResources().getColor(R.color.colorRentedDarkRed));
            btnUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_update_rental_not));
        }



        // The amount with tax is parsed as a float and rounded to a whole number, so "1249.50"
        // shows as 1250; a non-numeric amount makes Float.valueOf throw NumberFormatException.
        tvRentalAmount.setText(getResources().getString(R.string.total_rent,
                String.valueOf(Math.round(Float.valueOf(orderDetail.getAmountwithTax())))));

        // "Ref Extension" orders are shown with the same green new-order label as "New Order".
        if (order.getOrderType().equalsIgnoreCase("New Order") || order.getOrderType().equalsIgnoreCase("Ref Extension"))
        {
            txtOrderType.setTextColor(getResources().getColor(R.color.colorRentedGreen));
            txtOrderType.setText(getResources().getString(R.string.neworder));
        }
        else if (order.getOrderType().equalsIgnoreCase("Returned"))
        {
            txtOrderType.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtOrderType.setText(order.getOrderType());
        }
        else
        {
            txtOrderType.setTextColor(getResources().getColor(R.color.colorRentedFilterColor));
            txtOrderType.setText(order.getOrderType());
        }
        txtCheckoutStatus.setText(order.getCheckOutStatus());
        txtCheckout.setText(order.getCheckoutType());
        txtQuantity.setText(orderDetail.getQuantity());

        txtItems.setText(getResources().getString(R.string.rupee,orderDetail.getTotalAmount()));
        tvCGST.setText(getResources().getString(R.string.cgst,orderDetail.getCGST_Percentage()+" %"));
        tvSGST.setText(getResources().getString(R.string.sgst,orderDetail.getSGST_Percentage()+" %"));

        // A missing shipping charge or discount is shown as zero rupees instead of the text
        // "null".
        if (orderDetail.getShippingCharge()!= null)
            txtShippingCharge.setText(getResources().getString(R.string.rupee,orderDetail.getShippingCharge()));
        else
            txtShippingCharge.setText(getResources().getString(R.string.rupee,"0"));

        if (orderDetail.getDiscountAmount() != null)
            txtDiscount.setText(getResources().getString(R.string.rupee,orderDetail.getDiscountAmount()));
        else
            txtDiscount.setText(getResources().getString(R.string.rupee,"0"));

        txtCGST.setText(getResources().getString(R.string.rupee,orderDetail.getCGST_Amount()));
        txtSGST.setText(getResources().getString(R.string.rupee,orderDetail.getSGST_Amount()));
        // The round-off line shows the unrounded amount with tax, while the grand total below
        // shows the rounded value; "1249.50" appears as 1249.50 and 1250.
        txtRoundOff.setText(getResources().getString(R.string.rupee,orderDetail.getAmountwithTax()));
        txtGrandTotal.setText(getResources().getString(R.string.total_rent,
                String.valueOf(Math.round(Float.valueOf(orderDetail.getAmountwithTax())))));
        txtPaymentMethod.setText(orderDetail.getPaymentMethod());

        txtRentalCycle.setText(getResources().getString(R.string.rental_cycle,Common.convertDate(orderDetail.getRentalFrom()),Common.convertDate(orderDetail.getRentalTo())));
        txtPlacedOn.setText(Common.convertDate(order.getOrderDate()));
        txtReturnDate.setText(Common.convertDate(orderDetail.getRentalTo()));

        tvCustomerName.setText(shippingAddress.getCustomer().getUserName());
        // The landmark line is hidden when it repeats the address text, ignoring case, so the same
        // text is not shown twice.
        if (!shippingAddress.getShippingAddress().equalsIgnoreCase(shippingAddress.getShippingLandmark()))
        {
            txtShippingLandmark.setText(shippingAddress.getShippingLandmark());
            txtShippingLandmark.setVisibility(View.VISIBLE);
        }
        else
        {
            txtShippingLandmark.setVisibility(View.GONE);
        }
        txtShippingAddress.setText(shippingAddress.getShippingAddress());
        // The city line combines city name and zip code, and the view named txtZipCode actually
        // shows the country name; the billing block below uses the same layout.
        txtCity.setText(getResources().getString(R.string.shippingcity,shippingAddress.getCity().getCityName(),shippingAddress.getZipCode()));
        txtState.setText(getResources().getString(R.string.state_name,shippingAddress.getState().getStateName()));
        txtZipCode.setText(shippingAddress.getCountry().getCountryName());

        tvBillingUsername.setText(billingAddress.getCustomer().getUserName());
        if (!billingAddress.getBillingAddress().equalsIgnoreCase(billingAddress.getBillingLandmark()))
        {
            txtBillingLandmark.setText(billingAddress.getBillingLandmark());
            txtBillingLandmark.setVisibility(View.VISIBLE);
        }
        else
        {
            txtBillingLandmark.setVisibility(View.GONE);
        }
        txtBillingAddress.setText(billingAddress.getBillingAddress());
        txtBillingCity.setText(getResources().getString(R.string.shippingcity,billingAddress.getCity().getCityName(),billingAddress.getZipCode()));
        txtBillingState.setText(getResources().getString(R.string.state_name,billingAddress.getState().getStateName()));
        txtBillingZipCode.setText(billingAddress.getCountry().getCountryName());
    }

    private void showProgressBar()
    {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        linearProgress.setVisibility(View.GONE);
    }

    /**
     * The home arrow closes the screen; the event is still passed on to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                try
                {
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
