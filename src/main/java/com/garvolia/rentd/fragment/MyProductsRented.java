/*
 * Lists the rentals of the vendor's products, fetched from a Retrofit service by the vendor ID
 * kept in the local database, and lets the vendor act on each rental. onActivityCreated either
 * shows the no-internet panel or starts getMyProductsRentedTask, which fills dailyRentalList and
 * builds a ProductsRentedAdapter over it. The adapter binds each row's status text, colors, image
 * and action button. Tapping a row opens a detail screen. Tapping the action button either opens a
 * bottom sheet whose spinner choice updateRentalTask sends, or, for a returned item, sends
 * receiveProductTask directly. Both update calls reload the list when the server reports "true",
 * and the fragment and adapter share clicked_pos, the sheet's views and the spinner list as
 * fields.
 */
package com.garvolia.rentd.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.MyProductsRentedDetail;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.SimpleDividerItemDecoration;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.MyProductsRented_Model;
import com.garvolia.rentd.object.DailyRental;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment listens only for the try-again button of the no-internet panel; clicks on rows,
 * action buttons and the sheet's submit go to the adapter's own onClick.
 */
public class MyProductsRented extends Fragment implements View.OnClickListener {

    private TextView tvHeader;
    private TextView tvNodata;
    private TextView txtNodata;
    private RecyclerView rvProductsRented;
    private View view_nodata;
    private View view_nointernet;
    private LinearLayout layoutMain;

    private Context context;
    private Common common;
    private CommonToast commonToast;
    private RetrofitAPI api;
    /**
     * Replaced on every successful fetch. The adapter is built over this same list object, and the
     * adapter's onClick reads rows from this field by position.
     */
    private List<DailyRental> dailyRentalList;
    private ProductsRentedAdapter productsRentedAdapter;
    private Constants constants = null;
    private EditText edtReviewDesc;
    private BottomSheetDialog bottomSheetDialog;
    private Spinner spinnerRentalStatus;
    private ArrayAdapter<String> adapterRentalStatus;
    /**
     * Holds the current spinner choices. Each dumpList method clears and refills it before the
     * sheet is shown, so only one option set exists at a time and index 0 is always "Select".
     */
    private final ArrayList<String> List_RentalStatus = new ArrayList<>();
    private String[] rentalArray;

    /**
     * Both IDs are loaded in onCreate. vendorId selects which rentals are fetched, and both are
     * sent with every status update, whatever row is chosen.
     */
    private Long customerId = 0L;
    private Long vendorId = 0L;

    /**
     * Adapter position of the row whose action button was tapped last. The sheet's submit reads it
     * later, so opening another row's sheet replaces it.
     */
    private int clicked_pos = 0;

    private LinearLayout linearProgress = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the hosting activity rather than the context passed in; onCreate builds its
        // helpers from this field, so it must be set first.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helpers are built after onAttach, so they receive the activity stored in context.
        common = new Common(this.context);
        commonToast = new CommonToast(context);
        constants = new Constants();
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        api = common.initRetrofit();
        // The IDs are read once per fragment creation; every later request in this fragment uses
        // these copies.
        vendorId = Long.valueOf(databaseHelper.getVendorId());
        customerId = Long.valueOf(databaseHelper.getUserId());

