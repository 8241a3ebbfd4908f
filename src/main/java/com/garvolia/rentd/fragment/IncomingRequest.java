/*
 * Shows the signed-in user's incoming requests in a list and lets them accept, reject or block
 * each one through Retrofit calls. onCreate builds the helpers, reads the user id and sets Glide
 * defaults, onViewCreated finds the views, and onActivityCreated either shows the offline view or
 * starts the first fetch. getIncomingRequestTask stores the server's list in a field and attaches
 * a fresh Adapter. The Adapter's click handler reads that list by tagged row position and starts
 * one of the three action calls. When an action answers status "true", the list is fetched again
 * and the host activity is told through IncomingRequestCountListener.
 */
package com.garvolia.rentd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.IncomingRequestCountListener;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.SimpleDividerItemDecoration;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.IncomingRequest_Model;
import com.garvolia.rentd.pojo.IncomingRequest_Pojo;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for incoming requests. The host activity must implement IncomingRequestCountListener,
 * because callConnectionInterface casts it to that type.
 */
public class IncomingRequest extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private Common common;
    private CommonToast commonToast;
    private RetrofitAPI api;
    /**
     * Latest list from the server, read directly by the adapter. It is replaced only when a
     * non-null list arrives, and an adapter is attached only when it is non-empty.
     */
    private List<IncomingRequest_Pojo> List_IncominRequestResponse;
    /**
     * Row position of the most recent tap on a tagged row view. Every onClick case sets it before
     * reading the list.
     */
    private int clickedPos;
    /**
     * Id sent with getIncomingRequest, filled once in onCreate from the local DatabaseHelper.
     */
    private Long customerId=0L;
    private Constants constants;
    /**
     * Glide defaults built in onCreate: ic_noprofile as placeholder and error image, sized PROFILE
     * by PROFILE. Applied as request-manager defaults for the customer avatars.
     */
    private RequestOptions requestOptions = null;
    /**
     * Progress overlay, shown before each network call and hidden by that call's callbacks.
     */
    private LinearLayout linearProgress = null;
    private View view_nointernet;
    private LinearLayout layoutMain;
    private View view_nodata;
    private TextView tvNodata;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps getActivity() rather than the parameter. It is later used for helpers, Glide,
        // dialogs, and the cast in callConnectionInterface.
        this.context = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers need context, which onAttach has already set, since onAttach runs before
        // onCreate.
        common = new Common(context);
        constants = new Constants();
        commonToast = new CommonToast(context);
        // One Retrofit API instance serves the list fetch and all three request actions.
        api = common.initRetrofit();

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        customerId=Long.valueOf(databaseHelper.getUserId());
        System.out.println("customerId "+customerId);

        requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_noprofile)
                .error(R.drawable.ic_noprofile)
                .override(constants.PROFILE, constants.PROFILE);

        // Replaces the process-wide default handler for every thread, again each time this
        // fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_incomingrequest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These references are used by onActivityCreated and by every callback, so they must be
        // set before any network call starts.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view_nodata=view.findViewById(R.id.layout_nodata);
        // tvNodata lives inside the no-data layout, so it is found through view_nodata rather than
        // the root view.
        tvNodata=(TextView) view_nodata.findViewById(R.id.tvNodata);
        view_nointernet=view.findViewById(R.id.layout_nointernet);
        linearProgress = (LinearLayout) view.findViewById(R.id.linearProgress);
        layoutMain=(LinearLayout)view.findViewById(R.id.layoutMain);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the no-data message before any fetch result can reveal that layout.
        tvNodata.setText(getResources().getString(R.string.norequest));

        recyclerView.setHasFixedSize(true);
        // Vertical list in normal order; each row is separated by the divider decoration below.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // With no connection the fetch is never started and nothing here retries it, so only the
        // offline view stays visible.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
        }
        else{
            // Progress is shown first; both callbacks of getIncomingRequestTask hide it again.
            showProgressBar();
            getIncomingRequestTask();
        }
    }

    /**
     * Fetches the requests for customerId asynchronously; Retrofit delivers the callbacks on the
     * Android main thread, so they change views directly. It runs on first display and again after
     * each successful accept, reject or block.
     */
    private void getIncomingRequestTask(){
        Call<IncomingRequest_Model> call = api.getIncomingRequest(customerId);
        call.enqueue(new Callback<IncomingRequest_Model>() {
            @Override
            public void onResponse(@NonNull Call<IncomingRequest_Model> call, @NonNull Response<IncomingRequest_Model> response) {
                // Logs the final request URL for debugging.
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Hidden before any branch, so every outcome clears the progress overlay.
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null){
                    // A null list changes no view and keeps the shown adapter's list, so the
                    // screen stays as it was.
                    if (response.body().getIncomingRequestPojo() != null){
                        List_IncominRequestResponse =response.body().getIncomingRequestPojo();
                        // A non-empty list gets a new Adapter each time, replacing any adapter set
                        // by an earlier fetch.
                        if(List_IncominRequestResponse.size()!=0) {
                            layoutMain.setVisibility(View.VISIBLE);
                            Adapter adapter = new Adapter();
                            recyclerView.setAdapter(adapter);
                        }
                        else{
                            // An empty list hides the main layout and shows the no-data message.
                            layoutMain.setVisibility(View.GONE);
                            view_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Reached on a non-2xx status or a missing body.
                    if (commonToast != null){
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<IncomingRequest_Model> call, @NonNull Throwable t) {
                // Runs on network errors or when the body cannot be converted.
                hideProgressBar();
                if (commonToast != null){
                    commonToast.showServerError();
                }
            }
        });
    }

    /**
     * Binds each request row and also serves as the single click listener for the row buttons. It
     * tells them apart by view id, and the row position travels in each view's tag.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements View.OnClickListener{
        /**
         * Views of the most recently opened product bottom sheet, reassigned on each ivMore tap.
         */
        TextView tvProduct;
        ImageView ivProduct;
        /**
         * Connection id and user name from the last accept, reject or block tap, passed to the
         * matching request method.
         */
        Long connectionId = 0L;
        String customerName="";
        LinearLayout linear;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_incomingrequest, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Every row shows data about the requester, taken from getRequestedFrom of the item at
            // this position.
            holder.tvName.setText(List_IncominRequestResponse.get(position).getRequestedFrom().getUserName());
            // A null or empty path shows ic_emptyprofile. Any other path loads through Glide with
            // the fragment defaults, cropped to a 35x35 circle; one not starting with "https" gets
            // PROFILE_URL prepended.
            if(List_IncominRequestResponse.get(position).getRequestedFrom().getUserprofileimagePath()!=null && !List_IncominRequestResponse.get(position).getRequestedFrom().getUserprofileimagePath().isEmpty()) {

                //------------------ Load Image---------------------------
                if (List_IncominRequestResponse.get(position).getRequestedFrom().getUserprofileimagePath().startsWith("https")) {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(List_IncominRequestResponse.get(position).getRequestedFrom().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform().override(35, 35)).into(holder.ivCustomer);
                } else {
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(getResources().getString(R.string.PROFILE_URL) + List_IncominRequestResponse.get(position).getRequestedFrom().getUserprofileimagePath()).apply(RequestOptions.circleCropTransform().override(35, 35)).into(holder.ivCustomer);
                }
            }
            else{
                holder.ivCustomer.setImageResource(R.drawable.ic_emptyprofile);
            }
            holder.ivCustomer.setOnClickListener(this);

            // The position is stored as an Integer tag and read back with
            // Integer.valueOf(tag.toString()). For example, row 3 stores 3, which reads back as
            // "3" and gives clickedPos 3.
            holder.ivMore.setTag(holder.getAdapterPosition());
            holder.ivMore.setOnClickListener(this);

            holder.tvBlock.setTag(holder.getAdapterPosition());
            holder.tvBlock.setOnClickListener(this);

            holder.tvReject.setTag(holder.getAdapterPosition());
            holder.tvReject.setOnClickListener(this);

            holder.tvAccept.setTag(holder.getAdapterPosition());
            holder.tvAccept.setOnClickListener(this);

            // Tints the button backgrounds green, red and grey for accept, reject and block on
            // every bind.
            DrawableCompat.setTint(holder.tvAccept.getBackground(), ContextCompat.getColor(context, R.color.colorRentedGreen));
            DrawableCompat.setTint(holder.tvReject.getBackground(), ContextCompat.getColor(context, R.color.colorRentedRed));
            DrawableCompat.setTint(holder.tvBlock.getBackground(), ContextCompat.getColor(context, R.color.colorRentedGrey));
        }

        @Override
        public int getItemCount() {
            // The adapter is attached only after a non-empty list arrives, so the list is non-null
            // whenever this is called.
            return List_IncominRequestResponse.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so RecyclerView never
            // reuses a holder made for one position at another. onCreateViewHolder ignores the
            // type and inflates the same layout for each row.
            return position;
        }

        @Override
        public void onClick(View v) {
            // Printed before any case updates it, so it shows the previous tap's position.
            System.out.println("clickedPos "+clickedPos);
            switch (v.getId()) {
                case R.id.ivMore:
                    clickedPos = Integer.valueOf(v.getTag().toString());

                    // A new sheet is built on each tap and shows the product name and image of the
                    // tapped row.
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                    bottomSheetDialog.setContentView(R.layout.dialog_productinfo);
                    ivProduct=(ImageView) bottomSheetDialog.findViewById(R.id.ivProduct);
                    tvProduct=(TextView) bottomSheetDialog.findViewById(R.id.tvProduct);
                    linear=(LinearLayout) bottomSheetDialog.findViewById(R.id.linear);

                    tvProduct.setText(List_IncominRequestResponse.get(clickedPos).getProductMaster().getProductName());

                    // Go Product Details Page-----------------------------------------------------------
                    linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // clickedPos is read when the sheet row is tapped, not when the sheet
                            // was built, so it follows the most recent row action.
                            if (!List_IncominRequestResponse.get(clickedPos).getProductMaster().isDeleted()) {
                                // A product that is not deleted opens ProductDetail with
                                // intentfrom "notproduct" and its productId; a deleted one only
                                // shows a toast.
                                Intent intent = new Intent(getActivity(), ProductDetail.class);
                                intent.putExtra("intentfrom", "notproduct");
                                intent.putExtra("productId", Long.valueOf(List_IncominRequestResponse.get(clickedPos).getProductMaster().getProductId()));
                                startActivity(intent);
                            }
                            else{
                                commonToast.showUnAvailableProduct();
                            }
                        }
                    });

                    // Set Product Image----------------------------------------------------------------
                    String path = getResources().getString(R.string.IMAGE_URL) + List_IncominRequestResponse.get(clickedPos).getProductMaster().getProductImagePath1().replaceAll(" ", "%20");
                    // Spaces in the stored image path become %20 before it is appended to
                    // IMAGE_URL; for example "red bag.jpg" becomes "red%20bag.jpg". The image
                    // loads at PRODUCT_NON_DASHBOARD square.
                    Glide.with(context)
                            .load(path)
                            .apply(new RequestOptions().override(constants.PRODUCT_NON_DASHBOARD, constants.PRODUCT_NON_DASHBOARD))
                            .into(ivProduct);

                    // The window can be null; when present, the sheet takes full width and content
                    // height, pinned to the bottom.
                    if (bottomSheetDialog.getWindow() != null) {
                        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                    }

                    bottomSheetDialog.show();
                    break;

                case R.id.tvAccept:
                    // Accept, reject and block each parse the tag, read the connection id and user
                    // name, show progress and disable all views before the call. The call's
                    // callbacks enable the views again.
                    clickedPos = Integer.valueOf(v.getTag().toString());
                    connectionId = Long.valueOf(List_IncominRequestResponse.get(clickedPos).connectionId);
                    customerName = List_IncominRequestResponse.get(clickedPos).getRequestedFrom().getUserName();
                    System.out.println("connectionId "+connectionId);
                    showProgressBar();
                    // Disabling the views keeps further taps from starting a second action until
                    // the callback runs common.enableAllViews.
                    common.disableAllViews(getActivity());
                    acceptRequestTask(connectionId, customerName);
                    break;

                case R.id.tvReject:
                    clickedPos = Integer.valueOf(v.getTag().toString());
                    connectionId = Long.valueOf(List_IncominRequestResponse.get(clickedPos).connectionId);
                    customerName = List_IncominRequestResponse.get(clickedPos).getRequestedFrom().getUserName();
                    System.out.println("connectionId "+connectionId);
                    showProgressBar();
                    common.disableAllViews(getActivity());
                    rejectRequest(connectionId, customerName);
                    break;

                case R.id.tvBlock:
                    clickedPos = Integer.valueOf(v.getTag().toString());
                    connectionId = Long.valueOf(List_IncominRequestResponse.get(clickedPos).connectionId);
                    customerName = List_IncominRequestResponse.get(clickedPos).getRequestedFrom().getUserName();
                    System.out.println("connectionId "+connectionId);
                    showProgressBar();
                    common.disableAllViews(getActivity());
                    blockRequest(connectionId, customerName);
                    break;
            }
        }

        /**
         * Holds the row views, looked up once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvAccept, tvReject, tvBlock;
            ImageView ivCustomer, ivMore;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvAccept = itemView.findViewById(R.id.tvAccept);
                tvReject = itemView.findViewById(R.id.tvReject);
                tvBlock = itemView.findViewById(R.id.tvBlock);
                ivCustomer=itemView.findViewById(R.id.ivCustomer);
                ivMore=itemView.findViewById(R.id.ivMore);
            }
        }
    }

    /**
     * Sends an accept for connectionId; customerName is used only in the success toast. When the
     * status is "true", the list is fetched again and the host's count listener is called.
     */
    private void acceptRequestTask(Long connectionId, String  customerName){
        Call<ResponsePOJO> call = api.acceptRequest(connectionId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                // Views are enabled again in every response path and in onFailure, undoing the
                // disable done in onClick.
                common.enableAllViews(getActivity());
                if (response.isSuccessful()){
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null){
                            String status=res.getStatus();
                            System.out.println("status "+status);
                            // The match is case-insensitive. Any other status, or a null one that
                            // throws inside the try, shows a server error.
                            if(status.equalsIgnoreCase("true")){
                                commonToast.showSuccessToast("You are now connected with "+customerName);
                                // Shows progress again because it was just hidden above; the
                                // re-fetch's callbacks hide it once more.
                                showProgressBar();
                                getIncomingRequestTask();
                                callConnectionInterface();
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        commonToast.showServerError();
                    }
                } else {
                    if (commonToast != null){
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (commonToast != null){
                    commonToast.showServerError();
                }
            }
        });
    }

    /**
     * Same flow as acceptRequestTask, using the rejectRequest endpoint and a rejection toast.
     */
    private void rejectRequest(Long connectionId, String customerName) {
        Call<ResponsePOJO> call = api.rejectRequest(connectionId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (response.isSuccessful()){
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null){
                            String status=res.getStatus();
                            System.out.println("status "+status);
                            // Same status rule as acceptance: a case-insensitive "true"; a null
                            // status throws and is caught below.
                            if(status.equalsIgnoreCase("true")){
                                commonToast.showSuccessToast(customerName+" request has been rejected.");
                                showProgressBar();
                                getIncomingRequestTask();
                                callConnectionInterface();
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        commonToast.showServerError();
                    }
                } else {
                    if (commonToast != null){
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (commonToast != null){
                    commonToast.showServerError();
                }
            }
        });
    }

    /**
     * Same flow, using the blockRequest endpoint. A non-2xx response here only hides progress and
     * enables the views, with no toast.
     */
    private void blockRequest(Long connectionId, String customerName) {
        Call<ResponsePOJO> call = api.blockRequest(connectionId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (response.isSuccessful()){
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null){
                            String status=res.getStatus();
                            System.out.println("status "+status);
                            // Same case-insensitive "true" check; a null status throws and the
                            // catch shows a server error.
                            if(status.equalsIgnoreCase("true")){
                                commonToast.showSuccessToast(customerName+" request has been blocked.");
                                showProgressBar();
                                getIncomingRequestTask();
                                callConnectionInterface();
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (commonToast != null){
                    commonToast.showServerError();
                }
            }
        });
    }

    /**
     * Runs only after a successful action. It throws ClassCastException if the host activity does
     * not implement IncomingRequestCountListener.
     */
    private void callConnectionInterface(){
        IncomingRequestCountListener incomingRequestCountListener = (IncomingRequestCountListener) context;
        incomingRequestCountListener.onConnectionCountUpdate();
    }

    /*============================= Show / Hide Progress bar===========================================*/
    private void showProgressBar(){
        // linearProgress is set in onViewCreated, so both helpers need the fragment's view to
        // exist.
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(){
        linearProgress.setVisibility(View.GONE);
    }
}
