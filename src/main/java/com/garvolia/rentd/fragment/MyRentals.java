/*
 * Shows the signed-in customer's rentals in a vertical list, fetched from the server for the
 * customer id read from the local database. Setup runs across the lifecycle callbacks: onAttach
 * keeps the activity as context, onCreate builds the helpers and reads the id, onViewCreated finds
 * the views, and onActivityCreated either shows the offline view or starts the request. The
 * asynchronous response fills the shared order list, which the inner adapter reads when it builds
 * rows. Four views share the screen: the list, a no-data layout, a no-internet layout with a retry
 * button, and a progress overlay, toggled by visibility.
 */
package com.garvolia.rentd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.RentalDetail;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.MyRental_Model;
import com.garvolia.rentd.object.OrderDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyRentals extends Fragment implements View.OnClickListener {

    private RecyclerView rvRentals;
    private RetrofitAPI api;
    private Context context;
    private Common common;
    private Constants constants;
    private CommonToast commonToast;
    private List<OrderDetail> List_OrderDetailResponse;
    private Long customerId = 0L;
    private View view_nodata, view_nointernet;
    private TextView tvNodata, txtNodata;
    private Button btnTryAgain;
    private LinearLayout linearProgress = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Common, CommonToast and the Retrofit API are built once here and reused by every request
        // and retry.
        common = new Common(context);
        commonToast = new CommonToast(context);
        constants = new Constants();
        api = common.initRetrofit();
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // This id is sent with every rentals request made by getMyRentalTask.
        customerId = Long.valueOf(databaseHelper.getUserId());
        System.out.println("customerId "+customerId);
        // Sets the process-wide default handler, so it applies to all threads, not only this
        // screen, and each onCreate installs a fresh one.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this.getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myrentals, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvRentals = view.findViewById(R.id.rvRentals);
        view_nodata =  view.findViewById(R.id.layout_nodata);
        // The no-data and no-internet layouts are sub-layouts, so their children are looked up
        // inside them rather than in the root view.
        tvNodata = view_nodata.findViewById(R.id.tvNodata);
        txtNodata = view_nodata.findViewById(R.id.txtNodata);
        view_nointernet =  view.findViewById(R.id.layout_nointernet);
        btnTryAgain = view_nointernet.findViewById(R.id.btnTryAgain);
        linearProgress = view.findViewById(R.id.linearProgress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Labels and the layout manager are set before any request, so a fast response always
        // finds the list ready for an adapter.
        btnTryAgain.setOnClickListener(this);
        tvNodata.setText(getResources().getString(R.string.norentals));
        txtNodata.setText(getResources().getString(R.string.norentalstext));
        rvRentals.setHasFixedSize(true);
        RecyclerView.LayoutManager rentalLayoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        rvRentals.setLayoutManager(rentalLayoutManager);

        // When offline, only the retry view is shown and no request is made; the retry button
        // later starts the same load.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            rvRentals.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
        } else {
           showProgressBar();
            getMyRentalTask();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the retry button is handled; any other id falls through the switch and does
        // nothing.
        switch (view .getId())
        {
            case R.id.btnTryAgain:
                // If still offline, a toast is shown and the retry view stays up; otherwise it is
                // hidden and the load restarts with the progress bar shown.
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                    view_nointernet.setVisibility(View.VISIBLE);
                } else {
                    view_nointernet.setVisibility(View.GONE);
                    showProgressBar();
                    getMyRentalTask();
                }

                break;
        }
    }

    private void getMyRentalTask() {
        // The call is enqueued, not executed, so the results arrive later on Retrofit's callback
        // thread, which is the main thread on Android, and may touch views directly.
        Call<MyRental_Model> call = api.getMyRentals(customerId);
        call.enqueue(new Callback<MyRental_Model>() {
            @Override
            public void onResponse(@NonNull Call<MyRental_Model> call, @NonNull Response<MyRental_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    // The body's list is kept in the fragment field because the adapter reads it
                    // at bind time rather than holding its own copy.
                    List_OrderDetailResponse = response.body().getOrderDetailList();

                    // A null list and an empty list both lead to the same outcome: the list is
                    // hidden and the no-data layout is shown.
                    if (List_OrderDetailResponse != null) {
                        if (List_OrderDetailResponse.size() != 0) {
                            rvRentals.setVisibility(View.VISIBLE);
                            hideProgressBar();
                            // A new adapter is set on every successful load, so a retry replaces
                            // the rows with the latest list.
                            RentalAdapter rentalAdapter = new RentalAdapter();
                            rvRentals.setAdapter(rentalAdapter);
                        } else {
                            rvRentals.setVisibility(View.GONE);
                            hideProgressBar();
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvRentals.setVisibility(View.GONE);
                        hideProgressBar();
                        view_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On an unsuccessful response or a null body, a toast is shown and the retry
                    // view comes back. The list and no-data views keep whatever state they had.
                    commonToast.showServerError();
                    view_nointernet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyRental_Model> call, @NonNull Throwable t) {
                // On a network failure the views are also left in their previous state. The
                // toast appears, the retry view comes back and the progress bar is hidden.
                commonToast.showServerError();
                view_nointernet.setVisibility(View.VISIBLE);
                hideProgressBar();
            }
        });
    }

    /**
     * Inner class, so it reads the fragment's order list, resources, context and constants
     * directly and starts the detail screen from the fragment.
     */
    private class RentalAdapter extends RecyclerView.Adapter<RentalAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * These view fields are assigned by the ViewHolder's bindViews, which onBindViewHolder
         * calls first, so they refer to the views of the holder being bound.
         */
        LinearLayout linearMyRental;
        ImageView ivProduct;
        TextView tvRequested,tvNotAvailable,tvRentalCycle, tvRequestedDate, tvTax, tvInvoiceNo, tvProduct, tvRentalAmount, tvRentalStatus, txtRentalCycle;
        /**
         * Holds the tag text of the last clicked row, which onClick parses back to a list index.
         */
        String clickedPos = "";

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myrental, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Rows are drawn through the shared view fields, pointed at this holder's views first.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.bindViews();

            // isDeleted has true and false value which is boolean , if true make all views as disabled and gray color as well as not available message set visible
            linearMyRental.setOnClickListener(this);
            // The row's adapter position is stored as its tag; for the third row the tag is 2,
            // onClick turns it into "2" and back into index 2.
            linearMyRental.setTag(holder.getAdapterPosition());
            tvRequestedDate.setText(Common.convertDate(List_OrderDetailResponse.get(position).getCreatedDate()));
            tvInvoiceNo.setText(List_OrderDetailResponse.get(position).getInvoiceNo());
            tvProduct.setText(List_OrderDetailResponse.get(position).getProductMaster().getProductName());
            // A default text with the raw status is set first, then overwritten below when the
            // status matches a known string resource, compared without regard to case.
            tvRentalStatus.setText(getResources().getString(R.string.rental, List_OrderDetailResponse.get(position).getOrder().getOrderStatus()));
            if (List_OrderDetailResponse.get(position).getOrder().getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalaccept))) {
                tvRentalStatus.setText(getResources().getString(R.string.rental, "Accepted"));
                tvRentalStatus.setTextColor(getResources().getColor(R.color.colorGreen));
            } else if (List_OrderDetailResponse.get(position).getOrder().getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.delivered))) {
                tvRentalStatus.setText(getResources().getString(R.string.rental, "Delivered"));
                tvRentalStatus.setTextColor(getResources().getColor(R.color.colorGreen));
            } else if (List_OrderDetailResponse.get(position).getOrder().getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentaldenied))) {
                tvRentalStatus.setText(getResources().getString(R.string.rental, "Denied"));
                tvRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (List_OrderDetailResponse.get(position).getOrder().getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.rentalreject))) {
                tvRentalStatus.setText(getResources().getString(R.string.rental, "Rejected"));
                tvRentalStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            }  else if (List_OrderDetailResponse.get(position).getOrder().getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.cancelled))) {
                tvRentalStatus.setText(getResources().getString(R.string.rental, "Cancelled"));
                tvRentalStatus.setTextColor(getResources().getColor(R.color.colorExtension));
            } else if (List_OrderDetailResponse.get(position).getOrder().getOrderStatus().equalsIgnoreCase(getResources().getString(R.string.no_response))) {
                // The no-response status shows the resource text on its own rather than through
                // the rental format used by the other branches.
                tvRentalStatus.setText(getResources().getString(R.string.no_response));
                tvRentalStatus.setTextColor(getResources().getColor(R.color.colorRentedNoResponse));
            } else {
                tvRentalStatus.setText(getResources().getString(R.string.rental, List_OrderDetailResponse.get(position).getOrder().getOrderStatus()));
                tvRentalStatus.setTextColor(getResources().getColor(R.color.colorYellowProgress));
            }

            System.out.println("isDeleted = "+List_OrderDetailResponse.get(position).getProductMaster().isDeleted());
            // Both branches set every colour they touch and the not-available label's visibility,
            // so a reused row never keeps the previous item's look. The disabled branch also greys
            // the status text, overriding the colour chosen above, so it must run after the status
            // block.
            if (!List_OrderDetailResponse.get(position).getProductMaster().isDeleted()) {
                makeAllViewsEnable();
            } else {
                makeAllViewsDisable();
            }

            // The taxed amount goes through Float.valueOf and is rounded to the nearest whole
            // number before formatting: 1249.5 becomes 1250 and 1249.4 becomes 1249.
            tvRentalAmount.setText(getResources().getString(R.string.total_rent, String.valueOf(Math.round(Float.valueOf(List_OrderDetailResponse.get(position).getAmountwithTax())))));
            txtRentalCycle.setText(getResources().getString(R.string.rental_cycle, Common.convertDate(List_OrderDetailResponse.get(position).getRentalFrom()), Common.convertDate(List_OrderDetailResponse.get(position).getRentalTo())));
            // Spaces in the stored image path are replaced with %20 before it is appended to the
            // base URL resource, so a path like "items/red chair.jpg" becomes
            // "items/red%20chair.jpg".
            String path = getResources().getString(R.string.IMAGE_URL) + List_OrderDetailResponse.get(position).getProductMaster().getProductImagePath1().replaceAll(" ", "%20");
            // Glide resizes the image to a square of the constant size on each side and loads it
            // into this row's image view.
            Glide.with(context).load(path).apply(new RequestOptions().override(constants.PRODUCT_NON_DASHBOARD, constants.PRODUCT_NON_DASHBOARD)).into(ivProduct);
        }

        /**
         * Greys every text field, including the status, and shows the not-available label; used
         * for items whose product is marked deleted.
         */
        private void makeAllViewsDisable() {
            tvProduct.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvRentalAmount.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvInvoiceNo.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvRentalStatus.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            txtRentalCycle.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvRequestedDate.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvRequested.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvTax.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvRentalCycle.setTextColor(getResources().getColor(R.color.colorDarkGrey1));
            tvNotAvailable.setVisibility(View.VISIBLE);
        }

        /**
         * Restores the normal colours and hides the not-available label; the status colour is left
         * as the status block set it.
         */
        private void makeAllViewsEnable() {
            tvRequested.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            tvRequestedDate.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            tvInvoiceNo.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvProduct.setTextColor(getResources().getColor(R.color.colorLightBlack1));
            tvRentalAmount.setTextColor(getResources().getColor(R.color.colorBlack));
            tvTax.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            tvRentalCycle.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            txtRentalCycle.setTextColor(getResources().getColor(R.color.colorBlack));
            tvNotAvailable.setVisibility(View.GONE);
        }

        /**
         * Row clicks open the rental detail screen, passing the order id and the product's deleted
         * flag as extras under "orderId" and "isDeleted".
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.linearMyRental:
                    clickedPos = view.getTag().toString();
                    // The tag text is parsed back into an index into the same shared list used to
                    // bind the row.
                    String orderId = List_OrderDetailResponse.get(Integer.valueOf(clickedPos)).getOrder().orderId;

                    Intent intent = new Intent(getActivity(), RentalDetail.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isDeleted",List_OrderDetailResponse.get(Integer.valueOf(clickedPos)).getProductMaster().isDeleted());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The list is non-empty whenever this adapter is set, because getMyRentalTask only
            // creates it after checking the size.
            return List_OrderDetailResponse.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is given its own view type, so RecyclerView only recycles a holder
            // into the same position.
            return position;
        }

        /**
         * Its constructor calls bindViews, pointing the adapter's shared fields at the newest
         * holder; onBindViewHolder calls it again so the fields match the holder being bound.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
                bindViews();
            }

            void bindViews() {
                tvRentalCycle = itemView.findViewById(R.id.tvRentalCycle);
                tvNotAvailable = itemView.findViewById(R.id.tvNotAvailable);
                tvRequested = itemView.findViewById(R.id.tvRequested);
                tvRequestedDate = itemView.findViewById(R.id.tvRequestedDate);
                tvTax = itemView.findViewById(R.id.tvTax);
                tvInvoiceNo = itemView.findViewById(R.id.tvInvoiceNo);
                tvProduct = itemView.findViewById(R.id.tvProduct);
                tvRentalStatus = itemView.findViewById(R.id.tvRentalStatus);
                txtRentalCycle = itemView.findViewById(R.id.txtRentalCycle);
                tvRentalAmount = itemView.findViewById(R.id.tvRentalAmount);
                ivProduct = itemView.findViewById(R.id.ivProduct);
                linearMyRental = itemView.findViewById(R.id.linearMyRental);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the runtime for a garbage collection when the view is torn down; this is only a
        // request and the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    private void showProgressBar() {
        // The progress overlay is shown before each request and hidden on every response and on
        // failure.
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }
}