        // Installs a process-wide default handler for uncaught exceptions, replacing any earlier
        // one, each time this fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds it.
        return inflater.inflate(R.layout.fragment_myproductsrented, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvHeader = view.findViewById(R.id.tvHeader);
        rvProductsRented = view.findViewById(R.id.rvProductsRented);
        view_nodata = view.findViewById(R.id.layout_nodata);
        tvNodata = view_nodata.findViewById(R.id.tvNodata);
        txtNodata = view_nodata.findViewById(R.id.txtNodata);
        view_nointernet = view.findViewById(R.id.layout_nointernet);
        linearProgress = view.findViewById(R.id.linearProgress);
        layoutMain = view.findViewById(R.id.layoutMain);
        // Only the try-again button is wired here; each row's click listeners are set when the
        // adapter binds it.
        view_nointernet.findViewById(R.id.btnTryAgain).setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A vertical linear list with a divider drawn between rows.
        rvProductsRented.setHasFixedSize(true);
        RecyclerView.LayoutManager rentalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvProductsRented.setLayoutManager(rentalLayoutManager);
        rvProductsRented.addItemDecoration(new SimpleDividerItemDecoration(context, LinearLayout.VERTICAL));

        // When offline, only the no-internet panel is shown. onClick, from its try-again button,
        // performs the retry.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
        } else {

            // The progress panel stays visible until a callback of getMyProductsRentedTask hides
            // it.
            showProgressBar();
            System.out.println("vendorId = " + vendorId);
            getMyProductsRentedTask();
        }
    }


    @Override
    public void onClick(View view) {
        // Turns Wi-Fi on before retrying. The fetch starts at once without waiting for a
        // connection, so it can still end in onFailure.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getSystemService may return null, in which case the retry runs without touching Wi-Fi.
        if (wifi != null) {
            wifi.setWifiEnabled(true);
        }
        // Both panels are hidden; layoutMain becomes visible again only if the fetch returns at
        // least one row.
        view_nointernet.setVisibility(View.GONE);
        view_nodata.setVisibility(View.GONE);
        showProgressBar();
        getMyProductsRentedTask();
    }

    private void getMyProductsRentedTask() {
        // The list is requested for the stored vendorId, and the answer arrives in the callback
        // below.
        Call<MyProductsRented_Model> call = api.getMyProductsRented(vendorId);
        call.enqueue(new Callback<MyProductsRented_Model>() {
            @Override
            public void onResponse(@NonNull Call<MyProductsRented_Model> call, @NonNull Response<MyProductsRented_Model> response) {
                // A screen left before the answer came has nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                // The progress panel is hidden for any HTTP answer, successful or not.
                hideProgressBar();
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // A null list inside a successful body changes no panel, so after a retry the
                // screen stays empty.
                if (response.isSuccessful() && response.body() != null) {
                    dailyRentalList = response.body().getList_MyProductsRented();
                    if (dailyRentalList != null) {
                        // With rows present, a new adapter replaces any earlier one, so a reload
                        // after an update rebinds every row. For example, 3 rentals fill the
                        // header string's placeholder with "3".
                        if (dailyRentalList.size() != 0) {
                            layoutMain.setVisibility(View.VISIBLE);
                            tvHeader.setVisibility(View.VISIBLE);
                            productsRentedAdapter = new ProductsRentedAdapter(dailyRentalList);
                            rvProductsRented.setAdapter(productsRentedAdapter);
                            tvHeader.setText(getResources().getString(R.string.noofprodutcsrented, String.valueOf(dailyRentalList.size())));

                        } else {
                            // An empty list hides the list and header and fills the shared no-data
                            // panel with rental-specific texts.
                            layoutMain.setVisibility(View.GONE);
                            tvHeader.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                            tvNodata.setText(getResources().getString(R.string.norented));
                            txtNodata.setText(getResources().getString(R.string.norenteddesc));
                        }
                    }
                } else {
                    // A non-2xx answer or an empty body only shows a toast; the panels keep their
                    // state.
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyProductsRented_Model> call, @NonNull Throwable t) {
                // A network or conversion failure hides the progress panel and shows the
                // server-error toast, leaving the panels as they were.
                hideProgressBar();
                commonToast.showServerError();
            }
        });
    }

    /**
     * Builds the receive-product body as three Long values under keys from Constants. It never
     * returns null, so the caller's null check always passes.
     */
    private HashMap<String, Long> getReceiveProductAPIData(Long productId, Long quantity, Long rentalId) {

        HashMap<String, Long> data = new HashMap<>();
        try {
            data.put(constants.productIdd, productId);
            data.put(constants.productQuantityy, quantity);
            data.put(constants.orderIdd, rentalId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * Builds the status-update body as strings. The IDs and quantity go through String.valueOf, so
     * a null Long becomes the text "null". customerId and vendorId come from the fragment's
     * fields, not from the row.
     */
    private HashMap<String, String> getAPIData(Long rentalId, String rentalStatus, String remarks, String customerName, String mailId, String totalAmount, String rentalFrom, String rentalTo, String productName, Long quantity) {
        HashMap<String, String> data = new HashMap<>();
        try {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    private void updateRentalTask(HashMap<String, String> data) {
        // Sends the status update; the screen was blocked by the caller and is unblocked in both
        // callbacks.
        Call<ResponsePOJO> call = api.updateRentalStatus(data);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                // Progress and blocked views are restored before the result is checked, so every
                // outcome leaves the screen usable.
                hideProgressBar();
                common.enableAllViews(getActivity());
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful()) {

                    try {
                        ResponsePOJO res = response.body();
                        // A successful answer with no body shows nothing at all.
                        if (res != null) {
                            // Only a status of "true" (in any case) counts as success, and it
                            // reloads the list with the progress panel shown again. A null status
                            // throws inside the try and is only printed.
                            if (res.getStatus().equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.rentalupdatesuccess));
                                showProgressBar();
                                getMyProductsRentedTask();
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(getActivity());
                commonToast.showServerError();
            }
        });
    }

    private void receiveProductTask(HashMap<String, Long> data) {
        // Marks a returned product as received. It follows the same pattern as updateRentalTask,
        // with its own success text.
        Call<ResponsePOJO> call = api.receiveProduct(data);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                hideProgressBar();
                common.enableAllViews(getActivity());
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            // As with the status update, a "true" status reloads the list so the
                            // row loses its received button.
                            if (res.getStatus().equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.receiveproductsuccess));
                                showProgressBar();
                                getMyProductsRentedTask();
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(getActivity());
                commonToast.showServerError();
            }
        });
    }

    /**
     * Both methods toggle one shared panel and do not count requests, so the first callback to
     * finish hides it even if another request is still running.
     */
    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }

    /**
     * Binds DailyRental rows and handles clicks on rows, action buttons and the sheet's submit. It
     * keeps its own reference to the list, but onClick mostly reads the fragment's
     * dailyRentalList; both point to the same object until a reload replaces the adapter.
     */
    public class ProductsRentedAdapter extends RecyclerView.Adapter<ProductsRentedAdapter.ViewHolder> implements View.OnClickListener {
        List<DailyRental> List_MyProductsRentedResponse;
        /**
         * Views of the row currently being bound, shared by every row.
         */
        TextView tvProductName;
        TextView tvNotAvailable;
        TextView tvRentalAmount;
        TextView tvOrderStatus;
        ImageView ivProduct;
        TextView tvLocation;
        TextView tvUpdateRentalStatus;
        LinearLayout linearMyProductsRented;

        ProductsRentedAdapter(List<DailyRental> dailyRentalList) {
            this.List_MyProductsRentedResponse = dailyRentalList;
        }

        @Override
        public ProductsRentedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_myproductsrented, parent, false);

            // The holder's constructor already points the shared view fields at the new row's
            // views.
            ProductsRentedAdapter.ViewHolder vh = new ProductsRentedAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // point the shared view fields at this holder's views before binding
            holder.bindViews();

            // The tags hold the adapter position as an Integer, which onClick turns back into an
            // int through toString and parseInt.
            linearMyProductsRented.setTag(holder.getAdapterPosition());
            tvUpdateRentalStatus.setTag(holder.getAdapterPosition());

            linearMyProductsRented.setOnClickListener(this);
            tvUpdateRentalStatus.setOnClickListener(this);

            // The total amount string is parsed as a float and rounded half up, e.g. "1499.5"
            // shows as 1500. A non-numeric amount throws NumberFormatException while the row
            // binds.
            tvRentalAmount.setText(getResources().getString(R.string.total_rent, String.valueOf((Math.round(Float.valueOf(List_MyProductsRentedResponse.get(position).getTotalAmount()))))));
            tvProductName.setText(List_MyProductsRentedResponse.get(position).getProductName());
            tvLocation.setText(getResources().getString(R.string.customerlocation, List_MyProductsRentedResponse.get(position).getCustomerName(), List_MyProductsRentedResponse.get(position).getShippingCityName()));
            // Status names are compared case-insensitively with string resources, and the first
            // match wins. Accepted and Delivered show green, Denied dark red, Rejected the primary
            // color and Cancelled its own color.
            if (List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept))) {
                tvOrderStatus.setText(getResources().getString(R.string.rental,"Accepted"));
                tvOrderStatus.setTextColor(getResources().getColor(R.color.colorGreen));

            } else if (List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered))) {
                tvOrderStatus.setText(getResources().getString(R.string.rental, "Delivered"));
                tvOrderStatus.setTextColor(getResources().getColor(R.color.colorGreen));

            } else if (List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied))) {
                tvOrderStatus.setText(getResources().getString(R.string.rental,"Denied"));
                tvOrderStatus.setTextColor(getResources().getColor(R.color.colorRentedDarkRed));

            } else if (List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject))) {
                tvOrderStatus.setText(getResources().getString(R.string.rental,"Rejected"));
                tvOrderStatus.setTextColor(getResources().getColor(R.color.colorPrimary));

            } else if (List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled))) {
                tvOrderStatus.setText(getResources().getString(R.string.rental,"Cancelled"));
                tvOrderStatus.setTextColor(getResources().getColor(R.color.colorExtension));

            } else if(List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered)) ||
                    List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.deny)) ||
                    List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.reject)) ||
                    Common.compareDatesBoolean(Common.convertStringToDate(List_MyProductsRentedResponse.get(position).getRentalFromDate()))) {
                // Reached only when none of the statuses above matched and the status is deny or
                // reject, or the Common date test passes for the rental start date. The raw status
                // text is then shown in yellow.
                tvOrderStatus.setText(getResources().getString(R.string.rental,List_MyProductsRentedResponse.get(position).getOrderStatus()));
                tvOrderStatus.setTextColor(getResources().getColor(R.color.colorYellowProgress));

            }
            else {
                // Any other row shows the no-response text.
                tvOrderStatus.setText(getResources().getString(R.string.noresponse));
                tvOrderStatus.setTextColor(getResources().getColor(R.color.colorRentedNoResponse));

            }

            // The image URL is the base URL resource plus the file name with spaces turned into
            // %20, e.g. "red bike.jpg" becomes "red%20bike.jpg". No other characters are encoded,
            // and a null file name throws here.
            String path = getResources().getString(R.string.IMAGE_URL) + List_MyProductsRentedResponse.get(position).getProductImage().replaceAll(" ", "%20");

            // Glide loads the image resized to a PRODUCT_NON_DASHBOARD square.
            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions().override(constants.PRODUCT_NON_DASHBOARD, constants.PRODUCT_NON_DASHBOARD))
                    .into(ivProduct);

            // Rows for deleted products are greyed out, show the not-available label and get no
            // action button.
            if(!List_MyProductsRentedResponse.get(position).isDeletedProduct()) {
                // makeAllViewsEnable leaves tvOrderStatus alone, so the status color chosen above
                // is kept.
                makeAllViewsEnable();

                // Shows the update button for a "New Order" whose status is none of cancelled,
                // delivered, denied, rejected or accepted and whose start date passes the Common
                // date test.
                if (!List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept)) && List_MyProductsRentedResponse.get(position).getOrderType().equalsIgnoreCase("New Order") && Common.compareDatesBoolean(Common.convertStringToDate(List_MyProductsRentedResponse.get(position).getRentalFromDate()))) {

                    tvUpdateRentalStatus.setText(getResources().getString(R.string.updaterentalstatus));
                    tvUpdateRentalStatus.setVisibility(View.VISIBLE);
                    tvUpdateRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));

                } else if (!List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject)) &&
                        !List_MyProductsRentedResponse.get(position).getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept)) && List_MyProductsRentedResponse.get(position).getOrderType().equalsIgnoreCase("Extension") && Common.compareDatesBoolean(Common.convertStringToDate(List_MyProductsRentedResponse.get(position).getRentalFromDate()))) {

                    tvUpdateRentalStatus.setText(getResources().getString(R.string.updateextension));
                    tvUpdateRentalStatus.setVisibility(View.VISIBLE);
                    tvUpdateRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));

                } else if (List_MyProductsRentedResponse.get(position).getOrderType().equalsIgnoreCase("Returned") && !List_MyProductsRentedResponse.get(position).getCheckOutStatus().equalsIgnoreCase("Received")) {

                    tvUpdateRentalStatus.setText(getResources().getString(R.string.productreceived));
                    tvUpdateRentalStatus.setVisibility(View.VISIBLE);
                    tvUpdateRentalStatus.setTextColor(getResources().getColor(R.color.colorReturn));
                } else {
                    // Every other row hides the action button.
                    tvUpdateRentalStatus.setVisibility(View.GONE);
                }
            } else {
                makeAllViewsDisable();
                tvUpdateRentalStatus.setVisibility(View.GONE);
            }
        }

        /**
         * Greys every text, including the status color set during binding, and shows the
         * not-available label.
         */
        private void makeAllViewsDisable() {
            tvProductName.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvRentalAmount.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvOrderStatus.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvLocation.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvUpdateRentalStatus.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvNotAvailable.setVisibility(View.VISIBLE);
        }

        /**
         * Undoes makeAllViewsDisable except for tvOrderStatus, whose color the status branches in
         * onBindViewHolder set.
         */
        private void makeAllViewsEnable() {
            tvProductName.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            tvRentalAmount.setTextColor(getResources().getColor(R.color.colorBlack));
            tvLocation.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            tvUpdateRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvNotAvailable.setVisibility(View.GONE);

        }


        /**
         * The holder keeps no fields of its own; bindViews writes the adapter's shared view
         * fields.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                bindViews();
            }

            /**
             * This assigns the adapter-level view fields rather than fields of the holder.
             * onBindViewHolder, makeAllViewsEnable and makeAllViewsDisable read the row views from
             * those fields, so onBindViewHolder calls it again before binding.
             */
            void bindViews() {
                tvProductName = itemView.findViewById(R.id.tvProductName);
                tvNotAvailable = itemView.findViewById(R.id.tvNotAvailable);
                tvRentalAmount = itemView.findViewById(R.id.tvRentalAmount);
                tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
                ivProduct = itemView.findViewById(R.id.ivProduct);
                tvLocation = itemView.findViewById(R.id.tvLocation);
                tvUpdateRentalStatus = itemView.findViewById(R.id.tvUpdateRentalStatus);
                linearMyProductsRented = itemView.findViewById(R.id.linearMyProductsRented);
            }
        }


        @Override
        public int getItemCount() {
            return List_MyProductsRentedResponse.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // position it was created for.
            return position;
        }

        /**
         * Options for a New Order with Delivery: the "Select" placeholder plus four statuses. The
         * chosen text is sent to the server as it is.
         */
        private void dumpListNew() {
            List_RentalStatus.clear();
            List_RentalStatus.add("Select");
            List_RentalStatus.add("Processing");
            List_RentalStatus.add("Dispatched");
            List_RentalStatus.add("Delivered");
            List_RentalStatus.add("Deny");
            rentalArray = List_RentalStatus.toArray(new String[List_RentalStatus.size()]);
            // A new ArrayAdapter is built over a fresh array copy and attached to
            // spinnerRentalStatus, which onClick must have taken from the new sheet beforehand.
            adapterRentalStatus = new ArrayAdapter<>(context, R.layout.simple_spinner_sel_item, rentalArray);
            adapterRentalStatus.setDropDownViewResource(R.layout.simple_spinner_dropdown_filter);
            spinnerRentalStatus.setAdapter(adapterRentalStatus);
        }

        /**
         * Options for an Extension: the placeholder plus Accept and Reject.
         */
        private void dumpListExtension() {
            List_RentalStatus.clear();
            List_RentalStatus.add("Select");
            List_RentalStatus.add("Accept");
            List_RentalStatus.add("Reject");
            rentalArray = List_RentalStatus.toArray(new String[List_RentalStatus.size()]);
            adapterRentalStatus = new ArrayAdapter<>(context, R.layout.simple_spinner_sel_item, rentalArray);
            adapterRentalStatus.setDropDownViewResource(R.layout.simple_spinner_dropdown_filter);
            spinnerRentalStatus.setAdapter(adapterRentalStatus);
        }

        /**
         * Options for a New Order with Pickup: the placeholder plus Delivered and Deny, with no
         * Processing or Dispatched steps.
         */
        private void dumpListNewPickup(){
            List_RentalStatus.clear();
            List_RentalStatus.add("Select");
            List_RentalStatus.add("Delivered");
            List_RentalStatus.add("Deny");
            rentalArray = List_RentalStatus.toArray(new String[List_RentalStatus.size()]);
            adapterRentalStatus = new ArrayAdapter<>(context, R.layout.simple_spinner_sel_item, rentalArray);
            adapterRentalStatus.setDropDownViewResource(R.layout.simple_spinner_dropdown_filter);
            spinnerRentalStatus.setAdapter(adapterRentalStatus);
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view ID. Row and action-button tags come from onBindViewHolder, while
            // the submit button belongs to the current sheet.
            switch (view.getId()) {
                case R.id.linearMyProductsRented:
                    // This opens the detail screen for the tapped row, passing its order ID (as the
                    // String the detail screen reads) and its deleted flag.
                    int pos = Integer.parseInt(view.getTag().toString());
                    Intent intent = new Intent(getActivity(), MyProductsRentedDetail.class);
                    intent.putExtra("orderId", String.valueOf(dailyRentalList.get(pos).getOrderId()));
                    intent.putExtra("isDeleted", dailyRentalList.get(pos).isDeletedProduct());
                    startActivity(intent);
                    break;

                case R.id.tvUpdateRentalStatus:
                    // Remembers the row so that the sheet's submit can read it later.
                    clicked_pos = Integer.parseInt(view.getTag().toString());
                    // A new sheet is built on each tap, and spinnerRentalStatus and edtReviewDesc
                    // are pointed at its views.
                    bottomSheetDialog = new BottomSheetDialog(context);
                    bottomSheetDialog.setContentView(R.layout.dialog_updaterental);
                    TextView tvSubmit = bottomSheetDialog.findViewById(R.id.tvSubmit);
                    spinnerRentalStatus = bottomSheetDialog.findViewById(R.id.spinnerRentalStatus);
                    edtReviewDesc = bottomSheetDialog.findViewById(R.id.edtReviewDesc);

                    if (tvSubmit != null) {
                        tvSubmit.setOnClickListener(ProductsRentedAdapter.this);
                    }
                    if (bottomSheetDialog.getWindow() != null) {
                        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                    }
                    // The option set is chosen from the order type and checkout option, compared
                    // case-insensitively. A New Order with any other checkout option matches no
                    // branch, so nothing opens.
                    if (dailyRentalList.get(clicked_pos).getOrderType().equalsIgnoreCase("New Order") && dailyRentalList.get(clicked_pos).getCheckoutOption().equalsIgnoreCase("Delivery")) {
                        System.out.println("new order");
                        dumpListNew();
                        bottomSheetDialog.show();

                    } else if (dailyRentalList.get(clicked_pos).getOrderType().equalsIgnoreCase("New Order") && dailyRentalList.get(clicked_pos).getCheckoutOption().equalsIgnoreCase("Pickup")) {

                        dumpListNewPickup();
                        bottomSheetDialog.show();

                    } else if (dailyRentalList.get(clicked_pos).getOrderType().equalsIgnoreCase("Extension")) {
                        dumpListExtension();
                        bottomSheetDialog.show();
                    }
                    else if (List_MyProductsRentedResponse.get(clicked_pos).getOrderType().equalsIgnoreCase("Returned") && !List_MyProductsRentedResponse.get(clicked_pos).getCheckOutStatus().equalsIgnoreCase("Received")){

                        Long productId = List_MyProductsRentedResponse.get(clicked_pos).getProductId();
                        Long quantity = List_MyProductsRentedResponse.get(clicked_pos).getQuantity();
                        Long rentalId = List_MyProductsRentedResponse.get(clicked_pos).getOrderId();

                        System.out.println("productId = " + productId);
                        System.out.println("quantity = " + quantity);
                        System.out.println("rentalId = " + rentalId);

                        HashMap<String, Long> data = getReceiveProductAPIData(productId, quantity, rentalId);

                        if (data != null) {
                            // The screen stays blocked by disableAllViews until a callback of
                            // receiveProductTask unblocks it.
                            showProgressBar();
                            common.disableAllViews(getActivity());
                            receiveProductTask(data);
                        }
                    }
                    break;

                case R.id.tvSubmit:
                    // The "Select" placeholder is no status: the sheet stays open.
                    if (spinnerRentalStatus.getSelectedItemPosition() == 0) {
                        commonToast.showFailureToast(getResources().getString(R.string.select_status));
                        break;
                    }
                    // The sheet is dismissed only after a real status is chosen.
                    bottomSheetDialog.dismiss();
                    // Every value sent comes from the row at clicked_pos in dailyRentalList.
                    Long rentalId = dailyRentalList.get(clicked_pos).getOrderId();
                    // The spinner's selected text is sent verbatim as the rental status.
                    String rentalStatus = spinnerRentalStatus.getSelectedItem().toString();
                    // The remarks may be empty; they are sent as typed.
                    String remarks = edtReviewDesc.getText().toString();
                    String customerName = dailyRentalList.get(clicked_pos).getCustomerName();
                    String mailId = dailyRentalList.get(clicked_pos).getCustomerMailid();
                    String totalAmount = dailyRentalList.get(clicked_pos).getTotalAmount();
                    String rentalFrom = dailyRentalList.get(clicked_pos).getRentalFromDate();
                    String rentalTo = dailyRentalList.get(clicked_pos).getRentalToDate();
                    String productName = dailyRentalList.get(clicked_pos).getProductName();
                    Long quantity = dailyRentalList.get(clicked_pos).getQuantity();

                    HashMap<String, String> data = getAPIData(rentalId, rentalStatus, remarks, customerName, mailId, totalAmount, rentalFrom, rentalTo, productName, quantity);

                    if (data != null) {
                        showProgressBar();
                        // The screen stays blocked until a callback of updateRentalTask unblocks
                        // it.
                        common.disableAllViews(getActivity());
                        updateRentalTask(data);
                    }
                    break;
            }
        }
    }
}
