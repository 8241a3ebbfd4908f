/*
 * Shows the signed-in customer's wishlist as a two-column grid and lets the user remove entries or
 * open a product. On activity creation it checks connectivity, then getWishListTask fetches the
 * list with Retrofit and stores it in List_WishListResponse, which the inner adapter reads
 * directly for counts, binding and clicks. Clicking an item's checkbox disables the screen and
 * calls deleteWishListTask, which on success refetches the whole list and builds a fresh adapter.
 * Every request shows the progress overlay first and hides it in both callbacks, so the view
 * lookups in onViewCreated must run before any of these calls.
 */
package com.garvolia.rentd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.SimpleDividerItemDecoration;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.WishList_Model;
import com.garvolia.rentd.object.WishList;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Wishlist extends Fragment {

    private Context context;
    private RecyclerView rvWishlist;
    private LinearLayout layoutMain;
    private TextView tvNodata;
    private View view_nodata, view_nointernet;
    private RetrofitAPI api;
    /**
     * Replaced as a whole on each successful fetch; the adapter keeps no copy, so positions stored
     * in view tags index into whichever list is current.
     */
    private List<WishList> List_WishListResponse;
    private Common common;
    private Constants constants;
    /**
     * Loaded once in onCreate from the local database and sent with every wishlist fetch.
     */
    private Long customerId = 0L;
    private CommonToast commonToast;
    private LinearLayout linearProgress = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the hosting activity rather than the passed context, and later calls build
        // helpers and Glide requests from it.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common = new Common(context);
        constants = new Constants();
        commonToast = new CommonToast(context);
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        api = common.initRetrofit();
        // The id is read only here, so a user change while the fragment lives is not picked up
        // until it is recreated.
        customerId = Long.valueOf(databaseHelper.getUserId());
        System.out.println("customerId " + customerId);

        // Replaces the handler for every thread in the process, not just this fragment's work.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wishlist, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvWishlist = view.findViewById(R.id.rvWishList);
        layoutMain = view.findViewById(R.id.layoutMain);
        view_nodata = view.findViewById(R.id.layout_nodata);
        // The message view is looked up inside the no-data panel, not the whole layout.
        tvNodata = view_nodata.findViewById(R.id.tvNodata);
        view_nointernet = view.findViewById(R.id.layout_nointernet);
        linearProgress = (LinearLayout) view.findViewById(R.id.linearProgress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tvNodata.setText(getResources().getString(R.string.nowishlist));
        rvWishlist.setHasFixedSize(true);
        RecyclerView.LayoutManager rentalLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvWishlist.setLayoutManager(rentalLayoutManager);
        // Two decorations are added with arguments 1 and 0 so items in the two-column grid get
        // separators from each.
        rvWishlist.addItemDecoration(new SimpleDividerItemDecoration(context, 1));
        rvWishlist.addItemDecoration(new SimpleDividerItemDecoration(context, 0));

        // Offline: only the no-internet panel is shown and no request is made; the list stays
        // empty until the fragment is created again.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
            layoutMain.setVisibility(View.GONE);
        } else {
            showProgressBar();
            getWishListTask();
        }
    }

    private void getWishListTask() {
        Call<WishList_Model> call = api.getWishListByCustomerId(customerId);
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be touched directly.
        call.enqueue(new Callback<WishList_Model>() {
            @Override
            public void onResponse(@NonNull Call<WishList_Model> call, @NonNull Response<WishList_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Hidden before any checks so the overlay never stays up, whatever the outcome.
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    List_WishListResponse = response.body().getWishList();

                    // A null list changes no panel, so the screen keeps whatever visibility it had
                    // before the call.
                    if (List_WishListResponse != null) {
                        if (List_WishListResponse.size() != 0) {

                            layoutMain.setVisibility(View.VISIBLE);
                            // A new adapter is built on each fetch because it reads the replaced
                            // list field; for example, after deleting one of three items, the
                            // refetch yields two entries and the new adapter reports a count of
                            // two.
                            WishListAdapter rentalAdapter = new WishListAdapter();
                            rvWishlist.setAdapter(rentalAdapter);

                        } else {
                            layoutMain.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<WishList_Model> call, @NonNull Throwable t) {
                hideProgressBar();
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    /**
     * Called only from the checkbox click, which has already shown the progress overlay and
     * disabled all views; both callbacks undo those two steps before anything else.
     */
    private void deleteWishListTask(Long wishListId) {
        Call<ResponsePOJO> call = api.deleteWishList(wishListId);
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
                            // Success is the status text "true" compared without case, so "TRUE"
                            // also counts; any other text is reported as a server error.
                            if (res.getStatus().equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.wishlistdelete));
                                // The overlay is shown again because the follow-up fetch hides it
                                // when it completes.
                                showProgressBar();
                                getWishListTask();
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        commonToast.showServerError();
                    }
                } else {
                    if (commonToast != null)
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
     * Binds rows from the fragment's list field and handles all row clicks itself; each clickable
     * view carries its adapter position as a tag so one listener can find the entry.
     */
    public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        /**
         * These view fields are shared by all holders and point at whichever row was bound last,
         * so they are valid only inside onBindViewHolder after bindViews.
         */
        TextView tvProduct;
        TextView tvName;
        TextView tvLocation;
        TextView btnRentNow;
        ImageView ivProduct;
        LinearLayout linearProduct;
        CheckBox chkWishList;
        /**
         * Holds the position parsed from the tag of the most recently clicked view.
         */
        int clickedPos = 0;


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wishlist, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // point the shared view fields at this holder's views before binding
            holder.bindViews();

            // Tags are boxed Integers; onClick turns them back with toString and Integer.valueOf,
            // so tag 3 becomes "3" and then index 3.
            chkWishList.setTag(holder.getAdapterPosition());
            chkWishList.setOnClickListener(this);
            linearProduct.setOnClickListener(this);
            btnRentNow.setTag(holder.getAdapterPosition());
            btnRentNow.setOnClickListener(this);
            linearProduct.setTag(holder.getAdapterPosition());
            ivProduct.setTag(holder.getAdapterPosition());
            ivProduct.setOnClickListener(this);

            tvProduct.setText(List_WishListResponse.get(position).getProductWishList().getProductName());
            tvName.setText(List_WishListResponse.get(position).getVendorWishList().getVendoruserName());

            // The location is shown only when the vendor has a city with a non-empty name; a null
            // city or an empty name hides the field.
            if (List_WishListResponse.get(position).getVendorWishList().getCity() != null &&
                    !List_WishListResponse.get(position).getVendorWishList().getCity().getCityName().isEmpty()) {
                tvLocation.setText(List_WishListResponse.get(position).getVendorWishList().getCity().getCityName());
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }

            // Spaces in the stored image path are escaped so the URL loads: "red chair.jpg"
            // becomes "red%20chair.jpg" appended to the base image URL resource.
            String path = getResources().getString(R.string.IMAGE_URL) + List_WishListResponse.get(position).getProductWishList().getProductImagePath1().replaceAll(" ", "%20");
            // Glide resizes the image to a square of PRODUCT_NON_DASHBOARD on each side.
            Glide.with(context).load(path).apply(new RequestOptions().override(constants.PRODUCT_NON_DASHBOARD, constants.PRODUCT_NON_DASHBOARD)).into(ivProduct);

            // Deleted products keep a visible button but with "not available" text in dark red;
            // clicks on them show a toast instead of opening the detail screen.
            if (List_WishListResponse.get(position).getProductWishList().isDeleted()) {
                btnRentNow.setVisibility(View.VISIBLE);
                btnRentNow.setText(getResources().getString(R.string.notavailable));
                btnRentNow.setTextColor(getResources().getColor(R.color.colorRentedDarkRed));
            } else {
                btnRentNow.setVisibility(View.VISIBLE);
                btnRentNow.setText(getResources().getString(R.string.rentt));
                btnRentNow.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        }

        @Override
        public int getItemCount() {
            // Relies on the list being set before the adapter is attached, which getWishListTask
            // guarantees by creating the adapter only for a non-null, non-empty list.
            return List_WishListResponse.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                // Lookups are repeated in onBindViewHolder because the shared fields would
                // otherwise still point at the last holder created, not the one being bound.
                bindViews();
            }

            void bindViews() {
                tvProduct = itemView.findViewById(R.id.tvProductName);
                tvName = itemView.findViewById(R.id.tvName);
                tvLocation = itemView.findViewById(R.id.tvLocation);
                btnRentNow = itemView.findViewById(R.id.btnRentNow);
                ivProduct = itemView.findViewById(R.id.ivProduct);
                chkWishList = itemView.findViewById(R.id.chkWishList);
                linearProduct = itemView.findViewById(R.id.linearProduct);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        }

        @Override
        public void onClick(View view) {
            // Dispatches on the view id; every case first reads the row position from the tag set
            // during binding.
            switch (view.getId()) {
                case R.id.chkWishList:
                    clickedPos = Integer.valueOf(view.getTag().toString());
                    Long wishListId = Long.valueOf(List_WishListResponse.get(clickedPos).getWishListId());
                    System.out.println("wishListId " + wishListId);

                    // When offline, the no-internet panel is shown but the grid is left visible
                    // and no delete is sent.
                    if (!common.isInternetAvailable(context)) {
                        view_nointernet.setVisibility(View.VISIBLE);
                        view_nodata.setVisibility(View.GONE);
                    } else {
                        showProgressBar();
                        // Views stay disabled until the delete callback re-enables them, which
                        // stops repeated taps from sending more deletes.
                        common.disableAllViews(getActivity());
                        deleteWishListTask(wishListId);
                    }
                    break;
                case R.id.btnRentNow:
                    clickedPos = Integer.valueOf(view.getTag().toString());
                    if (!List_WishListResponse.get(clickedPos).getProductWishList().isDeleted()) {
                        Intent intent = new Intent(getActivity(), ProductDetail.class);
                        // The detail screen gets a source marker and the product id as a Long; the
                        // button, image and row container cases all build the same intent.
                        intent.putExtra("intentfrom", "notproduct");
                        intent.putExtra("productId", Long.valueOf(List_WishListResponse.get(clickedPos).getProductWishList().getProductId()));
                        startActivity(intent);
                    } else {
                        commonToast.showUnAvailableProduct();
                    }
                    break;
                case R.id.ivProduct: {
                    clickedPos = Integer.valueOf(view.getTag().toString());
                    if (!List_WishListResponse.get(clickedPos).getProductWishList().isDeleted()) {
                        clickedPos = Integer.valueOf(view.getTag().toString());
                        Intent i = new Intent(getActivity(), ProductDetail.class);
                        i.putExtra("intentfrom", "notproduct");
                        i.putExtra("productId", Long.valueOf(List_WishListResponse.get(clickedPos).getProductWishList().getProductId()));
                        startActivity(i);
                    } else {
                        commonToast.showUnAvailableProduct();
                    }
                    break;
                }
                case R.id.linearProduct: {
                    clickedPos = Integer.valueOf(view.getTag().toString());
                    if (!List_WishListResponse.get(clickedPos).getProductWishList().isDeleted()) {
                        clickedPos = Integer.valueOf(view.getTag().toString());
                        Intent i = new Intent(getActivity(), ProductDetail.class);
                        i.putExtra("intentfrom", "notproduct");
                        i.putExtra("productId", Long.valueOf(List_WishListResponse.get(clickedPos).getProductWishList().getProductId()));
                        startActivity(i);
                    } else {
                        commonToast.showUnAvailableProduct();
                    }
                    break;
                }
            }
        }
    }

    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }
}
