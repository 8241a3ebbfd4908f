/*
 * Binds rental products to RecyclerView rows of the row_item layout, showing name, city, rent,
 * vendor, trust factor and image. A logged-in customer can add or remove each product from the
 * wishlist. onBindViewHolder fills a ViewHolder from productList and attaches two listeners: the
 * row opens ProductDetail, and the checkbox sends an asynchronous Retrofit request. That request's
 * callback writes the iswishList flag back into productList and redraws when a change is rejected.
 * The context, Retrofit client and toast helper are set in onCreateViewHolder, so binding and
 * requests depend on at least one holder having been created first.
 */
package com.garvolia.rentd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.ActivityProductList;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.pojo.Product_Pojo;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    /**
     * Assigned from the parent in onCreateViewHolder, not in the constructor.
     */
    private Context context;
    private List<Product_Pojo> productList;
    Constants constants = new Constants();
    private Activity activity;
    Session session;
    RetrofitAPI apiInterface;
    private CommonToast commonToast;

    /**
     * Keeps the caller's list itself, so outside changes show after a notify call.
     */
    public ProductListAdapter(ActivityProductList activity, ArrayList<Product_Pojo> productList) {
        this.productList = productList;
        this.activity = activity;
        session = new Session(this.activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item, parent, false);
        // Each call recreates the Retrofit client and toast helper from the parent's context, and
        // the most recent ones serve all rows.
        context = parent.getContext();
        Common common = new Common(context);
        apiInterface = common.initRetrofit();
        commonToast = new CommonToast(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Product_Pojo data = productList.get(position);
        holder.tvCity.setText(data.getCityName());
        holder.tvProductName.setText(data.getProductName());
        holder.tvRentPerDay.setText(context.getResources().getString(R.string.rentperday,data.getRent()));
        holder.tvVendor.setText(data.getVendorName());

        // The wishlist box and trust factor are hidden when the session's customer id equals the
        // product's vendor id.
        if (session.getCustomerId().equalsIgnoreCase(data.getVendorId())) {
            holder.chkWishList.setVisibility(View.INVISIBLE);
            holder.tvTrustFactor.setVisibility(View.INVISIBLE);
        } else {
            holder.chkWishList.setVisibility(View.VISIBLE);

            // GONE here, unlike INVISIBLE in the branch above, removes the trust factor's space
            // for logged-out users.
            if (session.getCustomerId() != null && !session.getCustomerId().equalsIgnoreCase("0")) {
                holder.tvTrustFactor.setVisibility(View.VISIBLE);
            } else {
                holder.tvTrustFactor.setVisibility(View.GONE);
            }

            // Holders are recycled, so the checked state is set again on each bind; in this branch
            // logged-out users get the box unchecked.
            if (session.getCustomerId() != null && !session.getCustomerId().equalsIgnoreCase("0")) {
                if (data.getIswishList() != null) {
                    if (data.getIswishList().equalsIgnoreCase("1")) {
                        holder.chkWishList.setChecked(true);
                    } else {
                        holder.chkWishList.setChecked(false);
                    }
                }
            } else {
                holder.chkWishList.setChecked(false);
            }

            holder.tvTrustFactor.setText(data.getTrustFactor());
        }

        // Spaces in the file name are encoded as %20 before being appended to IMAGE_URL, and Glide
        // resizes the image to a square of constants.PRODUCT.
        String path = context.getResources().getString(R.string.IMAGE_URL) + data.getProductImg().replaceAll(" ", "%20");
        Glide.with(context).
                load(path)
                .apply(new RequestOptions().override(constants.PRODUCT, constants.PRODUCT))
                .into(holder.ivProduct);

        // Listeners are replaced on every bind so that they capture this row's data, holder and
        // position.
        holder.auto_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        context,
                        ProductDetail.class);
                // The extras use the same keys as the list adapter, including "iswislist" as
                // spelled.
                intent.putExtra("intentfrom", "product");
                intent.putExtra("productId", data.getProductId());
                intent.putExtra("vendorId", data.vendorId);
                intent.putExtra("vendorZipCode", data.vendorZipCode);
                intent.putExtra("trustfactor", data.trustFactor);
                intent.putExtra("iswislist", data.iswishList);
                context.startActivity(intent);
            }
        });
        holder.chkWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before the box state, so a logged-out tap is undone and a toast
                // is shown. When logged in, the box's state after the tap picks add or delete.
                if (session.getCustomerId() != null && !session.getCustomerId().equalsIgnoreCase("0")) {
                    if (holder.chkWishList.isChecked()) {
                        addWishListTask(Long.parseLong(data.getProductId()), Long.parseLong(session.getCustomerId()), position);
                    } else {
                        deleteWishListByCustomer(Long.parseLong(data.getProductId()), Long.parseLong(session.getCustomerId()), position);
                    }
                } else {
                    commonToast.showCommonToast(context.getResources().getString(R.string.notloggedin));
                    holder.chkWishList.setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Public wrapper over notifyDataSetChanged, used by the request callbacks.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Looks up the row_item views once per holder so that binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout wish_relative,auto_rel;
        TextView tvProductName, tvCity, tvVendor, tvRentPerDay,tvTrustFactor;
        ImageView ivProduct;
        CheckBox chkWishList;

        public ViewHolder(View itemView) {
            super(itemView);
            wish_relative = (RelativeLayout) itemView.findViewById(R.id.wish_relative);
            auto_rel = itemView.findViewById(R.id.auto_rel);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            chkWishList = itemView.findViewById(R.id.chkWishList);
            tvTrustFactor = itemView.findViewById(R.id.tvTrustFactor);
            tvRentPerDay = itemView.findViewById(R.id.tvRentPerDay);
            tvCity = itemView.findViewById(R.id.tvCity);
            tvVendor = itemView.findViewById(R.id.tvVendor);
            ivProduct = itemView.findViewById(R.id.ivProduct);
        }
    }

    /**
     * A "true" status clears the flag. If the server reports another status, the flag is restored
     * to "1" so the next bind checks the box again. A null status throws inside the try and is
     * only printed.
     */
    private void deleteWishListByCustomer(Long productId, Long customerId, final int position) {
        Call<ResponsePOJO> call = apiInterface.deleteWishListByCustomer(productId,customerId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();"+response.raw().request().url());
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();

                        if(res != null){
                            if(res.getStatus().equalsIgnoreCase("true")) {
                                // There is no redraw on success because the unchecked box already
                                // matches.
                                productList.get(position).iswishList = "0";
                                commonToast.showSuccessToast(context.getResources().getString(R.string.wishlistdelete));
                            } else {
                                productList.get(position).iswishList = "1";
                                notifyDataChanged();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The empty failure handler leaves the flag and the box as the user left them.
            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
            }
        });
    }
    /**
     * A "true" status sets the flag to "1". A null body, any other status or a network failure
     * resets it to "0" and redraws.
     */
    private void addWishListTask(Long productId, Long customerId, final int position) {
        Call<ResponsePOJO> call = apiInterface.addWishList(productId,customerId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();"+response.raw().request().url());
                // A non-2xx reply changes nothing; only a successful reply or onFailure touches
                // the flag.
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();

                        if(res != null && res.getStatus().equalsIgnoreCase("true")) {
                            productList.get(position).iswishList = "1";
                            commonToast.showSuccessToast(context.getResources().getString(R.string.wishlistadd));
                        } else {
                            productList.get(position).iswishList = "0";
                            notifyDataChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                // Reverting to "0" and redrawing unchecks the box.
                productList.get(position).iswishList = "0";
                notifyDataChanged();
                commonToast.showServerError();
            }
        });
    }
}
