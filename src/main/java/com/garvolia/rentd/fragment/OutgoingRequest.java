/*
 * Lists the requests the signed-in customer has sent, fetched once from the server when the host
 * activity is created. onCreate reads the customer id from the local database and prepares the
 * Retrofit API and the Glide image options. onViewCreated binds the views, and onActivityCreated
 * sets up the list, then either shows the no-internet panel or starts getRequestSent. The callback
 * stores the returned list in requestSentListResponse, which the inner Adapter reads for its item
 * count, its rows and the bottom sheet opened from each row's more icon. The progress panel is
 * shown before the call and hidden on every callback path.
 */
package com.garvolia.rentd.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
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
import com.garvolia.rentd.model.RequestSent_Model;
import com.garvolia.rentd.pojo.RequestSent_Pojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutgoingRequest extends Fragment {

    private LinearLayout layoutMain;
    private TextView tvTitle;
    private View view_nointernet, view_nodata;
    private TextView tvNodata, txtNodata;

    /**
     * Placeholder and error image for profile pictures, built in onCreate and used as the default
     * options for every row's image load.
     */
    private RequestOptions requestOptions = null;
    private RecyclerView recyclerView;
    private LinearLayout linearProgress = null;

    private Constants constants;
    private Common common;
    private CommonToast commonToast;
    private RetrofitAPI api;

    /**
     * Null until a response arrives. The Adapter is only created once this list is non-null and
     * non-empty, so getItemCount and onBindViewHolder index it without checks.
     */
    private List<RequestSent_Pojo> requestSentListResponse;
    private Context context;

    /**
     * Overwritten in onCreate from the locally stored user id, so the initial 1 holds only until
     * then.
     */
    private Long customerId = 1L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity rather than the context argument; it is later used for Common,
        // the toasts, Glide and the bottom sheet.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Common, the toast helper and api must exist before onActivityCreated, which checks
        // connectivity and calls getRequestSent.
        common = new Common(context);
        constants = new Constants();
        commonToast = new CommonToast(context);
        api = common.initRetrofit();

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // This id is sent with every request-sent query made by this fragment.
        customerId = Long.valueOf(databaseHelper.getUserId());
        System.out.println("customerId "+customerId);
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_noprofile);
        requestOptions.error(R.drawable.ic_noprofile);
        // Both dimensions come from constants.PROFILE, so profile images are requested as squares.
        requestOptions.override(constants.PROFILE, constants.PROFILE);

        // Replaces the process-wide default handler, and does so again each time this fragment is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the incoming-request layout; onActivityCreated replaces its title and empty-state
        // texts with the outgoing ones.
        return inflater.inflate(R.layout.fragment_incomingrequest, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view_nodata = view.findViewById(R.id.layout_nodata);
        // The two empty-state texts live inside the no-data panel, so they are looked up from that
        // view rather than the root.
        tvNodata = (TextView) view_nodata.findViewById(R.id.tvNodata);
        txtNodata = (TextView) view_nodata.findViewById(R.id.txtNodata);
        view_nointernet = view.findViewById(R.id.layout_nointernet);
        linearProgress = (LinearLayout) view.findViewById(R.id.linearProgress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared layout's texts are set here so the same XML serves both the incoming and
        // outgoing screens.
        tvTitle.setText(getResources().getString(R.string.outgoingrequest));
        tvNodata.setText(getResources().getString(R.string.nooutrequest));
        txtNodata.setText(getResources().getString(R.string.nooutrequest));
        recyclerView.setHasFixedSize(true);
        // Vertical, non-reversed list with a divider between rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Without a connection no request is made: only the no-internet panel shows, and the list
        // stays empty until the activity is created again.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
        } else {
            showProgressBar();
            getRequestSent();
        }
    }

    private void getRequestSent() {
        // Retrofit runs the call in the background and delivers both callbacks on the Android main
        // thread, so they can touch the views directly.
        Call<RequestSent_Model> call = api.getRequestSent(customerId);
        call.enqueue(new Callback<RequestSent_Model>() {
            @Override
            public void onResponse(@NonNull Call<RequestSent_Model> call, @NonNull Response<RequestSent_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Hidden first so the progress panel disappears whatever the response holds.
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    requestSentListResponse = response.body().getRequestSentPojo();
                    // A null list leaves layoutMain and the no-data panel as they were; only the
                    // progress panel is hidden.
                    if (requestSentListResponse != null) {
                        if (requestSentListResponse.size() != 0) {
                            layoutMain.setVisibility(View.VISIBLE);
                            // A new Adapter per response; it reads the field itself, so it always
                            // sees the list just stored.
                            Adapter adapter = new Adapter();
                            recyclerView.setAdapter(adapter);
                        } else {
                            // An empty list, for example a body with zero requests, hides the main
                            // layout and shows the no-data panel.
                            layoutMain.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Reached on a non-success HTTP status or an empty body; the list is left
                    // untouched.
                    if (commonToast != null)
                        commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RequestSent_Model> call, @NonNull Throwable t) {
                // Network or parsing failure: only the progress panel is hidden and the
                // server-error toast is shown.
                hideProgressBar();
                if (commonToast != null)
                    commonToast.showServerError();
            }
        });
    }

    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }

    /**
     * One adapter instance is also the click listener for every row's more icon, telling rows
     * apart by the position stored in the icon's tag.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements View.OnClickListener {
        private ImageView ivProduct;
        private TextView tvProduct;
        /**
         * Position of the last more icon tapped. The product-name listener reads this field when
         * tapped, not a captured copy, so it uses the most recently opened row.
         */
        private int clickedPos;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivCustomer, ivMore;
            private TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                ivMore = itemView.findViewById(R.id.ivMore);
                ivCustomer = (ImageView) itemView.findViewById(R.id.ivCustomer);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_outgoingrequest, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows the user returned by getRequestedTo for that request.
            holder.tvName.setText(requestSentListResponse.get(position).getRequestedTo().getUserName());

            if (requestSentListResponse.get(position).getRequestedTo().getUserprofileimagePath() != null
                    && !requestSentListResponse.get(position).getRequestedTo().getUserprofileimagePath().isEmpty()) {
                // A path starting with "https" is loaded as is. Any other path, such as
                // "users/a.jpg", is appended to the PROFILE_URL string resource. Both loads are
                // cropped to a 35 by 35 circle.
                if (requestSentListResponse.get(position).getRequestedTo().getUserprofileimagePath().startsWith("https")) {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(requestSentListResponse.get(position).getRequestedTo().getUserprofileimagePath())
                            .apply(RequestOptions.circleCropTransform().override(35, 35)).into(holder.ivCustomer);
                } else {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + requestSentListResponse.get(position).getRequestedTo().getUserprofileimagePath())
                            .apply(RequestOptions.circleCropTransform().override(35, 35)).into(holder.ivCustomer);
                }
            } else {
                // A null or empty path shows the empty-profile drawable instead of loading
                // anything.
                holder.ivCustomer.setImageResource(R.drawable.ic_emptyprofile);
            }

            // The tag keeps the adapter position at bind time; onClick turns it back into an int
            // through its string form.
            holder.ivMore.setTag(holder.getAdapterPosition());
            holder.ivMore.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return requestSentListResponse.size();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivMore:
                    // The parsed position selects which request's product fills the sheet.
                    clickedPos = Integer.valueOf(v.getTag().toString());
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                    bottomSheetDialog.setContentView(R.layout.dialog_productinfo);
                    tvProduct = (TextView) bottomSheetDialog.findViewById(R.id.tvProduct);
                    ivProduct = (ImageView) bottomSheetDialog.findViewById(R.id.ivProduct);
                    // The sheet's text and image come from getProductMaster of the tapped request.
                    tvProduct.setText(requestSentListResponse.get(clickedPos).getProductMaster().getProductName());
                    tvProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ProductDetail.class);
                            // ProductDetail receives "intentfrom" set to "notproduct" and the
                            // product id as a Long extra.
                            intent.putExtra("intentfrom", "notproduct");
                            intent.putExtra("productId",Long.valueOf(requestSentListResponse.get(clickedPos).getProductMaster().getProductId()));
                            startActivity(intent);
                        }
                    });

                    // Spaces in the stored path are encoded, so "my chair.jpg" becomes
                    // "my%20chair.jpg" before being appended to the IMAGE_URL resource.
                    String path = getResources().getString(R.string.IMAGE_URL) + requestSentListResponse.get(clickedPos).getProductMaster().getProductImagePath1().replaceAll(" ", "%20");
                    Glide.with(context).setDefaultRequestOptions(new RequestOptions().override(constants.PRODUCT_NON_DASHBOARD, constants.PRODUCT_NON_DASHBOARD)).load(path).into(ivProduct);

                    // getWindow can return null. When it doesn't, the sheet spans the full width,
                    // wraps its height and sits at the bottom.
                    if (bottomSheetDialog.getWindow() != null) {
                        bottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                    }
                    bottomSheetDialog.show();
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is never
            // reused for another position and onCreateViewHolder runs once per row.
            return position;
        }
    }
}
